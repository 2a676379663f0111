package com.dravetra.chat.presenter.callback;

public interface ChatIdListener {
    void cancelDownload(String url);

    void cancelUpload(String path);

    void downloadFile(String url, String fileName);
}
