/*
 * A lazily created singleton that fetches a zip with OkGo, tagged by flag. onDownloadStart always
 * runs first, synchronously, before the request is queued. The success callback unzips into the
 * same folder and deletes the zip whether or not the unzip worked. onDownloadComplete is called
 * only after a successful unzip.
 */
package torrolio.cameraselie15sdk.common.net;

import android.content.Context;

import com.blankj.utilcode.util.ZipUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Downloads a filter group zip into its folder, unpacks it there and then tells the listener. A
 * failed download or unzip ends without the finish call.
 */
public final class DownloadUtil {
    private static DownloadUtil instance;

    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadComplete(String name, String flag);
    }

    /**
     * Synchronized, so concurrent first calls get the same instance.
     */
    public static synchronized DownloadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * The zip is saved as saveDir/flag.zip, unpacked into saveDir and deleted.
     */
    public void download(String url, final String saveDir, final DownloadListener listener, final String name, final String flag) {
        listener.onDownloadStart();
        OkGo.<File>get(url).tag(flag).execute(new FileCallback(saveDir, flag + ".zip") {
            @Override
            public void onSuccess(Response<File> response) {
                File zip = response.body();
                try {
                    ZipUtils.unzipFile(zip.getAbsolutePath(), saveDir);
                } catch (Exception e) {
                    // Returning from inside try still runs finally, so the zip is deleted and the
                    // listener is skipped.
                    return;
                } finally {
                    zip.delete();
                }
                listener.onDownloadComplete(name, flag);
            }
        });
    }
}
