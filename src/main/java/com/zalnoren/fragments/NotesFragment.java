/*
 * Lets the user edit, save and email notes about one player. setPlayer must be called before the
 * view is created. onActivityCreated loads the player's saved notes from the favorited-players
 * preference map, keyed by player id. saveNotes writes the edited text back as a FavoritePlayer
 * record, and emailNotes sends the text to the event's contact address.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.util.Iterator;
import java.util.Map;

public class NotesFragment extends BaseFragment
{
	private Player player;
	
	public void setPlayer(Player player)
	{
		this.player = player;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Button button = (Button) getView().findViewById(R.id.button_save);
		
    	if(button != null)
    	{
    		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	button.setOnClickListener(saveNotes);
    	}
    	
    	button = (Button) getView().findViewById(R.id.button_email);
    	
    	if(button != null)
    	{
    		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	button.setOnClickListener(emailNotes);
    	}
    	
    	EditText notes = (EditText) getView().findViewById(R.id.edittext_notes);
    	
    	if(notes != null)
    	{
    		// Show the saved notes of this player, if any
    		Map<Integer,FavoritePlayer> favoritePlayers = Utility.getFavoritedPlayers(Config.Preferences.FavoritedPlayers, getActivity());  
    		// Scans the whole map linearly and stops at the first key equal to the player's id.
    		Iterator<Map.Entry<Integer, FavoritePlayer>> it = favoritePlayers.entrySet().iterator();
    		
    		 while (it.hasNext()) 
    		 {
    			 Map.Entry<Integer, FavoritePlayer> fp = it.next();
    	        
    	        if(fp.getKey().intValue() == player.getId())
    	        {
    	        	 notes.setText(fp.getValue().getNotes());
    	        	 break;
    	        }
    	    }
    	}
    	
	}
	
	public View.OnClickListener saveNotes = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			EditText notes = (EditText) getView().findViewById(R.id.edittext_notes);
			
			if(notes != null)
			{
				String text = notes.getText().toString();
				
				// A fresh record is built each time, so only the notes, the player and the
				// subscription flag below are carried into the save.
				FavoritePlayer fp = new FavoritePlayer();
				fp.setNotes(text);
				fp.setPlayer(player);
				FavoritePlayer saved = Utility.getFavoritedPlayer(player.getId(), Config.Preferences.FavoritedPlayers, getActivity());
				// Keeps the existing subscription state. A player with no saved record defaults to
				// subscribed, while one saved as unsubscribed stays unsubscribed.
				fp.setSubscribed(saved == null || saved.isSubscribed());
				
				Utility.saveFavoritedPlayers(fp, Config.Preferences.FavoritedPlayers, getActivity());
			}
			
			// The confirmation appears even when the layout has no notes field and nothing was
			// saved.
			Utility.showDialog("Saved successfully.", "OK", getActivity());
		}
	};
	
	public View.OnClickListener emailNotes = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			String text = "";
			EditText notes = (EditText) getView().findViewById(R.id.edittext_notes);
			
			if(notes != null)
			{
				text = notes.getText().toString();
			}
			
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// The hosting activity must be an EventActivity, because the recipient address comes
			// from its event.
			Event event = ((EventActivity)getActivity()).getEvent();
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {event.getContactEmail()});
			// The subject is the first letter of the first name, a period, then the last name; an
			// empty first name makes substring throw.
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, player.getFirstName().substring(0, 1) + ". " + player.getLastName());
			emailIntent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(emailIntent, "Send Email"));
		}
	};
	
	@Override
	public int getDetailView() 
	{
		return R.layout.notes;
	}

	@Override
	public String getTitle() {
			
		// Uses the same initial-plus-last-name form as the email subject, prefixed with the
		// player's number.
		return "#" + player.getNumber() + " - " + player.getFirstName().substring(0, 1) + ". " + player.getLastName();
	}
}
