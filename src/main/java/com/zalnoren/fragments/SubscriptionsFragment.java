/*
 * Lists the teams followed by one phone number and email, reusing the EventTeamsFragment list with
 * its own URL and title. The data is marked as not loaded on every resume so the list is fetched
 * again. A tapped team opens its detail fragment within the current event or, when there is no
 * event, opens its own event through EventsActivity.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Urls;

public class SubscriptionsFragment extends EventTeamsFragment
{
	private String phoneNumber;
	private String email;
	
	public void setPhoneNumber(String number)
	{
		this.phoneNumber = number;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	@Override
	public boolean isRoot()
	{
		return false;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		Team team = ((Team)getItemForPosition(position));
		
		if(event != null)
		{
			((BaseActivity)getActivity()).updateView(getDetailFragment(team));	
		}
		else
		{
			// without an event, open the team's own event
			EventsActivity eventsActivity = (EventsActivity) getActivity();
			
			if (eventsActivity != null)
			{
				eventsActivity.launchEvent(eventsActivity.getEventApplication(), team.getEventId(), 0, 0, team.getDivisionId(), team.getId());
			}
		}
	}
	
	@Override 
	public void onResume()
	{
		// Clearing the loaded flag before the parent's onResume forces a new fetch each time the
		// screen returns.
		setDataLoaded(false);
		super.onResume();
	}
	
	@Override
	public String getUrl()
	{
		// The event id falls back to 0 when no event is set, and the phone number and email select
		// whose follows are listed.
		return Urls.getEventSubscriptionsUrl(event != null ? event.getId() : 0, phoneNumber, email, getActivity());
	}
	
	@Override
	public String getTitle()
	{
		return getString(R.string.following);
	}
}
