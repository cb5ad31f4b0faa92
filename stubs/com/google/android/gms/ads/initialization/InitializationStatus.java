// Stand-in for Google Mobile Ads (not served): no ad ever loads; listeners are never called.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
