/*
 * Binds a list of sticker pack folder names to grid cells. A cell's delete mark removes the folder
 * of that name under DemoConstants.getStickerDir() and sends the local broadcast
 * update_download_stickers. The adapter never edits its own list and never notifies changes, so a
 * deleted cell stays until the receiver of that broadcast rebuilds the list. The list is held by
 * reference.
 */
package torrolio.brivolor.library.code.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.util.resource.ResourceDeleteUtils;
import com.brivolor.library.code.effect.data.DemoConstants;
import com.media.photo.pro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells of Cam12CamManageStickerActivity: one cell per downloaded sticker pack, showing its
 * folder name and a delete mark that removes the pack's folder and asks the screen to reload.
 */
public class ManageStickerAdapter extends RecyclerView.Adapter<ManageStickerAdapter.StickerViewHolder> {
    private final Context context;
    private final ArrayList<String> stickerNames;

    public ManageStickerAdapter(Context context, ArrayList<String> stickerNames) {
        this.context = context;
        this.stickerNames = stickerNames;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.manage_sticker_item_layout, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        String stickerName = stickerNames.get(position);
        holder.name.setText(stickerName);
        // The listener captures the name at this position and is replaced on every rebind, so a
        // recycled cell deletes the pack it currently shows.
        holder.delete.setOnClickListener(view -> {
            ResourceDeleteUtils.deleteFile(new File(DemoConstants.getStickerDir(), stickerName));
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_download_stickers"));
        });
    }

    @Override
    public int getItemCount() {
        return stickerNames.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView delete;

        StickerViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in manage_sticker_item_layout; otherwise the fields are null and
            // binding throws.
            name = itemView.findViewById(R.id.sticker_name);
            delete = itemView.findViewById(R.id.delete_button);
        }
    }
}
