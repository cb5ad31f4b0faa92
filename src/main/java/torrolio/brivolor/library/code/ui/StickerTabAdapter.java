/*
 * Shows a row of sticker tabs, highlights the selected one and, on a tap, either reports the
 * choice to an OnTabSelectedListener or, for the two online packs, downloads a zip with OkGo while
 * a modal dialog shows its progress. Download state lives in the default SharedPreferences under
 * the pack name ("emojis" or "other"), as "downloading", "downloaded" or null. onBindViewHolder
 * rebuilds that state from whether the extracted folder exists. On success startDownload extracts
 * the zip, selects the tab and broadcasts "show_online_sticker" with the folder path. On an error,
 * or a download that takes over 30 seconds, it switches activeUrls to the other source list.
 */
package torrolio.brivolor.library.code.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.media.photo.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.cameraselie15sdk.common.toast.ToastCompat;
import torrolio.cameraselie15sdk.common.utils.SecretUtils;
import torrolio.brivolor.library.code.loading.RotateLoading;
import com.brivolor.library.code.effect.data.DemoConstants;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brivolor.library.code.util.NetWorkUtils;

/**
 * Tab strip for the sticker picker. Positions 0-7 are local sticker tabs and 8 and 9 are online
 * packs that are downloaded as zips and extracted under DemoConstants.getStickerDir(). tabIcons,
 * tabSelectedIcons, primaryUrls and backupUrls are all indexed by tab position.
 */
