package com.brivolor.library.code.glessential;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torrolio.brivolor.library.code.ui.CameraApplication;
import com.brivolor.library.code.callback.IWorkerCallback;

/**
 * After a save, shows the saved picture in the activity, or broadcasts "show_review_picture" when
 * no activity is attached.
 */
class GLRender$10 implements IWorkerCallback {

    final GLRender glRender;

    GLRender$10(GLRender render) {
        this.glRender = render;
    }

    @Override
    public final void onResult(Exception error) {
        // A non-null error is dropped, so nothing is shown.
        if (error == null) {
            if (glRender.activity != null) {
                glRender.activity.showReviewPicture(glRender.outputFile.getAbsolutePath());
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("show_review_picture"));
            }
        }
    }
}
