/*
 * Lists tag sticker thumbnails, marks those that are not yet downloaded, and highlights the
 * current selection. One shared click listener finds the row through the holder stored in the
 * thumbnail's tag. It then either selects a downloaded tag and notifies ITagEvent, or asks the
 * event to start a download. Selection can also be set from outside through setSelectedPosition,
 * which ignores values out of range and values that do not change.
 */
package com.brinelin.imageeditlibrary.editimage.ui.tag;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cameraselie15sdk.common.loading.RotateLoading;
import com.cameraselie15sdk.common.util.LogUtil;
import com.brinelin.imageeditlibrary.editimage.fragment.ITagEvent;
import com.brinelin.imageeditlibrary.editimage.util.resource.TagResourceUtils;
import com.media.photo.pro.selfie.camera.R;

public final class TagStickerAdapter
        extends RecyclerView.Adapter<TagStickerAdapter.TagViewHolder> {
    /**
     * One listener instance serves every row. It learns which row was clicked from the view tag
     * set in onBindViewHolder.
     */
    private TagStickerAdapter.TagClickListener clickListener = new TagStickerAdapter.TagClickListener();
    Context context;
    ITagEvent event;
    /**
     * -1 means nothing is selected, so no row is highlighted at first.
     */
    public int selectedPosition = -1;
    /**
     * The drawable names skip some numbers. The list position, not the drawable number, is what
     * gets passed to TagResourceUtils and to the event callbacks.
     */
    private int[] thumbResIds = new int[] { R.drawable.iv_tag_1, R.drawable.iv_tag_2, R.drawable.iv_tag_4, R.drawable.iv_tag_6, R.drawable.iv_tag_7, R.drawable.iv_tag_9, R.drawable.iv_tag_10, R.drawable.iv_tag_11, R.drawable.iv_tag_12, R.drawable.iv_tag_13, R.drawable.iv_tag_14, R.drawable.iv_tag_15, R.drawable.iv_tag_16, R.drawable.iv_tag_19, R.drawable.iv_tag_20 };

    public TagStickerAdapter(Context context, ITagEvent event)
    {
        this.context = context;
        this.event = event;
    }

    @Override
    public final int getItemCount()
    {
        return this.thumbResIds.length;
    }

    @Override
    public final int getItemViewType(int position)
    {
        return 1;
    }

    public final void setSelectedPosition(int position)
    {
        // Accepts -1 to clear the selection, and up to the last index (14 here). Setting the same
        // value again skips the full rebind.
        if ((position >= -1) && (position <= this.thumbResIds.length - 1) && (this.selectedPosition != position))
        {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    final class TagClickListener
            implements View.OnClickListener
    {
        private TagClickListener() {}

        @Override
        public final void onClick(View view)
        {
            // This cast relies on onBindViewHolder having stored the holder as the thumbnail's
            // tag.
            TagStickerAdapter.TagViewHolder holder = (TagStickerAdapter.TagViewHolder)view.getTag();
            // The position is read at click time rather than captured at bind time, so it follows
            // the holder's current place in the adapter.
            int position = holder.getAdapterPosition();
            LogUtil.log();
            // Only a tag that is already downloaded becomes the selection. Otherwise the highlight
            // stays where it was.
            if (TagResourceUtils.isTagDownloaded(TagStickerAdapter.this.context.getApplicationContext(), position))
            {
                TagStickerAdapter.this.selectedPosition = position;
                TagStickerAdapter.this.notifyDataSetChanged();
                if (TagStickerAdapter.this.event != null) {
                    TagStickerAdapter.this.event.onTagSelected(position);
                }
            }
            else
            {
                LogUtil.log();
                if (TagStickerAdapter.this.event != null) {
                    // The holder is passed along with the position, which gives the handler this
                    // row's views.
                    TagStickerAdapter.this.event.onTagDownloadRequested(holder, position);
                }
            }
        }
    }

    public class TagViewHolder
            extends RecyclerView.ViewHolder
    {
        public ImageView downloadIcon;
        public FrameLayout itemLayout;
        public RotateLoading loadingView;
        public ImageView thumbView;

        public TagViewHolder(View view)
        {
            super(view);
            this.thumbView = view.findViewById(R.id.img);
            this.itemLayout = view.findViewById(R.id.tag_item_layout);
            this.downloadIcon = view.findViewById(R.id.download);
            this.loadingView = view.findViewById(R.id.loading_tag);
        }
    }

    @Override
    public final void onBindViewHolder(TagStickerAdapter.TagViewHolder holder, int position)
    {
        // The click listener reads this tag back to find the holder and its position.
        holder.thumbView.setTag(holder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves both width and height, so a 200x200 drawable decodes to
        // 100x100, a quarter of the pixels.
        options.inSampleSize = 2;
        holder.thumbView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.thumbResIds[position], options));
        // The first four tags need no download
        if (position < 4) {
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (TagResourceUtils.isTagDownloaded(this.context.getApplicationContext(), position)) {
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        // Assigning the listener on every bind is cheap because it is always the same shared
        // instance.
        holder.thumbView.setOnClickListener(this.clickListener);
        if (this.selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            // Resource 0 clears any highlight left over on a recycled row.
            holder.itemLayout.setBackgroundResource(0);
        }
    }

    @Override
    public final TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_item, parent, false));
    }
}
