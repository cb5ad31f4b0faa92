/*
 * Holds one configured ad slot: its unit id, placement, network source, format and load status,
 * with load, readiness and show hooks that subclasses override. In this base class isReady reports
 * false and show returns null. The nested Builder checks the fields parsed from the config and
 * produces an AdMobBean. onLoaded records the success status and the load time that isExpired
 * checks. setListener hands a click listener up to a parent bean that shares the same pid.
 */
package com.calrito.ad;

import android.content.Context;
import android.text.TextUtils;

import com.calrito.ad.util.Slog;

public class AdBean {
    String pid;
    String place;
    public String source = "fb";
    protected String type = "interstitial";
    protected String status = "none";
    public boolean unify = true;
    long loadTimeout = -1;
    /**
     * Epoch milliseconds of the last successful load, written by onLoaded; it stays -1 until then.
     */
    private long loadedTime = -1;

    /**
     * Earlier bean with the same pid, set by loadConfig; setListener passes each listener up to it
     * as well.
     */
    protected AdBean parent;
    protected AdBeanListener listener;

    public AdBean() {
        place = "Boost";
    }

    public void load(Context context) {
        toString();
        Slog.setup();
    }

    public boolean isReady() {
        toString();
        Slog.setup();
        return false;
    }

    public Object show() {
        toString();
        Slog.setup();
        return null;
    }

    public final void onLoaded() {
        status = "suc";
        toString();
        Slog.setup();
        loadedTime = System.currentTimeMillis();
        if (TextUtils.equals(place, "setting") || TextUtils.equals(place, "edit_mode")) {
            System.currentTimeMillis();
        }
    }

    public void release() {
        toString();
        Slog.setup();
        listener = null;
    }

    // Never loaded, or loaded more than 30 minutes ago.
    public final boolean isExpired() {
        return loadedTime < 0 || System.currentTimeMillis() - loadedTime > 1800000L;
    }

    @Override
    public String toString() {
        return " place:" + place + " source:" + source + " Type:" + type + " unify:" + unify;
    }

    public final String getType() {
        return type;
    }

    public final void setParent(AdBean adBean) {
        parent = adBean;
    }

    public final void setListener(AdBeanListener adBeanListener) {
        AdBean adBean = parent;
        if (adBean != null) {
            adBean.setListener(adBeanListener);
        }
        listener = adBeanListener;
    }

    protected static class Builder {
        String source;
        String pid;
        String place;
        String type;
        boolean unify;

        // Returns null when any field is missing or the pid is "0".
        public final AdBean build() {
            if (TextUtils.isEmpty(source) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(place) || TextUtils.isEmpty(type) || TextUtils.equals(pid, "0")) {
                return null;
            }

            // Every bean built here is an AdMobBean, whatever its source, and unify comes from the
            // Builder, whose default is false.
            AdMobBean bean = new AdMobBean();
            bean.pid = pid;
            bean.source = source;
            bean.place = place;
            bean.type = type;
            bean.unify = unify;
            return bean;
        }
    }
}
