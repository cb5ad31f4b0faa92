/*
 * Creates short toasts from text or a resource id. Both resource variants resolve the id through
 * the context and end in the text version.
 */
package com.cameraselie15sdk.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast built from text or a string resource; the callers keep it and change its text later.
 */
public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
    }

    public static ToastCompat makeText(Context context, CharSequence text) {
        ToastCompat toast = new ToastCompat(context);
        toast.setText(text);
        // The duration is always LENGTH_SHORT here; callers may set another duration on the
        // returned toast.
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    public static ToastCompat makeText(Context context, int resId) {
        return makeText(context, context.getText(resId));
    }

    public static ToastCompat makeTextRes(Context context, int resId) {
        return makeText(context, resId);
    }
}
