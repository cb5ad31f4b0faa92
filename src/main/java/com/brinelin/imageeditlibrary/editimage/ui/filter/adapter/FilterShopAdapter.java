/*
 * Binds the shared FilterShopModel's group list to store rows and turns taps on a row's button
 * into apply, download or unlock actions. onBindViewHolder and onFreeClick test the same states in
 * the same order (downloaded, download confirmed, locked, free), so a row's label always matches
 * what a tap on it does. Download and unlock state lives partly in the model's FilterGroupInfo
 * objects and partly in default shared preferences. The owning store screen drives the other
 * public methods: showLoading and hideLoading around a rewarded video, markDownloaded when a
 * group's files arrive, and cancelDownloads or onNetworkChanged when downloads stop.
 */
package com.brinelin.imageeditlibrary.editimage.ui.filter.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterEffectShopActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGroupInfo;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopModel;
import com.media.photo.pro.selfie.camera.R;

/**
 * Rows of the filter store, one per filter group. A row is downloaded (pref int localDirectory ==
 * 1), downloading (confirmed by the store, not finished yet), locked (rows 1 to 8 until their
 * rewarded video unlocks pref unlock_filter_N) or free. The row's "free" button applies, waits,
 * asks for the rewarded video or starts the download.
 */
public class FilterShopAdapter extends RecyclerView.Adapter<FilterShopAdapter.GroupViewHolder> {

    public interface OnFilterShopListener {
        void onDownloadClick(FilterGroupInfo filterGroupInfo);

        void onApplyFilter(String filterName);
    }

    /**
     * Receives apply and download taps, which are ignored while it is null; unlock taps go out as
     * a broadcast and do not need it.
     */
    public OnFilterShopListener listener;
    public boolean networkUnavailable;
    public FilterShopModel model;
    private Context context;
    /**
     * True while the store waits for a rewarded video.
     */
    private boolean loading;

    public FilterShopAdapter(Context context, FilterShopModel model) {
        this.context = context;
        this.model = model;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        FilterGroupInfo info = model.filterGroupInfos.get(position);
        holder.name.setText(info.filterClass + " - " + info.filterGroupSubclass);
        holder.size.setText(info.size);
        if (isDownloaded(info)) {
            holder.free.setText(R.string.filter_shop_apply);
        } else if (info.downloadConfirmed) {
            holder.free.setText(R.string.filter_shop_downloading);
        } else if (isLocked(position)) {
            holder.free.setText(loading ? R.string.filter_shop_loading : R.string.filter_shop_unlock);
        } else {
            holder.free.setText(R.string.filter_shop_free);
        }
        // The tap reads the holder's adapter position at click time rather than the bound
        // position, so a row that has moved since binding still acts on its current group.
        holder.free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreeClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return model.filterGroupInfos.size();
    }

    private boolean isDownloaded(FilterGroupInfo info) {
        // A group counts as downloaded through either the in-memory flag set by markDownloaded or
        // a stored value of 1 under the preference key named by its local directory.
        return info.downloaded || PreferenceManager.getDefaultSharedPreferences(context).getInt(info.localDirectory, 0) == 1;
    }

    private boolean isLocked(int position) {
        // Only positions 0 to 7 can be locked, each with its own key one higher than the position:
        // position 0 reads unlock_filter_1 and position 7 reads unlock_filter_8. A missing key
        // counts as locked.
        return position < 8 && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false);
    }

    private void onFreeClick(int position) {
        FilterGroupInfo info = model.filterGroupInfos.get(position);
        if (isDownloaded(info)) {
            if (listener != null) {
                listener.onApplyFilter(info.localDirectory);
            }
        } else if (info.downloadConfirmed) {
            // A download already under way ignores further taps.
            return;
        } else if (isLocked(position)) {
            // The store shows the rewarded video and unlocks this row when it pays out.
            FilterCamShopSelfie15Activity.pendingFilterKey = "filter_" + (position + 1);
            FilterEffectShopActivity.pendingFilterId = "filter_" + (position + 1);
            // The pending key uses the same number as the unlock preference (position 2 gives
            // filter_3) and is stored on both store activities before the broadcast goes out.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_filter_rewarded_video_ad"));
        } else if (listener != null) {
            listener.onDownloadClick(info);
            // Rebinds only this row, so its label shows whatever state onDownloadClick left
            // behind, such as downloading once downloadConfirmed is set.
            notifyItemChanged(position);
        }
    }

    public void onNetworkChanged() {
        // This adapter only ever sets the flag to true. Every pending download is dropped as well.
        networkUnavailable = true;
        cancelDownloads();
    }

    public void showLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * The unlock itself is read from preferences at the next bind, and hideLoading's
     * notifyDataSetChanged triggers that bind.
     */
    public void onRewarded() {
        hideLoading();
    }

    public void cancelDownloads() {
        // Clears only the in-progress flag; groups already downloaded keep their downloaded flag.
        for (FilterGroupInfo info : model.filterGroupInfos) {
            info.downloadConfirmed = false;
        }
        notifyDataSetChanged();
    }

    public void markDownloaded(String flag) {
        for (FilterGroupInfo info : model.filterGroupInfos) {
            // Matching is by local directory name, so every group that shares the flag's folder is
            // marked.
            if (info.localDirectory.equals(flag)) {
                info.downloaded = true;
                info.downloadConfirmed = false;
            }
        }
        notifyDataSetChanged();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView size;
        TextView free;

        GroupViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_group_name);
            size = itemView.findViewById(R.id.filter_group_size);
            free = itemView.findViewById(R.id.free);
        }
    }
}
