/*
 * Lets the user set notification contact details (a phone number with its carrier, an email, a
 * user type and an on/off switch), either as general settings or, when a team is set, for
 * following that one team. onActivityCreated finds the views and fills both spinners from the
 * event application's carrier and subscription-user lists. onResume then restores the saved
 * preferences into those controls and matches every control's enabled state and alpha to the
 * switch. A button press runs Follow, which saves the values as user preferences and posts them to
 * the subscription URL. getData handles the reply, and buttonPress closes the fragment once the
 * success dialog is acknowledged.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.controls.ExposureSpinnerAdapter;
import com.zalnoren.data.Application;
import com.zalnoren.data.Carrier;
import com.zalnoren.data.Event;
import com.zalnoren.data.SubscriptionUser;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends BaseFragment implements IDataCallback, IDialogCallback
{
	private EditText phoneNumberEditText;
	private EditText emailEditText;
	private Button subscribeButton;
	private Button teamSubscriptionsButton;
	private Switch notificationSwitch;
	private Spinner carrierSpinner;
	private Spinner userSpinner;
	/**
	 * Null means the general settings screen. When it is set, the button switches to follow mode,
	 * the team-subscriptions button is hidden and the title shows the team's name.
	 */
	private Team team;
	/**
	 * Optional; its id goes into the request URLs, and 0 is sent when it is null.
	 */
	private Event event;
	
	public void setTeam(Team team)
	{
		this.team = team;
	}
	
	public void setEvent(Event event)
	{
		this.event = event;
	}

	@Override
	public boolean isRoot()
	{
		return false;
	}
	
	@Override
	public void onResume()
	{
		// Every view field stays null until onActivityCreated has run, hence these guards.
		if(phoneNumberEditText != null)
		{
			phoneNumberEditText.setText(Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getActivity()));
		}
		
		if(emailEditText != null)
		{
			emailEditText.setText(Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getActivity()));
		}
		
		if(userSpinner != null)
		{
			// Stays -1 when no type is saved or no user id matches, which leaves the spinner where
			// it is.
			int index = -1;
			String type = Utility.getUserPreference(Config.Preferences.SubscriptionTypeId, getActivity());
			
			if(type != null)
			{
				Application application = ((BaseActivity) getActivity()).getEventApplication();
				
				for (int i = 0; i < application.getSubscriptionUsers().size(); i++)
				{
					if(application.getSubscriptionUsers().get(i).getId() == Integer.parseInt(type))
					{
						// Spinner positions run one ahead of list indexes. For example, with users
						// whose ids are 3 and 7 and a saved id of 7, the match is at index 1, so
						// position 2 is selected.
						index = i + 1;
						break;
					}
				}
			}
			
			if(index >= 0)
			{
				userSpinner.setSelection(index);
			}
		}
		
		if(carrierSpinner != null)
		{
			int index = -1;
			// Carriers are matched by name, the value that Follow stores.
			String carrier = Utility.getUserPreference(Config.Preferences.SubscriptionCarrierName, getActivity());
			
			if(carrier != null)
			{
				Application application = ((BaseActivity) getActivity()).getEventApplication();
				
				for (int i = 0; i < application.getCarriers().size(); i++)
				{
					if(application.getCarriers().get(i).getName().equals(carrier))
					{
						index = i + 1;
						break;
					}
				}
			}
			
			if(index >= 0)
			{
				carrierSpinner.setSelection(index);	
			}
		}
		
		if(notificationSwitch != null)
		{
			String enabled = Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, getActivity());
			
			// A missing preference counts as enabled. While notifications are enabled on a team
			// screen, the switch is locked on, so following a team cannot also turn notifications
			// off. When notifications are off, the switch stays usable so they can be turned back
			// on.
			if(enabled == null || Boolean.parseBoolean(enabled))
			{
				notificationSwitch.setChecked(true);
				notificationSwitch.setEnabled(team == null);
			}
			else
			{
				notificationSwitch.setChecked(false);
				notificationSwitch.setEnabled(true);
			}
			
			notificationSwitch.setChecked(enabled != null ? Boolean.parseBoolean(enabled) : true);
			
			// Repeats the enableNotifications logic so the controls match the restored state.
			// setChecked only notifies the listener when the value actually changes, so the
			// listener may not have run.
			subscribeButton.setActivated(notificationSwitch.isChecked());
			phoneNumberEditText.setEnabled(notificationSwitch.isChecked());
			teamSubscriptionsButton.setEnabled(notificationSwitch.isChecked());
			emailEditText.setEnabled(notificationSwitch.isChecked());
			phoneNumberEditText.setEnabled(notificationSwitch.isChecked());
			carrierSpinner.setEnabled(notificationSwitch.isChecked());
			carrierSpinner.setClickable(notificationSwitch.isChecked());
			phoneNumberEditText.setAlpha(notificationSwitch.isChecked() ? 1 : 0.5f);
			emailEditText.setAlpha(notificationSwitch.isChecked() ? 1 : 0.5f);
			carrierSpinner.setAlpha(notificationSwitch.isChecked() ? 1 : 0.5f);
			
			userSpinner.setEnabled(notificationSwitch.isChecked());
			userSpinner.setClickable(notificationSwitch.isChecked());
			userSpinner.setAlpha(notificationSwitch.isChecked() ? 1 : 0.5f);
			
			subscribeButton.setEnabled(notificationSwitch.isChecked());
			userSpinner.setAlpha(!notificationSwitch.isChecked() ? 0.5f : 1.0f);
		}
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		Application application = ((BaseActivity) getActivity()).getEventApplication();
		
		emailEditText = (EditText) getView().findViewById(R.id.edittext_email);
		phoneNumberEditText = (EditText) getView().findViewById(R.id.edittext_number);
		
		subscribeButton = (Button) getView().findViewById(R.id.button_follow);
		subscribeButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
		
		notificationSwitch = (Switch) getView().findViewById(R.id.switch_notifications);
		notificationSwitch.setOnCheckedChangeListener(enableNotifications);
		notificationSwitch.setChecked(false);
		
		// Without a team, the button saves general settings with team id 0. With a team, it
		// follows that team.
		if(team == null)
		{
			subscribeButton.setText(R.string.save);
			subscribeButton.setOnClickListener(save);
		}
		else
		{
			subscribeButton.setText(R.string.follow);
			subscribeButton.setOnClickListener(follow);
		}
		
		teamSubscriptionsButton = (Button)getView().findViewById(R.id.button_team_subscriptions);
		
		// The button is only configured when the layout provides it.
		if (teamSubscriptionsButton != null) {

			if(team == null)
			{
				teamSubscriptionsButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
				teamSubscriptionsButton.setOnClickListener(getTeamSubscriptions);
				teamSubscriptionsButton.setVisibility(View.VISIBLE);
			}
			else
			{
				teamSubscriptionsButton.setVisibility(View.GONE);
				getView().findViewById(R.id.view_divider_subscriptions).setVisibility(View.GONE);
			}
		}
		
		carrierSpinner = (Spinner) getView().findViewById(R.id.spinner_carrier);
		carrierSpinner.setPrompt(getString(R.string.carriercaption));
		carrierSpinner.setVisibility(View.VISIBLE);
		
		// Both spinners are filled from the event application's lists, the same lists that
		// onResume searches when restoring the selections.
		ArrayAdapter<Carrier> carrierAdapter = new ArrayAdapter<Carrier>(getActivity(), R.layout.spinner_item, application.getCarriers());
		
		carrierSpinner.setAdapter(new ExposureSpinnerAdapter(carrierAdapter, R.layout.spinner, getString(R.string.carriercaption), getContext()));
		
		userSpinner = (Spinner) getView().findViewById(R.id.spinner_user);
		userSpinner.setPrompt(getString(R.string.usertypecaption));
		userSpinner.setVisibility(View.VISIBLE);
		
		ArrayAdapter<SubscriptionUser> subscriptionAdapter = new ArrayAdapter<SubscriptionUser>(getActivity(), R.layout.spinner_item, application.getSubscriptionUsers());
		
		userSpinner.setAdapter(new ExposureSpinnerAdapter(subscriptionAdapter, R.layout.spinner, getString(R.string.usertypecaption), getContext()));
	}
	
	/**
	 * Saves the form as preferences, then posts it. teamId is 0 from the save button and the
	 * team's id from the follow button. The reply arrives in getData through the container's
	 * dataCallback.
	 */
	public void Follow(int teamId)
	{
		Utility.saveUserPreference(Config.Preferences.SubscriptionsEnabled, Boolean.toString(notificationSwitch.isChecked()), getActivity());
		Utility.saveUserPreference(Config.Preferences.SubscriptionPhoneNumber, phoneNumberEditText.getText().toString(), getActivity());
		Utility.saveUserPreference(Config.Preferences.SubscriptionEmail, emailEditText.getText().toString(), getActivity());
		
		String emailSuffix = null;
		
		if(carrierSpinner != null)
		{
			// A carrier is only kept when a phone number is entered. An empty number resets the
			// carrier spinner to position 0 and clears both saved carrier preferences, so
			// emailSuffix stays null in the URL.
			if(phoneNumberEditText.getText().toString().length() > 0)
			{
				Carrier carrier = (Carrier) carrierSpinner.getSelectedItem();

				if(carrier != null)
				{
					Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierName, carrier.getName(), getActivity());
					Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierEmail, carrier.getEmailSuffix(), getActivity());
					
					emailSuffix = carrier.getEmailSuffix();
				}
			}
			else
			{
				carrierSpinner.setSelection(0);
				
				Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierName, null, getActivity());
				Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierEmail, null, getActivity());
			}
		}
		
		// -1 is sent when no user type is selected, and the saved type preferences are then left
		// unchanged.
		int userId = -1;
		SubscriptionUser user = (SubscriptionUser) userSpinner.getSelectedItem();
		
		if(user != null)
		{
			Utility.saveUserPreference(Config.Preferences.SubscriptionTypeName, user.getName(), getActivity());
			Utility.saveUserPreference(Config.Preferences.SubscriptionTypeId, Integer.toString(user.getId()), getActivity());
			
			userId = user.getId();			
		}
		
		ActivityContainer activityContainer= new ActivityContainer(getActivity());
		activityContainer.dataCallback = this;
		activityContainer.requestMethod = RestClient.RequestMethod.POST;
		// The request carries the phone number, carrier email suffix, email, switch state and user
		// type. 0 is sent as the event id when no event is set.
		activityContainer.url = Urls.getSubscriptionUrl(teamId, event != null ? event.getId() : 0, phoneNumberEditText.getText().toString(), emailSuffix, emailEditText.getText().toString(), notificationSwitch.isChecked(), userId, getActivity());

		activityContainer.loadData();
	}
	
	@Override
	public int getDetailView()
	{
		return R.layout.subscriptions;
	}

	@Override
	public String getTitle()
	{
		return team != null ? team.getName() : getString(R.string.notifications);
	}

    /**
     * Turning notifications off disables and dims every input. While off, the button stays usable
     * only if the enabled preference has been saved before, so turning off can only be saved by
     * someone who has saved settings earlier.
     */
    public CompoundButton.OnCheckedChangeListener enableNotifications = new CompoundButton.OnCheckedChangeListener()
    {
		@Override
		public void onCheckedChanged(CompoundButton btn, boolean isChecked)
		{					
			subscribeButton.setActivated(isChecked);
			phoneNumberEditText.setEnabled(isChecked);
			teamSubscriptionsButton.setEnabled(isChecked);
			emailEditText.setEnabled(isChecked);
			phoneNumberEditText.setEnabled(isChecked);
			carrierSpinner.setEnabled(isChecked);
			carrierSpinner.setClickable(isChecked);
			carrierSpinner.setAlpha(isChecked ? 1 : 0.5f);
			
			phoneNumberEditText.setAlpha(isChecked ? 1 : 0.5f);
			emailEditText.setAlpha(isChecked ? 1 : 0.5f);
			
			userSpinner.setEnabled(isChecked);
			userSpinner.setClickable(isChecked);
			userSpinner.setAlpha(isChecked ? 1 : 0.5f);
			
			if(isChecked)
			{
				subscribeButton.setEnabled(true);
			}
			else
			{
				subscribeButton.setEnabled(Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, getActivity()) != null);
			}
		}
    };
	
    public View.OnClickListener save = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Follow(0);
		}
	};
	
	public View.OnClickListener follow = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Follow(team.getId());
		}
	};
	
    /**
     * Opens the list of followed teams for the current event. It passes the saved phone number and
     * email, not the unsaved text in the fields.
     */
    public View.OnClickListener getTeamSubscriptions = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			SubscriptionsFragment fragment = new SubscriptionsFragment();
			fragment.setEvent(event);
			fragment.setPhoneNumber(Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getActivity()));
			fragment.setEmail(Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getActivity()));
			
			((BaseActivity)getActivity()).updateView(fragment);
		}
	};
	
	/**
	 * A JSON body with an Errors array shows the first error's message and keeps the fragment
	 * open. Any other JSON body counts as success: the device subscribes to the Firebase topic
	 * "team-" plus the team id (team 42 gives "team-42"), and a dialog is shown with this fragment
	 * as its callback. A body that is not JSON is also treated as success. Any other exception
	 * shows a generic error without the callback, so the fragment stays open.
	 */
	@Override
	public void getData(String key, String data)
	{
		try
		{
			JSONObject json = new JSONObject(data);
			
			if(json.has("Errors"))
			{
				// TODO should probably resource this so it can be translated
				Utility.showDialog(json.getJSONArray("Errors").getJSONObject(0).get("Message").toString(), "OK", getActivity());
			}
			else
			{
				if(team != null)
				{
					FirebaseMessaging.getInstance().subscribeToTopic("team-" + team.getId());
				}
				Utility.showDialog(getString(R.string.saved), getString(R.string.ok), getActivity(), this);
			}
		}
		catch(JSONException je)
		{
			if(team != null)
			{
				FirebaseMessaging.getInstance().subscribeToTopic("team-" + team.getId());
			}
			Utility.showDialog(getString(R.string.followed), getString(R.string.ok), getActivity(), this);
		}
		catch(Exception e)
		{
			Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), getActivity());
		}
	}

	/**
	 * Runs after the success dialog is dismissed; popping the back stack returns to the previous
	 * screen.
	 */
	@Override
	public void buttonPress()
	{
		getActivity().getSupportFragmentManager().popBackStack();
	}
}
