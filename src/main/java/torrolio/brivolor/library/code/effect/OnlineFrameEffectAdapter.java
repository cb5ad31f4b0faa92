/*
 * Shows a list of downloadable frame effects in a RecyclerView and downloads or applies one when
 * its row is tapped. Each row loads a remote thumbnail through Glide and keeps its state
 * ("downloading", "downloaded" or unset) in the default SharedPreferences under "frame_N", where N
 * is the adapter index plus one. onBindViewHolder first checks whether the extracted folder
 * frame_N exists under frameDir and rewrites that state to match. It then builds a click listener
 * that may show a rate dialog, may start startDownload, or selects a frame that is already
 * extracted. startDownload shows a progress dialog, fetches the zip with OkGo, extracts it through
 * HardCodeHelper and reports the new frame to the EffectChangeListener; the shared dialog field is
 * how bind knows a download is still running.
 */
package torrolio.brivolor.library.code.effect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.media.photo.pro.R;

import java.io.File;
import java.util.ArrayList;

import com.cameraselie15sdk.common.toast.ToastCompat;
import torrolio.cameraselie15sdk.common.utils.DialogUtils;
import torrolio.cameraselie15sdk.common.utils.SecretUtils;
import torrolio.brivolor.library.code.loading.RotateLoading;
import com.brivolor.library.code.effect.data.DemoConstants;
import com.brivolor.library.code.effect.data.HardCodeData;
import com.brivolor.library.code.effect.data.HardCodeHelper;
import torrolio.brivolor.library.code.ui.CameraApplication;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brivolor.library.code.util.NetWorkUtils;

public final class OnlineFrameEffectAdapter extends RecyclerView.Adapter<OnlineFrameEffectAdapter.EffectViewHolder> {
    /**
     * Replaced by the application instance in onBindViewHolder when null, so preferences and Glide
     * still get a Context.
     */
    public Context context;
    /**
     * Holds the latest download dialog; each startDownload call overwrites it, and
     * onBindViewHolder reads isShowing() to decide whether a "downloading" mark may stay.
     */
    public Dialog dialog;
    EffectChangeListener effectChangeListener;
    /**
     * Each extracted frame lives in the folder frameDir/frame_N, and the existence of that folder
     * is what bind and click treat as proof of a finished download.
     */
    File frameDir = new File(DemoConstants.getOnlineEffectDir());
    /**
     * Holds an adapter index (N minus one), not a frame number; -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Encrypted download URLs indexed by adapter index; while the list is too short for an index,
     * startDownload shows its dialog but sends no request.
     */
    ArrayList<String> frameUrls = new ArrayList<>();

