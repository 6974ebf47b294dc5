/*
 * Shows a tournament bracket in a WebView, either from a Bracket set directly or from the brackets
 * fetched for a division. A positive divisionId wins: the fragment fetches that division's list
 * and shows its first bracket. Otherwise setBracket must have been called, because loadBracket
 * reads the bracket's URL.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.webkit.WebView;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Bracket;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class BracketFragment extends BaseFragment implements IDataCallback {
    protected ActivityContainer activityContainer;
    private Bracket bracket;
    private int divisionId;

    public void setBracket(Bracket bracket) {
        this.bracket = bracket;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A zero or negative id means no division was given, so the bracket from setBracket is
        // shown at once.
        if (divisionId > 0) {
            activityContainer = new ActivityContainer(getActivity());
            activityContainer.dataCallback = this;
            activityContainer.url = Urls.getDivisionBracketsUrl(divisionId, getActivity());
            activityContainer.loadData();
        } else {
            loadBracket();
        }
    }

    private void loadBracket() {
        // This is only called from onActivityCreated or the later callback, so getView() already
        // holds the inflated bracket layout.
        WebView bracketWebView = (WebView) getView().findViewById(R.id.webview_bracket);
        bracketWebView.getSettings().setBuiltInZoomControls(true);
        bracketWebView.getSettings().setSupportZoom(true);
        // A wide viewport with overview mode shows the page zoomed out to the screen width, and
        // the zoom controls let the user enlarge it.
        bracketWebView.getSettings().setUseWideViewPort(true);
        bracketWebView.getSettings().setLoadWithOverviewMode(true);
        bracketWebView.loadUrl(bracket.getUrl());
    }

    @Override
    public int getDetailView() {
        return R.layout.bracket;
    }

    @Override
    public String getTitle() {
        return bracket != null ? bracket.getName() : "Bracket";
    }

    @Override
    public void getData(String key, String data) {
        try {
            ListArray<BaseEntity> brackets = Bracket.getBrackets(new JSONObject(data));
            if (brackets.size() == 0) {
                // A division with no brackets removes this fragment from the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                // When several brackets come back, only the first is shown.
                bracket = (Bracket) brackets.get(0);
                loadBracket();
            }
        } catch (JSONException e) {
            // A parse error is only logged, and the WebView stays empty.
            e.printStackTrace();
        }
    }
}
