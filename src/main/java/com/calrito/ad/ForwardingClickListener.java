/*
 * Wraps a View.OnClickListener together with the AdManagerHelper, passing each click straight to
 * the wrapped listener and dropping clicks when that listener is null.
 */
package com.calrito.ad;

import android.view.View;

class ForwardingClickListener implements View.OnClickListener {
    final AdManagerHelper managerHelper;
    final View.OnClickListener clickListener;

    ForwardingClickListener(AdManagerHelper adManagerHelper, View.OnClickListener onClickListener) {
        managerHelper = adManagerHelper;
        clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
