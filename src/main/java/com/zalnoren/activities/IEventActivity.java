/*
 * Contract for an activity that holds a current Event and refreshes a given fragment's view.
 */
package com.zalnoren.activities;

import android.support.v4.app.Fragment;

import com.zalnoren.data.Event;

public interface IEventActivity {

    public Event getEvent();

    public void setEvent(Event event);

    public void updateView(final Fragment fragment);

}
