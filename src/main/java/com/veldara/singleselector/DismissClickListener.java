/*
 * Handles the delete dialog's cancel button: clears the activity's deleteInProgress flag, then
 * dismisses the dialog and ignores any exception that dismiss throws.
 */
package com.veldara.singleselector;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ShowCamProImgSelfie15Activity.DeleteClickListener.DialogShowListener showListener;

    DismissClickListener(ShowCamProImgSelfie15Activity.DeleteClickListener.DialogShowListener showListener) {
        this.showListener = showListener;
    }

    public final void onClick(View v) {
        this.showListener.outerClick.activity.deleteInProgress = false;
        try {
            this.showListener.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
