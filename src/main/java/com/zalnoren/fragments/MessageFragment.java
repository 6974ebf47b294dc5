/*
 * Shows one Message: title, modified date, body text with tappable links, sender, and a button
 * that opens the message's file path in another app. setMessage must be called before the activity
 * is created. onActivityCreated then fills the views, and leaves them untouched if no message was
 * set.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.data.Message;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class MessageFragment extends BaseFragment
{
	private Message message;
	
	public void setMessage(Message message)
	{
		this.message = message;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if(message != null)
		{
			buildView();
		}
	}
	
	protected void buildView()
	{
		Button button = (Button) getView().findViewById(R.id.button_view_file);
    	
    	// The button shows only when a file path exists, tinted with the helper's colour;
    	// otherwise GONE also removes its space from the layout.
    	if(message.getFilePath() != null)
    	{
    		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	button.setOnClickListener(viewFile);
        	button.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		button.setVisibility(View.GONE);
    	}
    	
    	TextView textView = (TextView) getView().findViewById(R.id.textview_message_title);
    	textView.setText(message.getTitle());
    	
    	textView = (TextView) getView().findViewById(R.id.textview_message_date);
    	textView.setText(message.getDateModified());
    	
    	textView = (TextView) getView().findViewById(R.id.textview_message_text);
    	
    	textView.setText(message.getText());
    	// Without a movement method, links inside the message text would not respond to taps.
    	textView.setMovementMethod(LinkMovementMethod.getInstance());
    	
    	textView = (TextView) getView().findViewById(R.id.textview_message_from);
    	textView.setText(message.getFrom());
		
	}
	
	public View.OnClickListener viewFile = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			// Hands the path as a URI to ACTION_VIEW, so whichever installed app handles that URI
			// opens it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getFilePath()));
			startActivity(browserIntent);
		}
	};
	
	@Override
	public int getDetailView() 
	{
		return R.layout.message;
	}

	@Override
	public String getTitle() {
			
		return "Message";
	}
}
