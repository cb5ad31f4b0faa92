/*
 * Static helpers used across the app: a network check, a manufacturer check, a scan of
 * user-installed apps, and EXIF-based image rotation. The class also holds public static flags and
 * parallel arrays that describe cross-promoted apps.
 */
package torrolio.cameraselie15sdk.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.media.photo.pro.R;

import java.util.ArrayList;
import java.util.List;

import torrolio.cameraselie15sdk.common.AppInfo;

public class ConfigUtils {

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * the active network's availability flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    public static boolean isXiaomiDevice() {
        // This is an exact, case-sensitive match on the build manufacturer string.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static boolean stateFlagOne;
    public static boolean stateFlagTwo;
    public static boolean stateFlagThree;
    public static int stateValueOne;
    public static int stateValueTwo;
    public static int stateValueThree;

    public static Application application;

    public static String appTag = "";
    /**
     * These three arrays are parallel: entries at the same index describe one app. With appIndex
     * at 0 that is the first of the two.
     */
    public static String[] appPackageNames = new String[]{"com.camera.x", "com.selfieforphonex.brivolor"};
    public static String[] appNames = {"Camera X", "S9 Camera"};
    public static int[] appIconIds = {R.drawable.product_icon_camera_x, R.drawable.product_icon_s9_camera};
    public static int appIndex = 0;

    public static ArrayList<AppInfo> installedApps = new ArrayList<>();
    /**
     * Returns a fresh list each time and does not fill the static field of the same name. The scan
     * runs under a lock on the class, so calls made at once take turns.
     */
    public static ArrayList<AppInfo> getInstalledApps(Context context) {

        ArrayList<AppInfo> installedApps = new ArrayList<>();
        try {
            synchronized (ConfigUtils.class) {
                PackageManager pm = context.getPackageManager();
                pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                List<ApplicationInfo> applicationInfo = pm.getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES);
                // Failures for a single app, including OutOfMemoryError while loading its icon,
                // skip only that app. An exception outside the loop returns whatever was collected
                // so far.
                for(ApplicationInfo info: applicationInfo) {
                    boolean userApp = false;
                    try {
                        // updated system apps count as user apps, other system apps are skipped
                        if((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            userApp = true;
                        }
                        if(userApp) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.icon = info.loadIcon(pm);
                            appInfo.appName = info.loadLabel(pm).toString();
                            appInfo.packageName = info.packageName;
                            installedApps.add(appInfo);
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return installedApps;
    }

    public static boolean optionFlagOne=false;
    public static boolean optionFlagTwo=false;
    public static boolean optionFlagThree=false;
    public static boolean optionFlagFour=false;
    public static boolean optionFlagFive=false;
    public static boolean optionFlagSix=false;
    public static boolean optionFlagSeven=false;
    public static boolean optionFlagEight=false;
    public static boolean optionFlagNine=false;
    public static boolean optionFlagTen=false;

    /**
     * The bitmap is rotated clockwise by the given degrees with filtering on. The width and height
     * swap for 90 and 270.
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. Any other value, including flips and unreadable files, gives 0.
     */
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        int orientation = 1;
        try {
            orientation = new ExifInterface(imgPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
        }
        if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                return degree;
            }
            return 270;
        }
        return 180;
    }
}
