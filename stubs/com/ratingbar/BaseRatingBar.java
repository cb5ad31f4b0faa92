// Stand-in for a renamed third-party rating bar (not served): a platform RatingBar whose rating changes
// reach the listener the app sets.
package com.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> listener.onRatingChange(this, rating, fromUser));
    }
}
