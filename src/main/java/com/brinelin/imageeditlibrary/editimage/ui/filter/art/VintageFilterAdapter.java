/*
 * Drives a RecyclerView strip of vintage effect thumbnails. Unlike the LUT adapters, it renders
 * each one by calling PhotoProcessing.applyFilter with the row position as the effect index. Names
 * come from the vintage_filters array and fix the item count; slot 0 of filterBitmaps is the
 * source bitmap, and other slots are filled in by LoadBitmapTask as rows are bound. A tap moves
 * the selection mask, shows the overlay and frame views if set, and reports the position and name
 * through onVintageFilterSelected. release() recycles the thumbnails and the source and cancels
 * the last thumbnail task.
 */
package com.brinelin.imageeditlibrary.editimage.ui.filter.art;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.media.photo.pro.selfie.camera.R;

public final class VintageFilterAdapter extends RecyclerView.Adapter<VintageFilterAdapter.VintageViewHolder>
        implements IFilterAdapter {
    public ImageView overlayView;
    public FrameLayout frameView;
    /**
     * The row showing the mask, or -1 for none. Writing this field directly does not redraw the
     * list, unlike clearSelection.
     */
    public int selectedIndex = -1;
    Bitmap sourceBitmap;
    IFilterEvent filterEvent;
    String[] filterNames;
    /**
     * Rendered thumbnails by position; a null slot makes the next bind start a LoadBitmapTask.
     */
    Bitmap[] filterBitmaps;
    /**
     * Only the most recently started task is held, so release() can cancel only that one.
     */
    private LoadBitmapTask loadTask;
    private Context context;

    public class VintageViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemLayout;

        public ImageView iconView;

        public TextView titleView;

        public ImageView maskView;

        public VintageViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(androidx.constraintlayout.widget.R.id.layout);
            this.iconView = view.findViewById(androidx.media.R.id.icon);
            this.titleView = view.findViewById(androidx.media.R.id.text);
            this.maskView = view.findViewById(R.id.mask);
        }
    }

    /** Renders the thumbnail of one vintage filter off the main thread. */
    class LoadBitmapTask extends AsyncTask<Integer, Void, Bitmap> {

        private VintageViewHolder holder;

        private int position;

        public LoadBitmapTask(VintageViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public Bitmap doInBackground(Integer... positions) {
            // A source recycled by release() makes the task return null, so the row keeps whatever
            // icon it already shows.
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                return null;
            }
            try {
                // The effect is applied to the bitmap returned by Bitmap.createBitmap rather than
                // to sourceBitmap directly. The position doubles as the PhotoProcessing effect
                // index, so row 2 renders effect 2.
                Bitmap copy = Bitmap.createBitmap(sourceBitmap);
                return PhotoProcessing.applyFilter(copy, positions[0]);
            } catch (Exception e) {
                return null;
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            // filterBitmaps is null after release(), so a result that arrives late is dropped. A
            // holder rebound to another position meanwhile keeps its own icon.
            if (bitmap != null && filterBitmaps != null) {
                filterBitmaps[this.position] = bitmap;
                if (this.holder.getAdapterPosition() == this.position) {
                    this.holder.iconView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public final VintageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VintageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filters_with_mask, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(VintageViewHolder vintageViewHolder, final int position) {
        // Recomputing mask visibility on every bind is how notifyDataSetChanged moves the mask to
        // the newly tapped row.
        if (this.selectedIndex == position) {
            vintageViewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            vintageViewHolder.maskView.setVisibility(View.GONE);
        }
        // Both arrays are null after release(), and in that case the row gets no icon, title or
        // listener.
        if (filterBitmaps != null && filterNames != null) {
            Bitmap bitmap = filterBitmaps[position];
            // The row shows the unfiltered source until the task finishes. A row rebound before
            // then starts another task for the same position.
            if (bitmap == null) {
                vintageViewHolder.iconView.setImageBitmap(sourceBitmap);
                this.loadTask = new LoadBitmapTask(vintageViewHolder, position);
                this.loadTask.execute(position);
            } else {
                vintageViewHolder.iconView.setImageBitmap(bitmap);
            }
            vintageViewHolder.titleView.setText(filterNames[position]);
            // Each bind installs a new listener that captures that bind's position.
            vintageViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    if (overlayView != null) {
                        overlayView.setVisibility(View.VISIBLE);
                    }
                    if (frameView != null) {
                        frameView.setVisibility(View.VISIBLE);
                    }
                    // When the listener has been cleared by release(), a tap only changes the
                    // selection and the views.
                    if (filterEvent != null) {
                        filterEvent.onFilterClick();
                        filterEvent.onVintageFilterSelected(position, filterNames[position]);
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return filterNames != null ? filterNames.length : 0;
    }

    public final void clearSelection() {
        if (this.selectedIndex != -1) {
            this.selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * filterNames must hold at least one entry, because slot 0 is assigned the source bitmap; row
     * 0 shows it without any processing.
     */
    public VintageFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        this.context = context;
        this.sourceBitmap = bitmap;
        this.filterEvent = iFilterEvent;
        this.filterNames = context.getResources().getStringArray(R.array.vintage_filters);
        this.filterBitmaps = new Bitmap[this.filterNames.length];
        this.filterBitmaps[0] = this.sourceBitmap;
    }

    @Override
    public final void release() {
        try {
            // Slot 0 holds sourceBitmap, so this loop already recycles the source when it is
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
        if (this.filterNames != null) {
            this.filterNames = null;
        }
        try {
            if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
        } catch (Exception e2) {
        }
        // Earlier tasks still deliver results, and onPostExecute drops them because filterBitmaps
        // is now null.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.context = null;
        this.filterEvent = null;
        this.overlayView = null;
        this.frameView = null;
    }
}
