/*
 * Shows a grid of downloadable sticker effects and lets the user fetch, unpack and pick one. Each
 * position ties together a thumbnail, an encrypted URL in `currentUrls`, an effect id of position
 * + 12, a directory named "50109_" + id under `effectDir`, and a default-preferences key with that
 * same name. `onBindViewHolder` matches the stored state (none, "downloading" or "downloaded")
 * against whether that directory exists, then shows a spinner, a download icon or neither. A click
 * first passes the rate-dialog gate, then either selects an effect already on disk or starts an
 * OkGo file download with a modal progress dialog. A successful download unpacks the zip, marks
 * the effect downloaded and selects it. An error, the close button or a slow finish resets or
 * reroutes state and points `currentUrls` at the other URL set.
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.media.photo.pro.R;

import java.io.File;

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
 * Every cell has the same view type; the number of cells comes only from `thumbnails`.
 */
public final class OnlineEffectAdapter extends RecyclerView.Adapter<OnlineEffectAdapter.EffectViewHolder> {

    /**
     * This may be null; `onBindViewHolder` then falls back to the `CameraApplication` instance
     * before any preference or dialog call uses it.
     */
    public Context context;
    OnEffectChangeListener effectChangeListener;
    /**
     * A value of -1 means no cell is highlighted. A click on a downloaded effect or a successful
     * download sets it; `clearSelection` resets it. `onBindViewHolder` compares it with each
     * position to draw the selected background.
     */
    public int selectedPosition = -1;
    /**
     * This array is the master list of 29 cells: index n must match `primaryUrls[n]`,
     * `backupUrls[n]` and effect id n + 12. For example, index 0 is the sticker_50109_12 drawable.
     */
    public int[] thumbnails = {
            R.drawable.sticker_50109_12, R.drawable.sticker_50109_13, R.drawable.sticker_50109_14, R.drawable.sticker_50109_15, R.drawable.sticker_50109_16, R.drawable.sticker_50109_17, R.drawable.sticker_50109_18,
            R.drawable.sticker_50109_19, R.drawable.sticker_50109_20, R.drawable.sticker_50109_21, R.drawable.sticker_50109_22, R.drawable.sticker_50109_23, R.drawable.sticker_50109_24, R.drawable.sticker_50109_25,
            R.drawable.sticker_50109_26, R.drawable.sticker_50109_27, R.drawable.sticker_50109_28, R.drawable.sticker_50109_29, R.drawable.sticker_50109_30, R.drawable.sticker_50109_31, R.drawable.sticker_50109_32,
            R.drawable.sticker_50109_33, R.drawable.sticker_50109_34, R.drawable.sticker_50109_35, R.drawable.sticker_50109_36, R.drawable.sticker_50109_37, R.drawable.sticker_50109_38, R.drawable.sticker_50109_39,
            R.drawable.sticker_50109_40
    };

    /**
     * These entries stay encrypted in memory and go through `SecretUtils.decrypt` only when a
     * request is built. This array must keep the same length and order as `thumbnails`.
     */
    String[] primaryUrls = {
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3k2Ak7QqGyxTQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nLCdTWqqAh4g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nAdV5f3yhtRw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ka87LhSIiKow==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNJ1/Eb0nApw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQOqMnDjSlyw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nmo/ts38lHcw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQdHTYHupq6g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lKpjdA/29oGA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l7b3+3iz+grw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ljTyEy2kGMjg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m/Ic2O9ilE2Q==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lHx5gDCo5alQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nrCFYjj5Y52w==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lfmZlIR07oPg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mb6ivO8K6aSg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lmYSQWr3yw8A==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mbKHwEit/qmQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lsQuQ6CCXDng==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kjhlb7OykM/g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNlTeTGBbHaQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ndembF+hEAug==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l+wqXPgnCqag==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nYJ1jeH6BjTA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m6OEqeDLGo4Q==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3naJntbOqGbHQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kfOswo1MJAqQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nSN8lywwYbIA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nCmR+GrhwXZg=="
    };
    /**
     * This is the second URL set, with the same length and order rules as `primaryUrls`.
     * `currentUrls` points here at start-up outside the CN region, and inside it after an error or
     * slow download.
     */
    String[] backupUrls = {
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM4hk0GsXl1yQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOPdhWArAnIZQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM0Xhid8B3FCw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOpNMlqjXCflQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO2jEAdbE6GZA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP2KmDSzup2TQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP9ySYScQc4hw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPKNypF8LG+aQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPHaYcgcXQRbg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM1PeP0xmvNsQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPsY/Hxfz/n5g==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP0TphyywwrGw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPz5c7V9RD8TA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENgAJSx6V3c7w==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMD/nzvgllCZA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMg2zigmlaLQw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENEJgdTJ93KLA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPGjmztIACGA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO5sFYi6n6duA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPlEGB22QjNGg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOdeHyuLjUzEw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPX9zKgVTDhg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPP0TqRByUQCA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPwDs615gcylA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMxxcK7Ii4AoA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPWdQZntp73Pg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENsSUwSI9fbOA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENutVrkPa1ENg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENSTTrXgeIq5Q=="
    };
    // Encrypted download URLs in use; switched to the other set after a failed or slow download
    String[] currentUrls;
    /**
     * This holds the most recently built download dialog. `onBindViewHolder` checks `isShowing()`
     * on it to decide whether a missing directory may wipe a cell's stored state.
     */
    public Dialog progressDialog;

