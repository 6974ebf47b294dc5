/*
 * Contract for screens: root flag, search filter and token, back-press notice and title.
 */
package com.zalnoren.fragments;

public interface IFragment {

    public boolean isRoot();

    public void filter(String query);

    public String getSearchToken();

    public void isBackPress(boolean value);

    public String getTitle();

}
