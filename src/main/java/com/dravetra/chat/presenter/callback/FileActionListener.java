/*
 * Callbacks to start a download by URL and file name, or cancel a download or upload.
 */
package com.dravetra.chat.presenter.callback;

public interface FileActionListener {
    void cancelDownload(String url);

    void cancelUpload(String path);

    void downloadFile(String url, String fileName);
}