    /**
     * The first URL set depends only on `NetWorkUtils.isCnRegion`: `primaryUrls` when true,
     * `backupUrls` otherwise. `effectDir` is a field initializer, so it is already set when this
     * body runs.
     */
    public OnlineEffectAdapter(Context context) {
        this.context = context;
        if (NetWorkUtils.isCnRegion) {
            currentUrls = primaryUrls;
        } else {
            currentUrls = backupUrls;
        }
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        holder.effectRoot = view.findViewById(R.id.effect_root);
        holder.imagePanel = view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = view.findViewById(R.id.download_icon);
        holder.loadingView = view.findViewById(R.id.progress_bar);
        holder.progressText = view.findViewById(R.id.download_progress);
        holder.primeVideo = view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public final void onBindViewHolder(EffectViewHolder holder, int position) {
        // The bind step runs in a fixed order: choose a context, draw the thumbnail and highlight,
        // reconcile the stored state with the disk, draw the state, then attach a click listener
        // that captures `position` and `i` as they were at bind time.
        if (context == null) {
            context = CameraApplication.getInstance();
        }
        // If setting the thumbnail throws, the exception is caught and the rest of the bind still
        // runs.
        try {
            holder.thumbImage.setBackgroundResource(thumbnails[position]);
        } catch (Exception e) {
        }
        // The background is cleared with resource 0 on every other cell because holders are
        // recycled and could still carry an old highlight.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // Effect ids start at 12
        int i = position + 12;
        // For example, position 0 maps to the directory and key "50109_12", and position 28 maps
        // to "50109_40".
        File file = new File(effectDir + File.separator + "50109_" + i);
        // The directory on disk decides the state. If it exists, the cell is promoted to
        // "downloaded" even if the preference was lost. If it is missing and no download dialog is
        // up, the stored value is cleared, which removes a stale "downloading" left by an
        // interrupted run.
        if ((file.exists()) && (file.isDirectory())) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + i, "downloaded").apply();
        } else if (progressDialog == null || !progressDialog.isShowing()) {
            // A "downloading" mark stays while its download dialog is up.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + i, null).apply();
        }
        // `apply()` updates the in-memory preferences at once, so this read already sees the write
        // made just above.
        String stickerState = PreferenceManager.getDefaultSharedPreferences(context).getString("50109_" + i, null);
        // The spinner is shown only for "downloading" and the download icon only for no state. A
        // downloaded cell shows neither.
        if ((stickerState != null) && (stickerState.equals("downloading"))) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.start();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if ((stickerState != null) && (stickerState.equals("downloaded"))) {
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        holder.effectRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The first flag defaults to true, so the gate is on unless something else turns
                // it off. The very first click ever shows the rate dialog, records the time and
                // consumes the click without selecting or downloading anything.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        DialogUtils.showRateDialog(context);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    } else {
                        // Every fifth click, show the rate dialog again if more than ten minutes have passed
                        DialogUtils.rateClickCount++;
                        // `rateClickCount` is read through the `DialogUtils` class name, so the
                        // count is shared across adapters. For example, if the fifth click comes
                        // 660 s after the last dialog (over 600), the dialog is shown and the
                        // click is consumed. If it comes after only 300 s, the count just resets
                        // and the click carries on.
                        if (DialogUtils.rateClickCount == 5) {
                            if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L)) / 1000L > 600L) {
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
                // The state is read again at click time instead of reusing the bind-time value,
                // because a download callback may have changed it since.
                String stickerState = PreferenceManager.getDefaultSharedPreferences(context).getString("50109_" + i, null);
                File file = new File(effectDir + File.separator + "50109_" + i);
                // A selection needs both the "downloaded" mark and the directory. The `ConfigItem`
                // uses the directory name as both its name and its id. `notifyDataSetChanged`
                // redraws the highlight on every cell.
                if (stickerState != null && stickerState.equals("downloaded")) {
                    if (file.exists() && file.isDirectory()) {
                        selectedPosition = position;
                        HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("50109_" + i, file.getPath(), "50109_" + i, "effect");
                        if (effectChangeListener != null) {
                            effectChangeListener.onEffectSelected(effectInfo);
                        }
                        notifyDataSetChanged();
                        return;
                    } else {
                        // The effect is marked downloaded but its directory is gone. The state is
                        // cleared and the selection dropped, and this click starts no download;
                        // the next click will.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + i, null).apply();
                        clearSelection();
                    }
                } else if (!NetWorkUtils.isNetworkAvailable(context)) {
                    try {
                        ToastCompat.makeText(context, "No network").show();
                    } catch (Exception e) {
                    }
                } else if (stickerState == null) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    // "downloading" is written before the request starts, so any rebind while the
                    // dialog is up keeps the spinner showing (see the dialog check in
                    // `onBindViewHolder`).
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + i, "downloading").apply();
                    // `startTime` is the reference for the 30-second slow-download check in
                    // `downloadProgress`.
                    final long startTime = System.currentTimeMillis();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View dialogView = View.inflate(context, R.layout.dialog_download, null);
                    ImageView close = dialogView.findViewById(R.id.close);
                    TextView content = dialogView.findViewById(R.id.content);
                    NumberProgressBar bar = dialogView.findViewById(R.id.number_bar);
                    builder.setView(dialogView);
                    // The dialog cannot be dismissed by Back or an outside tap. Only the close
                    // button, `onError` or `onSuccess` dismiss it.
                    builder.setCancelable(false);
                    progressDialog = builder.create();
                    ((ImageView) dialogView.findViewById(R.id.logo)).setImageResource(thumbnails[position]);
                    // The request is tagged with the boxed position so that `onError` and the
                    // close button can cancel exactly this download with `cancelTag`.
                    GetRequest request = OkGo.get(SecretUtils.decrypt(currentUrls[position])).tag(Integer.valueOf(position));
                    // The zip is saved as "50109_<id>.zip" in an "Xcamera" folder under the public
                    // Downloads directory. It is deleted after extraction or after an error, so
                    // only the unpacked directory is kept.
                    request.execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Xcamera", "50109_" + i + ".zip") {
                        @Override
                        public final void onError(Response<File> response) {
                            // The error path dismisses the dialog (which restarts the sleep
                            // timer), cancels the tag, restores the download icon, clears the
                            // state and deletes any partial zip.
                            super.onError(response);
                            progressDialog.dismiss();
                            OkGo.getInstance().cancelTag(Integer.valueOf(position));
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.stop();
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + i, null).apply();
                            File file = response.body();
                            if (file != null) {
                                boolean exists = file.exists();
                                if (exists) {
                                    file.delete();
                                }
                            }
                            if (NetWorkUtils.isCnRegion && currentUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                Context context = OnlineEffectAdapter.this.context;
                                String str = NetWorkUtils.serverUrl;
                            } else {
                                Context context2 = OnlineEffectAdapter.this.context;
                                String str2 = NetWorkUtils.serverUrl;
                            }
                            // This is an assignment based on region, not a toggle. Outside the CN
                            // region the app starts on `backupUrls`, and after any error it uses
                            // `primaryUrls`; further errors keep it there. Inside the region it is
                            // the reverse.
                            if (NetWorkUtils.isCnRegion) {
                                currentUrls = backupUrls;
                            } else {
                                currentUrls = primaryUrls;
                            }
                            // This flag stays true until a later `onSuccess` resets it, and
                            // `downloadProgress` uses it to decide whether to show the busy toast.
                            NetWorkUtils.serverBusy = true;
                            notifyDataSetChanged();
                        }

                        @Override
                        public final void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);
                            // Float math keeps the fraction from truncating to 0. For example,
                            // 512000 of 2048000 bytes gives 0.25 × 100 = 25.
                            bar.setProgress(Math.round(progress.currentSize * 1.0F / progress.totalSize * 1.0F * 100.0F));
                            // Completion is detected when the two sizes are equal. The dialog text
                            // then switches to the downloaded string, while `onSuccess` does the
                            // actual unpacking.
                            if (progress.currentSize == progress.totalSize) {
                                content.setText(OnlineEffectAdapter.this.context.getResources().getString(R.string.downloaded));
                                long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
                                // A download that finishes within 30 s leaves the URL set and
                                // `serverBusy` untouched.
                                if (elapsedSeconds <= 30L) {
                                    Context context = OnlineEffectAdapter.this.context;
                                    String.valueOf(elapsedSeconds);
                                    return;
                                }
                                // Download took longer than 30 seconds: switch to the other URL set
                                Context context2 = OnlineEffectAdapter.this.context;
                                // The toast appears only if an earlier error or slow download
                                // already set `serverBusy` and no success has cleared it since.
                                if (NetWorkUtils.serverBusy) {
                                    try {
                                        ToastCompat.makeText(OnlineEffectAdapter.this.context, "The server is busy, please try later").show();
                                    } catch (Exception e) {
                                    }
                                }
                                if (NetWorkUtils.isCnRegion && OnlineEffectAdapter.this.currentUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                    Context context3 = OnlineEffectAdapter.this.context;
                                    String str = NetWorkUtils.serverUrl;
                                } else {
                                    Context context4 = OnlineEffectAdapter.this.context;
                                    String str2 = NetWorkUtils.serverUrl;
                                }
                                // A slow download moves to the same region-based URL set as
                                // `onError`, but the file just fetched is still unpacked by
                                // `onSuccess`.
                                if (NetWorkUtils.isCnRegion) {
                                    currentUrls = backupUrls;
                                } else {
                                    currentUrls = primaryUrls;
                                }
                                NetWorkUtils.serverBusy = true;
                            }
                        }

                        @Override
                        public final void onSuccess(Response<File> response) {
                            // Only a successful response unpacks the zip through
                            // `HardCodeHelper.extractOnlineEffect`. The zip is deleted only after
                            // the call returns, because the call reads from the zip's path.
                            if (response.isSuccessful()) {
                                holder.loadingView.setVisibility(View.GONE);
                                holder.loadingView.stop();
                                HardCodeHelper.extractOnlineEffect(response.body().getAbsolutePath());
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + i, "downloaded").apply();
                                File file = response.body();
                                if (file != null) {
                                    boolean exists = file.exists();
                                    if (exists) {
                                        file.delete();
                                    }
                                }
                                // A success clears the busy flag, so the next slow download shows
                                // no toast.
                                NetWorkUtils.serverBusy = false;
                                // The path given to the listener is built from `effectDir` and the
                                // id. It is not checked for existence here; the next bind or click
                                // checks it.
                                File file2 = new File(effectDir + File.separator + "50109_" + i);
                                selectedPosition = position;
                                HardCodeData.ConfigItem effectInfo = new HardCodeData.ConfigItem("50109_" + i, file2.getPath(), "50109_" + i, "effect");
                                if (effectChangeListener != null) {
                                    effectChangeListener.onEffectSelected(effectInfo);
                                }
                                notifyDataSetChanged();
                                // The dialog is dismissed last. Its dismiss listener sends
                                // "start_sleep_timer", which pairs with the "stop_sleep_timer"
                                // sent when the download began.
                                progressDialog.dismiss();
                            }
                        }
                    });
                    // Closing by hand cancels the tagged request and clears the state.
                    // `notifyDataSetChanged` then redraws every cell from stored state.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            progressDialog.dismiss();
                            OkGo.getInstance().cancelTag(Integer.valueOf(position));
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.stop();
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + i, null).apply();
                            notifyDataSetChanged();
                        }
                    });
                    // Every dismiss path (error, success or close) goes through this listener, so
                    // the sleep timer always restarts when the dialog goes away.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                        }
                    });
                    // If `show()` throws, the exception is caught. "stop_sleep_timer" is still
                    // broadcast after it.
                    try {
                        progressDialog.show();
                    } catch (Exception e2) {
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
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
        return thumbnails.length;
    }

    /**
     * The listener is optional; every call site checks it for null first.
     */
    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    /**
     * Clearing the selection redraws every cell so the old highlight disappears.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The root folder under which each effect is unpacked into a directory named "50109_<id>". Its
     * presence there is what marks an effect as downloaded.
     */
    File effectDir = new File(DemoConstants.getOnlineEffectDir());

    /**
     * The views are assigned by `onCreateViewHolder` after construction, not by this constructor.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout effectRoot;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading loadingView;
        public TextView progressText;
        public ImageView primeVideo;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One callback is fired both for a click on a stored effect and after a fresh download, with a
     * `ConfigItem` built the same way in both cases.
     */
    public interface OnEffectChangeListener {
        void onEffectSelected(HardCodeData.ConfigItem effectInfo);
    }
}
