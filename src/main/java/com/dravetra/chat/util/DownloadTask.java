/*
 * Wraps one Android DownloadManager download and mirrors its state into a chat DownloadTask info
 * object. The id in that info marks the lifecycle: it is null until start enqueues the request,
 * after which cancel uses it to remove the download and refreshStatus uses it to read the
 * manager's row for progress, size, local URI and status. start and cancel are package-private and
 * throw when called in the wrong state.
 */
package com.dravetra.chat.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dravetra.chat.attachment.DownloadStatus;

public final class DownloadTask {
    private final String url;
    private final com.dravetra.chat.attachment.DownloadTask info;
    private DownloadManager downloadManager;

    /**
     * A null id makes an unstarted task; DownloadStore passes a stored id to resume tracking an
     * earlier download.
     */
    DownloadTask(Context context, String url, Long id) {
        this.url = url;

        info = new com.dravetra.chat.attachment.DownloadTask();
        info.id = id;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public Long getId() {
        return info.id;
    }

    public com.dravetra.chat.attachment.DownloadTask getInfo() {
        return info;
    }

    void cancel() {
        if (info.id == null) {
            throw new IllegalStateException("This download was not started");
        }

        downloadManager.remove(info.id);
        info.status = DownloadStatus.STOPPED;
    }

    void start(String title) {
        if (info.id != null) {
            throw new IllegalStateException("This download is already started");
        }

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // With no title the URL's last path segment is used, and if that is also null no title is
        // set.
        if (title == null) {
            title = uri.getLastPathSegment();
        }
        if (title != null) {
            request.setTitle(title);
        }
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id the manager assigns, and from here on the task counts as started.
        info.id = downloadManager.enqueue(request);
        info.status = DownloadStatus.PENDING;
    }

    /**
     * @return true if status, progress or size changed
     */
    public boolean refreshStatus() {
        Log.e("UPDATE", "progress id=" + info.id + " status=" + info.status);
        // An unstarted task reports UNKNOWN and returns true, so callers see it as changed on
        // every call.
        if (info.id == null) {
            Log.e("Download", "This download was not started");
            info.status = DownloadStatus.UNKNOWN;
            return true;
        }

        // STOPPED and SUCCESSFUL are final here: no query is made and no change is reported;
        // FAILED is not final, so failed tasks are queried again.
        if (info.status == DownloadStatus.STOPPED || info.status == DownloadStatus.SUCCESSFUL) {
            return false;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(info.id);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            // The local URI is read once and then kept.
            if (info.localUri == null) {
                info.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }

            long oldProgress = info.progress;
            long oldSize = info.bytesTotal;
            info.progress = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            info.bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            int statusId = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            DownloadStatus oldStatus = info.status;
            // Maps the manager's status codes onto DownloadStatus; any other code becomes UNKNOWN.
            switch (statusId) {
                case DownloadManager.STATUS_PAUSED:
                    info.status = DownloadStatus.PAUSED;
                    break;
                case DownloadManager.STATUS_PENDING:
                    info.status = DownloadStatus.PENDING;
                    break;
                case DownloadManager.STATUS_RUNNING:
                    info.status = DownloadStatus.RUNNING;
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    info.status = DownloadStatus.SUCCESSFUL;
                    break;
                case DownloadManager.STATUS_FAILED:
                    info.status = DownloadStatus.FAILED;
                    break;
                default:
                    info.status = DownloadStatus.UNKNOWN;
                    break;
            }
            cursor.close();

            // Example: a refresh that only moves progress from 1024 to 2048 bytes returns true;
            // one where status, progress and size all match returns false.
            return oldStatus != info.status || oldProgress != info.progress || oldSize != info.bytesTotal;
        } else {
            // No row for this id marks the task FAILED and reports a change.
            cursor.close();
            Log.e("Download", "Cannot find download: " + info.id);
            info.status = DownloadStatus.FAILED;

            return true;
        }
    }
}
