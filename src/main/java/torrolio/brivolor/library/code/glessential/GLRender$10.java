/*
 * Reports a finished save: on success it gives the render's output file path to the activity, or
 * broadcasts "show_review_picture" locally when no activity is attached, and a non-null exception
 * is ignored.
 */
package torrolio.brivolor.library.code.glessential;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torrolio.brivolor.library.code.worker.IWorkerCallback;
import torrolio.brivolor.library.code.ui.CameraApplication;

class GLRender$10 implements IWorkerCallback {

    final GLRender render;

    GLRender$10(GLRender render) {
        this.render = render;
    }

    @Override
    public final void onResult(Exception exc) {
        if (exc == null) {
            if (this.render.activity != null) {
                this.render.activity.onPictureSaved(this.render.outputFile.getAbsolutePath());
                return;
            }
            LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
        }
    }
}
