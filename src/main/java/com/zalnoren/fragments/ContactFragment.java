/*
 * Screen that shows the event's contact email and, when there is one, a tinted button that opens a
 * chooser to send mail to it with the event name as subject.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class ContactFragment extends BaseFragment {

    @Override
    public int getDetailView() {
        return R.layout.contact;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getEvent is read when the activity is created, so the event must already be available by
        // then.
        String email = getEvent().getContactEmail();

        ((TextView) getView().findViewById(R.id.textview_contact_email)).setText(email);

        Button button = (Button) getView().findViewById(R.id.button_email);

        // An email that is null or empty hides the button entirely, so sendEmail only runs when an
        // address exists.
        if (email != null && email.length() > 0) {
            button.setBackgroundColor(ViewHelper.getColor(getActivity()));
            button.setOnClickListener(sendEmail);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener sendEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Event event = getEvent();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            // EXTRA_EMAIL takes an array of recipients, hence the one-element array; createChooser
            // lets the user pick the mail app.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {event.getContactEmail()});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, event.getName());
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        }
    };

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.contact);
    }
}
