package torrolio.brivolor.library.code.p224ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.photo.pro.R;

import java.util.ArrayList;

/**
 * Grid cells of Cam12CamManageStickerActivity: one cell per downloaded sticker pack, showing its
 * folder name.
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
        holder.name.setText(stickerNames.get(position));
    }

    @Override
    public int getItemCount() {
        return stickerNames.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        StickerViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
        }
    }
}
