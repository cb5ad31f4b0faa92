/*
 * Keeps a process-wide registry of ad beans built from a JSON config and picks one to show for
 * each placement. The single instance schedules the config fetch through Cam12AdIntentService.
 * loadConfig then parses the stored config into beansByPlace (placement to list of beans) and
 * beansByPid (unit id to the first bean seen). loadAds starts loading for a placement, hasAds and
 * getBean check readiness, and showAd dispatches a ready bean by its source. Placement lists are
 * shuffled and then sorted so beans of the priority source come first, which spreads picks among
 * equal beans.
 */
package com.calrito.ad;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calrito.ad.service.Cam12AdIntentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerHelper {
    public static boolean enabled = true;
    public static boolean testMode;
    /**
     * Taken from ad_cache_f; when false, loadAds loads nothing and hasAds reports true for every
     * placement.
     */
    private boolean cacheEnabled = true;
    private Handler handler;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * helper.
     */
    public static volatile AdManagerHelper instance = null;

    private HashMap<String, ArrayList<AdBean>> beansByPlace;
    private HashMap<String, AdBean> beansByPid;
    /**
     * "0" turns off the priority sort; any other value is compared against bean sources.
     */
    private String prioritySource = "0";

    /**
     * The context is used only when the first call creates the helper; later calls ignore it.
     */
    public static AdManagerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManagerHelper.class) {
                if (instance == null) {
                    instance = new AdManagerHelper(context);
                }
            }
        }
        return instance;
    }

    private AdManagerHelper(Context context) {
        beansByPlace = new HashMap<>();
        beansByPid = new HashMap<>();
        try {
            // Scheduling errors are swallowed so the helper is still built and can read the stored
            // config through getAdMix.
            Cam12AdIntentService.scheduleRequest(context);
        } catch (Exception e) {
        }
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance.
        handler = new Handler();
        // Both maps were just created, so this always runs; a failing read leaves them empty, and
        // loadAds tries again later.
        if (beansByPlace.size() == 0) {
            try {
                loadConfig(context);
            } catch (Exception e2) {
            }
        }
    }

    private void loadConfig(Context context) {
        String adMix = Cam12AdIntentService.getAdMix(context);
        // testMode replaces the fetched config with a built-in one.
        if (testMode) {
            adMix = "{\n    \"ad_g_appid\":0,\n    \"ad_priority_source\":fb,\n    \"ad_cache_f\":1,\n    \"ads\":[\n      { \n        \"ad_place\":chaye3111111,\n        \"ad_pid\":\"ca-app-pub\",\n        \"ad_source\":admob,\n        \"ad_type\":interstitial},\n      ]\n    }";
        }
        if (TextUtils.isEmpty(adMix)) {
            return;
        }
        JSONObject config = null;
        try {
            config = new JSONObject(adMix);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A config that cannot be parsed leaves the registry empty.
        if (config == null) {
            return;
        }
        String appId = config.optString("ad_g_appid", "0").replace("_", "~");
        if (!TextUtils.isEmpty(appId)) {
            TextUtils.equals(appId, "0");
        }

        prioritySource = config.optString("ad_priority_source");
        // optInt yields 0 for a missing or non-numeric flag, which turns caching off.
        if (config.optInt("ad_cache_f") > 0) {
            cacheEnabled = true;
        } else {
            cacheEnabled = false;
        }

        JSONArray ads = null;

        try {
            // A missing ads key gives an empty string, which throws here and leaves nothing
            // registered.
            ads = new JSONArray(config.optString("ads"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ads == null) {
            return;
        }

        for (int i = 0; i < ads.length(); i++) {
            JSONObject adJson = ads.optJSONObject(i);
            if (adJson != null) {
                String place = adJson.optString("ad_place");
                String source = adJson.optString("ad_source");
                String type = adJson.optString("ad_type");
                String pid = adJson.optString("ad_pid");
                if (TextUtils.equals(source, "admob")) {
                    // AdMob pids use / in place of _, so for example a_b_c becomes a/b/c.
                    pid = pid.replace("_", "/");
                }
                AdBean.Builder builder = new AdBean.Builder();
                builder.source = source;
                builder.pid = pid;
                builder.place = place;
                builder.type = type;

                // A rejected entry is skipped, and the loop goes on with the next one.
                AdBean bean = builder.build();
                if (bean != null) {
                    // Beans sharing a pid forward their listener to the first one registered.
                    AdBean adBean = beansByPid.get(bean.pid);
                    if (adBean != null) {
                        bean.setParent(adBean);
                    } else {
                        beansByPid.put(bean.pid, bean);
                    }

                    // A placement listed several times collects all its beans in config order; for
                    // example, two entries with ad_place "home" give a list of two.
                    ArrayList<AdBean> adBeans = beansByPlace.get(place);
                    if (adBeans == null) {
                        adBeans = new ArrayList<>();
                        beansByPlace.put(place, adBeans);
                    }
                    adBeans.add(bean);
                }
            }
        }
    }

    /**
     * An empty registry triggers another config read, so a config that was absent or failed at
     * construction is read again here; unknown placements load nothing.
     */
    public final void loadAds(Context context, String place) {
        if (beansByPlace.size() == 0) {
            loadConfig(context);
        }

        if (cacheEnabled) {
            ArrayList<AdBean> adBeans = beansByPlace.get(place);
            if (adBeans != null) {
                for (AdBean adBean : adBeans) {
                    adBean.load(context);
                }
            }
        }
    }

    /**
     * Reorders the shared placement list in place, then returns its first ready bean or null.
     * Example: with priority fb and a shuffle giving admob, fb, admob, the stable sort yields fb,
     * admob, admob, so fb is tried first.
     */
    private AdBean findReadyBean(String place) {
        ArrayList<AdBean> adBeans = beansByPlace.get(place);
        if (adBeans != null && adBeans.size() > 0) {
            if (adBeans.size() > 1) {
                Collections.shuffle(adBeans);
                if (!TextUtils.equals(prioritySource, "0")) {
                    Collections.sort(adBeans, new Comparator<AdBean>() {
                        @Override
                        public final int compare(AdBean o1, AdBean o2) {
                            if (TextUtils.equals(o1.source, o2.source)) {
                                return 0;
                            } else if (TextUtils.equals(o1.source, prioritySource)) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                    });
                }
            }

            for (int i = 0; i < adBeans.size(); i++) {
                AdBean adBean = adBeans.get(i);
                if (adBean.isReady()) {
                    return adBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns what findReadyBean finds for the placement, so it reorders that placement's list
     * too.
     */
    public final AdBean getBean(String place) {
        String source = null;
        if (TextUtils.isEmpty(source)) {
            return findReadyBean(place);
        }
        ArrayList<AdBean> adBeans = beansByPlace.get(place);
        if (adBeans == null || adBeans.size() <= 0) {
            return null;
        }
        if (adBeans.size() > 1) {
            Collections.shuffle(adBeans);
            if (!TextUtils.equals(prioritySource, "0")) {
                Collections.sort(adBeans, new Comparator<AdBean>() {
                    @Override
                    public final int compare(AdBean o1, AdBean o2) {
                        if (TextUtils.equals(o1.source, o2.source)) {
                            return 0;
                        } else if (TextUtils.equals(o1.source, prioritySource)) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                });
            }
        }

        for (int i = 0; i < adBeans.size(); i++) {
            AdBean adBean = adBeans.get(i);
            if (TextUtils.equals(adBean.source, source) && adBean.isReady()) {
                return adBean;
            }
        }
        return null;
    }

    /**
     * Unlike findReadyBean this keeps the list order and only asks whether any bean is ready.
     */
    public final boolean hasAds(String place) {
        if (!cacheEnabled) {
            return true;
        }
        ArrayList<AdBean> adBeans = beansByPlace.get(place);
        if (adBeans == null || adBeans.size() <= 0) {
            return false;
        }
        for (int i = 0; i < adBeans.size(); i++) {
            if (adBeans.get(i).isReady()) {
                return true;
            }
        }

        return false;
    }

    /**
     * build rejects empty sources, so source is never null here. admob beans go to showByType with
     * exceptions swallowed and fb beans go to showInterstitial. Beans with any other source show
     * nothing but are still returned.
     */
    public final AdBean showAd(Context context, String place, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        AdBean bean = getBean(place);
        if (bean != null) {
            String source = bean.source;
            if (!source.equals("admob")) {
                if (source.equals("fb")) {
                    showInterstitial(bean, context, viewGroup, onClickListener);
                }
            } else {
                try {
                    showByType(bean, context, viewGroup, onClickListener);
                } catch (Exception e) {
                }
            }
        }

        return bean;
    }

    /**
     * Only beans of type interstitial are shown.
     */
    public static void showInterstitial(AdBean adBean, Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        if (TextUtils.equals("interstitial", adBean.type)) {
            adBean.show();
        }
    }

    public final void showByType(AdBean adBean, Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        String type = adBean.type;
        switch (type) {
            case "banner":
                break;
            case "native":
                break;
            case "interstitial":
                break;
        }
    }

    /**
     * After this, getInstance builds a fresh helper, which schedules the fetch and reads the
     * config again.
     */
    public static void reset() {
        if (instance != null) {
            instance = null;
        }
    }
}
