/*
 * Lists the titles of the static HardCodeData.stickerItems, one TextView row each. The list is
 * read at every bind and count call and never copied, so any change to it shows only after the
 * adapter is notified.
 */
package com.brinelin.imageeditlibrary.editimage.ui.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.effect.data.HardCodeData;
import com.media.photo.pro.selfie.camera.R;

/**
 * Sticker tab of the store: one row per entry of HardCodeData.stickerItems, showing its title.
 */
public class FilterShopStickerAdapter extends RecyclerView.Adapter<FilterShopStickerAdapter.StickerViewHolder> {
    private Context context;

    public FilterShopStickerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_shop_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // The position indexes straight into the shared static list, so its size must not shrink
        // between getItemCount and binding.
        holder.title.setText(HardCodeData.stickerItems.get(position).title);
    }

    @Override
    public int getItemCount() {
        return HardCodeData.stickerItems.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        StickerViewHolder(View itemView) {
            super(itemView);
            // The root view of the inflated row layout must itself be a TextView, or this cast
            // throws.
            title = (TextView) itemView;
        }
    }
}
