/*
 * A TextView subclass that adds no behavior. Its three constructors pass straight to TextView, so
 * it can be created in code or inflated from XML layouts.
 */
package com.calrito.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MTextView extends TextView {
    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
