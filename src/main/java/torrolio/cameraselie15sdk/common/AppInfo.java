/*
 * Plain holder of an app's icon, display name and package name.
 */
package torrolio.cameraselie15sdk.common;

import android.graphics.drawable.Drawable;

/**
 * One installed app as ConfigUtils lists it.
 */
public class AppInfo {
    public Drawable icon;
    public String appName;
    public String packageName;
}
