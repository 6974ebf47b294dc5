/*
 * Loads one event message by its id and passes the parsed message to the inherited MessageFragment
 * view. setMessageId must come before onActivityCreated, where the URL is built; a response that
 * cannot be parsed closes the fragment by back press.
 */
package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Message;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationMessageFragment extends MessageFragment implements IDataCallback {
    private ActivityContainer activityContainer;
    private int messageId;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.url = Urls.getEventMessageUrl(messageId, getActivity());
        activityContainer.loadData();
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void getData(String key, String data) {
        // Every callback is handled as the message response, whatever its key, and the body is
        // read back from the container, not from the data argument.
        try {
            JSONObject root = (JSONObject) activityContainer.parseResponse();
            setMessage(Message.getMessage(root.getJSONObject("Message")));
            buildView();
        } catch (JSONException e) {
            e.printStackTrace();
            getActivity().onBackPressed();
        }
    }
}
