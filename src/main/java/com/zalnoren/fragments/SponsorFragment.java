/*
 * Shows one sponsor in the R.layout.sponsor view. onActivityCreated reads the sponsor passed to
 * setSponsor and fills the name, website, description and comments text views, then starts an
 * asynchronous logo download into the image view.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoren.data.Sponsor;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;

public class SponsorFragment extends BaseFragment
{
	private Sponsor sponsor;
	
	/**
	 * Must be called before the activity is created, because onActivityCreated reads the sponsor
	 * without a null check.
	 */
	public void setSponsor(Sponsor sponsor)
	{
		this.sponsor = sponsor;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	
		ImageView image = (ImageView)getView().findViewById(R.id.sponsor_image);
        // The logo is only fetched when the layout provides the image view.
        if(image != null)
        {
            new DownloadImageTask(image).execute(sponsor.getLogo());
        }
        
		((TextView)getView().findViewById(R.id.textview_sponsor_name)).setText(sponsor.getName());
		
		// When an optional field is null, the text view keeps whatever the layout put there.
		if(sponsor.getWebsite() != null)
		{
			((TextView)getView().findViewById(R.id.textview_sponsor_website)).setText(sponsor.getWebsite());
		}
		
		if(sponsor.getDescription() != null)
		{
			((TextView)getView().findViewById(R.id.textview_sponsor_description)).setText(sponsor.getDescription());
		}
		
		if(sponsor.getComments() != null)
		{
			((TextView)getView().findViewById(R.id.textview_sponsor_comments)).setText(sponsor.getComments());
		}
	}
	
	@Override
	public int getDetailView()
	{
		return R.layout.sponsor;
	}

	@Override
	public String getTitle()
	{
		return "Sponsor";
	}
}
