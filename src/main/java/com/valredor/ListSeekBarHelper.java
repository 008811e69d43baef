/*
 * Mirrors the shared MediaPlayerHelper player's playback: starting shows the bar and polls
 * duration and position every 100 ms, re-posting only while isMpPlaying holds; stopping hides it
 * and cancels the poll.
 */
package com.valredor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ListSeekBarHelper extends AppCompatSeekBar {

    /**
     * Makes repeated start or stop calls no-ops, so polls aren't posted twice.
     */
    private boolean isActive = false;
    public ListSeekBarHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Runnable mUpdateTimeProgressBar = new Runnable() {
        @Override
        public void run() {
            try {
                // When playback stops, nothing is re-posted and the loop ends; a null player is
                // caught and also ends it.
                if (MediaPlayerHelper.isMpPlaying) {
                    setMax(MediaPlayerHelper.mp.getDuration());
                    setProgress(MediaPlayerHelper.mp.getCurrentPosition());
                    postDelayed(this, 100);
                }
            }catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }
    };

    public void startUpdatingSeekBar() {
        if (!isActive) {
            isActive = true;
            // Unlike the runnable, this reads mp outside a try, so mp must be set before calling.
            setMax(MediaPlayerHelper.mp.getDuration());
            setProgress(MediaPlayerHelper.mp.getCurrentPosition());
            removeCallbacks(mUpdateTimeProgressBar);
            setProgress(MediaPlayerHelper.mp.getCurrentPosition());
            setVisibility(View.VISIBLE);
            postDelayed(mUpdateTimeProgressBar, 100);
        }
    }

    public void stopUpdatingSeekBar() {
        if (isActive) {
            isActive = false;
            setVisibility(View.GONE);
            removeCallbacks(mUpdateTimeProgressBar);
        }
    }
}
