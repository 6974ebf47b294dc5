/*
 * Lists the current event's documents and opens a tapped document's address outside the app. The
 * rows come from parsing the response for the address built by getUrl into Document objects, and
 * findDataInRow supplies each row's name.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Document;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class DocumentsFragment extends BaseListFragment {

    public DocumentsFragment() {
        super();
    }

	@Override
	public ListArray loadTableView() {
        // Casts the parsed response to a JSONObject, so a response of any other shape fails here
        // with a ClassCastException.
        return Document.getDocuments((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public Object findDataInRow(Object row) {
		return ((Document) row).getName();
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
    public Fragment getDetailFragment(Object item) {
        // There is no detail screen; a tap opens the document's address through onListItemClick
        // instead.
        return null;
	}

	@Override
	public String getUrl() {
		// Assumes the host is an EventActivity, whose event id goes into the documents address.
		return Urls.getEventDocumentsUrl(((EventActivity) getActivity()).getEvent().getId(), getActivity());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Document document = (Document) getItemForPosition(position);
		
		// ACTION_VIEW with the parsed address lets the system choose an app that can show it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(document.getUrl()));
		startActivity(browserIntent);
	}

	@Override
	public String getTitle() {
		return getString(R.string.documents);
	}
}
