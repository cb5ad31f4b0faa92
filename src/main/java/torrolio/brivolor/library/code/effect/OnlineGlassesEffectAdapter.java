/*
 * Lists glasses effects in a RecyclerView, one row per numbered effect, and lets the user download
 * an effect archive and apply it. Each row's state lives in default SharedPreferences under
 * "glasses_<id>", which holds "downloading", "downloaded" or nothing. onBindViewHolder checks that
 * mark against whether the effect folder exists before drawing the spinner, download icon or red
 * dot. A click either hands an already extracted effect to the EffectChangeListener or calls
 * startDownload, which shows a progress dialog, fetches the zip with OkGo and, on success,
 * extracts and selects it. The downloadDialog field links the two paths: while it is showing,
 * binding keeps "downloading" marks instead of wiping them.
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

public final class OnlineGlassesEffectAdapter extends RecyclerView.Adapter<OnlineGlassesEffectAdapter.GlassesViewHolder> {

    /**
     * Used for preferences, Glide, toasts and dialogs; onBindViewHolder swaps in the
     * CameraApplication instance when it is null.
     */
    public Context context;

    /**
     * Adapter position of the applied effect, or -1 when none; the row at this position gets the
     * selected background on the next bind.
     */
    public int selectedPosition = -1;

    /**
     * Indexed by adapter position, not by effect id: position 0 holds the URL for glasses_1. Each
     * entry goes through SecretUtils.decrypt before it is requested.
     */
    ArrayList<String> downloadUrls = new ArrayList<>();

    /**
     * May be null; every call site checks it before reporting a selected effect.
     */
    EffectChangeListener effectChangeListener;

    /**
     * Set by startDownload to its newest dialog; onBindViewHolder reads isShowing() to decide
     * whether marks of missing effect folders may be cleared.
     */
    public Dialog downloadDialog;

    /**
     * Root folder where each effect is looked for as a subfolder named "glasses_<id>"; the path is
     * read from DemoConstants once per adapter.
     */
    File effectDir = new File(DemoConstants.getOnlineEffectDir());

    /**
     * Receives the effect to apply, built with the name "glasses_<id>" and its folder path under
     * effectDir.
     */
    public interface EffectChangeListener {
        void onEffectSelected(HardCodeData.ConfigItem effectInfo);
    }

    /**
     * Rebinds every row so the old selection background is removed.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Rebinds all rows; the position is not range-checked, so a value with no matching row leaves
     * nothing highlighted.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Only one of the two lists is kept, picked by NetWorkUtils.isCnRegion at call time. The list
     * is held by reference, so later changes the caller makes to it show up here too.
     */
    public final void setDownloadUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        if (NetWorkUtils.isCnRegion) {
            this.downloadUrls = cnUrls;
        } else {
            this.downloadUrls = usUrls;
        }
        this.notifyDataSetChanged();
    }

    /**
     * The context may be null here; onBindViewHolder falls back to the application instance.
     */
    public OnlineGlassesEffectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every row uses the same layout, so the default single view type is kept.
     */
    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Row count depends only on NetWorkUtils.glassesSize, not on the URL list. Below 20, five
     * extra rows are added: with glassesSize 15 there are 20 rows, and onBindViewHolder turns ids
     * 16 to 20 into placeholders with no click handler. At 20 or more the count equals
     * glassesSize.
     */
    @Override
    public final int getItemCount() {
        if (NetWorkUtils.glassesSize < 20) {
            return NetWorkUtils.glassesSize + 5;
        }
        return NetWorkUtils.glassesSize;
    }

    public final void setOnEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.effectChangeListener = effectChangeListener;
    }

    /**
     * The view references start null and are filled by onCreateViewHolder, so a holder created any
     * other way has no views.
     */
    public class GlassesViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public View redPoint;
        public ImageView primeVideo;

        public GlassesViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final GlassesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView adds the view itself while
        // the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_effect_item_layout, parent, false);
        GlassesViewHolder holder = new GlassesViewHolder(view);

        holder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        holder.rootView = view.findViewById(R.id.effect_root);
        holder.imagePanel = view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = view.findViewById(R.id.download_icon);
        holder.progressBar = view.findViewById(R.id.progress_bar);
        holder.progressText = view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = view.findViewById(R.id.prime_video);

        return holder;
    }

    @Override
    public final void onBindViewHolder(GlassesViewHolder holder, int position) {
        final GlassesViewHolder viewHolder = holder;
        // Effect ids are 1-based: position 0 maps to glasses_1, the preference key "glasses_1" and
        // a thumbnail URL ending in "1.png".
        final int glassesId = position + 1;

        if (context == null) {
            context = CameraApplication.getInstance();
        }

        // The thumbnail URL is a decrypted base picked by region followed by the id and ".png";
        // while loading or on failure the smile drawable is shown.
        if (NetWorkUtils.isCnRegion) {
            Glide.with(context)
                    .load(SecretUtils.decrypt("Exc3HBNZt4d53icHUDXUy3tmKm/ilgYWc/iIE4pJahCbHDliywcO9Ywi+rRqG5RMieHRoPyQPEUxrAMToXO8c8EjT8f579fyDhziqNTCvL1=") + glassesId + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(viewHolder.thumbImage);
        } else {
            Glide.with(context)
                    .load(SecretUtils.decrypt("g4nvYnZpfXfw8zBXyGMGDh/E2QxIcPAENrAkRor2gSM1mkW5kbvzP+aHYlGGxUr5nvu4yREuFfzDDtRqcsHNWbhkO7F07yQ6GFwAf7mpf1s=") + glassesId + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(viewHolder.thumbImage);
        }
        // Resource 0 clears the background, so a recycled row does not keep an old highlight.
        if (position == selectedPosition) {
            viewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            viewHolder.imagePanel.setBackgroundResource(0);
        }
        // The folder on disk wins over the stored mark: if it exists the row becomes "downloaded".
        // If it is missing and no dialog is up, the mark is wiped, so a stale "downloading" or a
        // deleted folder falls back to the download icon.
        File folder = new File(effectDir + File.separator + "glasses_" + glassesId);
        if (folder.exists() && folder.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + glassesId, "downloaded").apply();
        } else if (downloadDialog == null || !downloadDialog.isShowing()) {
            // A "downloading" mark stays while its download dialog is up.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + glassesId, null).apply();
        }
        // Read back after the writes above; apply() updates the in-memory preferences at once, so
        // the new value is seen here.
        String status = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + glassesId, null);

        // Three looks: a spinner for "downloading", the bare thumbnail for "downloaded", and the
        // download icon otherwise.
        if (status != null && status.equals("downloading")) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.start();
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.redPoint.setVisibility(View.GONE);
        } else if (status != null && status.equals("downloaded")) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.stop();
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.redPoint.setVisibility(View.GONE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.stop();
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            viewHolder.redPoint.setVisibility(View.GONE);
            // The red dot only marks ids above 20 that are not downloaded. It stays until
            // "glasses_red_point_<id>" is set to "clear", which happens when a download of that id
            // starts.
            if (glassesId > 20) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_red_point_" + glassesId, "").equals("clear")) {
                    viewHolder.redPoint.setVisibility(View.GONE);
                } else {
                    viewHolder.redPoint.setVisibility(View.VISIBLE);
                }
            }
        }
        // With at least 20 effects every row is clickable; otherwise only ids up to 15 are, and
        // higher ids become placeholders below.
        if (NetWorkUtils.glassesSize >= 20) {
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The rate dialog is shown on the first click, later at most every fifth click and ten minutes apart
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                        // The very first click only shows the rate dialog and records its time;
                        // the return means that click neither selects nor downloads.
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                            DialogUtils.showRateDialog(context);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        } else {
                            // rateClickCount is a static in DialogUtils, so clicks on any row, in
                            // either listener, add to the same count.
                            DialogUtils.rateClickCount++;
                            if (DialogUtils.rateClickCount == 5) {
                                // Seconds are truncated by integer division, so 600 999 ms still
                                // counts as 600 and fails the check. With the last show 9 minutes
                                // (540 s) ago, the fifth click only resets the count and five more
                                // clicks are needed.
                                if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L)) / 1000 > 600) {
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
                    // The mark is read at click time rather than taken from bind, because a
                    // download may have finished or failed since the row was drawn.
                    String status1 = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + glassesId, null);
                    File f = new File(OnlineGlassesEffectAdapter.this.effectDir + File.separator + "glasses_" + glassesId);
                    // "downloaded" only counts while the folder is still there; otherwise the mark
                    // and selection are cleared and this click does nothing more, so the next
                    // click starts a fresh download.
                    if (status1 != null && status1.equals("downloaded")) {
                        if (f.exists() && f.isDirectory()) {
                            // Selection is set before notifyDataSetChanged so the rebind draws the
                            // highlight on this row.
                            OnlineGlassesEffectAdapter.this.selectedPosition = position;
                            HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("glasses_" + glassesId, f.getPath(), "glasses_" + glassesId, "effect");
                            if (OnlineGlassesEffectAdapter.this.effectChangeListener != null) {
                                OnlineGlassesEffectAdapter.this.effectChangeListener.onEffectSelected(effectInfo);
                            }
                            notifyDataSetChanged();
                            return;
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(OnlineGlassesEffectAdapter.this.context).edit().putString("glasses_" + glassesId, null).apply();
                            OnlineGlassesEffectAdapter.this.clearSelection();
                        }
                    } else if (!NetWorkUtils.isNetworkAvailable(context)) {
                        try {
                            ToastCompat.makeText(context, "No network").show();
                        } catch (Exception ignored) {
                        }
                    } else if (status1 == null) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.start();
                        viewHolder.downloadIcon.setVisibility(View.GONE);
                        viewHolder.redPoint.setVisibility(View.GONE);
                        // The mark is written before startDownload so a rebind during the request
                        // keeps the spinner while the dialog is up.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + glassesId, "downloading").apply();
                        startDownload(OnlineGlassesEffectAdapter.this, viewHolder, position, glassesId);
                        // Paired with the "start_sleep_timer" broadcast sent when the download
                        // dialog is dismissed.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                        if (glassesId > 20) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_red_point_" + glassesId, "clear").apply();
                        }
                    }
                }
            });
        } else {
            // Placeholder and error are both the sticker drawable, so the sticker shows whatever
            // the empty load does. Clearing the listener matters because a recycled holder may
            // still carry one from a clickable row.
            if (glassesId > 15) {
                Glide.with(context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_world_cup_9)
                        .error(R.drawable.sticker_world_cup_9).thumbnail(0.2f).into(viewHolder.thumbImage);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.progressBar.stop();
                viewHolder.downloadIcon.setVisibility(View.GONE);
                viewHolder.redPoint.setVisibility(View.GONE);
                viewHolder.rootView.setOnClickListener(null);
            }
            // Same click flow as the branch above, limited to the first 15 ids.
            if (glassesId < 16) {
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                DialogUtils.showRateDialog(context);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            } else {
                                DialogUtils.rateClickCount++;
                                if (DialogUtils.rateClickCount == 5) {
                                    if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L)) / 1000 > 600) {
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
                        String status = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + glassesId, null);
                        File glassesEffectFolder = new File(OnlineGlassesEffectAdapter.this.effectDir + File.separator + "glasses_" + glassesId);
                        if (status != null && status.equals("downloaded")) {
                            if (glassesEffectFolder.exists() && glassesEffectFolder.isDirectory()) {
                                OnlineGlassesEffectAdapter.this.selectedPosition = position;
                                HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("glasses_" + glassesId, glassesEffectFolder.getPath(), "glasses_" + glassesId, "effect");
                                if (OnlineGlassesEffectAdapter.this.effectChangeListener != null) {
                                    OnlineGlassesEffectAdapter.this.effectChangeListener.onEffectSelected(effectInfo);
                                }
                                OnlineGlassesEffectAdapter.this.notifyDataSetChanged();
                            } else {
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + glassesId, null).apply();
                                // Unlike the branch above, this path does not return, but nothing
                                // else in the chain runs after it.
                                OnlineGlassesEffectAdapter.this.clearSelection();
                            }
                        } else if (!NetWorkUtils.isNetworkAvailable(context)) {
                            try {
                                ToastCompat.makeText(context, "No network").show();
                            } catch (Exception ignored) {
                            }
                        } else if (status == null) {
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.progressBar.start();
                            viewHolder.downloadIcon.setVisibility(View.GONE);
                            viewHolder.redPoint.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + glassesId, "downloading").apply();
                            startDownload(OnlineGlassesEffectAdapter.this, viewHolder, position, glassesId);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                            if (glassesId > 20) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_red_point_" + glassesId, "clear").apply();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Every exit path here (success, error, close icon) overwrites the "glasses_<id>" mark, so
     * callers set "downloading" first. The dialog is stored in downloadDialog before it is shown,
     * which is what lets rebinds keep that mark.
     */
    static void startDownload(final OnlineGlassesEffectAdapter mRecyclerViewAdapter,
                              final GlassesViewHolder viewHolder, final int position, final int glassesId) {
        // Start time for the elapsed-seconds check when downloadProgress sees the file complete.
        final long currentTimeMillis = System.currentTimeMillis();
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mRecyclerViewAdapter.context);
        final View dialogView = View.inflate(mRecyclerViewAdapter.context, R.layout.dialog_download, null);
        final ImageView logoImage = dialogView.findViewById(R.id.logo);
        final ImageView closeImage = dialogView.findViewById(R.id.close);
        final TextView textView = dialogView.findViewById(R.id.content);
        final NumberProgressBar numberProgressBar = dialogView.findViewById(R.id.number_bar);
        builder.setView(dialogView);
        // Not cancelable, so it closes only through the close icon, a successful download or an
        // error; each of those dismisses it and so sends "start_sleep_timer".
        builder.setCancelable(false);
        mRecyclerViewAdapter.downloadDialog = builder.create();
        // Same region-picked thumbnail URL as the row, used as the dialog logo.
        if (NetWorkUtils.isCnRegion) {
            Glide.with(mRecyclerViewAdapter.context)
                    .load(SecretUtils.decrypt("Exc3HBNZt4d53icHUDXUy3tmKm/ilgYWc/iIE4pJahCbHDliywcO9Ywi+rRqG5RMieHRoPyQPEUxrAMToXO8c8EjT8f579fyDhziqNTCvL1=") + glassesId + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logoImage);
        } else {
            Glide.with(mRecyclerViewAdapter.context)
                    .load(SecretUtils.decrypt("g4nvYnZpfXfw8zBXyGMGDh/E2QxIcPAENrAkRor2gSM1mkW5kbvzP+aHYlGGxUr5nvu4yREuFfzDDtRqcsHNWbhkO7F07yQ6GFwAf7mpf1s=") + glassesId + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logoImage);
        }
        // The request is sent only when downloadUrls has an entry at this position.
        if (mRecyclerViewAdapter.downloadUrls.size() > 0 && mRecyclerViewAdapter.downloadUrls.size() > position) {
            // Tagged with the position so cancelTag(position) in onError and on the close icon can
            // stop it. The zip is written under the public Downloads directory as
            // "glasses_<id>.zip".
            OkGo.<File>get(SecretUtils.decrypt(mRecyclerViewAdapter.downloadUrls.get(position))).tag(position).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Xcamera", "glasses_" + glassesId + ".zip") {
                @Override
                public final void onSuccess(Response<File> response) {
                    // Extracts, marks "downloaded", deletes the zip, then selects the folder under
                    // effectDir. notifyDataSetChanged runs while the dialog is still showing, so
                    // bind will not wipe the new mark even before it finds the folder.
                    if (response.isSuccessful()) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressBar.stop();
                        HardCodeHelper.extractOnlineEffect(response.body().getAbsolutePath());
                        PreferenceManager.getDefaultSharedPreferences(mRecyclerViewAdapter.context).edit().putString("glasses_" + glassesId, "downloaded").apply();
                        final File file = response.body();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        // A finished download clears the busy flag that onError and slow downloads
                        // set.
                        NetWorkUtils.serverBusy = false;
                        final File file2 = new File(mRecyclerViewAdapter.effectDir + File.separator + "glasses_" + glassesId);
                        mRecyclerViewAdapter.selectedPosition = position;
                        final HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("glasses_" + glassesId, file2.getPath(), "glasses_" + glassesId, "effect");
                        if (mRecyclerViewAdapter.effectChangeListener != null) {
                            mRecyclerViewAdapter.effectChangeListener.onEffectSelected(effectInfo);
                        }
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        mRecyclerViewAdapter.downloadDialog.dismiss();
                    }
                }

                @Override
                public final void onError(Response<File> response) {
                    // Undoes the "downloading" state: the dialog closes, the request is cancelled,
                    // the row shows the download icon again and the mark is cleared, so the next
                    // click retries.
                    super.onError(response);
                    mRecyclerViewAdapter.downloadDialog.dismiss();
                    OkGo.getInstance().cancelTag(position);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressBar.stop();
                    viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                    viewHolder.redPoint.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(mRecyclerViewAdapter.context).edit().putString("glasses_" + glassesId, null).apply();
                    // Any partly written zip is removed.
                    final File file = response.body();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    if (NetWorkUtils.isCnRegion && mRecyclerViewAdapter.downloadUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                        String pendingUrl = NetWorkUtils.serverUrl;
                    } else {
                        String pendingUrl = NetWorkUtils.serverUrl;
                    }
                    // Reloads downloadUrls from the region's list in NetWorkUtils and sets
                    // serverBusy, then rebinds so rows pick up the cleared mark.
                    if (NetWorkUtils.isCnRegion) {
                        mRecyclerViewAdapter.downloadUrls = NetWorkUtils.glassesCnUrls;
                    } else {
                        mRecyclerViewAdapter.downloadUrls = NetWorkUtils.glassesUsUrls;
                    }
                    NetWorkUtils.serverBusy = true;
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public final void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // Percentage of bytes received, rounded: 512 of 2048 bytes gives 0.25, so the
                    // bar shows 25.
                    numberProgressBar.setProgress(Math.round(100.0f * ((progress.currentSize * 1.0f) / progress.totalSize * 1.0f)));
                    if (progress.currentSize == progress.totalSize) {
                        textView.setText(mRecyclerViewAdapter.context.getResources().getString(R.string.downloaded));
                        // Integer division truncates: a download done after 30 999 ms counts as 30
                        // s and is treated as fast, while one taking 45 s takes the slow branch.
                        final long elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000;
                        if (elapsedSeconds <= 30) {
                            final String elapsedText = String.valueOf(elapsedSeconds);
                        } else {
                            // The toast only appears when serverBusy was already set by an earlier
                            // error or slow download; this slow download then sets the flag
                            // itself.
                            if (NetWorkUtils.serverBusy) {
                                try {
                                    ToastCompat.makeText(mRecyclerViewAdapter.context, "The server is busy, please try later").show();
                                } catch (Exception ex) {
                                }
                            }
                            if (NetWorkUtils.isCnRegion && mRecyclerViewAdapter.downloadUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                String pendingUrl = NetWorkUtils.serverUrl;
                            } else {
                                String pendingUrl = NetWorkUtils.serverUrl;
                            }
                            // Same URL reload by region as in onError.
                            if (NetWorkUtils.isCnRegion) {
                                mRecyclerViewAdapter.downloadUrls = NetWorkUtils.glassesCnUrls;
                            } else {
                                mRecyclerViewAdapter.downloadUrls = NetWorkUtils.glassesUsUrls;
                            }
                            NetWorkUtils.serverBusy = true;
                        }
                    }
                }
            });
        }
        // Dismisses first, so the rebind from notifyDataSetChanged no longer sees the dialog up;
        // then cancels the tagged request and resets the row and its mark as onError does.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                mRecyclerViewAdapter.downloadDialog.dismiss();
                OkGo.getInstance().cancelTag(position);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.progressBar.stop();
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                viewHolder.redPoint.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(mRecyclerViewAdapter.context).edit().putString("glasses_" + glassesId, null).apply();
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        // Balances the "stop_sleep_timer" broadcast sent when a click starts a download.
        mRecyclerViewAdapter.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(final DialogInterface dialogInterface) {
                LocalBroadcastManager.getInstance(mRecyclerViewAdapter.context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });
        // Any exception from show() is swallowed, so startDownload does not throw here.
        try {
            mRecyclerViewAdapter.downloadDialog.show();
        } catch (Exception ex) {
        }
    }
}
