/*
 * Shows one game's details and the actions available for it. setGame must run before
 * onActivityCreated, because buildView only runs when a game is present. buildView fills the text
 * fields and shows or hides each action button based on the game's data. Each button is wired to
 * one of the listener fields, and those listeners read the game at click time. Tapping a team name
 * that has an id calls loadData, which fetches that team through an ActivityContainer. getData
 * then receives the response and swaps a TeamFragment into the hosting activity.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.IEventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Game;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFragment extends BaseFragment implements IDataCallback
{	
	/**
	 * Set through setGame; while it is null, the layout is left unpopulated and none of the
	 * listeners may be triggered.
	 */
	private Game game;
	
	private ActivityContainer activityContainer;
	
	public void setGame(Game game)
	{
		this.game = game;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if(game != null)
		{
			buildView();
		}
	}
	
	/**
	 * Holds the division and team ids from when the view was built, so each team name loads its
	 * own team when tapped.
	 */
	public class TeamOnClickListener implements View.OnClickListener
	{
		int divisionId;
		int teamId;
		
		public TeamOnClickListener(int divisionId, int teamId)
		{
			this.divisionId = divisionId;
			this.teamId = teamId;
		}
		
		public void onClick(View v) 
		{
			loadData(divisionId, teamId);
		}
	}
	
	public void buildView()
	{
		// Unlike the optional buttons below, this one is not null-checked, so the layout must
		// contain it.
		Button button = (Button) getView().findViewById(R.id.button_directions);
		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
    	button.setOnClickListener(getDirections);
    	button.setVisibility(View.VISIBLE);
    	
    	button = (Button) getView().findViewById(R.id.button_note);
    	if(button != null)
    	{
    		if(game.getNote() != null)
    		{
    			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
    			button.setOnClickListener(showNote);
    			button.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			button.setVisibility(View.GONE);
    		}
    	}
    	
    	button = (Button) getView().findViewById(R.id.button_live_scores);
    	if(button != null)
    	{
    		// Shown only when the URL is neither null nor empty, because showLiveScoreboard parses
    		// it straight into a view intent.
    		if(game.getLiveScoresUrl() != null && !game.getLiveScoresUrl().isEmpty())
    		{
    			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
    	    	button.setOnClickListener(showLiveScoreboard);
    	    	button.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			button.setVisibility(View.GONE);
    		}
    	}
    	
    	button = (Button) getView().findViewById(R.id.button_boxscore);
    	if(button != null)
    	{
    		// Needs both the box-score flag and at least one team id above zero; for example, an
    		// away id of 0 with a home id of 5 still shows the button.
    		if(game.isShowBoxScores() && (game.getAwayTeamId() > 0 || game.getHomeTeamId() > 0))
    		{
    			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
    	    	button.setOnClickListener(showRoster);
    	    	button.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			button.setVisibility(View.GONE);
    		}
    	}
    	  
    	// The pattern runs the date and the hour together with no separator, so getDateTime must
    	// match that exact shape or parsing throws.
    	DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-ddHH:mm:ss");
    	LocalDateTime startDateTime = fmt.parseLocalDateTime(game.getDateTime());
    	LocalDateTime now = new LocalDateTime();
    	
    	// Past games cannot be added to the calendar
    	button = (Button) getView().findViewById(R.id.button_calendar);
    	// Both sides are zone-less local times, so the check compares the game's wall-clock time
    	// with the device's current wall-clock time.
    	if(startDateTime.isBefore(now))
    	{
    		button.setVisibility(View.GONE);
    	}
    	else
    	{
    		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	button.setOnClickListener(addToCalendar);
        	button.setVisibility(View.VISIBLE);
    	}
    	
    	String dateTime = game.getDate() + " - " + game.getTime();
    	TextView textView = (TextView) getView().findViewById(R.id.textview_game_date_time);
    	textView.setText(dateTime);
    	
    	textView = (TextView) getView().findViewById(R.id.textview_game_venue);
    	textView.setText(game.getVenue());
    	
    	textView = (TextView) getView().findViewById(R.id.textview_division);
    	textView.setText(game.getDivision() + " - " + game.getGameName());
    	
    	String court = game.getCourt();
    	    	
    	// The match is case-sensitive: a court of "3" becomes "3 Court" and "Court 3" is left
    	// alone, but "court 3" still gets " Court" appended.
    	if(!court.contains("Court"))
    	{
    		court += " Court";
    	}
    	
    	button = (Button) getView().findViewById(R.id.button_uploads);
    	
    	// There is no else branch here, so with zero assets the button keeps whatever visibility
    	// the layout gives it.
    	if(button != null && game.getAssets() > 0)
    	{
    		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	button.setOnClickListener(getUploads);
        	button.setVisibility(View.VISIBLE);
    	}
    	
    	textView = (TextView) getView().findViewById(R.id.textview_game_court);
    	textView.setText(court);
    	
    	TextView teamName = (TextView) getView().findViewById(R.id.awayteam_name);
    	ViewHelper.populateTeamGame(teamName, (TextView)getView().findViewById(R.id.awayteam_score), game.getAwayTeamName(), game.getAwayTeamScore(), game.getAwayTeamWinner());
    	
    	// A team id of zero or less leaves the name in its default color and not clickable.
    	if(game.getAwayTeamId() > 0)
		{
    		teamName.setTextColor(ViewHelper.getColor(getActivity()));
    		teamName.setOnClickListener(new TeamOnClickListener(game.getDivisionId(), game.getAwayTeamId()));
		}
    	
    	teamName = (TextView) getView().findViewById(R.id.hometeam_name);
    	ViewHelper.populateTeamGame(teamName, (TextView)getView().findViewById(R.id.hometeam_score), game.getHomeTeamName(), game.getHomeTeamScore(), game.getHomeTeamWinner());
    	
    	if(game.getHomeTeamId() > 0)
		{
    		teamName.setTextColor(ViewHelper.getColor(getActivity()));
    		teamName.setOnClickListener(new TeamOnClickListener(game.getDivisionId(), game.getHomeTeamId()));
		}
	
	}
	
	/**
	 * The listeners are field initializers that read game only when clicked, so they always use
	 * the game set most recently.
	 */
	public View.OnClickListener getUploads = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			GameDocumentsFragment fragment = new GameDocumentsFragment();
			fragment.setGame(game);
			((IEventActivity)getActivity()).updateView(fragment);
		}
	};
	
	public View.OnClickListener showRoster = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			RostersFragment fragment = new RostersFragment();
			fragment.setGame(game);
			((IEventActivity)getActivity()).updateView(fragment);
		}
	};
	
	public View.OnClickListener showLiveScoreboard = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			Uri uri = Uri.parse(game.getLiveScoresUrl());
			Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(webIntent);
		}
	};
	
	public View.OnClickListener getDirections = new View.OnClickListener()
	{	
		public void onClick(View v) 
		{
			// The venue name is URL-encoded as the destination, and the address coordinates are
			// passed as the map's center point.
			Intent intent = new Intent(Intent.ACTION_VIEW, 
	                Uri.parse("http://maps.google.com/maps?" +
	                "daddr=" + Uri.encode(game.getVenue()) + "&ll=" + game.getAddress().getLatitude() +"," + game.getAddress().getLongitude()));
		    startActivity(intent);
		}
	}
	;
	
	public View.OnClickListener showNote = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			Utility.showDialog(game.getNote(), "Close", getActivity());
		}
	};
	
	public View.OnClickListener addToCalendar =  new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			// The calendar starts at the current time, and any parse failure is swallowed, so a
			// malformed date-time yields an entry that begins now.
			Calendar cal = Calendar.getInstance();
        	try 
        	{
        	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                cal.setTime(sdf.parse(game.getDateTime()));
        	} 
        	catch (Exception e){}

			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			// beginTime is stored before cal is advanced below, so the begin and end extras differ
			// by exactly the event's game duration.
			intent.putExtra("beginTime", cal.getTimeInMillis());
			intent.putExtra("allDay", false);
			
			Event event = ViewHelper.getViewEvent(getActivity());
					
			// For example, a 60-minute game duration on a game starting at 18:00 sets endTime to
			// 19:00.
			cal.add(Calendar.MINUTE, event.getGameDuration());
			
			intent.putExtra("eventTimezone", event.getTimeZone());
			intent.putExtra("endTime", cal.getTimeInMillis());
			intent.putExtra("eventLocation", game.getVenue() + " (" + game.getCourt() + ") - " + game.getAddress().getStreetAddress() + " " + game.getAddress().getCity() + ", " + game.getAddress().getState() + " " + game.getAddress().getPostalCode());
			intent.putExtra("title", game.getAwayTeamName() + " vs. " + game.getHomeTeamName());
			intent.putExtra("description", event.getName()  + " (" + game.getDivision() + ")");
			startActivity(intent);
		}
	};

	@Override
	public int getDetailView() 
	{
		return R.layout.game;
	}

	@Override
	public String getTitle() {
			
		return getString(R.string.game_details);
	}

	/**
	 * A new container is created on every tap and given this fragment as its callback, so the team
	 * response arrives in getData.
	 */
	public void loadData(int divisionId, int teamId)
	{	
		activityContainer = new ActivityContainer(getActivity());
    	activityContainer.dataCallback = this;
    	activityContainer.url = Urls.getTeamUrl(divisionId, teamId, getActivity());
    	activityContainer.loadData();
	}

	/**
	 * The response must hold a "Team" object. If Team.getTeam returns null, nothing happens, and a
	 * JSON error shows the generic error dialog.
	 */
	public void getData(String key, String data) 
	{
		try 
		{
			JSONObject teamObject = new JSONObject(data);
			
			teamObject = teamObject.getJSONObject("Team");
			
			Team team = Team.getTeam(teamObject);
			
			if(team != null)
			{
				TeamFragment fragment = new TeamFragment();
				fragment.setTeam(team);
				
				// The event comes from the hosting activity, which must implement IEventActivity
				// for these casts to succeed.
				Event e = ((IEventActivity)this.getActivity()).getEvent();
				
				fragment.setEvent(e);
				fragment.setDivisionId(team.getDivisionId());
				fragment.setDivision(team.getDivision());
				
				((IEventActivity)this.getActivity()).updateView(fragment);
			}
			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			Utility.showDialog(this.getString(R.string.unhandlederror), getString(R.string.ok), getActivity());
		}
	}
}
