/*
 * Lists an event's sponsors and opens a SponsorFragment for the chosen one. The URL takes the
 * event from the hosting activity cast to EventActivity, so this fragment only works inside that
 * activity. Each row's data is the sponsor's name, and isRoot reports true.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Sponsor;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class SponsorsFragment extends BaseListFragment
{
	@Override
	public ListArray loadTableView()
	{
		return Sponsor.getSponsors((JSONObject)activityContainer.parseResponse());
	}
	
	@Override
	public Object findDataInRow(Object dataObject)
	{
		return ((Sponsor)dataObject).getName();
	}
	
	@Override
	public String getUrl()
	{
		return Urls.getEventSponsorsUrl(((EventActivity) getActivity()).getEvent().getId(), getActivity());
	}
	
	@Override
	public boolean isRoot()
	{
		return true;
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.sponsors);
	}

	@Override
	public Fragment getDetailFragment(Object selectedItem)
	{
		SponsorFragment fragment = new SponsorFragment();
		fragment.setSponsor((Sponsor)selectedItem);
		
		return fragment;
	}
}
