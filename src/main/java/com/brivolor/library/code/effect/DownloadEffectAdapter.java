/*
 * Fills a RecyclerView with one cell per string in effectNames. Position 0 is a fixed cell showing
 * the ic_sticker_tab_delete drawable, and a click on it opens Cam12CamManageStickerActivity. A
 * name equal to the literal string "null" shows a fixed image and gets no click handler. Any other
 * name loads a remote PNG thumbnail with Glide. A click on such a cell builds a ConfigItem that
 * points into the online effect directory and passes it to the registered listener.
 * selectedPosition is shared state: clicks, setSelectedPosition and clearSelection all change it
 * and redraw every cell, so at most one cell shows the highlight.
 */
package com.brivolor.library.code.effect;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import torrolio.cameraselie15sdk.common.utils.SecretUtils;
import com.media.photo.pro.selfie.camera.R;
import torrolio.brivolor.library.code.ui.Cam12CamManageStickerActivity;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;
import com.brivolor.library.code.effect.data.DemoConstants;
import com.brivolor.library.code.effect.data.HardCodeData;
import torrolio.brivolor.library.code.loading.RotateLoading;
import com.brivolor.library.code.util.NetWorkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera下载贴纸适配
 */
public final class DownloadEffectAdapter extends RecyclerView.Adapter<DownloadEffectAdapter.EffectViewHolder> {
    Activity activity;
    ArrayList<String> effectNames;
    /**
     * A value of -1 means no cell is highlighted. Any other value is compared against each
     * position as it is bound.
     */
    public int selectedPosition = -1;
    EffectChangeListener effectChangeListener;

    /**
     * The list is stored by reference, so changes made to it elsewhere only appear after a notify
     * call.
     */
    public DownloadEffectAdapter(Activity activity, ArrayList<String> effectNames) {
        this.activity = activity;
        this.effectNames = effectNames;
    }

    @Override
    public final void onBindViewHolder(final EffectViewHolder holder, final int position) {
        // When no activity was given, falls back to CameraMainSelfie15Activity.getInstance(). Both
        // the Glide call and the click handlers below need an activity.
        if (activity == null) {
            activity = CameraMainSelfie15Activity.getInstance();
        }
        // Position 0 is checked before the name, so the string at index 0 is never used for the
        // image or for the click.
        if (position == 0) {
            holder.thumbnail.setImageResource(R.drawable.ic_sticker_tab_delete);
        } else if (effectNames.get(position).equals("null")) {
            holder.thumbnail.setImageResource(R.drawable.sticker_world_cup_9);
        } else if (NetWorkUtils.isCnRegion) {
            Glide.with(activity).load(SecretUtils.decrypt("Exc3NIEOw7r76afAIELGp9uzRl/hcgBFp/kBD7aTgbJrCHYk2VFGtUOlwUtkQ7mUxiPZjIqOGSCtDfNcIr4QMJ==")
                    + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile)
                    .thumbnail(0.2f).into(holder.thumbnail);
        } else {
            Glide.with(activity).load(SecretUtils.decrypt("g4nnYkYjsNws1rABvRWBUh/U0XgJbYRTDiImPgw7rJXLNGuJXKPKPermVf6W8XfYAgkVI8qbxLc=")
                    + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile)
                    .thumbnail(0.2f).into(holder.thumbnail);
        }
        // Every bind sets the background in both cases, because a recycled view would otherwise
        // keep a stale highlight from another position.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // The download-state views are hidden and the loading animation is stopped on every bind,
        // since no path in this adapter shows them.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.primeVideo.setVisibility(View.GONE);
        // A click listener is set or cleared on every bind, so a recycled view never keeps the
        // handler of the position it showed before.
        if (position == 0) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the highlight to this cell and redraws all cells. Then it starts the
                    // new activity as a new task with the activity_in enter animation.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    Intent intent = new Intent(activity, Cam12CamManageStickerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                }
            });
        } else if (!effectNames.get(position).equals("null")) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // ConfigItem receives the name, then DemoConstants.getOnlineEffectDir() plus a
                    // separator plus the name, then the name again, then the type "effect". The
                    // listener is optional; without one, a click only moves the highlight.
                    HardCodeData.ConfigItem ci = new HardCodeData.ConfigItem(effectNames.get(position), DemoConstants.getOnlineEffectDir() + File.separator + effectNames.get(position), effectNames.get(position), "effect");
                    if (effectChangeListener != null) {
                        effectChangeListener.onEffectChanged(ci);
                    }
                }
            });
        } else {
            holder.root.setOnClickListener(null);
        }
    }

    /**
     * Delegates to the default, so all cells share one view type and therefore one layout.
     */
    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        return effectNames.size();
    }

    public final void setOnEffectChangeListener(EffectChangeListener listener) {
        effectChangeListener = listener;
    }

    /**
     * Removes the highlight by setting -1, which no position matches.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * There is no range check here; a position past the end of the list simply matches no cell.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 更新贴纸数据
     */
    public final void setEffectNames(ArrayList<String> list) {
        // selectedPosition is kept across the swap, so after it the highlight may fall on a
        // different name.
        effectNames = list;
        notifyDataSetChanged();
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, as activity may still be null before the first bind,
        // and against the parent for layout params but not attached. RecyclerView attaches it.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_effect_item_layout, parent, false);
        // Each child view is looked up once here and cached in the holder, so binding makes no
        // findViewById calls.
        EffectViewHolder viewHolder = new EffectViewHolder(convertView);
        viewHolder.thumbnail = convertView.findViewById(R.id.effect_thumb_image);
        viewHolder.root = convertView.findViewById(R.id.effect_root);
        viewHolder.imagePanel = convertView.findViewById(R.id.effect_img_panel);
        viewHolder.downloadIcon = convertView.findViewById(R.id.download_icon);
        viewHolder.progressBar = convertView.findViewById(R.id.progress_bar);
        viewHolder.downloadProgress = convertView.findViewById(R.id.download_progress);
        viewHolder.redPoint = convertView.findViewById(R.id.red_point);
        viewHolder.primeVideo = convertView.findViewById(R.id.prime_video);
        return viewHolder;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout root;
        public ImageView thumbnail;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public TextView downloadProgress;
        public RotateLoading progressBar;
        public View redPoint;
        public ImageView primeVideo;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the ConfigItem built when a cell with a real name is clicked.
     */
    public interface EffectChangeListener {
        void onEffectChanged(HardCodeData.ConfigItem configItem);
    }
}
