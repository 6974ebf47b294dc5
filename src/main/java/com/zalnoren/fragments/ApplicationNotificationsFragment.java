package com.zalnoren.fragments;

/**
 * The application's notification settings: a SubscriptionFragment without a team or an event, so it saves the
 * settings for the whole application and lists the teams followed in every event.
 */
public class ApplicationNotificationsFragment extends SubscriptionFragment {
}
