/*
 * Shows one division's detail screen: a name label and up to four navigation buttons for teams,
 * pools, brackets and schedule. The division is passed in through setDivision. onActivityCreated
 * then uses it, together with the hosting EventActivity's event, to decide which buttons appear
 * and to wire each visible one to its listener. Each listener builds the next fragment, gives it
 * the division or its id, and hands it to the activity's updateView.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Division;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class DivisionFragment extends BaseFragment {

	/**
	 * Must be set through setDivision before onActivityCreated, getTitle or any click runs,
	 * because each of them dereferences it.
	 */
	private Division division;

	public void setDivision(Division division) {
		this.division = division;
	}
	
	/**
	 * Opens the teams list for this division; the cast to EventActivity assumes the host is that
	 * activity, otherwise it throws ClassCastException.
	 */
	public OnClickListener getTeams = new OnClickListener() {
		@Override
		public void onClick(View v) {
            TeamsFragment fragment = new TeamsFragment();
            fragment.setDivision(division);
            ((EventActivity) getActivity()).updateView(fragment);
		}
	};

	public OnClickListener getPools = new OnClickListener() {
		@Override
		public void onClick(View v) {
            // Pools need only the division's name and id, not the whole Division object.
            PoolsFragment fragment = new PoolsFragment();
            fragment.setDivisionName(division.getName());
            fragment.setDivisionId(division.getId());
            ((EventActivity) getActivity()).updateView(fragment);
		}
	};

    public OnClickListener getBrackets = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is attached only when the bracket count is above zero, so the else
            // branch handles two or more. A count of 1 goes straight to that single bracket by
            // division id, while a count of 3 opens the list of the division's brackets.
            if(division.getBrackets() == 1) {
                BracketFragment fragment = new BracketFragment();
                fragment.setDivisionId(division.getId());
                ((EventActivity) getActivity()).updateView(fragment);
            } else {
                DivisionBracketsFragment fragment = new DivisionBracketsFragment();
                fragment.setDivision(division);
                ((EventActivity) getActivity()).updateView(fragment);
            }
        }
    };

	public OnClickListener getSchedule = new OnClickListener() {
		@Override
		public void onClick(View v) {
            DatesFragment fragment = new DatesFragment();
			fragment.setDivisionId(division.getId());
            ((EventActivity) getActivity()).updateView(fragment);
		}
	};

	@Override
	public int getDetailView() {
		return R.layout.division;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Event event = ((EventActivity) getActivity()).getEvent();
		
		Button teams = (Button) getView().findViewById(R.id.button_teams);
		teams.setBackgroundColor(ViewHelper.getColor(getActivity()));
		teams.setOnClickListener(getTeams);
        // The label is the event's participant type with an s appended.
        teams.setText(event.getParticipantType() + "s");

		Button pools = (Button) getView().findViewById(R.id.button_pools);

		// The button is hidden (GONE, so it takes no layout space) unless the event shows pools
		// and the division has at least one pool.
		if (event.isShowPools() && this.division.getPools() > 0) {
            pools.setBackgroundColor(ViewHelper.getColor(getActivity()));
            pools.setOnClickListener(getPools);
            pools.setVisibility(View.VISIBLE);
		} else {
			pools.setVisibility(View.GONE);
		}

        Button brackets = (Button) getView().findViewById(R.id.button_brackets);

        if (event.isShowBrackets() && this.division.getBrackets() > 0) {
            brackets.setBackgroundColor(ViewHelper.getColor(getActivity()));
            brackets.setOnClickListener(getBrackets);
            brackets.setVisibility(View.VISIBLE);
            // One bracket reads Bracket; two or more read Brackets.
            brackets.setText("Bracket" + (this.division.getBrackets() > 1 ? "s" : ""));
        }  else {
            brackets.setVisibility(View.GONE);
        }

		Button schedule = (Button) getView().findViewById(R.id.button_schedule);
		if (event.isShowSchedule()) {
            schedule.setBackgroundColor(ViewHelper.getColor(getActivity()));
            schedule.setOnClickListener(getSchedule);
            schedule.setVisibility(View.VISIBLE);
		} else {
			schedule.setVisibility(View.GONE);
		}
		((TextView) getView().findViewById(R.id.textview_team_division)).setText(this.division.getName());
	}

    @Override
    public String getTitle()
    {
        return this.division.getName();
    }
}
