/*
 * Sets up process-wide state when the application starts. In the main process, whose name equals
 * the package name, it stores itself in instance, records total RAM in megabytes, configures the
 * OkGo HTTP client and utility libraries, and runs the ad setup when the package check returns
 * false. It then calls a vendor clipboard manager by reflection and installs an uncaught-exception
 * handler. Any other process only sets a WebView data directory suffix. Because instance is
 * assigned only in the main branch, getInstance and getAppContext return null in other processes.
 */
package torrolio.brivolor.library.code.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.brivolor.library.code.util.CodeUtils;
import com.calrito.ad.AdManagerHelper;
import com.calrito.ad.service.Cam12AdIntentService;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;


public class CameraApplication extends Application {
    public static CameraApplication instance;
    /**
     * Total device RAM in whole megabytes; stays 0 until onCreate runs in the main process.
     */
    public static long totalMemoryMb;
    public static boolean isVideoMode;
    public static boolean isFrontCamera;
    public static List<Camera.Size> previewSizes;
    public static boolean isFlashOn;
    public static boolean isSoundEnabled;
    public static boolean isGridShown;
    public static boolean isDebugMode;
    public static boolean isAdLoaded;
    public static boolean isTimerRunning;
    public static boolean isPremium;
    public static boolean isTrial;
    public static boolean isFocusShoot;
    public static boolean isLiteVersion;
    public static boolean isCountdownActive;
    public static boolean isSlowMotion;
    public static boolean isLowMemoryDevice;
    public static boolean isFirstRun = true;
    public static boolean isPreviewStarted;
    public static String packageName;
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;
    private long memoryMb;
    /**
     * The handler that was installed before this class replaced it; non-timeout crashes are passed
     * on to it.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public static CameraApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static long getTotalMemory() {
        return totalMemoryMb;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            instance = this;
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Two integer divisions by 1024 turn bytes into megabytes, truncating. For example,
            // 4,294,967,296 bytes becomes 4,194,304 KB and then 4096 MB.
            memoryMb = memoryInfo.totalMem / 1024;
            memoryMb = memoryMb / 1024;
            totalMemoryMb = memoryMb;
            // All of these steps share one try that also catches Error, so a failure skips the
            // steps after it. If OkGo setup throws, for example, packageName stays null.
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Read, write and connect each time out after 30 seconds. OkGo retries a failed
                // request up to 3 times.
                builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
                // http代理
                builder.proxy(Proxy.NO_PROXY);
                // 其他统一的配置
                OkGo.getInstance().init(CameraApplication.this)
                        .setOkHttpClient(builder.build())
                        .setRetryCount(3);
                // Runs before AppUtils.getAppPackageName, which reads the context set up by
                // Utils.init.
                Utils.init(this);
                CodeUtils.init(this);
                packageName = AppUtils.getAppPackageName();
                SamsungEmergencyCallbacks.registerIfSamsung(this);
            } catch (Error | Exception e2) {
                e2.printStackTrace();
            }
            // Runs even if the block above failed. Unlike that block, any exception here is
            // rethrown as a RuntimeException, so the application fails during startup.
            if (!CodeUtils.checkPackageName(packageName)) {
                try {
                    Cam12AdIntentService.adUrl = "https://config.example/config/configCameraOS15.txtx";
                    Cam12AdIntentService.scheduleRequest(this);
                    AdManagerHelper.getInstance(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            try {
                // Looks up a vendor class by name and invokes its static getInstance with this
                // application context. Where the class or method does not exist, the exception is
                // swallowed.
                Class<?> clipboardUIManagerClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
                Method getInstanceMethod = clipboardUIManagerClass.getDeclaredMethod("getInstance", Context.class);
                getInstanceMethod.setAccessible(true);
                getInstanceMethod.invoke(null, this);
            } catch (Exception ignored) {
            }

            // Captured before the replacement is installed so that the new handler can delegate to
            // it.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override // java.lang.Thread.UncaughtExceptionHandler
                public final void uncaughtException(Thread thread, Throwable th) {
                    // A TimeoutException kills the process and exits with status 0 instead of
                    // reaching the previous handler. A null throwable and every other throwable
                    // are delegated.
                    if (th == null) {
                        defaultExceptionHandler.uncaughtException(thread, th);
                    } else if (th instanceof TimeoutException) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } else {
                        defaultExceptionHandler.uncaughtException(thread, th);
                    }
                }
            });
            // Ends the main-process path so the secondary-process setup below does not run.
            return;
        }
        // Secondary processes use their own WebView data directory
        try {
            // setDataDirectorySuffix exists from API 28 and must be called before the process
            // first uses a WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix("com.brivolor.web");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the running processes for the current pid and returns null when none matches. If the
     * scan throws, isMainProcess catches it.
     */
    private String getCurrentProcessName() {
        String processName = null;
        int myPid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == myPid) {
                processName = appProcess.processName;
            }
        }
        return processName;
    }

    /**
     * Defaults to true when the name is unknown or the lookup throws. For example, a process named
     * after the package plus a ":remote" suffix compares unequal and yields false.
     */
    private boolean isMainProcess() {
        boolean isMain = true;
        try {
            String processName = getCurrentProcessName();
            if (processName != null) {
                isMain = getApplicationContext().getPackageName().equals(processName);
            }
            return isMain;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Only onActivityDestroyed does any work; the other callbacks are empty. It is registered only
     * when the manufacturer string matches and the API level is 24 (N) or lower.
     */
    public static class SamsungEmergencyCallbacks implements Application.ActivityLifecycleCallbacks {
        private Application application;

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityPaused(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityResumed(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStarted(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStopped(Activity activity) {
        }

        private SamsungEmergencyCallbacks(Application application) {
            this.application = application;
        }

        public static void registerIfSamsung(Application application) {
            if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                application.registerActivityLifecycleCallbacks(new SamsungEmergencyCallbacks(application));
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityDestroyed(Activity activity) {
            // On the first activity destroyed, sets the mContext field of the vendor manager's
            // static sInstance to the application. Reflection failures are ignored and the
            // callback then unregisters itself, so this runs at most once per registration.
            try {
                Class<?> managerClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                Field semEmergencyInstance = managerClass.getDeclaredField("sInstance");
                semEmergencyInstance.setAccessible(true);
                Object sInstance = semEmergencyInstance.get(null);
                Field mcontext = managerClass.getDeclaredField("mContext");
                mcontext.setAccessible(true);
                mcontext.set(sInstance, application);
            } catch (Exception e) {
            }
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
    }
}
