/*
 * Backs a RecyclerView of art filters, each row a thumbnail of the source bitmap with a filter
 * image blended over it at low opacity, titled from a fixed name list. The constructor lists the
 * downloaded filter files and derives a decode sample size; binding draws thumbnails, and a tap
 * builds a two-layer drawable and hands it, with the position and name, to IFilterEvent.
 * selectedPosition decides which row shows its mask and is cleared by clearSelection. release
 * drops the references and recycles the source bitmap.
 */
package com.brinelin.imageeditlibrary.editimage.ui.filter.art;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.brinelin.imageeditlibrary.editimage.util.resource.FiltersResourceUtils;
import com.media.photo.pro.selfie.camera.R;

import java.io.File;

public final class ArtFilterAdapter extends RecyclerView.Adapter<ArtFilterAdapter.ArtFilterViewHolder>
        implements IFilterAdapter {

    Context context;
    Resources resources;
    IFilterEvent listener;

    LayerDrawable filterLayers;
    Bitmap sourceBitmap;

    /**
     * Thirteen titles; their count alone sets getItemCount, and a row's title and overlay file are
     * read at the same index from this array and from filterFiles.
     */
    String[] filterNames = {
            "Original", "Autumn", "Layering",
            "Pattern", "Contrast", "Violet",
            "Pattern2", "RockPattern", "Angsa",
            "Pasir", "Smooth", "Relief",
            "AquaBlue"
    };
    String[] filterFiles;
    private int sampleSize;
    /**
     * -1 means no row is selected, so no mask is shown.
     */
    public int selectedPosition = -1;
    /**
     * Set from outside the adapter; a tap makes each of these visible when it is not null.
     */
    public ImageView overlayImage;
    public FrameLayout overlayLayout;

    public ArtFilterAdapter(Context ctx, Bitmap bitmap, IFilterEvent callback) {
        this.context = ctx;
        this.resources = ctx.getResources();
        this.sourceBitmap = bitmap;
        this.listener = callback;

        // 获取滤镜文件列表
        String filterPath = FiltersResourceUtils.getArtFilterPath(ctx.getApplicationContext());
        // filterFiles stays null unless the set is downloaded and its directory holds files; slot
        // 0 is left empty because position 0 shows the plain source.
        if (FiltersResourceUtils.isArtFilterDownloaded(ctx)) {
            String[] files = new File(filterPath).list();
            if (files != null && files.length > 0) {
                filterFiles = new String[files.length + 1];
                System.arraycopy(files, 0, filterFiles, 1, files.length);
                filterFiles[0] = ""; // 第一项是原图
            }
        }

        // 计算采样率
        DisplayMetrics dm = resources.getDisplayMetrics();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, dm);
        // Thumbnail height is 60dp in pixels, divided by 320 and truncated: at density 2, 120 /
        // 320 gives 0, and BitmapFactory decodes at full size for any sample size below 1.
        int thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, dm);
        sampleSize = (int) (thumbHeight * 1.0f / 320.0f);
    }

    @NonNull
    @Override
    public ArtFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_filters_with_mask, parentView, false);
        return new ArtFilterViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull final ArtFilterViewHolder holder, final int position) {
        // The mask is set before the early return, so rows still reflect the selection when no
        // filter files are loaded.
        if (selectedPosition == position) holder.maskView.setVisibility(View.VISIBLE);
        else holder.maskView.setVisibility(View.GONE);

        if (filterNames == null || filterFiles == null) return;

        // Non-zero positions get a newly composed thumbnail on every bind; position 0 shows the
        // source bitmap itself.
        if (position != 0) holder.thumbnail.setImageBitmap(createThumbnail(position));
        else if (sourceBitmap != null && !sourceBitmap.isRecycled()) holder.thumbnail.setImageBitmap(sourceBitmap);
        holder.titleText.setText(filterNames[position]);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection, and every row rebinds
                // so the mask moves.
                selectedPosition = position;
                notifyDataSetChanged();
                try {
                    if (overlayImage != null) overlayImage.setVisibility(View.VISIBLE);
                    if (overlayLayout != null) overlayLayout.setVisibility(View.VISIBLE);
                    // The bottom layer is the source; the top is the filter file decoded at full
                    // size, or the source again for position 0, drawn at alpha 90 of 255, about
                    // 35% opacity.
                    Drawable[] layers = new Drawable[2];
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) layers[0] = new BitmapDrawable(resources, sourceBitmap);
                    if (position != 0) layers[1] = new BitmapDrawable(resources, BitmapFactory.decodeFile(FiltersResourceUtils.getArtFilterPath(context.getApplicationContext()) + File.separator + filterFiles[position]));
                    else {
                        if (sourceBitmap != null && !sourceBitmap.isRecycled()) layers[1] = new BitmapDrawable(resources, sourceBitmap);
                    }
                    layers[1].setAlpha(90);
                    filterLayers = new LayerDrawable(layers);

                    // onFilterClicked is sent before onFilterSelected; any exception while
                    // building the layers ends the tap with no callback.
                    if (listener != null && filterLayers != null) {
                        listener.onFilterClicked();
                        listener.onFilterSelected(filterLayers, position, filterNames[position]);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public final int getItemCount() {
        return filterNames != null ? filterNames.length : 0;
    }

    private Bitmap createThumbnail(int position) {
        try {
            Bitmap result = null;
            // A mutable ARGB_8888 copy is the drawing target, so composing never changes
            // sourceBitmap.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // The filter image is decoded with the constructor's sample size, then drawBitmap
            // stretches it into a rect the size of the source, whatever its own dimensions.
            Bitmap filterBitmap = BitmapFactory.decodeFile(FiltersResourceUtils.getArtFilterPath(context.getApplicationContext()) + File.separator + filterFiles[position], options);
            Paint paint = new Paint();
            paint.setAlpha(90);
            Rect rect = new Rect();

            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                rect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                canvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
            }

            if (filterBitmap != null && !filterBitmap.isRecycled()) canvas.drawBitmap(filterBitmap, null, rect, paint);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public final void clearSelection() {
        // Skips the full rebind when nothing is selected.
        if (selectedPosition == -1) return;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public final void release() {
        filterFiles = null;
        if (filterNames != null) filterNames = null;
        try {
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
        } catch (Exception e) {
        }
        filterLayers = null;
        context = null;
        resources = null;
        listener = null;
        overlayImage = null;
        overlayLayout = null;
    }

    /**
     * Holds one row's views; maskView is the selection marker that onBindViewHolder shows or
     * hides.
     */
    public class ArtFilterViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView thumbnail;
        public TextView titleText;
        public ImageView maskView;

        public ArtFilterViewHolder(View view) {
            super(view);
            this.container = view.findViewById(androidx.constraintlayout.widget.R.id.layout);
            this.thumbnail = view.findViewById(androidx.media.R.id.icon);
            this.titleText = view.findViewById(androidx.media.R.id.text);
            this.maskView = view.findViewById(R.id.mask);
        }
    }
}
