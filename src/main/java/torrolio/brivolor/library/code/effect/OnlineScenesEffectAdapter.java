/*
 * Shows a list of downloadable scene effects numbered from 1, loading each thumbnail with Glide
 * and tracking each scene in default SharedPreferences under "scenes_N" as null, "downloading" or
 * "downloaded". onBindViewHolder first brings that record in line with the scene directory on
 * disk. It then attaches a click handler that either selects an already extracted scene through
 * OnEffectChangeListener or starts an OkGo file download shown in a modal dialog. A finished
 * download is extracted by HardCodeHelper into the scenes directory, after which the scene is
 * selected and the list redrawn. Scene URLs come from setSceneUrls and the item count from
 * NetWorkUtils.scenesSize. Download failures switch sceneUrls to NetWorkUtils' lists and set its
 * shared serverBusy flag.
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

public final class OnlineScenesEffectAdapter extends RecyclerView.Adapter<OnlineScenesEffectAdapter.EffectViewHolder> {
    /**
     * Adapter position of the scene drawn with the selected background; -1 means none. It is set
     * by a successful tap or download and reset by clearSelection.
     */
    public int selectedPosition = -1;
    /**
     * Receives the ConfigItem of a scene when it is chosen; while null, selection only changes the
     * highlight.
     */
    OnEffectChangeListener effectChangeListener;
    /**
     * If this is null, binding replaces it with the application instance, so the handlers always
     * have a Context for preferences and Glide.
     */
    public Context context;
    /**
     * Root under which each extracted scene is expected as a directory named "scenes_N"; whether
     * that directory exists decides if a scene can be used.
     */
    File scenesDir;
    /**
     * The most recently created download dialog. Binding checks whether it is showing before
     * deciding whether to keep "downloading" records, and the download callbacks dismiss it.
     */
    public Dialog downloadDialog;
    /**
     * Scene download addresses indexed by adapter position, held in the form SecretUtils.decrypt
     * accepts and decrypted only when a request starts. The list is empty until setSceneUrls or a
     * download failure assigns one.
     */
    ArrayList<String> sceneUrls = new ArrayList<>();

    /**
     * Holds the item's views, filled once in onCreateViewHolder so binding does not look them up
     * again.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout imagePanel;
        public TextView downloadProgress;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public View redPoint;
        public FrameLayout root;
        public ImageView primeVideo;
        public ImageView thumbnail;

        public EffectViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The scenes directory path is resolved once here and kept for the adapter's lifetime.
     */
    public OnlineScenesEffectAdapter(Context context) {
        this.scenesDir = new File(DemoConstants.getOnlineEffectDir());
        this.context = context;
    }

    /**
     * All items share one layout, so the default view type is kept.
     */
    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Binding runs in order: paint the selection, load the thumbnail, bring the preference record
     * for scene position + 1 in line with the disk, then choose which indicator to show. The click
     * handler reads the record again at tap time rather than capturing it, so changes made by
     * callbacks between bind and tap are honoured.
     */
    @Override
    public final void onBindViewHolder(final EffectViewHolder holder, final int position) {
        // The adapter may be built with a null Context; the application instance keeps the
        // preference and Glide calls below working.
        if (context == null) {
            context = CameraApplication.getInstance();
        }
        // Resetting to 0 matters because recycled holders keep the background of their previous
        // item.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // Scenes are numbered from 1: position 0 maps to key "scenes_1", directory "scenes_1" and
        // thumbnail "1.png".
        final int i = position + 1;
        // The base address differs by region, and the scene number and ".png" are appended to the
        // decrypted base. The full disk cache and a 0.2 size thumbnail request make repeated
        // scrolling cheap, and ic_smile stands in while loading or on error.
        if (NetWorkUtils.isCnRegion) {
            Glide.with(context).load(SecretUtils.decrypt("Exc3YFXRc0h11rhROXQQr5jbJo/wcyBVu/vMO7rYosEdSMTo9YGOsZBYjLE+b5aHfpi5zVLqRzgvkLXjZChnDTAMKJDhc3pm") + i + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbnail);
        } else {
            Glide.with(context).load(SecretUtils.decrypt("g4nvNsEbtTkq4zLOuTTPHg/H6QeWoDXIPgVvLxt7sPRFOIFlhB8/D3f2RjcKvpC3STGSGCi3tTooPMja37MpoJYUUadwPV2T") + i + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbnail);
        }
        // The directory, not the preference, decides: an extracted scene is marked downloaded even
        // if its record was lost, and a missing directory clears the record.
        File file = new File(scenesDir + File.separator + "scenes_" + i);
        if (file.exists() && file.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + i, "downloaded").apply();
        } else if (downloadDialog == null || !downloadDialog.isShowing()) {
            // A "downloading" mark stays while its download dialog is up.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + i, null).apply();
        }
        // This is read back after the reconciliation above, so it reflects both the disk and any
        // download in progress.
        String state = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_" + i, null);
        // A scene still downloading shows the spinning loader and hides the download arrow; a
        // recycled holder would otherwise keep the indicators of its last item.
        if (state != null && state.equals("downloading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.start();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (state != null && state.equals("downloaded")) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            // With no record the scene still needs downloading, so the arrow is shown and a tap
            // starts the download.
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            if (i > 12) {
                PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_red_point_" + i, "").equals("clear");
            }
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Before any scene action, a rate prompt may take the tap. The very first tap
                    // while the feature is on shows it once, records the time and consumes the
                    // tap.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                            DialogUtils.showRateDialog(context);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        }
                        // rateClickCount is a static on DialogUtils, shared with every other place
                        // that increments it, and it is reset on every fifth tap. The prompt shows
                        // again only if more than 600 whole seconds have passed since the last
                        // one. Example: shown at time T, a fifth tap at T + 700 s shows it and
                        // consumes the tap; at T + 300 s the tap proceeds.
                        if (++DialogUtils.rateClickCount == 5) {
                            if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L)) / 1000L > 600L) {
                                DialogUtils.rateClickCount = 0;
                                DialogUtils.showRateDialog(context);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }
                            DialogUtils.rateClickCount = 0;
                        }
                    }
                    // Recomputed inside the handler from the captured position, with the same +1
                    // mapping as binding.
                    final int sceneNumber = position + 1;
                    String state = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_" + sceneNumber, null);
                    File sceneFile = new File(scenesDir + File.separator + "scenes_" + sceneNumber);
                    // A downloaded scene is selected only if its directory still exists. The
                    // listener gets a ConfigItem whose path is that directory and whose first and
                    // third fields are both "scenes_N".
                    if (state != null && state.equals("downloaded")) {
                        if (sceneFile.exists() && sceneFile.isDirectory()) {
                            selectedPosition = position;
                            HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("scenes_" + sceneNumber, sceneFile.getPath(), "scenes_" + sceneNumber, "effect");
                            if (effectChangeListener != null) {
                                effectChangeListener.onEffectSelected(effectInfo);
                            }
                            notifyDataSetChanged();
                            return;
                        }
                        // Downloaded but directory gone: the selection is cleared and the record
                        // reset to null, so the next tap on this item starts a fresh download.
                        clearSelection();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                    } else if (!NetWorkUtils.isNetworkAvailable(context)) {
                        try {
                            ToastCompat.makeText(context, "No network").show();
                        } catch (Exception unused) {
                        }
                    } else if (state == null) {
                        // Only a scene with no record downloads. A tap while its record is
                        // "downloading" matches no branch and does nothing, which keeps one
                        // request per scene.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.redPoint.setVisibility(View.GONE);
                        // This record, together with a showing dialog, is what keeps the spinner
                        // on this item across redraws during the download.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, "downloading").apply();
                        // Start time for the 30 second check made when the transfer completes.
                        final long startTime = System.currentTimeMillis();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View dialogView = View.inflate(context, R.layout.dialog_download, null);
                        ImageView logo = dialogView.findViewById(R.id.logo);
                        ImageView close = dialogView.findViewById(R.id.close);
                        final TextView textView = dialogView.findViewById(R.id.content);
                        final NumberProgressBar numberProgressBar = dialogView.findViewById(R.id.number_bar);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        // Replaces the adapter-wide dialog reference, so the showing checks in
                        // binding and the dismiss calls reach only the latest download's dialog.
                        downloadDialog = builder.create();
                        if (NetWorkUtils.isCnRegion) {
                            Glide.with(context).load(SecretUtils.decrypt("Exc3YFXRc0h11rhROXQQr5jbJo/wcyBVu/vMO7rYosEdSMTo9YGOsZBYjLE+b5aHfpi5zVLqRzgvkLXjZChnDTAMKJDhc3pm") + sceneNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
                        } else {
                            Glide.with(context).load(SecretUtils.decrypt("g4nvNsEbtTkq4zLOuTTPHg/H6QeWoDXIPgVvLxt7sPRFOIFlhB8/D3f2RjcKvpC3STGSGCi3tTooPMja37MpoJYUUadwPV2T") + sceneNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
                        }
                        // The request is sent only when sceneUrls has an entry at this position.
                        // It is tagged with the position so close and onError can cancel it with
                        // cancelTag, and the body is written to scenes_N.zip in an "Xcamera"
                        // folder under the public Downloads directory. With no entry the dialog
                        // still opens, and its close button resets the record.
                        if (sceneUrls.size() > 0 && sceneUrls.size() > position) {
                            ((GetRequest) OkGo.get(SecretUtils.decrypt(sceneUrls.get(position))).tag(Integer.valueOf(position))).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Xcamera", "scenes_" + sceneNumber + ".zip") {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    // Success hides the spinner, extracts the archive and marks
                                    // the scene downloaded before the zip is removed; extraction
                                    // has to run first because it reads the zip by path.
                                    if (response.isSuccessful()) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.progressBar.stop();
                                        HardCodeHelper.extractOnlineEffect(response.body().getAbsolutePath());
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, "downloaded").apply();
                                        File fileBody = response.body();
                                        if (fileBody != null && fileBody.exists()) {
                                            fileBody.delete();
                                        }
                                        // A completed download clears the shared busy flag that
                                        // earlier failures set.
                                        NetWorkUtils.serverBusy = false;
                                        File file2 = new File(scenesDir + File.separator + "scenes_" + sceneNumber);
                                        // The new scene is selected at once with the directory the
                                        // extraction is expected to produce, then the dialog is
                                        // closed, which also fires its dismiss listener.
                                        selectedPosition = position;
                                        HardCodeData.ConfigItem effectInfo2 = new HardCodeData.ConfigItem("scenes_" + sceneNumber, file2.getPath(), "scenes_" + sceneNumber, "effect");
                                        if (effectChangeListener != null) {
                                            effectChangeListener.onEffectSelected(effectInfo2);
                                        }
                                        notifyDataSetChanged();
                                        downloadDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Response<File> response) {
                                    // Failure undoes the start of the download: the dialog is
                                    // closed, the request cancelled by its tag, the indicators
                                    // restored, the record set back to null and any partial file
                                    // deleted, so the item can be tapped again.
                                    super.onError(response);
                                    downloadDialog.dismiss();
                                    OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.progressBar.stop();
                                    holder.downloadIcon.setVisibility(View.VISIBLE);
                                    holder.redPoint.setVisibility(View.GONE);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                                    File file2 = response.body();
                                    if (file2 != null && file2.exists()) {
                                        file2.delete();
                                    }
                                    if (NetWorkUtils.isCnRegion && sceneUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        Context ctx = context;
                                        String url = NetWorkUtils.serverUrl;
                                    } else {
                                        Context ctx = context;
                                        String url = NetWorkUtils.serverUrl;
                                    }
                                    // The adapter then switches to NetWorkUtils' list for the
                                    // current region and sets serverBusy, which later completions
                                    // read before warning the user.
                                    if (NetWorkUtils.isCnRegion) {
                                        sceneUrls = NetWorkUtils.scenesCnUrls;
                                    } else {
                                        sceneUrls = NetWorkUtils.scenesUsUrls;
                                    }
                                    NetWorkUtils.serverBusy = true;
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                    // Percent done as an integer: 512 of 2048 bytes gives 0.25 *
                                    // 100 = 25. With totalSize 0 and nothing received, 0/0 is NaN
                                    // and Math.round turns it into 0.
                                    numberProgressBar.setProgress(Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100.0f));
                                    // Completion only changes the text to "downloaded"; extraction
                                    // still waits for onSuccess.
                                    if (progress.currentSize == progress.totalSize) {
                                        textView.setText(context.getResources().getString(R.string.downloaded));
                                        // Whole seconds since the tap, truncated; a transfer of 30
                                        // s or less ends handling here.
                                        long seconds = (System.currentTimeMillis() - startTime) / 1000L;
                                        if (seconds <= 30L) {
                                            Context ctx = context;
                                            String.valueOf(seconds);
                                            return;
                                        }
                                        Context ctx = context;
                                        // For a transfer over 30 s, a toast warns only if
                                        // serverBusy is already set; the toast is guarded because
                                        // showing it may throw.
                                        if (NetWorkUtils.serverBusy) {
                                            try {
                                                ToastCompat.makeText(context, "The server is busy, please try later").show();
                                            } catch (Exception unused) {
                                            }
                                        }
                                        if (NetWorkUtils.isCnRegion && sceneUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                            Context ctx1 = context;
                                            String url = NetWorkUtils.serverUrl;
                                        } else {
                                            Context ctx1 = context;
                                            String url = NetWorkUtils.serverUrl;
                                        }
                                        // A slow transfer also switches sceneUrls to NetWorkUtils'
                                        // regional list and sets serverBusy; onSuccess clears the
                                        // flag again.
                                        if (NetWorkUtils.isCnRegion) {
                                            sceneUrls = NetWorkUtils.scenesCnUrls;
                                        } else {
                                            sceneUrls = NetWorkUtils.scenesUsUrls;
                                        }
                                        NetWorkUtils.serverBusy = true;
                                    }
                                }
                            });
                        }
                        // The close button abandons the download: it cancels the tagged request,
                        // resets the item to its not-downloaded look and a null record, then
                        // redraws.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view2) {
                                downloadDialog.dismiss();
                                OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                holder.progressBar.setVisibility(View.GONE);
                                holder.progressBar.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                holder.redPoint.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                                notifyDataSetChanged();
                            }
                        });
                        // Every way the dialog closes, whether success, error or the close button,
                        // sends "start_sleep_timer" through LocalBroadcastManager, pairing with
                        // the "stop_sleep_timer" sent after show.
                        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialogInterface) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                            }
                        });
                        // A failure to show is swallowed, so the broadcast and the red point
                        // record below still run.
                        try {
                            downloadDialog.show();
                        } catch (Exception e) {
                        }
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                        // Scenes numbered above 12 get their "scenes_red_point_N" preference set
                        // to "clear" once a download starts.
                        if (sceneNumber > 12) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_red_point_" + sceneNumber, "clear").apply();
                        }
                    }
                }
            });
        }
        // The red point is hidden on every bind, whatever the state.
        holder.redPoint.setVisibility(View.GONE);
        // Each tap re-reads the record and the directory, so the handler behaves correctly
        // whatever state the item was bound in.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The rate prompt check runs first and may consume the tap, leaving the scene
                // untouched until the next one.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        DialogUtils.showRateDialog(context);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    }
                    if (++DialogUtils.rateClickCount == 5) {
                        // Elapsed time is taken in whole seconds, so 600.9 s counts as 600 and
                        // does not exceed the threshold.
                        if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L)) / 1000L > 600L) {
                            DialogUtils.rateClickCount = 0;
                            DialogUtils.showRateDialog(context);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        }
                        DialogUtils.rateClickCount = 0;
                    }
                }
                // sceneNumber is final so the download callbacks and the close button below can
                // use it after this method returns.
                final int sceneNumber = position + 1;
                String state = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_" + sceneNumber, null);
                File sceneFile = new File(scenesDir + File.separator + "scenes_" + sceneNumber);
                // Selection sets selectedPosition before notifying the listener, then redraws
                // every item, so the previous highlight is removed.
                if (state != null && state.equals("downloaded")) {
                    if (sceneFile.exists() && sceneFile.isDirectory()) {
                        selectedPosition = position;
                        HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("scenes_" + sceneNumber, sceneFile.getPath(), "scenes_" + sceneNumber, "effect");
                        if (effectChangeListener != null) {
                            effectChangeListener.onEffectSelected(effectInfo);
                        }
                        notifyDataSetChanged();
                        return;
                    }
                    // clearSelection redraws the list. On that redraw binding also finds no
                    // directory and shows the download arrow.
                    clearSelection();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                } else if (!NetWorkUtils.isNetworkAvailable(context)) {
                    try {
                        ToastCompat.makeText(context, "No network").show();
                    } catch (Exception unused) {
                    }
                } else if (state == null) {
                    // The loader replaces the arrow at once, before any network callback arrives.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.redPoint.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, "downloading").apply();
                    final long startTime = System.currentTimeMillis();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View dialogView = View.inflate(context, R.layout.dialog_download, null);
                    ImageView logo = dialogView.findViewById(R.id.logo);
                    ImageView close = dialogView.findViewById(R.id.close);
                    final TextView textView = dialogView.findViewById(R.id.content);
                    final NumberProgressBar numberProgressBar = dialogView.findViewById(R.id.number_bar);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    // The dialog is not cancelable, so back presses and outside taps don't dismiss
                    // it; only success, error or the close button do.
                    downloadDialog = builder.create();
                    // The dialog's logo is the scene thumbnail at a 0.5 thumbnail size, from the
                    // same regional base as the list.
                    if (NetWorkUtils.isCnRegion) {
                        Glide.with(context).load(SecretUtils.decrypt("Exc3YFXRc0h11rhROXQQr5jbJo/wcyBVu/vMO7rYosEdSMTo9YGOsZBYjLE+b5aHfpi5zVLqRzgvkLXjZChnDTAMKJDhc3pm") + sceneNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
                    } else {
                        Glide.with(context).load(SecretUtils.decrypt("g4nvNsEbtTkq4zLOuTTPHg/H6QeWoDXIPgVvLxt7sPRFOIFlhB8/D3f2RjcKvpC3STGSGCi3tTooPMja37MpoJYUUadwPV2T") + sceneNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
                    }
                    // sceneUrls is indexed by position while files are named by position + 1:
                    // entry 0 downloads to scenes_1.zip.
                    if (sceneUrls.size() > 0 && sceneUrls.size() > position) {
                        ((GetRequest) OkGo.get(SecretUtils.decrypt(sceneUrls.get(position))).tag(Integer.valueOf(position))).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Xcamera", "scenes_" + sceneNumber + ".zip") {
                            @Override
                            public void onSuccess(Response<File> response) {
                                if (response.isSuccessful()) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.progressBar.stop();
                                    // response.body() is the saved zip; HardCodeHelper is given
                                    // its absolute path.
                                    HardCodeHelper.extractOnlineEffect(response.body().getAbsolutePath());
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, "downloaded").apply();
                                    File fileBody = response.body();
                                    if (fileBody != null && fileBody.exists()) {
                                        fileBody.delete();
                                    }
                                    NetWorkUtils.serverBusy = false;
                                    File file2 = new File(scenesDir + File.separator + "scenes_" + sceneNumber);
                                    selectedPosition = position;
                                    HardCodeData.ConfigItem effectInfo2 = new HardCodeData.ConfigItem("scenes_" + sceneNumber, file2.getPath(), "scenes_" + sceneNumber, "effect");
                                    if (effectChangeListener != null) {
                                        effectChangeListener.onEffectSelected(effectInfo2);
                                    }
                                    notifyDataSetChanged();
                                    downloadDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Response<File> response) {
                                super.onError(response);
                                downloadDialog.dismiss();
                                OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                holder.progressBar.setVisibility(View.GONE);
                                holder.progressBar.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                holder.redPoint.setVisibility(View.GONE);
                                // Resetting the record to null is what lets binding and the next
                                // tap treat the scene as not yet downloaded.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                                // On error the body may be null or a partial file; only an
                                // existing file is deleted.
                                File file2 = response.body();
                                if (file2 != null && file2.exists()) {
                                    file2.delete();
                                }
                                if (NetWorkUtils.isCnRegion && sceneUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                    Context ctx = context;
                                    String url = NetWorkUtils.serverUrl;
                                } else {
                                    Context ctx = context;
                                    String url = NetWorkUtils.serverUrl;
                                }
                                if (NetWorkUtils.isCnRegion) {
                                    sceneUrls = NetWorkUtils.scenesCnUrls;
                                } else {
                                    sceneUrls = NetWorkUtils.scenesUsUrls;
                                }
                                // The shared flag outlives this download and is read by any later
                                // completion callback.
                                NetWorkUtils.serverBusy = true;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                                // currentSize and totalSize are byte counts from OkGo; the float
                                // arithmetic keeps fractions below 1 from being truncated to 0.
                                numberProgressBar.setProgress(Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100.0f));
                                if (progress.currentSize == progress.totalSize) {
                                    textView.setText(context.getResources().getString(R.string.downloaded));
                                    long seconds = (System.currentTimeMillis() - startTime) / 1000L;
                                    // Completions within 30 s stop here, with no toast and no list
                                    // switch.
                                    if (seconds <= 30L) {
                                        Context ctx = context;
                                        String.valueOf(seconds);
                                        return;
                                    }
                                    Context ctx = context;
                                    if (NetWorkUtils.serverBusy) {
                                        try {
                                            ToastCompat.makeText(context, "The server is busy, please try later").show();
                                        } catch (Exception unused) {
                                        }
                                    }
                                    if (NetWorkUtils.isCnRegion && sceneUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        Context ctx1 = context;
                                        String url = NetWorkUtils.serverUrl;
                                    } else {
                                        Context ctx1 = context;
                                        String url = NetWorkUtils.serverUrl;
                                    }
                                    if (NetWorkUtils.isCnRegion) {
                                        sceneUrls = NetWorkUtils.scenesCnUrls;
                                    } else {
                                        sceneUrls = NetWorkUtils.scenesUsUrls;
                                    }
                                    NetWorkUtils.serverBusy = true;
                                }
                            }
                        });
                    }
                    // Cancelling by tag uses the position, the same tag the request was given.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view2) {
                            downloadDialog.dismiss();
                            OkGo.getInstance().cancelTag(Integer.valueOf(position));
                            holder.progressBar.setVisibility(View.GONE);
                            holder.progressBar.stop();
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            holder.redPoint.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                            notifyDataSetChanged();
                        }
                    });
                    downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                        }
                    });
                    try {
                        downloadDialog.show();
                    } catch (Exception e) {
                    }
                    // "stop_sleep_timer" is sent after show, so the dialog's dismissal later
                    // restarts what this stops.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                    if (sceneNumber > 12) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_red_point_" + sceneNumber, "clear").apply();
                    }
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        // The item count comes from NetWorkUtils.scenesSize, not from sceneUrls, so items can
        // exist without a download address.
        return NetWorkUtils.scenesSize;
    }

    /**
     * Replaces any previous listener; passing null stops selection callbacks.
     */
    public final void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        effectChangeListener = onEffectChangeListener;
    }

    /**
     * -1 matches no position, so the redraw removes the highlight from every item.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * There is no range check; a position outside the list leaves no item highlighted.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Keeps the list chosen by NetWorkUtils.isCnRegion at call time. The adapter holds the
     * caller's list object itself, so later changes to that list are seen by taps.
     */
    public final void setSceneUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        if (NetWorkUtils.isCnRegion) {
            sceneUrls = cnUrls;
        } else {
            sceneUrls = usUrls;
        }
        notifyDataSetChanged();
    }

    /**
     * Called with a ConfigItem naming the scene directory whenever a scene is selected, by a tap
     * or by a finished download.
     */
    public interface OnEffectChangeListener {
        void onEffectSelected(HardCodeData.ConfigItem effectInfo);
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder effectViewHolder = new EffectViewHolder(view);
        // Views are found once per holder; binding then only updates them.
        effectViewHolder.thumbnail = view.findViewById(R.id.effect_thumb_image);
        effectViewHolder.root = view.findViewById(R.id.effect_root);
        effectViewHolder.imagePanel = view.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = view.findViewById(R.id.download_icon);
        effectViewHolder.progressBar = view.findViewById(R.id.progress_bar);
        effectViewHolder.downloadProgress = view.findViewById(R.id.download_progress);
        effectViewHolder.redPoint = view.findViewById(R.id.red_point);
        effectViewHolder.primeVideo = view.findViewById(R.id.prime_video);
        return effectViewHolder;
    }
}
