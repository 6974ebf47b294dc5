/*
 * Lists the brackets of one division and opens a BracketFragment for the tapped bracket;
 * setDivision must be called first because the URL and the title both read it.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.data.Bracket;
import com.zalnoren.data.Division;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class DivisionBracketsFragment extends BaseListFragment {

    private Division division;

    public void setDivision(Division division) {
        this.division = division;
    }

    @Override
    public String getUrl() {
        return Urls.getDivisionBracketsUrl(division.getId(), getActivity());
    }

    @Override
    public ListArray loadTableView() {
        // Parses the response object into Bracket rows; findDataInRow then gives each row's name.
        return Bracket.getBrackets((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public Object findDataInRow(Object row) {
        return ((Bracket) row).getName();
    }

    @Override
    public Fragment getDetailFragment(Object obj) {
        BracketFragment fragment = new BracketFragment();
        // obj is expected to be a Bracket row from that list, hence the cast.
        fragment.setBracket((Bracket) obj);
        return fragment;
    }

    @Override
    public String getTitle() {
        return division.getName();
    }
}
