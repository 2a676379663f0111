package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.presenter.ChatScreen;
import com.dravetra.chat.util.DownloadStore;
import com.dravetra.chat.util.DownloadTask;
import com.dravetra.chat.util.ServiceLocator;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A chat screen whose file messages can be downloaded: downloads run in the system's download
 * manager, and their progress is polled and shown while the screen lives.
 */
public abstract class ChatEventPresenter<V extends ChatScreen> extends ChatPresenterBase<V> {
    /**
     * The store comes from the app component, not from this presenter, so a screen sees downloads
     * started elsewhere.
     */
    private final DownloadStore downloadStore;

    public ChatEventPresenter() {
        downloadStore = ServiceLocator.getAppComponent().downloadStore();
    }

    /**
     * Shows the downloads known so far and starts following their progress.
     */
    protected void showDownloads() {
        // The known infos are shown first. Then the store is polled every 500 ms on the main
        // thread, and a CHANGED event goes out only for tasks whose refreshStatus reports true.
        // The ticker is registered with addSubscription, so it ends with the presenter's other
        // subscriptions.
        getViewState().setDownloadProgresses(downloadStore.getInfos());
        addSubscription(Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    for (Map.Entry<String, DownloadTask> entry : downloadStore.getTasks().entrySet()) {
                        if (entry.getValue().refreshStatus()) {
                            getViewState().handleDownloadProgress(new ChangeEvent<>(ChangeType.CHANGED, entry.getKey(), entry.getValue().getInfo()));
                        }
                    }
                }));
    }

    /**
     * Starts downloading the file at url; a url the download manager cannot take throws
     * IllegalArgumentException.
     */
    public void downloadFile(String url, String fileName) {
        // Events are keyed by url. cancelDownload uses the same key for REMOVED.
        DownloadTask task = downloadStore.startDownload(url, fileName);
        getViewState().handleDownloadProgress(new ChangeEvent<>(ChangeType.ADDED, url, task.getInfo()));
    }

    public void cancelDownload(String url) {
        DownloadTask task = downloadStore.cancelDownload(url);
        // cancelDownload gives null for a url it does not know. The view is then not told.
        if (task != null) {
            getViewState().handleDownloadProgress(new ChangeEvent<>(ChangeType.REMOVED, url, task.getInfo()));
        }
    }
}
