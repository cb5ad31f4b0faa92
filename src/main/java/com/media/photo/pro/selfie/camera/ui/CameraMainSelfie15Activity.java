package com.media.photo.pro.selfie.camera.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.media.photo.pro.selfie.camera.R;

/**
 * The camera screen: GL preview with its overlay, shutter, record button and floating shutter.
 */
public class CameraMainSelfie15Activity extends AppCompatActivity {
    public View shootButton;
    public ImageView recordButton;
    public FloatingCameraButton floatingCameraButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_main);
        shootButton = findViewById(R.id.shoot_button);
        recordButton = findViewById(R.id.record_button);
        floatingCameraButton = findViewById(R.id.floating_camera_button);
        setUpEffectPanels();
    }

    // ---- Effect and sticker panels (issue 5): sticker tabs, effect lists, pack downloads ----
    private static CameraMainSelfie15Activity instance;
    public androidx.recyclerview.widget.RecyclerView stickerTabList;
    public androidx.recyclerview.widget.RecyclerView effectList;
    public torrolio.brivolor.library.code.p224ui.StickerTabAdapter stickerTabAdapter;
    public com.brivolor.library.code.p187e.DownloadEffectAdapter downloadEffectAdapter;
    public torrolio.brivolor.library.code.p187e.OnlineEffectAdapter onlineEffectAdapter;
    public torrolio.brivolor.library.code.p187e.OnlineNewEffectAdapter onlineNewEffectAdapter;
    public torrolio.brivolor.library.code.p187e.OnlineSummerEffectAdapter onlineSummerEffectAdapter;
    public torrolio.brivolor.library.code.p187e.OnlineGlassesEffectAdapter onlineGlassesEffectAdapter;
    public torrolio.brivolor.library.code.p187e.OnlineScenesEffectAdapter onlineScenesEffectAdapter;
    public torrolio.brivolor.library.code.p187e.OnlineFrameEffectAdapter onlineFrameEffectAdapter;
    /** The effect chosen last; drawing it needs the face-effect engine, which is not in the tree. */
    public com.brivolor.library.code.p187e.p190c.HardCodeData.ConfigItem selectedEffect;
    /** The unpacked sticker pack of online tab 8 or 9 chosen last, or null for a local tab. */
    public String selectedStickerPath;

    private final android.content.BroadcastReceiver effectPanelReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            String action = intent.getAction();
            if ("show_online_sticker".equals(action)) {
                // The tab adapter stores the downloaded pack's tab before this arrives.
                onStickerTabSelected(android.preference.PreferenceManager.getDefaultSharedPreferences(CameraMainSelfie15Activity.this)
                        .getInt("sticker_tab_click_index", 0), intent.getStringExtra("path"));
            } else if ("stop_sleep_timer".equals(action)) {
                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if ("start_sleep_timer".equals(action)) {
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };

    public static CameraMainSelfie15Activity getInstance() {
        return instance;
    }

    private void setUpEffectPanels() {
        instance = this;
        com.brivolor.library.code.util.NetWorkUtils.loadNew(this);
        com.brivolor.library.code.util.NetWorkUtils.loadSummer(this);
        com.brivolor.library.code.util.NetWorkUtils.loadGlasses(this);
        com.brivolor.library.code.util.NetWorkUtils.loadScenes(this);
        com.brivolor.library.code.util.NetWorkUtils.loadFrames(this);
        stickerTabAdapter = new torrolio.brivolor.library.code.p224ui.StickerTabAdapter(this);
        stickerTabAdapter.setOnItemClickListener(this::onStickerTabSelected);
        downloadEffectAdapter = new com.brivolor.library.code.p187e.DownloadEffectAdapter(this, loadDownloadedEffectNames());
        downloadEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineEffectAdapter = new torrolio.brivolor.library.code.p187e.OnlineEffectAdapter(this);
        onlineEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineNewEffectAdapter = new torrolio.brivolor.library.code.p187e.OnlineNewEffectAdapter(this);
        onlineNewEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineNewEffectAdapter.setData(com.brivolor.library.code.util.NetWorkUtils.newCnUrls, com.brivolor.library.code.util.NetWorkUtils.newUsUrls,
                com.brivolor.library.code.util.NetWorkUtils.newCnThumbnails, com.brivolor.library.code.util.NetWorkUtils.newUsThumbnails);
        onlineSummerEffectAdapter = new torrolio.brivolor.library.code.p187e.OnlineSummerEffectAdapter(this);
        onlineSummerEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineSummerEffectAdapter.updateUrls(com.brivolor.library.code.util.NetWorkUtils.summerCnUrls, com.brivolor.library.code.util.NetWorkUtils.summerUsUrls);
        onlineGlassesEffectAdapter = new torrolio.brivolor.library.code.p187e.OnlineGlassesEffectAdapter(this);
        onlineGlassesEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineGlassesEffectAdapter.setDownloadUrls(com.brivolor.library.code.util.NetWorkUtils.glassesCnUrls, com.brivolor.library.code.util.NetWorkUtils.glassesUsUrls);
        onlineScenesEffectAdapter = new torrolio.brivolor.library.code.p187e.OnlineScenesEffectAdapter(this);
        onlineScenesEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineScenesEffectAdapter.setSceneUrls(com.brivolor.library.code.util.NetWorkUtils.scenesCnUrls, com.brivolor.library.code.util.NetWorkUtils.scenesUsUrls);
        onlineFrameEffectAdapter = new torrolio.brivolor.library.code.p187e.OnlineFrameEffectAdapter(this);
        onlineFrameEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineFrameEffectAdapter.updateFrameUrls(com.brivolor.library.code.util.NetWorkUtils.frameCnUrls, com.brivolor.library.code.util.NetWorkUtils.frameUsUrls);

        stickerTabList = findViewById(R.id.sticker_tab_list);
        stickerTabList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false));
        stickerTabList.setAdapter(stickerTabAdapter);
        effectList = findViewById(R.id.effect_list);
        effectList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false));
        // The tab chosen last is shown again.
        int tab = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getInt("sticker_tab_click_index", 0);
        stickerTabAdapter.setSelectedIndex(tab);
        showEffectList(tab);

        android.content.IntentFilter filter = new android.content.IntentFilter("show_online_sticker");
        filter.addAction("stop_sleep_timer");
        filter.addAction("start_sleep_timer");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(effectPanelReceiver, filter);
        getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (owner, event) -> {
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(effectPanelReceiver);
                if (instance == this) {
                    instance = null;
                }
            }
        });
    }

    private void onStickerTabSelected(int position, String stickerPath) {
        selectedStickerPath = stickerPath;
        showEffectList(position);
    }

    /** Tab 0 lists the downloaded effects, tabs 1-6 the online lists; the other tabs have no list. */
    private void showEffectList(int tab) {
        androidx.recyclerview.widget.RecyclerView.Adapter<?>[] lists = {downloadEffectAdapter, onlineEffectAdapter,
                onlineNewEffectAdapter, onlineSummerEffectAdapter, onlineGlassesEffectAdapter, onlineScenesEffectAdapter,
                onlineFrameEffectAdapter};
        if (tab == 0) {
            downloadEffectAdapter.setEffectNames(loadDownloadedEffectNames());
        }
        androidx.recyclerview.widget.RecyclerView.Adapter<?> list = tab >= 0 && tab < lists.length ? lists[tab] : null;
        effectList.setAdapter(list);
        effectList.setVisibility(list == null ? View.GONE : View.VISIBLE);
    }

    private void onEffectSelected(com.brivolor.library.code.p187e.p190c.HardCodeData.ConfigItem effect) {
        selectedEffect = effect;
    }

    /** Row 0 of the downloaded-effect list is the manage entry; the unpacked effects follow. */
    private java.util.ArrayList<String> loadDownloadedEffectNames() {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        names.add("manage");
        String[] folders = new java.io.File(com.brivolor.library.code.p187e.p190c.DemoConstants.getOnlineEffectDir()).list();
        if (folders != null) {
            java.util.Arrays.sort(folders);
            names.addAll(java.util.Arrays.asList(folders));
        }
        return names;
    }
    // ---- end of effect and sticker panels (issue 5) ----
}
