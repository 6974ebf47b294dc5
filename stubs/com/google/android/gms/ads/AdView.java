// Stand-in for the Google Mobile Ads AdView: a plain, empty View that keeps its ad unit id;
// loadAd fetches nothing and calls no listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ads are fetched: the listener is not called and the view stays as it is. */
    public void loadAd(AdRequest adRequest) {
    }
}
