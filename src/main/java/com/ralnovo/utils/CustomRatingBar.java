/*
 * A RatingBar that adds only setScore, which sets the rating exactly as setRating does.
 */
package com.ralnovo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(float score) {
        setRating(score);
    }
}