public final class StickerTabAdapter extends RecyclerView.Adapter<StickerTabAdapter.StickerViewHolder> {
    /**
     * Position drawn with its selected icon; -1 leaves every tab unselected. It is set by taps, by
     * setSelectedIndex and by a finished download, each followed by notifyDataSetChanged so all
     * tabs redraw.
     */
    public int selectedIndex = 0;
    /**
     * Set to true at the start of any tap on tab 8 or 9, even when that tap only starts a download
     * or stops for lack of network; set to false after a local tab is chosen.
     */
    public boolean isOnlineSelected = false;
    /**
     * Receives tab choices; it may stay null, and every call site checks for that.
     */
    OnTabSelectedListener listener;
    /**
     * Sets the icon, red dot, spinner and download arrow for one tab, then attaches a click
     * handler that depends on the position. getItemCount is tabIcons.length, which is 10, so only
     * positions 0 to 9 are ever bound.
     */
    @Override
    public final void onBindViewHolder(StickerViewHolder tabViewHolder, final int position) {
        // Only the tab equal to selectedIndex uses tabSelectedIcons; inside this branch
        // selectedIndex equals position, so both index the same entry.
        if (position == selectedIndex) {
            tabViewHolder.stickerImage.setImageResource(tabSelectedIcons[selectedIndex]);
        } else {
            tabViewHolder.stickerImage.setImageResource(tabIcons[position]);
        }

        // The red dot appears only on tab 3, and only until that tab is tapped, which stores
        // clear_summer_red_point as true.
        if (position == 3) {
            boolean isClearSummer = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("clear_summer_red_point", false);
            if (isClearSummer) {
                tabViewHolder.redPoint.setVisibility(View.GONE);
            } else {
                tabViewHolder.redPoint.setVisibility(View.VISIBLE);
            }
        } else {
            tabViewHolder.redPoint.setVisibility(View.GONE);
        }

        // Local tabs never download, so their spinner and arrow stay hidden.
        if (position <= 7) {//本地贴纸
            tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
            tabViewHolder.progressBar.stop();
            tabViewHolder.downloadIcon.setVisibility(View.GONE);
        } else if (position == 8) {//在线1
            // The pack folder on disk decides the stored state: if it exists the key is written as
            // "downloaded", and if not the key is cleared, before the state is read back below.
            // For example, if the emojis folder was removed, the key becomes null and the download
            // arrow shows again.
            if (new File(DemoConstants.getStickerDir() + File.separator + "emojis").exists()
                    && new File(DemoConstants.getStickerDir() + File.separator + "emojis").isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloaded").apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
            }
            String state = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
            if (state != null && state.equals("downloading")) {
                tabViewHolder.progressBar.setVisibility(View.VISIBLE);
                tabViewHolder.progressBar.start();
                tabViewHolder.downloadIcon.setVisibility(View.GONE);
            } else if (state != null && state.equals("downloaded")) {
                tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                tabViewHolder.progressBar.stop();
                tabViewHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                tabViewHolder.progressBar.stop();
                tabViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
        } else if (position == 9) {//在线2
            // Same folder-to-preference step as tab 8, using the "other" folder and key.
            if (new File(DemoConstants.getStickerDir() + File.separator + "other").exists()
                    && new File(DemoConstants.getStickerDir() + File.separator + "other").isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloaded").apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
            }
            String state = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
            if (state != null && state.equals("downloading")) {
                tabViewHolder.progressBar.setVisibility(View.VISIBLE);
                tabViewHolder.progressBar.start();
                tabViewHolder.downloadIcon.setVisibility(View.GONE);
            } else if (state != null && state.equals("downloaded")) {
                tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                tabViewHolder.progressBar.stop();
                tabViewHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                tabViewHolder.progressBar.stop();
                tabViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }

        // Click handlers are created again on each bind and capture this holder and position; the
        // final parameter is what lets the anonymous listeners read position.
        if (position <= 7) {
            tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Any exception thrown in a local-tab click is caught and ignored. In this
                    // order the listener runs before isOnlineSelected is reset to false.
                    try {
                        //是否点击了夏日红点
                        if (position == 3) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("clear_summer_red_point", true).apply();
                        }
                        // Local tabs are selected at once and pass a null path, because their
                        // stickers need no download.
                        selectedIndex = position;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onTabSelected(position, null);
                        }
                        isOnlineSelected = false;
                        // sticker_tab_click_index records the last tab actually opened; online
                        // tabs write it only once their pack folder exists.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", position).apply();
                    } catch (Exception e) {
                    }
                }
            });
        } else if (position == 8) {
            tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A tap on an online tab has three outcomes. If the pack is on disk, it is
                    // selected. If the key says "downloaded" but the folder is gone, nothing is
                    // selected and the key is cleared. Otherwise a download starts, provided the
                    // network is up and no state is stored.
                    isOnlineSelected = true;
                    String state = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
                    File target = new File(DemoConstants.getStickerDir() + File.separator + "emojis");
                    if (state != null && state.equals("downloaded")) {//在线贴纸已下载
                        //双重判断
                        if (target.exists() && target.isDirectory()) {
                            selectedIndex = position;
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onTabSelected(position, target.getAbsolutePath());
                            }
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 8).apply();
                        } else {
                            selectedIndex = -1;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                            notifyDataSetChanged();
                        }
                    } else {
                        // Without a network the tap only shows a toast; isOnlineSelected has
                        // already been set to true by this point.
                        if (!NetWorkUtils.isNetworkAvailable(context)) {
                            try {
                                ToastCompat.makeText(context, "No network").show();
                            } catch (Exception e) {
                            }
                            return;
                        }
                        //在线贴图未下载，弹出进度框
                        if (state == null) {
                            tabViewHolder.progressBar.setVisibility(View.VISIBLE);
                            tabViewHolder.progressBar.start();
                            tabViewHolder.downloadIcon.setVisibility(View.GONE);
                            // The key is written before the request so that it reads "downloading"
                            // while the dialog is open; onError, the close button and a failed
                            // extraction each set it back to null.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloading").apply();
                            startDownload(StickerTabAdapter.this, tabViewHolder, position, "emojis");
                            // stop_sleep_timer pairs with the start_sleep_timer broadcast that is
                            // sent when the download dialog is dismissed.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                        }
                    }
                }
            });
        } else if (position == 9) {
            tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Mirrors the tab 8 handler, using the "other" folder and key and index 9.
                    isOnlineSelected = true;
                    String state = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
                    File target = new File(DemoConstants.getStickerDir() + File.separator + "other");
                    if (state != null && state.equals("downloaded")) {//在线贴纸已下载
                        //双重判断
                        if (target.exists() && target.isDirectory()) {
                            selectedIndex = position;
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onTabSelected(position, target.getAbsolutePath());
                            }
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 9).apply();
                        } else {
                            selectedIndex = -1;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                            notifyDataSetChanged();
                        }
                    } else {
                        if (!NetWorkUtils.isNetworkAvailable(context)) {
                            try {
                                ToastCompat.makeText(context, "No network").show();
                            } catch (Exception e) {
                            }
                            return;
                        }
                        //在线贴图未下载，弹出进度框
                        if (state == null) {
                            tabViewHolder.progressBar.setVisibility(View.VISIBLE);
                            tabViewHolder.progressBar.start();
                            tabViewHolder.downloadIcon.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloading").apply();
                            startDownload(StickerTabAdapter.this, tabViewHolder, position, "other");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                        }
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        // Ten tabs. tabSelectedIcons, primaryUrls and backupUrls are indexed by the same
        // positions, so they need at least this many entries.
        return tabIcons.length;
    }

    /**
     * Replaces any earlier listener; passing null stops tab callbacks.
     */
    public final void setOnItemClickListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the highlighted tab without calling the listener or writing preferences; -1 clears
     * the highlight.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public final StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attach is false because RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sticker_tab_item_layout, parent, false);
        return new StickerViewHolder(view);
    }

    /**
     * stickerPath is null for local tabs and is the absolute path of the extracted pack folder for
     * online tabs.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, String stickerPath);
    }

    /**
     * Used for preferences, inflation, toasts, dialogs and local broadcasts, and held for the
     * adapter's whole life.
     */
    Context context;
    /**
     * The order of entries fixes which indices the hard-coded checks for 3, 8 and 9 refer to;
     * moving an entry changes what those checks apply to.
     */
    public int[] tabIcons = {
            R.drawable.ic_camera_tab_my,
            R.drawable.ic_camera_tab_effect,
            R.drawable.ic_camera_tab_new,
            R.drawable.ic_camera_tab_summer,
            R.drawable.ic_tab_glasses_effect,
            R.drawable.ic_tab_scenes_effect,
            R.drawable.ic_tab_frame_effect,
            R.drawable.ic_camera_tab_seal, //本地贴纸的8个Tab
            R.drawable.ic_camera_tab_emojis, //在线贴纸0
            R.drawable.ic_camera_tab_other,//在线贴纸1
    };

    /**
     * Parallel to tabIcons: the entry at each position is that tab's highlighted icon.
     */
    public int[] tabSelectedIcons = {
            R.drawable.ic_camera_tab_my_select,
            R.drawable.ic_camera_tab_effect_select,
            R.drawable.ic_camera_tab_new_select,
            R.drawable.ic_camera_tab_summer_select,
            R.drawable.ic_tab_glasses_effect_select,
            R.drawable.ic_tab_scenes_effect_select,
            R.drawable.ic_tab_frame_effect_select,
            R.drawable.ic_camera_tab_seal_select, //本地贴纸的8个Tab
            R.drawable.ic_camera_tab_emojis_select, //在线贴纸0
            R.drawable.ic_camera_tab_other_select,//在线贴纸1
    };

    /**
     * Holds the four views of one tab. startDownload keeps the holder it was given and updates it
     * from the network callbacks.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView stickerImage;
        private ImageView downloadIcon;
        private RotateLoading progressBar;
        private View redPoint;

        StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.sticker_tab);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            progressBar = itemView.findViewById(R.id.progress_bar);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }

    /**
     * activeUrls must be set here because startDownload reads it; the lists are switched by
     * reference, so activeUrls always is one of the two arrays.
     */
    public StickerTabAdapter(Context context) {
        this.context = context;
        // The starting source list follows NetWorkUtils.isCnRegion. onError and slow
        // downloads switch to the other list later.
        if (NetWorkUtils.isCnRegion) {
            activeUrls = primaryUrls;
        } else {
            activeUrls = backupUrls;
        }
    }

    //在线贴纸下载源
    public String[] primaryUrls = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqAQ1vr7DjqZfUZD0b5Tg5pU=",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqEdNCgSKz51UZYR0jBm9PNM="};

    /**
     * The alternative source list. onError and slow downloads point activeUrls at this list or at
     * primaryUrls according to NetWorkUtils.isCnRegion. startDownload is called only from the tab
     * 8 and 9 handlers, so only those two entries are read.
     */
    public String[] backupUrls = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrroq0/4fHPtZ7WdmvfZnIWNMg=",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrrome+tOptXt1kMUyDBO2p9bM="};

    private File cacheDir = new File(DemoConstants.getStickerDir());
    /**
     * Set by startDownload and dismissed through this field by its callbacks and its close button.
     */
    Dialog dialog;

    /**
     * Points at either primaryUrls or backupUrls and is read when startDownload builds the
     * request.
     */
    public String[] activeUrls;

    /**
     * Extracts every entry of the zip under destPath, keeping each entry's relative path. Each
     * output path is made canonical and compared with the canonical destination plus a trailing
     * separator, so an entry such as "../x" that resolves outside destPath is skipped rather than
     * written. The separator stops a sibling like "/stickers2" from matching "/stickers".
     * Directory entries are created, files overwrite existing ones, and I/O failures propagate to
     * the caller.
     */
    private static void unzipInto(String zipPath, String destPath) throws IOException {
        File destDir = new File(destPath);
        String destCanonical = destDir.getCanonicalPath();
        String destPrefix = destCanonical.endsWith(File.separator) ? destCanonical : destCanonical + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                String outCanonical = out.getCanonicalPath();
                if (!outCanonical.equals(destCanonical) && !outCanonical.startsWith(destPrefix)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("Cannot create directory " + out);
                    }
                    continue;
                }
                // Parent folders are created first because a zip may list a file before, or
                // without, its folder entry.
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create directory " + parent);
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    // Copies in 8 KB chunks; both streams close when the try block ends, including
                    // on an exception.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    //下载在线贴纸，网络请求
    static void startDownload(StickerTabAdapter adapter, StickerViewHolder itemHolder, int tabPosition, String stickerName) {
        // Builds a non-cancellable dialog that shows the tab's icon and a progress bar. It then
        // requests activeUrls[tabPosition], passed through SecretUtils.decrypt, and saves the
        // result as stickerName.zip in an Xcamera folder under the public Downloads directory. The
        // request is tagged with tabPosition, so onError and the close button can cancel it.
        // startTime marks the start for the 30-second check in downloadProgress.
        long startTime = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        View view = View.inflate(adapter.context, R.layout.dialog_download, null);
        ImageView close = view.findViewById(R.id.close);
        TextView content = view.findViewById(R.id.content);
        NumberProgressBar bar = view.findViewById(R.id.number_bar);
        builder.setView(view);
        // Because it is not cancellable, the dialog closes only through the close button or a
        // callback's dismiss.
        builder.setCancelable(false);
        adapter.dialog = builder.create();
        ImageView logo = view.findViewById(R.id.logo);
        logo.setImageResource(adapter.tabIcons[tabPosition]);
        //下载操作
        OkGo.<File>get(SecretUtils.decrypt(adapter.activeUrls[tabPosition]))
                .tag(tabPosition)
                .execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Xcamera", stickerName + ".zip") {
                    @Override
                    public final void onSuccess(Response<File> response) {
                        // Only a successful response is processed. The zip is extracted straight
                        // into the sticker dir, so the archive itself has to contain the top-level
                        // folder named stickerName that the tab 8 and 9 checks look for.
                        if (response.isSuccessful()) {
                            try {
                                itemHolder.progressBar.setVisibility(View.INVISIBLE);
                                itemHolder.progressBar.stop();
                                unzipInto(response.body().getAbsolutePath(), DemoConstants.getStickerDir());
                                // The key becomes "downloaded" only after extraction finishes, and
                                // the zip is deleted afterwards because only the extracted folder
                                // is used.
                                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(stickerName, "downloaded").apply();//下载完成
                                File file = response.body();
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                // The finished pack becomes the selected tab. The host learns of
                                // it through the show_online_sticker broadcast with the folder
                                // path, not through the listener.
                                adapter.selectedIndex = tabPosition;
                                adapter.notifyDataSetChanged();
                                adapter.dialog.dismiss();
                                File path = new File(DemoConstants.getStickerDir() + File.separator + stickerName);
                                Intent intent = new Intent("show_online_sticker");
                                intent.putExtra("path", path.getAbsolutePath());
                                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                                // A success clears serverBusy, so the next slow download switches
                                // the source without a toast.
                                NetWorkUtils.serverBusy = false;
                                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("sticker_tab_click_index", tabPosition).apply();
                            } catch (Exception e) {
                                // A failed extraction ends like a failed download: the key is
                                // cleared and the zip deleted, so a tap downloads it again.
                                itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(stickerName, null).apply();
                                response.body().delete();
                                adapter.dialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public final void onError(Response<File> response) {
                        super.onError(response);
                        // Undoes what the tap set up: the dialog closes, the request is cancelled
                        // by its tag, the arrow returns, the key is cleared and any partial file
                        // is deleted, so the next tap starts over.
                        adapter.dialog.dismiss();
                        OkGo.getInstance().cancelTag(tabPosition);//取消当前正在下载
                        itemHolder.progressBar.setVisibility(View.INVISIBLE);
                        itemHolder.progressBar.stop();
                        itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(stickerName, null).apply();
                        File file = response.body();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        //切换下载源
                        if (NetWorkUtils.isCnRegion) {
                            // The new list depends only on isCnRegion, not on which list
                            // is active now. Repeated errors therefore keep selecting the same
                            // list.
                            adapter.activeUrls = adapter.backupUrls;
                        } else {
                            adapter.activeUrls = adapter.primaryUrls;
                        }
                        // Marks the server as busy, so the next download that takes over 30
                        // seconds also shows a toast.
                        NetWorkUtils.serverBusy = true;
                    }

                    @Override
                    public final void downloadProgress(Progress progress) {
                        super.downloadProgress(progress); //这里回调下载进度
                        // Fraction of bytes received; for example 3,000,000 of 12,000,000 bytes
                        // gives 0.25, shown as 25 on the bar.
                        float fraction = (progress.currentSize * 1.0f) / progress.totalSize * 1.0f;
                        bar.setProgress(Math.round(fraction * 100));
                        //下载完成
                        if (progress.currentSize == progress.totalSize) {
                            content.setText(adapter.context.getResources().getString(R.string.downloaded));
                            long downloadTime = (System.currentTimeMillis() - startTime) / 1000;
                            //下载超过30秒
                            if (downloadTime > 30) {
                                //弹提示
                                if (NetWorkUtils.serverBusy) {
                                    // The toast appears only if an earlier error or slow download
                                    // already set serverBusy. A first slow download switches the
                                    // source without a toast.
                                    try {
                                        ToastCompat.makeText(adapter.context, "The server is busy, please try later").show();
                                    } catch (Exception e) {
                                    }
                                }
                                //切换下载源
                                if (NetWorkUtils.isCnRegion) {
                                    // Same switch as in onError: isCnRegion selects backupUrls,
                                    // otherwise primaryUrls.
                                    adapter.activeUrls = adapter.backupUrls;
                                } else {
                                    adapter.activeUrls = adapter.primaryUrls;
                                }
                                NetWorkUtils.serverBusy = true;
                            }
                        }
                    }
                });


        // Closing the dialog cancels the tagged request and puts the tab and its key back into the
        // not-downloaded state.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                adapter.dialog.dismiss();
                OkGo.getInstance().cancelTag(tabPosition);//取消当前正在下载
                itemHolder.progressBar.setVisibility(View.INVISIBLE);
                itemHolder.progressBar.stop();
                itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(stickerName, null).apply();
            }
        });

        // Every dismissal, whatever its cause, restarts the sleep timer that the tap stopped.
        adapter.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });

        // Errors from show() are ignored; the request was already started above, so the download
        // continues without a visible dialog.
        try {
            adapter.dialog.show();
        } catch (Exception e) {
        }
    }
}
