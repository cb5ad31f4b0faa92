/*
 * Shows a row of shape thumbnails for the frame screen and keeps one highlighted selection.
 * Subclasses supply the item count, a drawable id for each position, and a file path built from a
 * two-digit number. Binding loads either the drawable or the file with Glide and installs a click
 * handler. A click stores the position, rebinds every row so the highlight moves, and reports the
 * position to the owning fragment.
 */
package com.brinelin.imageeditlibrary.editimage.ui.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.media.photo.pro.selfie.camera.R;

public abstract class BaseShapeAdapter extends RecyclerView.Adapter<BaseShapeAdapter.ShapeViewHolder> {
    public FrameFragment fragment;
    /**
     * Starts at 0, so the first item is highlighted before any click.
     */
    public int selectedPosition = 0;

    protected abstract int getResourceCount();

    /**
     * Returning -1 tells the binder that there is no bundled drawable and that it should load the
     * numbered file from getThumbPath instead.
     */
    protected abstract int getResourceId(int position);

    /**
     * The prefix is the one-based position padded to two digits, for example "01" or "12".
     */
    protected abstract String getThumbPath(Context context, String prefix);

    public class ShapeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView thumbView;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            // The thumbnail id comes from the androidx.media R class, so the item layout has to
            // declare a view with that id.
            this.thumbView = itemView.findViewById(androidx.media.R.id.icon);
            this.itemLayout = itemView.findViewById(R.id.frame_item_layout);
        }
    }

    public BaseShapeAdapter(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBindViewHolder(ShapeViewHolder holder, final int position) {
        int resourceId = getResourceId(position);
        String numberText;
        // A real drawable id is loaded straight from resources, and Glide caches the decoded
        // result on disk.
        if (resourceId != -1) {
            Glide.with(this.fragment).load(resourceId).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.thumbView);
        } else {
            // No bundled thumbnail: load the file numbered with two digits, starting at 01
            int number = position + 1;
            // For example, position 4 gives number 5 and "05", while position 11 gives 12, which
            // needs no padding.
            if (number < 10) {
                numberText = "0" + number;
            } else {
                numberText = "" + number;
            }
            // The application context keeps the path lookup off the fragment's context.
            // thumbnail(0.2f) first shows a 20% size copy while the full image loads.
            Glide.with(this.fragment).load(getThumbPath(this.fragment.getContext().getApplicationContext(), numberText)).diskCacheStrategy(DiskCacheStrategy.RESULT).thumbnail(0.2f).into(holder.thumbView);
        }
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The captured position is the one at bind time. Rebinding every row moves the
                // highlight to the clicked item.
                BaseShapeAdapter.this.selectedPosition = position;
                // A full refresh is needed because the previously highlighted row also has to be
                // rebound to clear its background.
                BaseShapeAdapter.this.notifyDataSetChanged();
                if (BaseShapeAdapter.this.fragment != null) {
                    // The fragment receives the position only; it has to map that to its own shape
                    // data.
                    BaseShapeAdapter.this.fragment.onShapeSelected(position);
                }
            }
        });
        if (this.selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            // Setting resource 0 clears the background, which matters because recycled rows may
            // still carry the highlight.
            holder.itemLayout.setBackgroundResource(0);
        }
    }

    @Override
    public final int getItemCount() {
        return getResourceCount();
    }

    @Override
    public final ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shape_item, parent, false));
    }
}
