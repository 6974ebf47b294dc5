/*
 * Shows an event's home screen: its logo, a button leading to the dates list, and setup tied to
 * the event's application. When the activity is created, the logo download starts and the button
 * gets the view colour and its listener. Then, if an application is set, an upgrade check may
 * switch the viewed event or show an upgrade dialog. After that, the viewed event is used to
 * subscribe to its messaging topic and, when it has an ad unit, to initialize ads.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

public class EventFragment extends BaseFragment {

    public EventFragment() {

    }

    /**
     * Swaps the current view for the dates list through the host EventActivity.
     */
    private OnClickListener findGames = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DatesFragment datesFragment = new DatesFragment();
            ((EventActivity) getActivity()).updateView(datesFragment);
        }
    };

    @Override
    public int getDetailView() {
        return R.layout.event;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadImage();

        Button findGames = (Button) getView().findViewById(R.id.findGames);

        // The layout may lack the button, so it is styled and wired only when found.
        if (findGames != null) {
            findGames.setBackgroundColor(ViewHelper.getColor(getActivity()));
            findGames.setOnClickListener(this.findGames);
        }
        
		Application eventApplication = ViewHelper.getViewApplication(getActivity());
		
		if(eventApplication != null) {
			
			// Only check for an upgrade when both the event and its upgrade are set.
			if(eventApplication.getEvent().getId() > 0 && eventApplication.getUpgrade().getId() > 0){
	            // If the user owns the upgrade, the upgraded event becomes the viewed event;
	            // otherwise the host offers the upgrade.
	            if(Utility.hasUserProductIdentifierUpgrade(eventApplication.getUpgrade().getId(), getActivity())) {
	                ViewHelper.setViewEvent(eventApplication.getUpgrade(), getActivity());
	            } else {
	            	((EventActivity)getActivity()).showUpgradeDialog();
	            }
			}

			// Read only after the upgrade step, which may have just replaced the viewed event.
			Event e = ViewHelper.getViewEvent(getActivity());
			
			// The topic name is "event-" plus the id, e.g. id 42 gives "event-42".
			FirebaseMessaging.getInstance().subscribeToTopic("event-"+e.getId());

			if(e.getAdMobUnitId() != null){
				MobileAds.initialize(getActivity().getApplicationContext(), e.getAdMobUnitId());
			}

		}
    }

    private void loadImage() {
        ImageView logoView = (ImageView) getView().findViewById(R.id.event_logo);
        if (logoView != null) {
            // The logo comes from the activity's event, not from the viewed event used above, and
            // downloads asynchronously into the view.
            new DownloadImageTask(logoView).execute(((EventActivity) getActivity()).getEvent().getLogo());
        }
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public String getTitle() {
        return ViewHelper.getViewEvent(getActivity()).getName();
    }
}
