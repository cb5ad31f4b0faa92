/*
 * Lists the files in the sticker directory and shows them in a four-column grid, or shows an empty
 * view when there are none. Loading runs in LoadStickersTask: onPreExecute shows a progress
 * dialog, doInBackground collects file names off the main thread, and onPostExecute dismisses the
 * dialog and attaches a new ManageStickerAdapter. onCreate starts the task, and a local broadcast
 * with action "update_download_stickers" restarts it, cancelling any running task first. onDestroy
 * cancels the task and unregisters the receiver that onCreate registered.
 */
package torrolio.brivolor.library.code.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.media.photo.pro.R;

import java.io.File;
import java.util.ArrayList;

import com.brivolor.library.code.effect.data.DemoConstants;

public class Cam12CamManageStickerActivity extends AppCompatActivity
        implements View.OnClickListener {
    private ImageView backButton;
    private RecyclerView stickerList;
    private StaggeredGridLayoutManager layoutManager;
    private ManageStickerAdapter adapter;
    private ArrayList<String> stickerNames = new ArrayList<String>();
    private LoadStickersTask loadTask;
    /**
     * Holds the dialog of the most recently started task; onPostExecute dismisses whatever this
     * field refers to when it runs.
     */
    private ProgressDialog progressDialog;
    private LinearLayout emptyView;

    /**
     * Reloads the list on each matching broadcast. Cancelling with true interrupts the running
     * background work, and a cancelled AsyncTask gets onCancelled instead of onPostExecute, so
     * only the newest task's result reaches the grid.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null || !action.equals("update_download_stickers")) {
                return;
            }
            if (loadTask == null) {
                loadTask = new LoadStickersTask();
                loadTask.execute(new Void[0]);
                return;
            }
            loadTask.cancel(true);
            loadTask = new LoadStickersTask();
            loadTask.execute(new Void[0]);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sticker);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_download_stickers");
        // Paired with the unregister call in onDestroy. LocalBroadcastManager delivers only
        // broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
        backButton = findViewById(R.id.back);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setHasFixedSize(true);
        // Four spans laid out vertically, so names fill rows of four.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        stickerList.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.empty_view);
        if (loadTask == null) {
            loadTask = new LoadStickersTask();
            loadTask.execute(new Void[0]);
        } else {
            loadTask.cancel(true);
            loadTask = new LoadStickersTask();
            loadTask.execute(new Void[0]);
        }
        backButton.setOnClickListener(this);
        // Removes the window's own background drawable, leaving only what the layout draws.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Only the view with id back is handled. overridePendingTransition must follow finish so that
     * activity_out applies to this exit; 0 means no enter animation.
     */
    public void onClick(View view) {
        if (view.getId() != R.id.back) {
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    public void onDestroy() {
        super.onDestroy();
        // Nulled after cancelling so no stale task reference outlives the activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits with the same animation as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public class LoadStickersTask extends AsyncTask<Void, Void, ArrayList<String>> {
        public LoadStickersTask() {
        }

        /**
         * Fills a new list, which the adapter then holds; the list of the adapter shown meanwhile
         * stays as it is. A missing, empty or unreadable directory yields an empty list.
         */
        protected final ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> names = new ArrayList<String>();
            String path = DemoConstants.getStickerDir();
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        // Stores bare names, not paths, in the order listFiles returns them, which
                        // is unspecified; subdirectories are listed too.
                        for (File file1 : files) {
                            names.add(file1.getName());
                        }
                    }
                }
            }
            return names;
        }

        /**
         * Runs on the main thread. Any exception from dismiss is swallowed so the grid still
         * updates. With zero names, the empty view is shown and the grid is hidden, but its
         * previous adapter stays attached.
         */
        protected final void onPostExecute(ArrayList<String> names) {
            super.onPostExecute(names);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception localException) {
            }
            if (names.size() > 0) {
                stickerList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new ManageStickerAdapter(Cam12CamManageStickerActivity.this, names);
                stickerList.setAdapter(adapter);
                return;
            }
            stickerList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            try {
                // A new dialog is created on every run. Back can cancel it but a touch outside
                // cannot, and any failure to show it is ignored so loading still proceeds.
                progressDialog = new ProgressDialog(Cam12CamManageStickerActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception localException) {
            }
        }
    }
}
