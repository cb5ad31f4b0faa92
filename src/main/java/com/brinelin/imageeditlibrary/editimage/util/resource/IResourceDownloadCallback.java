/*
 * Download events, reported as start, then either success or failure.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

/**
 * 资源下载回调接口
 */
public interface IResourceDownloadCallback {

    void onStart();

    void onSuccess();

    void onFailure();
}
