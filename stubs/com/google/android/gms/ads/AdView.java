/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads), which is not rebuilt
 * here: an empty View that layouts can inflate; it takes ad requests and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real view requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
