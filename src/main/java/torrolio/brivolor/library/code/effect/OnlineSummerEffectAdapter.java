/*
 * Shows a grid of downloadable "summer" effects, numbered position + 1, where each item's state
 * (none, "downloading" or "downloaded") is stored in the default SharedPreferences under
 * "summer_N" and checked against a "summer_N" folder under effectDir on every bind. A tap may
 * first be taken by the rate-dialog gate. After that, a downloaded item is selected and handed to
 * the listener, while an item with no state starts an OkGo download inside a modal dialog; the
 * download is then extracted and the item selected. selectedPosition drives the highlight, and
 * urls must be filled through updateUrls before a tap can start a request. progressDialog is
 * shared by all rows, and while it is showing, bind keeps the "downloading" marks.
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
 * Every row uses one view type, and the number of rows comes from NetWorkUtils rather than from
 * urls.
 */
public final class OnlineSummerEffectAdapter extends RecyclerView.Adapter<OnlineSummerEffectAdapter.EffectViewHolder> {

    /**
     * Receives a ConfigItem each time an effect becomes selected; it may be null and is checked
     * before every call.
     */
    EffectChangeListener listener;
    /**
     * Encrypted download URLs indexed by adapter position, decrypted only when a request is built;
     * empty until updateUrls or a failed or slow download replaces it.
     */
    ArrayList<String> urls = new ArrayList<>();
    /**
     * Used for preferences, Glide, dialogs and broadcasts; if it is null, bind falls back to the
     * application instance.
     */
    public Context context;
    /**
     * -1 means no row is highlighted; bind compares each position against it.
     */
    public int selectedPosition = -1;
    /**
     * Root folder where extracted effects must appear as "summer_N" subfolders; the path is
     * resolved once, when the adapter is created.
     */
    File effectDir = new File(DemoConstants.getOnlineEffectDir());
    /**
     * Holds the most recently opened download dialog; bind checks whether it is showing before it
     * clears a stored state.
     */
    public Dialog progressDialog;

