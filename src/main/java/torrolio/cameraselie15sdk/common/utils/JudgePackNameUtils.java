/*
 * Exact, case-sensitive checks of a package name against fixed strings. A null name throws
 * NullPointerException. Four of the brivolor checks match the same package, and isSelfiePackage
 * and isFullAdsPackage match the same selfie package, so callers branching on them in order stop
 * at the first one checked.
 */
package torrolio.cameraselie15sdk.common.utils;

public final class JudgePackNameUtils {
    private static String cameraXPackage = "com.camera.x";

    public static boolean isCameraXPackage(String packageName) {
        return packageName.equals(cameraXPackage);
    }
    public static boolean isCameraHdPackage(String packageName) {
        return packageName.equals("com.camerahd.camerax");
    }

    public static boolean isSelfiePackage(String packageName) {
        return packageName.equals("com.media.photo.pro.selfie.camera");
    }
    public static boolean isBrivoLorPackage(String packageName) {
        return packageName.equals("com.selfieforphonex.brivolor");
    }
    public static boolean isBrivoLorPackageAlt(String packageName) {
        return packageName.equals("com.selfieforphonex.brivolor");
    }
    public static boolean isBrivoLorPackageAlt2(String packageName) {
        return packageName.equals("com.selfieforphonex.brivolor");
    }
    public static boolean isBrivoLorPackageAlt3(String packageName) {
        return packageName.equals("com.selfieforphonex.brivolor");
    }

    public static boolean isFullAdsPackage(String packageName) {
        return packageName.equals("com.media.photo.pro.selfie.camera");
    }
    // No package of this kind is named anywhere in the code.
    public static boolean isInterstitialOnlyPackage(String packageName) {
        return false;
    }
    // No package of this kind is named anywhere in the code.
    public static boolean isPrimeBannerPackage(String packageName) {
        return false;
    }
}
