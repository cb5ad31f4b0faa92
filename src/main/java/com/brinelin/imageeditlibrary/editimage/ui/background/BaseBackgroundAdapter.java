/*
 * Backs a RecyclerView that lists background images supplied by a subclass, with one thumbnail per
 * entry, and reports taps to an IBackgroundEvent. The subclass fills the entry list once through
 * loadItems during construction and turns a position into a file path through getImagePath.
 * Position 0 is drawn as a fixed border drawable rather than loaded from a file. selectedIndex is
 * the only selection state: taps, resetSelection and selectFirstBackground change it and rebind
 * every row so the highlight moves.
 */
package com.brinelin.imageeditlibrary.editimage.ui.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelin.imageeditlibrary.editimage.fragment.IBackgroundEvent;
import com.media.photo.pro.selfie.camera.R;

/**
 * 背景选择适配器基类
 */
public abstract class BaseBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context appContext;
    IBackgroundEvent listener;

    private String[] items;       // 背景图片列表
    /**
     * Position drawn with the highlight; it starts at 0, the placeholder entry, and is public, so
     * callers can read or set it without a rebind.
     */
    public int selectedIndex = 0;            // 当前选中位置

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView thumbnail;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.frame_item_layout);
            this.thumbnail = itemView.findViewById(androidx.media.R.id.icon);
        }
    }

    public BaseBackgroundAdapter(Context appContext, IBackgroundEvent listener) {
        // Only the application context is kept, so the adapter does not hold on to an Activity,
        // but loadItems below still receives the context passed in.
        this.appContext = appContext.getApplicationContext();
        this.listener = listener;
        // loadItems runs inside this constructor, before any subclass constructor body, so
        // implementations must not depend on subclass instance fields.
        this.items = loadItems(appContext);
    }

    // 子类实现：加载背景图列表
    protected abstract String[] loadItems(Context context);

    // 子类实现：获取图片完整路径
    public abstract String getImagePath(Context context, int position);

    @Override
    public final int getItemCount() {
        return items != null ? items.length : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_fill_item, parentView, false);
        return new BackgroundViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BackgroundViewHolder vh = (BackgroundViewHolder) holder;
        // Guards against a released adapter, where items is null, and against positions past the
        // end of the list.
        if (items == null || position >= items.length) return;

        // Entry 0 is an empty placeholder in the subclasses, so it gets a fixed drawable; other
        // rows load their file through Glide, cached on disk, with a preview at 10% of full size
        // shown first.
        if (position == 0) vh.thumbnail.setImageResource(R.drawable.shape_border_background_collage);
        else {
            Glide.with(appContext)
                    .load(getImagePath(appContext, position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(vh.thumbnail);
        }

        vh.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound; every row is rebound so
                // the old highlight is cleared.
                selectedIndex = position;
                notifyDataSetChanged();
                if (listener != null) listener.onBackgroundSelected(position, getImagePath(appContext, position));
            }
        });

        if (selectedIndex == position) vh.itemLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        else vh.itemLayout.setBackgroundResource(0);
    }

    public final void resetSelection() {
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    public final void release() {
        // After this, items is null and getItemCount reports 0.
        resetSelection();
        appContext = null;
        listener = null;
        items = null;
    }

    public final void selectFirstBackground() {
        // Index 1 is the first real image because index 0 is the placeholder; the listener gets
        // the same path a tap on that row would produce.
        selectedIndex = 1;
        notifyDataSetChanged();
        if (listener != null) listener.onBackgroundSelected(1, getImagePath(appContext, 1));
    }
}
