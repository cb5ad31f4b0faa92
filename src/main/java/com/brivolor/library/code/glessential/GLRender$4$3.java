package com.brivolor.library.code.glessential;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torrolio.brivolor.library.code.ui.CameraApplication;
import com.brivolor.library.code.callback.IWorkerCallback;

/**
 * After a save, shows the output file in the activity, or broadcasts "show_review_picture" when no
 * activity is attached.
 */
class GLRender$4$3 implements IWorkerCallback {

    final GLRender$4 owner;

    GLRender$4$3(GLRender$4 outer) {
        this.owner = outer;
    }

    @Override
    public final void onResult(Exception error) {
        // A non-null error is dropped, so nothing is shown.
        if (error == null) {
            if (owner.glRender.activity != null) {
                owner.glRender.activity.showReviewPicture(owner.glRender.outputFile.getAbsolutePath());
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("show_review_picture"));
            }
        }
    }
}