    /**
     * The context may be null here, because bind substitutes the application instance.
     */
    public OnlineSummerEffectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_effect_item_layout, parent, false);
        // Child views are looked up once here and cached in the holder, so binds avoid repeated
        // findViewById calls.
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        holder.rootLayout = view.findViewById(R.id.effect_root);
        holder.imagePanel = view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = view.findViewById(R.id.download_icon);
        holder.progressBar = view.findViewById(R.id.progress_bar);
        holder.progressText = view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public final void onBindViewHolder(EffectViewHolder holder, final int position) {
        // The fallback runs before any preference or Glide call in this bind.
        if (context == null) {
            context = CameraApplication.getInstance();
        }

        // Position 0 maps to effect 1; this number builds the thumbnail name, preference keys, the
        // folder name and the zip name, e.g. position 4 gives "summer_5".
        final int effectNumber = position + 1;
        // The region picks the thumbnail base; both branches append the number and ".png". The
        // image is fully disk-cached, a 20% thumbnail loads first, and the smile drawable covers
        // both loading and failure.
        if (NetWorkUtils.isCnRegion) {
            String thumbUrl = SecretUtils.decrypt("Exc3DAKWb9e05mvTNXSWy7kxWq/ljkOBj/gTI6lLylZiYCOj7ZMHzO3yYXokpE7Iaeo6rZIzSojDDZd8HKViWNFGCGLai4om") + effectNumber + ".png";
            Glide.with(context).load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .dontTransform()
                .placeholder(R.drawable.ic_smile)
                .error(R.drawable.ic_smile)
                .thumbnail(0.2f)
                .into(holder.thumbImage);
        } else {
            String thumbUrl = SecretUtils.decrypt("g4nvKvOilQao8jZReHKSLz/W6GzViZISUnAaYsv5nMGk+g1cLsxZjpo4YqxeWHfYKVILQDw6hInYABpNwqA3N6OGCrowXN6W") + effectNumber + ".png";
            Glide.with(context).load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .dontTransform()
                .placeholder(R.drawable.ic_smile)
                .error(R.drawable.ic_smile)
                .thumbnail(0.2f)
                .into(holder.thumbImage);
        }

        // Views are recycled, so rows that are not selected must have their background cleared
        // explicitly with 0.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }

        // The folder on disk wins: if it exists, the item is marked "downloaded" whatever the
        // preference said before.
        File extractDir = new File(effectDir + File.separator + "summer_" + effectNumber);
        if (extractDir.exists() && extractDir.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("summer_" + effectNumber, "downloaded").apply();
        } else if (progressDialog == null || !progressDialog.isShowing()) {
            // A "downloading" mark stays while its download dialog is up.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("summer_" + effectNumber, null).apply();
        }

        // apply() updates the in-memory preferences at once, so this read already sees the
        // reconciled value.
        String downloadStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("summer_" + effectNumber, null);
        if (downloadStatus != null && downloadStatus.equals("downloading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.start();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPoint.setVisibility(View.GONE);
        } else if (downloadStatus != null && downloadStatus.equals("downloaded")) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPoint.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.redPoint.setVisibility(View.GONE);
            // The red dot appears only on items above 20 that are not downloaded, until starting
            // their download writes "clear". For example, effect 21 keeps the dot while effect 20
            // never shows it.
            if (effectNumber > 20) {
                String redPointStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("summer_red_point_" + effectNumber, "");
                if (redPointStatus.equals("clear")) {
                    holder.redPoint.setVisibility(View.GONE);
                } else {
                    holder.redPoint.setVisibility(View.VISIBLE);
                }
            }
        }

        // The listener captures this bind's position, effectNumber and holder, so a recycled row
        // gets a new listener on every bind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The first tap ever shows the rate dialog, records the time and consumes the tap.
                // After that, every fifth tap, counted in the static DialogUtils.rateClickCount,
                // shows the dialog only if more than 600 seconds have passed since it was last
                // shown. Either way, the count resets at five.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        DialogUtils.showRateDialog(context);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    }

                    DialogUtils.rateClickCount++;
                    if (DialogUtils.rateClickCount == 5) {
                        long currentTime = System.currentTimeMillis();
                        long lastShowTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L);
                        // The difference is in seconds. For example, shown 700 s ago means the
                        // fifth tap shows the dialog and returns; 300 s ago means the count resets
                        // and the tap goes on.
                        long timeDiff = (currentTime - lastShowTime) / 1000L;
                        if (timeDiff > 600L) {
                            DialogUtils.rateClickCount = 0;
                            DialogUtils.showRateDialog(context);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        }
                        DialogUtils.rateClickCount = 0;
                    }
                }

                // The status is read again at click time, because a download may have changed it
                // since bind.
                final String status = PreferenceManager.getDefaultSharedPreferences(context).getString("summer_" + effectNumber, null);
                File targetDir = new File(effectDir + File.separator + "summer_" + effectNumber);

                // If the status is "downloaded" but the folder is missing, the selection and the
                // status are cleared, so the next tap downloads again; this tap itself starts
                // nothing.
                if (status != null && status.equals("downloaded")) {
                    if (targetDir.exists() && targetDir.isDirectory()) {
                        selectedPosition = position;
                        HardCodeData.ConfigItem info = new HardCodeData.ConfigItem("summer_" + effectNumber, targetDir.getPath(), "summer_" + effectNumber, "effect");
                        if (listener != null) {
                            listener.onEffectSelected(info);
                        }
                        notifyDataSetChanged();
                    } else {
                        clearSelection();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("summer_" + effectNumber, null).apply();
                    }
                } else if (!NetWorkUtils.isNetworkAvailable(context)) {
                    try {
                        ToastCompat.makeText(context, "No network").show();
                    } catch (Exception ignored) {
                    }
                } else if (status == null) {
                    // The spinner is shown and the "downloading" mark is written before the dialog
                    // opens, so rebinds while the dialog is up keep the spinner.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.redPoint.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("summer_" + effectNumber, "downloading").apply();

                    // Taken when the tap starts, so the completion check can measure how long the
                    // download took.
                    final long startTime = System.currentTimeMillis();
                    final NumberProgressBar progressBar;
                    final TextView content;

                    // The dialog is not cancelable, so only the close button or the download
                    // callbacks dismiss it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View dialogLayout = View.inflate(context, R.layout.dialog_download, null);
                    ImageView logo = dialogLayout.findViewById(R.id.logo);
                    ImageView close = dialogLayout.findViewById(R.id.close);
                    content = dialogLayout.findViewById(R.id.content);
                    progressBar = dialogLayout.findViewById(R.id.number_bar);

                    builder.setView(dialogLayout);
                    builder.setCancelable(false);
                    progressDialog = builder.create();

                    // The dialog logo uses the same thumbnail URL as the row, with a 50% thumbnail
                    // first.
                    if (NetWorkUtils.isCnRegion) {
                        Glide.with(context).load(SecretUtils.decrypt("Exc3DAKWb9e05mvTNXSWy7kxWq/ljkOBj/gTI6lLylZiYCOj7ZMHzO3yYXokpE7Iaeo6rZIzSojDDZd8HKViWNFGCGLai4om") + effectNumber + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .dontTransform()
                            .thumbnail(0.5f)
                            .into(logo);
                    } else {
                        Glide.with(context).load(SecretUtils.decrypt("g4nvKvOilQao8jZReHKSLz/W6GzViZISUnAaYsv5nMGk+g1cLsxZjpo4YqxeWHfYKVILQDw6hInYABpNwqA3N6OGCrowXN6W") + effectNumber + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .dontTransform()
                            .thumbnail(0.5f)
                            .into(logo);
                    }

                    String downloadUrl;
                    // A request is made only if urls has an entry for this position; otherwise the
                    // dialog still opens, but nothing is fetched. The request is tagged with the
                    // position so that cancelTag(position) can abort it.
                    if (urls.size() > 0 && urls.size() > position) {
                        downloadUrl = urls.get(position);
                        GetRequest request = OkGo.get(SecretUtils.decrypt(downloadUrl));
                        request.tag(position);
                        // The zip is written as "summer_N.zip" in a subfolder of the public
                        // Downloads directory.
                        request.execute(new FileCallback(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() 
                                + File.separator + "Xcamera",
                            "summer_" + effectNumber + ".zip") {
                            @Override
                            public final void onSuccess(Response<File> response) {
                                // An unsuccessful response changes nothing here; a successful one
                                // extracts the zip, marks the item downloaded, deletes the zip,
                                // clears serverBusy, selects the item, tells the listener,
                                // refreshes the list and dismisses the dialog.
                                if (response.isSuccessful()) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.progressBar.stop();
                                    String zipPath = response.body().getAbsolutePath();
                                    // If extraction produces no "summer_N" folder under effectDir,
                                    // the next bind after the dialog closes resets this
                                    // "downloaded" mark to null.
                                    HardCodeHelper.extractOnlineEffect(zipPath);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putString("summer_" + effectNumber, "downloaded").apply();
                                    
                                    // The zip is deleted only after extraction has been called on
                                    // its path.
                                    File zipFile = response.body();
                                    if (zipFile != null && zipFile.exists()) {
                                        zipFile.delete();
                                    }
                                    
                                    NetWorkUtils.serverBusy = false;
                                    File extractedDir = new File(effectDir + File.separator + "summer_" + effectNumber);
                                    selectedPosition = position;
                                    HardCodeData.ConfigItem info = new HardCodeData.ConfigItem(
                                        "summer_" + effectNumber, extractedDir.getPath(),
                                        "summer_" + effectNumber, "effect");
                                    if (listener != null) {
                                        listener.onEffectSelected(info);
                                    }
                                    // The refresh is scheduled before the dismiss; the row is
                                    // redrawn with the new selection highlight.
                                    notifyDataSetChanged();
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public final void onError(Response<File> response) {
                                // On failure the dialog is dismissed, the tagged request is
                                // cancelled, the row goes back to the download icon and the stored
                                // state is cleared so that a later tap retries.
                                super.onError(response);
                                progressDialog.dismiss();
                                OkGo.getInstance().cancelTag(position);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.progressBar.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                holder.redPoint.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putString("summer_" + effectNumber, null).apply();
                                
                                // Any partly written zip is removed.
                                File zipFile = response.body();
                                if (zipFile != null && zipFile.exists()) {
                                    zipFile.delete();
                                }
                                
                                if (NetWorkUtils.isCnRegion && urls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                    String serverTag = NetWorkUtils.serverUrl;
                                } else {
                                    String serverTag = NetWorkUtils.serverUrl;
                                }
                                
                                // Switch to the alternate URL list for later downloads
                                if (NetWorkUtils.isCnRegion) {
                                    urls = NetWorkUtils.summerCnUrls;
                                } else {
                                    urls = NetWorkUtils.summerUsUrls;
                                }
                                // Setting the flag makes a later slow completion show the busy
                                // toast.
                                NetWorkUtils.serverBusy = true;
                                notifyDataSetChanged();
                            }

                            @Override
                            public final void downloadProgress(Progress progressData) {
                                super.downloadProgress(progressData);
                                float currentSize = (float) progressData.currentSize;
                                float totalSize = (float) progressData.totalSize;
                                // Gives a whole percentage; for example, 3 MB of 4 MB gives
                                // round(0.75 × 100) = 75.
                                progressBar.setProgress(Math.round((currentSize * 1.0f / totalSize * 1.0f) * 100.0f));
                                
                                // This runs when the byte count reaches the total. A download that
                                // took 30 s or less returns here; a slower one, for example 45 s,
                                // shows the busy toast if a failure or slow download set the flag
                                // earlier, then switches urls and sets the flag.
                                if (progressData.currentSize == progressData.totalSize) {
                                    content.setText(context.getResources().getString(R.string.downloaded));
                                    long currentTime = System.currentTimeMillis();
                                    long downloadTime = (currentTime - startTime) / 1000L;
                                    if (downloadTime <= 30L) {
                                        String downloadTimeStr = String.valueOf(downloadTime);
                                        return;
                                    }
                                    
                                    if (NetWorkUtils.serverBusy) {
                                        try {
                                            ToastCompat.makeText(context, "The server is busy, please try later").show();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    
                                    if (NetWorkUtils.isCnRegion && urls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        String serverTag = NetWorkUtils.serverUrl;
                                    } else {
                                        String serverTag = NetWorkUtils.serverUrl;
                                    }
                                    
                                    // Slow download: switch to the alternate URL list
                                    if (NetWorkUtils.isCnRegion) {
                                        urls = NetWorkUtils.summerCnUrls;
                                    } else {
                                        urls = NetWorkUtils.summerUsUrls;
                                    }
                                    NetWorkUtils.serverBusy = true;
                                }
                            }
                        });
                    }

                    // Close resets the row the same way a failure does and cancels the tagged
                    // request, but it leaves any partial file in place.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            progressDialog.dismiss();
                            OkGo.getInstance().cancelTag(position);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.progressBar.stop();
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            holder.redPoint.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("summer_" + effectNumber, null).apply();
                            notifyDataSetChanged();
                        }
                    });

                    // Each dismissal broadcasts "start_sleep_timer", pairing with the
                    // "stop_sleep_timer" sent when the dialog opens.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            Intent intent = new Intent("start_sleep_timer");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    });
                    
                    // Failures to show the dialog are swallowed; the stop broadcast below is sent
                    // either way.
                    try {
                        progressDialog.show();
                    } catch (Exception ignored) {
                    }
                    
                    Intent stopTimerIntent = new Intent("stop_sleep_timer");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(stopTimerIntent);
                    
                    // Once a download starts, the item's red dot is cleared for good through this
                    // preference.
                    if (effectNumber > 20) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("summer_red_point_" + effectNumber, "clear").apply();
                    }
                }
            }
        });
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // Rows can outnumber the entries in urls; such rows still show thumbnails, but they cannot
        // start a request.
        return NetWorkUtils.summerSize;
    }

    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    public final void setOnEffectChangeListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshes every row so that the old highlight disappears; the listener is not told.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Moves the highlight without calling the listener or checking that the effect has been
     * downloaded.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The region picks which list is kept; the adapter keeps a reference to the list it is given,
     * and refreshes so that rows reflect the change.
     */
    public final void updateUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        if (NetWorkUtils.isCnRegion) {
            urls = cnUrls;
        } else {
            urls = usUrls;
        }
        notifyDataSetChanged();
    }

    /**
     * Only caches child views; onCreateViewHolder fills the fields after construction.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootLayout;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public View redPoint;
        public ImageView primeVideo;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the host to apply the chosen effect; called after a tap on a downloaded item
     * and after a download succeeds.
     */
    public interface EffectChangeListener {
        void onEffectSelected(HardCodeData.ConfigItem info);
    }
}