    public OnlineFrameEffectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view itself; the parent
        // is passed only so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        holder.rootLayout = view.findViewById(R.id.effect_root);
        holder.imgPanel = view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = view.findViewById(R.id.download_icon);
        holder.progressBar = view.findViewById(R.id.progress_bar);
        holder.downloadProgress = view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = view.findViewById(R.id.prime_video);
        return holder;
    }

    public final void setOnEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.effectChangeListener = effectChangeListener;
    }

    /**
     * Resets to -1 and redraws every row, so the highlighted background disappears everywhere.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Expects an adapter index, matching how onBindViewHolder compares against i.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(EffectViewHolder holder, int i) {
        if (this.context == null) {
            this.context = CameraApplication.getInstance();
        }
        // Frame numbers start at 1, so adapter index 0 maps to thumbnail "1.png" and folder
        // frame_1.
        int position = i + 1;
        // The thumbnail URL is a decrypted region base followed by N and ".png"; the region flag
        // picks the base, and the smile drawable covers both loading and failure.
        if (NetWorkUtils.isCnRegion) {
            Glide.with(this.context).load(SecretUtils.decrypt("Exc3MIZAu6v83tfFJCGUt6qbHz/vyjXLe/tTV9tHyiCsVzgvR5gFvmetZfBMmv1p07wfryl48I+xPGM7EmXC/M5r7edca4/N") + position + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
        } else {
            Glide.with(this.context).load(SecretUtils.decrypt("g4nvOiQynXai5hGMhJDTSb/E6SoLvMXBYqOrJfy6lKJbewrmCrGPXVoikLvqmvoeKn9DFDrqgLVLNN2sYo5MfEfi06UNJVqq") + position + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
        }
        // Highlights by adapter index; every other row has its background cleared because recycled
        // views keep the old one.
        if (i == this.selectedPosition) {
            holder.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imgPanel.setBackgroundResource(0);
        }
        // The "frame_N" preference is rewritten from the folder check on every bind, before it is
        // read back below; only a "downloading" mark stays while the download dialog is up.
        if (new File(String.valueOf(this.frameDir) + File.separator + "frame_" + position).exists() && new File(String.valueOf(this.frameDir) + File.separator + "frame_" + position).isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("frame_".concat(String.valueOf(position)), "downloaded").apply();
        } else if (this.dialog == null || !this.dialog.isShowing()) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("frame_".concat(String.valueOf(position)), null).apply();
        }
        // Read back after the sync above, so only "downloading" can disagree with what is on disk.
        String string = PreferenceManager.getDefaultSharedPreferences(this.context).getString("frame_".concat(String.valueOf(position)), null);
        // Three display states: "downloading" shows the spinning loader, "downloaded" hides every
        // icon, and anything else shows the download icon.
        if (string == null || !string.equals("downloading")) {
            if (string == null || !string.equals("downloaded")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.redPoint.setVisibility(View.GONE);
                // Frames above 20 carry a red dot until "frame_red_point_N" reads "clear", which
                // the first download tap of that frame writes.
                if (position > 20) {
                    if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("frame_red_point_".concat(String.valueOf(position)), "").equals("clear")) {
                        holder.redPoint.setVisibility(View.GONE);
                    } else {
                        holder.redPoint.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
            }
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.start();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPoint.setVisibility(View.GONE);
        }
        // Rebuilt on every bind so it captures this row's holder, adapter index and frame number.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Rate gating, active while "prime_is_need_to_show_rate_dialog" is true. The very
                // first click shows the dialog and swallows the click. After that, each fifth
                // click checks the time since the last show: shown at T and fifth click at T+700 s
                // gives 700 > 600, so the dialog shows again and the click is swallowed; at T+300
                // s the counter resets and the click proceeds.
                if (PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    if (PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        // The counter is static, so clicks on any adapter using DialogUtils
                        // add to it.
                        DialogUtils.rateClickCount++;
                        if (DialogUtils.rateClickCount == 5) {
                            if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getLong("show_prime_rate_dialog_time", 0L)) / 1000 > 600) {
                                DialogUtils.rateClickCount = 0;
                                DialogUtils.showRateDialog(OnlineFrameEffectAdapter.this.context);
                                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }
                            // The counter resets on the fifth click whether or not the dialog
                            // appeared, so the next check comes five clicks later.
                            DialogUtils.rateClickCount = 0;
                        }
                    } else {
                        DialogUtils.showRateDialog(OnlineFrameEffectAdapter.this.context);
                        PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    }
                }
                // Read again at click time because a download started from another row or a
                // dismissal may have changed it since bind.
                String savedState = PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getString("frame_" + position, null);
                File file = new File(String.valueOf(OnlineFrameEffectAdapter.this.frameDir) + File.separator + "frame_" + position);
                if (savedState == null || !savedState.equals("downloaded")) {
                    // A row already marked "downloading" passes this branch but reaches the final
                    // return, so repeated taps during a download do nothing.
                    if (NetWorkUtils.isNetworkAvailable(OnlineFrameEffectAdapter.this.context)) {
                        if (savedState == null) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.start();
                            holder.downloadIcon.setVisibility(View.GONE);
                            holder.redPoint.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_" + position, "downloading").apply();
                            // Passes both indexes: i picks the URL and the OkGo tag, position
                            // names the zip and the folder.
                            OnlineFrameEffectAdapter.startDownload(OnlineFrameEffectAdapter.this, holder, i, position);
                            // Paired with the "start_sleep_timer" broadcast the dialog's dismiss
                            // listener sends, so the timer is paused only while a download dialog
                            // is up.
                            LocalBroadcastManager.getInstance(OnlineFrameEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                            if (position > 20) {
                                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_red_point_" + position, "clear").apply();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Any exception from building or showing the toast is dropped; the click ends
                    // either way.
                    try {
                        ToastCompat.makeText(OnlineFrameEffectAdapter.this.context, "No network").show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Downloaded and the folder is on disk: the frame becomes selected and the
                // listener gets a ConfigItem whose id and name are "frame_N", whose path is the
                // folder and whose type is "effect".
                if (file.exists() && file.isDirectory()) {
                    OnlineFrameEffectAdapter.this.selectedPosition = i;
                    HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("frame_" + position, file.getPath(), "frame_" + position, "effect");
                    if (OnlineFrameEffectAdapter.this.effectChangeListener != null) {
                        OnlineFrameEffectAdapter.this.effectChangeListener.onEffectSelected(effectInfo);
                    }
                    OnlineFrameEffectAdapter.this.notifyDataSetChanged();
                    return;
                }
                // The preference said "downloaded" but the folder is gone, so selection and state
                // are cleared and the row falls back to its download icon on the next bind.
                OnlineFrameEffectAdapter.this.clearSelection();
                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_" + position, null).apply();
            }
        };
        // With 20 or more online frames every row is tappable and the placeholder logic below is
        // skipped.
        if (NetWorkUtils.frameSize >= 20) {
            holder.rootLayout.setOnClickListener(clickListener);
            return;
        }
        // With fewer than 20 online frames, items after the 15th only show a placeholder
        if (position > 15) {
            // Placeholder and error share one drawable, so that drawable is what the row shows for
            // the empty model.
            Glide.with(this.context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_world_cup_9).error(R.drawable.sticker_world_cup_9).thumbnail(0.2f).into(holder.thumbImage);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPoint.setVisibility(View.GONE);
            holder.rootLayout.setOnClickListener(null);
        }
        // Only rows numbered 1 to 15 get the listener in this mode; for example frameSize 12 gives
        // 17 rows, where rows 16 and 17 show the placeholder and ignore taps.
        if (position < 16) {
            holder.rootLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * The first list is used in the Cn region and the second otherwise. The chosen list
     * is stored by reference and indexed by adapter index.
     */
    public final void updateFrameUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        if (NetWorkUtils.isCnRegion) {
            // Kept by reference, so later changes to the caller's list show up here.
            this.frameUrls = cnUrls;
        } else {
            this.frameUrls = usUrls;
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Adds five rows below 20 frames, e.g. frameSize 12 gives 17 rows, while frameSize 25
        // gives exactly 25.
        if (NetWorkUtils.frameSize < 20) {
            return NetWorkUtils.frameSize + 5;
        }
        return NetWorkUtils.frameSize;
    }

    static void startDownload(final OnlineFrameEffectAdapter onlineFrameEffectAdapter, final EffectViewHolder effectViewHolder, final int i, final int position) {
        // Captured before the request so downloadProgress can measure total download time in
        // seconds.
        final long startTime = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(onlineFrameEffectAdapter.context);
        View view = View.inflate(onlineFrameEffectAdapter.context, R.layout.dialog_download, null);
        ImageView logo = view.findViewById(R.id.logo);
        ImageView close = view.findViewById(R.id.close);
        final TextView textView = view.findViewById(R.id.content);
        final NumberProgressBar numberProgressBar = view.findViewById(R.id.number_bar);
        builder.setView(view);
        // Not cancelable, so only the close button, onError or onSuccess dismiss it.
        builder.setCancelable(false);
        // Stored on the adapter so bind, the callbacks and the close button all refer to this
        // dialog.
        onlineFrameEffectAdapter.dialog = builder.create();
        if (NetWorkUtils.isCnRegion) {
            // Same thumbnail URL scheme as the row, shown as the dialog logo.
            Glide.with(onlineFrameEffectAdapter.context).load(SecretUtils.decrypt("Exc3MIZAu6v83tfFJCGUt6qbHz/vyjXLe/tTV9tHyiCsVzgvR5gFvmetZfBMmv1p07wfryl48I+xPGM7EmXC/M5r7edca4/N") + position + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
        } else {
            Glide.with(onlineFrameEffectAdapter.context).load(SecretUtils.decrypt("g4nvOiQynXai5hGMhJDTSb/E6SoLvMXBYqOrJfy6lKJbewrmCrGPXVoikLvqmvoeKn9DFDrqgLVLNN2sYo5MfEfi06UNJVqq") + position + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
        }
        // Requires a URL for adapter index i; otherwise the dialog still appears and nothing is
        // fetched.
        if (onlineFrameEffectAdapter.frameUrls.size() > 0 && onlineFrameEffectAdapter.frameUrls.size() > i) {
            ((GetRequest) OkGo.get(SecretUtils.decrypt(onlineFrameEffectAdapter.frameUrls.get(i))).tag(Integer.valueOf(i))).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Xcamera", "frame_" + position + ".zip") {
                @Override
                public final void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // Percent from bytes, e.g. 512 of 2048 gives 0.25 times 100, which is 25.
                    numberProgressBar.setProgress(Math.round((1.0f * progress.currentSize) / progress.totalSize * 1.0f * 100.0f));
                    // At completion the text switches to "downloaded"; a download that took more
                    // than 30 seconds counts as slow.
                    if (progress.currentSize == progress.totalSize) {
                        textView.setText(onlineFrameEffectAdapter.context.getResources().getString(R.string.downloaded));
                        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                        if (elapsedSeconds <= 30) {
                            Context ctx = onlineFrameEffectAdapter.context;
                            String.valueOf(elapsedSeconds);
                            return;
                        }
                        Context ctx = onlineFrameEffectAdapter.context;
                        // The busy toast appears only when an earlier slow or failed download
                        // already set serverBusy.
                        if (NetWorkUtils.serverBusy) {
                            try {
                                ToastCompat.makeText(onlineFrameEffectAdapter.context, "The server is busy, please try later").show();
                            } catch (Exception e) {
                            }
                        }
                        if (NetWorkUtils.isCnRegion && onlineFrameEffectAdapter.frameUrls.get(i).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                            Context ctx1 = onlineFrameEffectAdapter.context;
                            String eventName = NetWorkUtils.serverUrl;
                        } else {
                            Context ctx1 = onlineFrameEffectAdapter.context;
                            String eventName = NetWorkUtils.serverUrl;
                        }
                        // The URL list is swapped for the static region list held by NetWorkUtils,
                        // by reference.
                        if (NetWorkUtils.isCnRegion) {
                            onlineFrameEffectAdapter.frameUrls = NetWorkUtils.frameCnUrls;
                        } else {
                            onlineFrameEffectAdapter.frameUrls = NetWorkUtils.frameUsUrls;
                        }
                        // Marked busy after a slow download; only onSuccess sets it back to false.
                        NetWorkUtils.serverBusy = true;
                    }
                }

                @Override
                public final void onError(Response<File> response) {
                    super.onError(response);
                    // Undoes the start of the download: closes the dialog, cancels the tagged
                    // request and puts the row back to its download icon.
                    onlineFrameEffectAdapter.dialog.dismiss();
                    OkGo.getInstance().cancelTag(Integer.valueOf(i));
                    effectViewHolder.progressBar.setVisibility(View.GONE);
                    effectViewHolder.progressBar.stop();
                    effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                    effectViewHolder.redPoint.setVisibility(View.GONE);
                    // Clearing the state lets a later tap start the download again.
                    PreferenceManager.getDefaultSharedPreferences(onlineFrameEffectAdapter.context).edit().putString("frame_" + position, null).apply();
                    // Any partial zip is removed so it doesn't linger in the Downloads folder.
                    File body = response.body();
                    if (body != null && body.exists()) {
                        body.delete();
                    }
                    if (NetWorkUtils.isCnRegion && onlineFrameEffectAdapter.frameUrls.get(i).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                        Context ctx = onlineFrameEffectAdapter.context;
                        String eventName = NetWorkUtils.serverUrl;
                    } else {
                        Context ctx = onlineFrameEffectAdapter.context;
                        String eventName = NetWorkUtils.serverUrl;
                    }
                    // Same URL reset and busy flag as a slow download, then every row is redrawn
                    // from the cleared state.
                    if (NetWorkUtils.isCnRegion) {
                        onlineFrameEffectAdapter.frameUrls = NetWorkUtils.frameCnUrls;
                    } else {
                        onlineFrameEffectAdapter.frameUrls = NetWorkUtils.frameUsUrls;
                    }
                    NetWorkUtils.serverBusy = true;
                    onlineFrameEffectAdapter.notifyDataSetChanged();
                }

                @Override
                public final void onSuccess(Response<File> response) {
                    // Runs only for a successful HTTP response; otherwise the dialog stays up
                    // until close is tapped.
                    if (response.isSuccessful()) {
                        effectViewHolder.progressBar.setVisibility(View.GONE);
                        effectViewHolder.progressBar.stop();
                        // The zip is extracted first and only then deleted, so extraction must
                        // finish with the file still on disk.
                        HardCodeHelper.extractOnlineEffect(response.body().getAbsolutePath());
                        PreferenceManager.getDefaultSharedPreferences(onlineFrameEffectAdapter.context).edit().putString("frame_" + position, "downloaded").apply();
                        File body = response.body();
                        if (body != null && body.exists()) {
                            body.delete();
                        }
                        // A good download clears the busy flag that slow or failed downloads set.
                        NetWorkUtils.serverBusy = false;
                        File file = new File(String.valueOf(onlineFrameEffectAdapter.frameDir) + File.separator + "frame_" + position);
                        // Selects the new frame exactly as a tap on a downloaded row does, using
                        // the adapter index for the highlight.
                        onlineFrameEffectAdapter.selectedPosition = i;
                        HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("frame_" + position, file.getPath(), "frame_" + position, "effect");
                        if (onlineFrameEffectAdapter.effectChangeListener != null) {
                            onlineFrameEffectAdapter.effectChangeListener.onEffectSelected(effectInfo);
                        }
                        // Redraw comes before dismissal, and the row's final look still comes from
                        // the folder check in the next bind.
                        onlineFrameEffectAdapter.notifyDataSetChanged();
                        onlineFrameEffectAdapter.dialog.dismiss();
                    }
                }
            });
        }
        // Lets the user abort: it mirrors onError's row and state reset and cancels the request
        // tagged with i, but leaves any partial zip alone.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onlineFrameEffectAdapter.dialog.dismiss();
                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stop();
                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                effectViewHolder.redPoint.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(onlineFrameEffectAdapter.context).edit().putString("frame_" + position, null).apply();
                onlineFrameEffectAdapter.notifyDataSetChanged();
            }
        });
        // Every dismissal path, whether close, error or success, ends up here and resumes the
        // sleep timer.
        onlineFrameEffectAdapter.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                LocalBroadcastManager.getInstance(onlineFrameEffectAdapter.context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });
        // Exceptions from showing the dialog are dropped, leaving the row in its "downloading"
        // display until the next bind.
        try {
            onlineFrameEffectAdapter.dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Its view fields are filled in onCreateViewHolder; the constructor only hands the view to the
     * base holder.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadIcon;
        public TextView downloadProgress;
        public FrameLayout imgPanel;
        public ImageView primeVideo;
        public FrameLayout rootLayout;
        public View redPoint;
        public RotateLoading progressBar;
        public ImageView thumbImage;

        public EffectViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Called from a tap on a downloaded row and after a successful download, each time with a
     * ConfigItem pointing at the extracted folder.
     */
    public interface EffectChangeListener {
        void onEffectSelected(HardCodeData.ConfigItem effectInfo);
    }
}
