/*
 * Lists the current event's messages. getUrl builds the request from the event id of the hosting
 * EventActivity, and loadTableView parses the container's JSON response into rows. Each row is the
 * record itself. Selecting one opens a MessageFragment for that message.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.MessageRowListAdapter;
import com.zalnoren.data.Message;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class MessagesFragment extends BaseListFragment
{
	public ListArray loadTableView() 
	{
		// The parsed response is cast to JSONObject, so the messages endpoint must return an
		// object rather than an array.
		return  Message.getMessages((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public Object findDataInRow(Object record) 
	{
		// Rows need no unwrapping, because each record is already the Message that
		// getDetailFragment casts.
		return record;
	}

	@Override
	public ListAdapter getAdapter(List records)
	{
		return new MessageRowListAdapter(records, getActivity());
	}

	@Override
	public String getUrl() 
	{	
		return Urls.getEventMessagesUrl(((EventActivity)this.getActivity()).getEvent().getId(), getActivity());
	}
	
	@Override
	public boolean isRoot() 
	{
		return false;
	}

	@Override
	public String getTitle() {
			
		return getString(R.string.messages);
	}

	public Fragment getDetailFragment(Object record)
	{
		MessageFragment fragment = new MessageFragment();
		fragment.setMessage((Message)record);
		return fragment;
	}
}
