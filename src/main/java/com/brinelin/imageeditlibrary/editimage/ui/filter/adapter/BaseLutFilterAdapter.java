/*
 * Drives a RecyclerView strip of LUT filter thumbnails; subclasses supply the names, the LUT file
 * paths and the callback for a chosen filter. Position 0 is the unfiltered entry: it is shown with
 * the source bitmap and cached as a FilterNon. Position n builds its LutFilterFromBitmap from
 * lutPaths[n - 1] on first bind and keeps it in filterCache until the row detaches. Missing
 * thumbnails are rendered by LoadThumbTask, which applies the cached filter in the background and
 * stores the result in filterBitmaps. A tap updates selectedIndex, shows the overlay and hands the
 * filter to notifyFilterSelected, while release() recycles the bitmaps and frees the cached
 * filters.
 */
package com.brinelin.imageeditlibrary.editimage.ui.filter.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cameraselie15sdk.common.easylut.Filter;
import com.cameraselie15sdk.common.easylut.FilterNon;
import com.cameraselie15sdk.common.easylut.LutFilterFromBitmap;
import com.cameraselie15sdk.common.util.LogUtil;
import com.brinelin.imageeditlibrary.editimage.ui.filter.art.IFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.media.photo.pro.selfie.camera.R;

public abstract class BaseLutFilterAdapter extends RecyclerView.Adapter<BaseLutFilterAdapter.LutViewHolder>
        implements IFilterAdapter {

    /**
     * Made visible on every tap without a null check, so it must be set through setOverlayView
     * before any row is clicked.
     */
    protected ImageView overlayView;

    public FrameLayout frameView;

    /**
     * Index of the row that draws its mask, or -1 when nothing is selected.
     */
    protected int selectedIndex = -1;

    /**
     * Filters keyed by adapter position. Entries above 0 are built lazily on bind or click, then
     * removed and released when their row detaches, so the map holds only rows shown recently.
     */
    protected ArrayMap<Integer, Filter> filterCache = new ArrayMap<>();

    protected Context context;

    protected Resources resources;

    protected Bitmap sourceBitmap;

    protected IFilterEvent filterEvent;

    protected String[] filterNames;

    /**
     * One thumbnail slot per name; a null slot means the thumbnail has not been rendered yet, and
     * the next bind starts a task for it.
     */
    protected Bitmap[] filterBitmaps;

    /**
     * Holds only the most recently started task, which is therefore the only one release()
     * cancels.
     */
    protected LoadThumbTask loadTask;

    /**
     * Expected to hold one entry fewer than filterNames, since position n maps to lutPaths[n - 1].
     */
    protected String[] lutPaths;

    public class LutViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemLayout;

        public ImageView iconView;

        public TextView titleView;

        public ImageView maskView;

        public LutViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(androidx.constraintlayout.widget.R.id.layout);
            this.iconView = view.findViewById(androidx.media.R.id.icon);
            this.titleView = view.findViewById(androidx.media.R.id.text);
            this.maskView = view.findViewById(R.id.mask);
        }
    }

    /** Applies the cached LUT filter of one position to the source bitmap off the main thread. */
    class LoadThumbTask extends AsyncTask<Integer, Void, Bitmap> {

        private LutViewHolder holder;

        private int position;

        public LoadThumbTask(LutViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public Bitmap doInBackground(Integer... positions) {
            if (sourceBitmap == null || sourceBitmap.isRecycled() || filterCache == null) {
                return null;
            }
            try {
                // Uses the filter that onBindViewHolder cached for this position just before
                // starting the task. Any exception returns null, which leaves the row showing the
                // plain source bitmap.
                return filterCache.get(positions[0]).apply(sourceBitmap);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            // A holder rebound to another position meanwhile keeps its own icon.
            if (bitmap != null && filterBitmaps != null) {
                filterBitmaps[this.position] = bitmap;
                if (this.holder.getAdapterPosition() == this.position) {
                    this.holder.iconView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Returns the LUT image paths for positions 1 and up; it is called from the base constructor.
     */
    public abstract String[] loadLutPaths(Context context);

    /**
     * Receives the tapped row's filter, which is the cached FilterNon for position 0.
     */
    public abstract void notifyFilterSelected(Filter filter, int position, String name);

    /**
     * Called from the base constructor before any subclass field is initialised, so
     * implementations can rely only on their argument. The returned array fixes the item count and
     * must hold at least the unfiltered entry at index 0.
     */
    public abstract String[] loadFilterNames(Resources resources);

    @Override
    public final LutViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LutViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filters_with_mask, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(LutViewHolder lutViewHolder, final int position) {
        // Recomputing the mask on every bind is how notifyDataSetChanged moves it from the old
        // selection to the new one.
        if (this.selectedIndex == position) {
            lutViewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            lutViewHolder.maskView.setVisibility(View.GONE);
        }
        if (filterBitmaps != null) {
            if (filterNames != null) {
                try {
                    // Build the LUT filter for this position if it is not cached yet
                    if (position > 0) {
                        if (filterCache.get(position) == null) {
                            // For example, position 3 decodes lutPaths[2], and the decoded bitmap
                            // is handed straight to the builder.
                            Bitmap lutBitmap = BitmapFactory.decodeFile(this.lutPaths[position - 1]);
                            LutFilterFromBitmap.Builder builder = new LutFilterFromBitmap.Builder();
                            builder.bitmap = lutBitmap;
                            filterCache.put(position, builder.build());
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    // A failed decode or filter build, including running out of memory, is
                    // reported as an "edit error" local broadcast, and this row gets no new icon,
                    // title or click handler.
                    if (this.context != null) {
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("edit error"));
                    }
                    return;
                }
                Bitmap bitmap = filterBitmaps[position];
                if (bitmap == null) {
                    // Shows the unfiltered source as a placeholder until the task delivers the
                    // rendered thumbnail.
                    lutViewHolder.iconView.setImageBitmap(sourceBitmap);
                    this.loadTask = new LoadThumbTask(lutViewHolder, position);
                    this.loadTask.execute(position);
                } else {
                    lutViewHolder.iconView.setImageBitmap(bitmap);
                }
                lutViewHolder.titleView.setText(this.filterNames[position]);
                // The listener captures this bind's position; a later rebind replaces it.
                lutViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        overlayView.setVisibility(View.VISIBLE);
                        if (frameView != null) {
                            frameView.setVisibility(View.VISIBLE);
                        }
                        filterEvent.onFilterClick();
                        // If the cache no longer has a filter for this position, the filter is
                        // rebuilt exactly as during bind and cached again before being reported.
                        Filter filter = filterCache.get(position);
                        if (position > 0 && filter == null) {
                            Bitmap lutBitmap = BitmapFactory.decodeFile(lutPaths[position - 1]);
                            LutFilterFromBitmap.Builder builder = new LutFilterFromBitmap.Builder();
                            builder.bitmap = lutBitmap;
                            filter = builder.build();
                            filterCache.put(position, filter);
                        }
                        notifyFilterSelected(filter, position, filterNames[position]);
                    }
                });
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(LutViewHolder lutViewHolder) {
        super.onViewDetachedFromWindow(lutViewHolder);
        // Position 0 is never evicted, so its FilterNon stays cached. Other filters are released
        // here and rebuilt on their next bind.
        int adapterPosition = lutViewHolder.getAdapterPosition();
        if (adapterPosition > 0 && this.filterCache != null) {
            new StringBuilder("回收滤镜位置: ").append(String.valueOf(adapterPosition));
            LogUtil.log();
            Filter filter = this.filterCache.remove(adapterPosition);
            if (filter != null) {
                filter.release();
            }
        }
    }

    public final void setOverlayView(ImageView imageView) {
        this.overlayView = imageView;
    }

    /**
     * Redraws every row so the mask follows the new index; no selection callback is fired.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Skips the redraw when nothing is selected.
     */
    public final void clearSelection() {
        if (this.selectedIndex != -1) {
            this.selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        // Returns 0 once release() has cleared the names.
        return this.filterNames != null ? this.filterNames.length : 0;
    }

    public BaseLutFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        this.context = context;
        this.resources = context.getResources();
        this.sourceBitmap = bitmap;
        this.filterEvent = iFilterEvent;
        if (!(bitmap == null || bitmap.isRecycled())) {
        }
        this.filterNames = loadFilterNames(resources);
        this.filterBitmaps = new Bitmap[this.filterNames.length];
        // Slot 0 shares the source bitmap itself rather than a filtered copy.
        this.filterBitmaps[0] = this.sourceBitmap;
        this.lutPaths = loadLutPaths(context);
        if (this.filterCache != null) {
            // Position 0 gets a FilterNon, so lookups for it find a filter without decoding any
            // LUT file.
            this.filterCache.put(0, new FilterNon());
        }
    }

    @Override
    public final void release() {
        int i = 0;
        try {
            // Slot 0 is the source bitmap, so this loop also recycles the source when it is
            // present.
            if (this.filterBitmaps != null) {
                for (Bitmap bitmap : this.filterBitmaps) {
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        bitmap.recycle();
                    }
                }
                this.filterBitmaps = null;
            }
        } catch (Exception e) {
        }
        if (this.filterCache != null) {
            // Cached positions need not be contiguous, so release every cached value
            int size = this.filterCache.size();
            while (i < size) {
                Filter filter = this.filterCache.valueAt(i);
                if (filter != null) {
                    filter.release();
                }
                i++;
            }
            this.filterCache = null;
        }
        if (this.filterNames != null) {
            this.filterNames = null;
        }
        if (this.lutPaths != null) {
            this.lutPaths = null;
        }
        try {
            if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
        } catch (Exception e) {
        }
        // Only the last started task is cancelled. Results of earlier tasks still reach
        // onPostExecute, which drops them because filterBitmaps is now null.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        // After this, every field the bind path uses is null and getItemCount returns 0.
        this.context = null;
        this.resources = null;
        this.filterEvent = null;
        this.overlayView = null;
        this.frameView = null;
    }
}
