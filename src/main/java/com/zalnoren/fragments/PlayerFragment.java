/*
 * Shows a player's profile: the image, the number, the name and a list of metadata rows. It also
 * offers notes and subscription actions. The subscription state is read from the favorited-players
 * preferences when the view is created. After each subscribe or unsubscribe, the same button's
 * text and listener are swapped to the opposite action, so the button always offers the reverse of
 * the stored state. The notes button opens a NotesFragment for the same player.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

public class PlayerFragment extends BaseFragment
{
	private Player player;
	/**
	 * Kept as a field so the subscribe and unsubscribe listeners can retarget this button after
	 * they save.
	 */
	private Button subscribeButton;
	
	public void setPlayer(Player player)
	{
		this.player = player;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		ImageView image = (ImageView)getView().findViewById(R.id.player_image);
		
		if(image != null)
		{
			// The image is fetched in the background by DownloadImageTask, which is given the
			// ImageView directly.
			new DownloadImageTask(image).execute(player.getProfileImage());
		}
		
		// The number view is filled only when a number exists; otherwise it keeps its layout
		// default.
		if(player.getNumber() != null)
		{
			TextView textView = (TextView) getView().findViewById(R.id.textview_player_number);
			textView.setText("#" + player.getNumber());
		}

		TextView textView = (TextView) getView().findViewById(R.id.textview_player_name);
		textView.setText(player.getFirstName() + " " + player.getLastName());
		
		Button notesButton = (Button) getView().findViewById(R.id.notes_button);
		notesButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
		notesButton.setOnClickListener(showNotes);
		
		FavoritePlayer fp = Utility.getFavoritedPlayer(player.getId(), Config.Preferences.FavoritedPlayers, getActivity());
		// Counts as subscribed only when a saved record exists and its flag is set; with no
		// record, the button offers Subscribe.
		boolean subscribed = fp != null && fp.isSubscribed();
		subscribeButton = (Button) getView().findViewById(R.id.subscribe_button);
		subscribeButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
		subscribeButton.setText(subscribed ? "Unsubscribe" : "Subscribe");
		subscribeButton.setOnClickListener(subscribed ? unsubscribe : subscribe);
		
		LinearLayout metaLinearLayout = (LinearLayout)getView().findViewById(R.id.meta_list);
		
		if(metaLinearLayout != null)
		{
			for(int i = 0; i < player.getMetas().size(); i++)
			{
				// One row is inflated per metadata entry, with no parent, and rows are appended in
				// list order, so three entries give three key/value rows.
				View itemLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.meta_row, null, false);

				TextView tw = (TextView)itemLayout.findViewById(R.id.meta_key_textview);
				
				if(tw != null)
				{
					tw.setText(player.getMetas().get(i).getName());
				}
				
				tw = (TextView)itemLayout.findViewById(R.id.meta_value_textview);
				
				if(tw != null)
				{
					tw.setText(player.getMetas().get(i).getValue());
				}
				
				metaLinearLayout.addView(itemLayout);
			}
		}
	}
	
	public View.OnClickListener showNotes = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			NotesFragment fragment = new NotesFragment();
			fragment.setPlayer(player);
			((EventActivity)getActivity()).updateView(fragment);
		}
	};
	
	/**
	 * When the player has no saved record, nothing is written, but the dialog still appears and
	 * the button still switches to Subscribe.
	 */
	public void unsubscribe()
	{
		FavoritePlayer fp = Utility.getFavoritedPlayer(player.getId(), Config.Preferences.FavoritedPlayers, getActivity());
		
		if(fp != null)
		{
			fp.setSubscribed(false);
			Utility.saveFavoritedPlayers(fp, Config.Preferences.FavoritedPlayers, getActivity());
		}
		
		Utility.showDialog("Unsubscribed successfully", "OK", getActivity());
		
		subscribeButton.setText("Subscribe");
		subscribeButton.setOnClickListener(subscribe);
	}
	
	/**
	 * This listener field shares its name with the method above and simply delegates to it.
	 */
	public View.OnClickListener unsubscribe = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			unsubscribe();
		}
	};
	
	public View.OnClickListener subscribe = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			FavoritePlayer fp = Utility.getFavoritedPlayer(player.getId(), Config.Preferences.FavoritedPlayers, getActivity());

			// An existing record is updated in place so its notes survive; otherwise a new record
			// is created holding only the player and the flag.
			if(fp != null)
			{
				fp.setSubscribed(true);
				Utility.saveFavoritedPlayers(fp, Config.Preferences.FavoritedPlayers, getActivity());
			}
			else
			{	
				fp = new FavoritePlayer();
				fp.setPlayer(player);
				fp.setSubscribed(true);
				Utility.saveFavoritedPlayers(fp, Config.Preferences.FavoritedPlayers, getActivity());
			}
			
			Utility.showDialog("Subscribed successfully", "OK", getActivity());
			
			subscribeButton.setText("Unsubscribe");
			subscribeButton.setOnClickListener(unsubscribe);
		}
	};

	@Override
	public int getDetailView() 
	{
		return R.layout.player;
	}

	@Override
	public String getTitle() {
			
		// Uses the first letter of the first name, so an empty first name makes substring throw
		// here.
		return player.getFirstName().substring(0, 1) + ". " + player.getLastName();
	}
}
