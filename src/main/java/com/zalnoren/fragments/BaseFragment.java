/*
 * Common base for detail fragments. It inflates the layout a subclass names through getDetailView,
 * sets the title from getTitle, and restyles the support action bar each time the fragment
 * resumes. getEvent casts the host to EventActivity and updateActionBar casts it to BaseActivity,
 * so the host must be both. Search hooks do nothing and the options menu is cleared, so a subclass
 * must override them to use search or menu items.
 */
package com.zalnoren.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public abstract class BaseFragment extends Fragment implements IFragment {
    private boolean enableSearch;
    private boolean isBackPress;

    public Event getEvent() {
        EventActivity eventActivity = (EventActivity) getActivity();
        return eventActivity.getEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The title is set before the view is inflated, so getTitle must not depend on the view.
        ViewHelper.updateTitle(getTitle(), getActivity());

        View rootView = inflater.inflate(getDetailView(), container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to this fragment restores its title and bar
        // colour.
        updateActionBar();
    }

    public void updateActionBar() {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        baseActivity.findViewById(R.id.actionbar_border).setVisibility(View.VISIBLE);
        baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        baseActivity.getSupportActionBar().setTitle(getTitle());

        baseActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.lightGray)));
    }

    public abstract int getDetailView();

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void filter(String query) {
    }

    @Override
    public String getSearchToken() {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes menu items left by the previous fragment.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void isBackPress(boolean value) {
        isBackPress = value;
    }
}
