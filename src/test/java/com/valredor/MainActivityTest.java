package com.valredor;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends HostedTest {

    @Test
    public void fourteenthTapShowsAnInterstitialInsteadOfTheSoundAndTheNextTapPlays() {
        MainActivity main = startMain();
        Utils.adManagerCounter = 13;
        click(row(main, R.id.recycler_view_ringtones, 0), R.id.list_clickable_area);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loader_layout_main_activity).getVisibility());
        assertFalse(MediaPlayerHelper.isMpPlaying);
        idle(10000);
        assertEquals(View.GONE, main.findViewById(R.id.loader_layout_main_activity).getVisibility());
        click(row(main, R.id.recycler_view_ringtones, 0), R.id.list_clickable_area);
        assertTrue(MediaPlayerHelper.isMpPlaying);
    }

    @Test
    public void openingFavoritesTheFirstTimeTriesAnInterstitial() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_navigation_favorites).performClick();
        idle(10000);
        assertTrue(main.adOnFavoritesClickedShowed);
    }
}
