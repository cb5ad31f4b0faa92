/*
 * Shows a bundled HTML page in a WebView. The "is_prime_detail" extra decides which one: "prime"
 * loads the prime detail page, and any other value, including a missing extra, loads the privacy
 * page. A WebViewClient shows a spinner dialog while a page loads and hides it when loading
 * finishes or fails. After an error it retries once in cache-first mode. Back moves through the
 * WebView's history before closing the screen, and onDestroy dismisses the dialog and tears down
 * the WebView.
 */
package torrolio.brivolor.library.code.billing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.media.photo.pro.R;

public class PrimeDetailCamSelfie15Activity extends AppCompatActivity {
    private String detailType;
    private WebView webView;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup finishes the activity rather than leaving a half-configured
        // page on screen.
        try {
            setContentView(R.layout.activity_prime_detail);
            detailType = getIntent().getStringExtra("is_prime_detail");

            webView = (WebView) findViewById(R.id.webview);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);

            // TextUtils.equals treats a null extra as not equal, so a missing extra falls through
            // to the privacy page.
            if (TextUtils.equals(detailType, "prime")) {
                webView.loadUrl("file:///android_asset/s10_prime_detail.html");
            } else {
                webView.loadUrl("file:///android_asset/x_privacy.html");
            }
            getWindow().setBackgroundDrawable(null);

        } catch (Exception e) {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With history, back returns to the previous page and is consumed; on the first
                // page it closes the screen with the exit animation.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed before the WebView teardown so the dialog does not stay attached to a window
        // that is going away.
        dismissProgress(this);
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner appears only in default cache mode, so the cache-first retry started
            // from onReceivedError loads without a new spinner.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                showProgress(PrimeDetailCamSelfie15Activity.this);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgress(PrimeDetailCamSelfie15Activity.this);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Retry from cache when the network load fails
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // After this switch the mode is no longer LOAD_DEFAULT, so a second error skips
                // this branch and the failing URL is retried at most once.
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            dismissProgress(PrimeDetailCamSelfie15Activity.this);
        }
    };

    /**
     * Takes the activity explicitly; it does nothing if the dialog was never created or is already
     * hidden.
     */
    static void dismissProgress(PrimeDetailCamSelfie15Activity a) {
        if(a.progressDialog != null && a.progressDialog.isShowing()){
            a.progressDialog.dismiss();
        }
    }

    static void showProgress(PrimeDetailCamSelfie15Activity a) {
        // Created lazily on first use and reused for every later page load.
        if(a.progressDialog == null){
            a.progressDialog = new ProgressDialog(a);
            a.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            a.progressDialog.setMessage("loading…");
            a.progressDialog.setCancelable(true);
        }
        try {
            // show can throw if the activity's window is no longer valid; that case is ignored.
            a.progressDialog.show();
        }catch (Exception e){}
    }
}
