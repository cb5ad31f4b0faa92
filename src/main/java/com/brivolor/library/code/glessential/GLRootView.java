/*
 * A GLSurfaceView that, once a preview size is known, measures itself to a fixed aspect ratio. It
 * takes either the offered width or the offered height as the driving side. The preview sizes,
 * ratio, heightDriven flag, spread mode and listener are package-private fields. Code in the same
 * package can set them, and onMeasure reads them.
 */
package com.brivolor.library.code.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

public class GLRootView extends GLSurfaceView {

    private Context context;
    int previewWidth;
    int previewHeight;
    double aspectRatio;
    boolean heightDriven;
    OnSpreadHeightListener spreadHeightListener;
    int spreadMode;

    public GLRootView(Context context) {
        super(context);
        this.heightDriven = false;
        this.spreadMode = 0;
        this.context = context;
    }

    public GLRootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.heightDriven = false;
        this.spreadMode = 0;
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first. The setMeasuredDimension calls below then replace the size it
        // recorded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Until both preview dimensions are non-zero, the view keeps the offered size and
        // aspectRatio is ignored.
        if (this.previewWidth != 0 && this.previewHeight != 0) {
            if (this.heightDriven) {
                // When height drives, width is height times the ratio, truncated by the int cast.
                // For example, 1000 × 0.75 gives 750.
                this.setMeasuredDimension((int) (height * this.aspectRatio), height);
            } else {
                // When width drives, height is width divided by the ratio. For example, 1080 /
                // 0.75 gives 1440.
                this.setMeasuredDimension(width, (int) (width / this.aspectRatio));
            }

        } else {
            this.setMeasuredDimension(width, height);
        }
    }

    public void setOnSpreadHeightListener(OnSpreadHeightListener listener) {
        this.spreadHeightListener = listener;
    }


    /**
     * Returns this same view.
     */
    public View getView() {
        return this;
    }

    public interface OnSpreadHeightListener {
        void onSpreadHeight(int height);
    }

}
