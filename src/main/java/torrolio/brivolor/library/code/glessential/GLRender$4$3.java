/*
 * Save callback used by the picture listener: on success it passes the render's output file path
 * to the activity, or, with no activity attached, broadcasts "show_review_picture" locally. A
 * failure passed in as an exception is ignored here.
 */
package torrolio.brivolor.library.code.glessential;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torrolio.brivolor.library.code.worker.IWorkerCallback;
import torrolio.brivolor.library.code.ui.CameraApplication;

class GLRender$4$3 implements IWorkerCallback {

    final GLRender$4 listener;

    GLRender$4$3(GLRender$4 listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Exception exc) {
        if (exc == null) {
            if (this.listener.render.activity != null) {
                this.listener.render.activity.onPictureSaved(this.listener.render.outputFile.getAbsolutePath());
                return;
            }
            LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
        }
    }
}
