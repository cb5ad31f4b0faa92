/*
 * Shows a fixed-size grid of downloadable online effects, one RecyclerView cell per effect, and
 * downloads, unpacks and selects them when tapped. setData picks the region's URL lists and
 * derives each effect's name from its decrypted URL. onBindViewHolder and the click handler share
 * state through default SharedPreferences, keyed by effect name with "downloaded", "downloading"
 * or null, and through the effect folder on disk, which always wins over the stored mark. A tap
 * may first show a rate dialog, then either selects an unpacked effect or starts a download inside
 * a modal progress dialog. Selection is reported to EffectChangeListener and redrawn through
 * selectedPosition.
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

/**
 * Every index access is guarded by comparing list sizes with NetWorkUtils.newSize, so cells are
 * drawn with placeholders until setData has supplied complete lists.
 */
public final class OnlineNewEffectAdapter
        extends RecyclerView.Adapter<OnlineNewEffectAdapter.EffectViewHolder> {

    /**
     * onBindViewHolder replaces a null context with the application instance, so later preference
     * and Glide calls always have a context.
     */
    public Context context;
    EffectChangeListener effectChangeListener;

    /**
     * Only one download dialog is held at a time; each new download replaces it, and binding reads
     * it to decide whether a "downloading" mark may stay.
     */
    public Dialog dialog;
    /**
     * Index of the highlighted cell, or -1 when none is highlighted; it is set on a successful tap
     * or download and reset by clearSelection.
     */
    public int selectedPosition = -1;
    /**
     * Entries are encrypted and are passed through SecretUtils.decrypt before use; onError and
     * downloadProgress can swap this list for the NetWorkUtils region list.
     */
    ArrayList<String> downloadUrls = new ArrayList<>();
    ArrayList<String> thumbUrls = new ArrayList<>();
    /**
     * Parallel to downloadUrls: entry i is the file name of URL i without folder or extension, and
     * it is used as the preference key and the effect folder name.
     */
    public ArrayList<String> effectNames = new ArrayList<>();

    /**
     * Root folder where unpacked effects live; an effect counts as installed only if a directory
     * with its name exists here.
     */
    File effectDir = new File(DemoConstants.getOnlineEffectDir());


    public OnlineNewEffectAdapter(Context context) {
        this.context = context;
    }

    public void setOnEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.effectChangeListener = effectChangeListener;
    }

    /**
     * Removes the highlight and redraws every cell, because the old selected position is not
     * tracked separately.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * No bounds check is made; a value outside the item range simply highlights nothing.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Only the list for the current region (NetWorkUtils.isCnRegion) is kept, and it is kept by
     * reference, not copied.
     */
    public void setData(ArrayList<String> cnUrls, ArrayList<String> usUrls, ArrayList<String> cnThumbs, ArrayList<String> usThumbs) {
        // Once all three lists hold newSize entries, later calls are ignored even if they pass
        // different lists.
        if (downloadUrls.size() == NetWorkUtils.newSize && thumbUrls.size() == NetWorkUtils.newSize && effectNames.size() == NetWorkUtils.newSize) {
            return;
        }
        // Names are rebuilt from scratch so a partial earlier call cannot leave stale entries
        // behind.
        effectNames.clear();
        if (NetWorkUtils.isCnRegion) {
            downloadUrls = cnUrls;
            thumbUrls = cnThumbs;
        } else {
            downloadUrls = usUrls;
            thumbUrls = usThumbs;
        }
        // A list of any other length leaves effectNames empty, so cells show no download state and
        // taps do nothing.
        if (downloadUrls.size() == NetWorkUtils.newSize) {
            for (int i = 0; i < downloadUrls.size(); i++) {
                // Each decrypted URL must end in a file name with a dot; for example a path ending
                // in "/effects/glow.zip" yields the name "glow".
                String effectName = SecretUtils.decrypt(downloadUrls.get(i)).trim();
                effectNames.add(effectName.substring(effectName.lastIndexOf(File.separator) + 1,
                        effectName.lastIndexOf(".")));
            }
        }
        // Redraws even when no names were derived, so thumbnails can still appear once thumbUrls
        // is complete.
        notifyDataSetChanged();
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_effect_item_layout,
                parent, false);
        EffectViewHolder effectViewHolder = new EffectViewHolder(view);
        effectViewHolder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        effectViewHolder.rootLayout = view.findViewById(R.id.effect_root);
        effectViewHolder.imagePanel = view.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = view.findViewById(R.id.download_icon);
        effectViewHolder.loadingView = view.findViewById(R.id.progress_bar);
        effectViewHolder.downloadProgressText = view.findViewById(R.id.download_progress);
        effectViewHolder.redPoint = view.findViewById(R.id.red_point);
        effectViewHolder.primeVideoIcon = view.findViewById(R.id.prime_video);
        return effectViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Each bind reconciles the stored mark with the disk, then shows one of three states:
     * installed (no icons), downloading (spinner) or not downloaded (download icon and maybe a red
     * dot).
     */
    @Override
    public void onBindViewHolder(EffectViewHolder holder, final int position) {
        if (context == null) {
            context = CameraApplication.getInstance();
        }
        // One-based index used only in the red-dot preference keys, so position 0 uses
        // "new_red_point_1".
        int itemPosition = position + 1;
        // Glide loads a 20% thumbnail first and uses ic_smile both while loading and on failure;
        // without a full list every cell gets ic_smile.
        if (thumbUrls.size() == NetWorkUtils.newSize) {
            Glide.with(context).load(thumbUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
        } else {
            holder.thumbImage.setImageResource(R.drawable.ic_smile);
        }
        // Background resource 0 removes the highlight, which matters because recycled views may
        // still carry it.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        if (effectNames.size() == NetWorkUtils.newSize) {
            String effectName = effectNames.get(position);
            File effectFile = new File(effectDir + File.separator + effectName);
            // The folder on disk is authoritative: it restores "downloaded" even if the mark was
            // lost, and its absence clears the mark.
            if (effectFile.exists() && effectFile.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(effectName, "downloaded").apply();
            } else if (dialog == null || !dialog.isShowing()) {
                // A "downloading" mark stays while its download dialog is up.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(effectName, null).apply();
            }
            // Read back after the writes above; apply() updates the in-memory preferences at once,
            // so the value just written is what is read.
            String downloadStatus = PreferenceManager.getDefaultSharedPreferences(context).getString(effectName, null);
            if (downloadStatus != null) {
                if (downloadStatus.equals("downloaded")) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.redPoint.setVisibility(View.GONE);
                } else if (downloadStatus.equals("downloading")) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.redPoint.setVisibility(View.GONE);
                }
            } else {
                // Not downloaded: the download icon shows and the red dot stays hidden unless the
                // block below turns it on.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.redPoint.setVisibility(View.GONE);
                // Red dots apply only to the first newRedPointCount cells; for example with a
                // count of 3, positions 0 to 2 can show one until their key holds "clear".
                if (NetWorkUtils.newRedPointCount != 0 && position < NetWorkUtils.newRedPointCount) {
                    String redPointStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("new_red_point_" + itemPosition, "");
                    if (redPointStatus.equals("clear")) {
                        holder.redPoint.setVisibility(View.GONE);
                    } else {
                        holder.redPoint.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The listener captures this bind's position and holder, so each rebind installs a fresh
        // one.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setData has produced a full name list.
                if (effectNames.size() == NetWorkUtils.newSize) {
                    // The rate dialog logic runs before any effect handling and can consume the
                    // tap through the return statements.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                        // The first tap ever shows the rate dialog, records that it was shown and
                        // when, and does nothing else.
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                            DialogUtils.showRateDialog(context);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        } else {
                            // The counter is a static field in DialogUtils, so taps from any place
                            // that increments it count toward the five.
                            DialogUtils.rateClickCount++;
                            if (DialogUtils.rateClickCount == 5) {
                                long currentTime = System.currentTimeMillis();
                                long lastShowRateDialogTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
                                // Elapsed time is compared in whole seconds: a dialog last shown
                                // 700 s ago gives 700 > 600 and shows it again, while 300 s only
                                // resets the counter and the tap goes on to the effect.
                                if ((currentTime - lastShowRateDialogTime) / 1000 > 600) {
                                    DialogUtils.rateClickCount = 0;
                                    DialogUtils.showRateDialog(context);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                    return;
                                } else {
                                    DialogUtils.rateClickCount = 0;
                                }
                            }
                        }
                    }
                    String effectName = effectNames.get(position);
                    String downloadStatus = PreferenceManager.getDefaultSharedPreferences(context).getString(effectName, null);
                    File effectFile = new File(effectDir + File.separator + effectName);
                    // An effect marked downloaded is selected only if its folder still exists;
                    // otherwise the mark and the highlight are cleared and the tap ends.
                    if (downloadStatus != null && downloadStatus.equals("downloaded")) {
                        if (effectFile.exists() && effectFile.isDirectory()) {
                            selectedPosition = position;
                            // The effect name fills both the first and third fields, and the
                            // folder path is the second; the type is always "effect".
                            HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem(effectName, effectFile.getPath(), effectName, "effect");
                            if (effectChangeListener != null) {
                                effectChangeListener.onEffectSelected(effectInfo);
                            }
                            notifyDataSetChanged();
                        } else {
                            clearSelection();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(effectName, null).apply();
                        }
                    } else {
                        // The toast is wrapped because showing it can throw; the tap is then
                        // dropped and no mark is written.
                        if (!NetWorkUtils.isNetworkAvailable(context)) {
                            try {
                                ToastCompat.makeText(context, "No network").show();
                            } catch (Exception e) {
                            }
                        } else {
                            // A tap on a cell already marked "downloading" matches neither branch
                            // and does nothing, which prevents a second download of the same
                            // effect.
                            if (downloadStatus == null) {
                                holder.loadingView.setVisibility(View.VISIBLE);
                                holder.loadingView.start();
                                holder.downloadIcon.setVisibility(View.GONE);
                                holder.redPoint.setVisibility(View.GONE);
                                // This mark is what keeps the spinner on this cell when it is
                                // rebound while the dialog is showing.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(effectName, "downloading").apply();
                                // Start time used in downloadProgress to measure how long the
                                // whole download took.
                                final long downloadStartTime = System.currentTimeMillis();
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                View dialogView = View.inflate(context, R.layout.dialog_download, null);
                                ImageView logoImage = dialogView.findViewById(R.id.logo);
                                ImageView closeImage = dialogView.findViewById(R.id.close);
                                TextView progressText = dialogView.findViewById(R.id.content);
                                NumberProgressBar progressBar = dialogView.findViewById(R.id.number_bar);
                                builder.setView(dialogView);
                                // The dialog cannot be closed by back or outside taps; it closes
                                // only through the close icon, success or error.
                                builder.setCancelable(false);
                                dialog = builder.create();
                                if (thumbUrls.size() == NetWorkUtils.newSize) {
                                    Glide.with(context).load(thumbUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(logoImage);
                                } else {
                                    logoImage.setImageResource(R.drawable.ic_smile);
                                }
                                // If no URL exists for this position, the dialog still shows but
                                // no request starts, leaving the cell marked "downloading" until
                                // the close icon is tapped.
                                if (downloadUrls.size() > 0) {
                                    if (downloadUrls.size() > position) {
                                        GetRequest<File> fileRequest = OkGo.get(SecretUtils.decrypt(downloadUrls.get(position)));

                                        // The position is the request tag, so onError and the
                                        // close icon can cancel this request through
                                        // cancelTag(position).
                                        fileRequest.tag(position);
                                        // The zip goes into the "Xcamera" folder under the app
                                        // cache, named after the effect.
                                        fileRequest.execute(new FileCallback(context.getCacheDir().getAbsolutePath() + File.separator + "Xcamera", effectName + ".zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                // Only a successful response unpacks and selects;
                                                // otherwise the dialog stays up.
                                                if (response.isSuccessful()) {
                                                    holder.loadingView.setVisibility(View.GONE);
                                                    holder.loadingView.stop();
                                                    holder.downloadIcon.setVisibility(View.GONE);
                                                    // The zip is unpacked before the mark is set, so
                                                    // "downloaded" is written after extraction returns,
                                                    // and the effect folder checked later is created by
                                                    // this step.
                                                    HardCodeHelper.extractOnlineEffect(response.body().getAbsolutePath());
                                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(effectName, "downloaded").apply();
                                                    // The zip is deleted once unpacked, so only the
                                                    // folder remains as proof of installation.
                                                    File zipFile = response.body();
                                                    if (zipFile != null && zipFile.exists()) {
                                                        zipFile.delete();
                                                    }
                                                    // A successful download clears the shared busy flag
                                                    // that the error and slow-download paths set.
                                                    NetWorkUtils.serverBusy = false;
                                                    File downloadedEffectFile = new File(effectDir + File.separator + effectName);
                                                    // A finished download selects its effect at once,
                                                    // reporting it to the listener just as a tap on an
                                                    // installed effect does.
                                                    selectedPosition = position;
                                                    HardCodeData.ConfigItem effect = new HardCodeData.ConfigItem(effectName, downloadedEffectFile.getPath(), effectName, "effect");
                                                    if (effectChangeListener != null) {
                                                        effectChangeListener.onEffectSelected(effect);
                                                    }
                                                    notifyDataSetChanged();
                                                    dialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onError(Response<File> response) {
                                                // Failure undoes everything the tap did: the dialog
                                                // closes, the request is cancelled, the cell shows
                                                // the download icon again and the mark is cleared so
                                                // a later tap can retry.
                                                super.onError(response);
                                                dialog.dismiss();
                                                OkGo.getInstance().cancelTag(position);
                                                holder.loadingView.setVisibility(View.GONE);
                                                holder.loadingView.stop();
                                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                                holder.redPoint.setVisibility(View.GONE);
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(effectName, null).apply();
                                                // The body of a failed response may hold a partial
                                                // zip, which is removed here.
                                                File zipFile = response.body();
                                                if (zipFile != null && zipFile.exists()) {
                                                    zipFile.delete();
                                                }
                                                if (NetWorkUtils.isCnRegion && downloadUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                    String usCode = NetWorkUtils.serverUrl;
                                                } else {
                                                    String usCode2 = NetWorkUtils.serverUrl;
                                                }
                                                // After a failure the adapter switches to the region
                                                // list kept in NetWorkUtils for later downloads.
                                                if (NetWorkUtils.isCnRegion) {
                                                    downloadUrls = NetWorkUtils.newCnUrls;
                                                } else {
                                                    downloadUrls = NetWorkUtils.newUsUrls;
                                                }
                                                // Marks the server as busy for every adapter, which
                                                // enables the busy toast on slow downloads.
                                                NetWorkUtils.serverBusy = true;
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void downloadProgress(Progress progress) {
                                                super.downloadProgress(progress);
                                                // Progress is a fraction of the total size: 512 of
                                                // 2048 bytes gives 0.25, drawn as 25 on the bar.
                                                float fraction = (float) progress.currentSize * 1.0f / (float) progress.totalSize * 1.0f;
                                                progressBar.setProgress(Math.round(fraction * 100.0f));
                                                // Only on the last progress event, when all bytes
                                                // have arrived, does the text change to the
                                                // downloaded string and the total time get checked.
                                                if (progress.currentSize == progress.totalSize) {
                                                    progressText.setText(context.getResources().getString(R.string.downloaded));
                                                    long elapsedTime = (System.currentTimeMillis() - downloadStartTime) / 1000;
                                                    if (elapsedTime <= 30) {
                                                        String timeSeconds = String.valueOf(elapsedTime);
                                                    } else {
                                                        String usCode = NetWorkUtils.serverUrl;
                                                        // A download that took more than 30 seconds shows
                                                        // the busy toast only if an earlier failure or slow
                                                        // download had already set the flag.
                                                        if (NetWorkUtils.serverBusy) {
                                                            try {
                                                                ToastCompat.makeText(context, "The server is busy, please try later").show();
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                        if (NetWorkUtils.isCnRegion && downloadUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                            String usCode2 = NetWorkUtils.serverUrl;
                                                        } else {
                                                            String usCode3 = NetWorkUtils.serverUrl;
                                                        }
                                                        // A slow download, like a failure, switches to the
                                                        // NetWorkUtils region list and sets the busy flag
                                                        // for later taps.
                                                        if (NetWorkUtils.isCnRegion) {
                                                            downloadUrls = NetWorkUtils.newCnUrls;
                                                        } else {
                                                            downloadUrls = NetWorkUtils.newUsUrls;
                                                        }
                                                        NetWorkUtils.serverBusy = true;
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                // Closing the dialog by hand cancels the request and resets the
                                // cell and its mark, the same way onError does.
                                closeImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        OkGo.getInstance().cancelTag(position);
                                        holder.loadingView.setVisibility(View.GONE);
                                        holder.loadingView.stop();
                                        holder.downloadIcon.setVisibility(View.VISIBLE);
                                        holder.redPoint.setVisibility(View.GONE);
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(effectName, null).apply();
                                        notifyDataSetChanged();
                                    }
                                });
                                // Dismissal from any path sends "start_sleep_timer", pairing with
                                // the "stop_sleep_timer" sent after show.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                                    }
                                });
                                // A failure to show the dialog is ignored; the request still runs
                                // and its callbacks still update the cell.
                                try {
                                    dialog.show();
                                } catch (Exception ignored) {
                                }
                                // Sent even if showing the dialog threw, so the timer stays
                                // stopped until a dismiss occurs.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                                // The red dot is cleared only for cells in the first
                                // newRedPointCount positions, and only once a download has
                                // started.
                                if (NetWorkUtils.newRedPointCount == 0 || position >= NetWorkUtils.newRedPointCount) {
                                    return;
                                }
                                // Stored as "clear" under this cell's one-based key, so the dot
                                // stays hidden on later binds.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("new_red_point_" + itemPosition, "clear").apply();
                            }
                        }
                    }
                }
            }
        });
    }

    /*  getItemCount() لحساب عدد العناصر التي يحتويها الـ RecyclerView.
       يعيد NetWorkUtils.newSize.**/
    @Override
    public int getItemCount() {
        // The count comes from NetWorkUtils, not from the lists, so cells exist before setData and
        // bind with placeholders.
        return NetWorkUtils.newSize;
    }

    /**
     * Called on the UI thread with the chosen effect, after a tap on an installed effect or after
     * a finished download.
     */
    public interface EffectChangeListener {
        void onEffectSelected(HardCodeData.ConfigItem effectInfo);
    }

    /**
     * Holds the views looked up in onCreateViewHolder; downloadProgressText and primeVideoIcon are
     * looked up but never set in this adapter.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootLayout;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading loadingView;
        public TextView downloadProgressText;
        public View redPoint;
        public ImageView primeVideoIcon;

        public EffectViewHolder(View view) {
            super(view);
        }
    }
}
