/*
 * Flattens the tag views on the editing activity's tag layer into the main image. The constructor
 * captures the activity's tag view and fragment, and StickerTask supplies the inverse touch
 * matrix. drawContent renders each child Tag as a bitmap, placed through the tag's own matrix, its
 * position and that inverse. With a non-null result, onResult clears the tag layer and input and
 * installs the new bitmap on the activity. With null or any exception, it restores the original
 * bitmap and shows an error toast. After finishing or cancelling, the task drops its references.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.cameraselie15sdk.common.widget.ToastCompat;
import com.cameraselie15sdk.common.utils.LogUtil;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.util.BitmapUtils;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;

public final class TagSaveTask extends StickerTask {
    private EditPhotoCamSelfie15Activity activity;
    private TagStickerView tagStickerView;
    private AddTagFragment addTagFragment;
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint = new Paint();

    /**
     * Reads tagStickerView and addTagFragment from the activity now, so both must already be set
     * when the task is built.
     */
    public TagSaveTask(EditPhotoCamSelfie15Activity activity) {
        this.activity = activity;
        this.tagStickerView = activity.tagStickerView;
        this.addTagFragment = activity.addTagFragment;
        this.paint.setAntiAlias(true);
        // Clears no flags and forces anti-aliasing and bitmap filtering on the canvas, smoothing
        // tags that the matrix scales.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public final void drawContent(Canvas canvas, Matrix inverseMatrix) {
        LogUtil.log();
        Matrix tagMatrix = new Matrix();
        int childCount = this.tagStickerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child is cast to Tag, so the tag layer must hold only Tag views.
            Tag tag = (Tag) this.tagStickerView.getChildAt(i);
            "willSaveTag: ".concat(String.valueOf(tag));
            LogUtil.log();
            if (tag != null) {
                drawTag(canvas, inverseMatrix, tag, tagMatrix);
            }
        }
    }

    private void drawTag(Canvas canvas, Matrix inverseMatrix, Tag tag, Matrix tagMatrix) {
        tagMatrix.reset();
        // Starts from the tag's own view transform, then adds its left and top so the matrix maps
        // the tag's pixels into the tag layer's coordinates.
        tagMatrix.set(tag.getMatrix());
        tagMatrix.postTranslate(tag.getLeft(), tag.getTop());
        float[] values = new float[9];
        tagMatrix.getValues(values);
        for (int i = 0; i < 9; i++) {
            "values[]- ".concat(String.valueOf(values[i]));
            LogUtil.log();
        }
        values = null;
        canvas.getWidth();
        LogUtil.log();
        canvas.getHeight();
        LogUtil.log();
        this.tagStickerView.getWidth();
        LogUtil.log();
        this.tagStickerView.getHeight();
        LogUtil.log();
        // Applied last, the inverse touch matrix turns layer coordinates into coordinates on the
        // full-size bitmap; e.g. a tag at x 100 on a view zoomed by 2 with offset 10 lands at x
        // 45.
        tagMatrix.postConcat(inverseMatrix);
        // The tag is rendered to its own bitmap; when that returns null the tag is skipped.
        Bitmap tagBitmap = BitmapUtils.getViewBitmap(tag);
        if (tagBitmap != null) {
            canvas.setDrawFilter(this.drawFilter);
            canvas.drawBitmap(tagBitmap, tagMatrix, this.paint);
        }
    }

    @Override
    public final void onResult(Bitmap result) {
        if (result != null) {
            try {
                // The tags are now part of the result's pixels, so they are removed from the layer
                // and the text field is emptied.
                this.tagStickerView.clearTags();
                this.tagStickerView.removeAllViews();
                if (this.addTagFragment.tagInput != null) {
                    this.addTagFragment.tagInput.setText("");
                }
                this.activity.updateMainBitmap(result);
                this.activity.mainBitmap = result;
                this.activity.onEditComplete();
            } catch (Exception e) {
                try {
                    this.activity.updateMainBitmap(this.activity.originalBitmap);
                    ToastCompat.makeText(this.activity, "Edit error").show();
                } catch (Exception ignored) {
                }
            }
        } else {
            // A null result means the input was missing or recycled, or memory ran out; the
            // original bitmap is restored the same way.
            try {
                this.activity.updateMainBitmap(this.activity.originalBitmap);
                ToastCompat.makeText(this.activity, "Edit error").show();
            } catch (Exception ignored) {
            }
        }
        // Cleared on every path so the finished task does not keep the activity and its views
        // reachable.
        clearReferences();
    }

    /**
     * Cancellation skips onResult, so the references are cleared here as well.
     */
    public final void onCancelled() {
        super.onCancelled();
        clearReferences();
    }

    public final void onCancelled(Bitmap result) {
        super.onCancelled(result);
        clearReferences();
    }

    private void clearReferences() {
        this.tagStickerView = null;
        this.addTagFragment = null;
        this.paint = null;
        this.drawFilter = null;
        this.activity = null;
    }
}
