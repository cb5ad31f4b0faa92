/*
 * A GLSurfaceView that, once frame width and height are both nonzero, sizes itself to a fixed
 * aspect ratio, keeping either the given width or the given height.
 */
package torrolio.brivolor.library.code.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

public class GLRootView extends GLSurfaceView {
    boolean fillHeight;
    int frameHeight;
    private Context context;
    int frameWidth;
    /**
     * Width divided by height, used by onMeasure in both directions.
     */
    double aspectRatio;
    SpreadHeightListener spreadHeightListener;
    int spreadOffset;

    public interface SpreadHeightListener {
        void onSpreadHeight(int i);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fillHeight = false;
        this.spreadOffset = 0;
        this.context = context;
    }

    public GLRootView(Context context) {
        super(context);
        this.fillHeight = false;
        this.spreadOffset = 0;
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first; the setMeasuredDimension calls below override its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: width 1080 and aspectRatio 0.75 give height 1440; with fillHeight, height 1920
        // gives width 1440. Until both frame sizes are set, the given sizes are used unchanged.
        if (this.frameWidth != 0 && this.frameHeight != 0) {
            if (this.fillHeight) {
                setMeasuredDimension((int) (((double) height) * this.aspectRatio), height);
            } else {
                setMeasuredDimension(width, (int) (((double) width) / this.aspectRatio));
            }
            return;
        }
        setMeasuredDimension(width, height);
    }

    public void setOnSpreadHeightListener(SpreadHeightListener listener) {
        this.spreadHeightListener = listener;
    }

    /**
     * Returns this view itself.
     */
    public View getView() {
        return this;
    }
}
