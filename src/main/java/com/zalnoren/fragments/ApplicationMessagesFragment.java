/*
 * Gives the message list an event messages URL built with id 0.
 */
package com.zalnoren.fragments;

import com.zalnoren.utilities.Urls;

public class ApplicationMessagesFragment extends MessagesFragment {
    @Override
    public String getUrl() {
        return Urls.getEventMessagesUrl(0, getActivity());
    }
}
