/*
 * Keeps DownloadTask wrappers by URL and mirrors them in a preferences file mapping download id to
 * URL, so tasks outlive a restart. The constructor rebuilds the map from that file and refreshes
 * each task's status. startDownload cancels any task for the same URL before enqueuing a new one,
 * and cancelDownload removes the task from both the map and the file.
 */
package com.dravetra.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class DownloadStore {
    private final Context context;
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public DownloadStore(Context context) {
        this.context = context;

        // восстановить ранее загруженные файлы.
        Map<String, ?> map = getPreferences().getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Keys are download ids written as strings by startDownload, so parseLong recovers the
            // id the restored task queries.
            String url = (String) entry.getValue();
            DownloadTask task = new DownloadTask(context, url, Long.parseLong(entry.getKey()));
            task.refreshStatus();
            tasks.put(url, task);
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    public DownloadTask getTask(String url) {
        return tasks.get(url);
    }

    /**
     * Returns the internal map itself, so changes made through it affect the store.
     */
    public Map<String, DownloadTask> getTasks() {
        return tasks;
    }

    public Map<String, com.dravetra.chat.attachment.DownloadTask> getInfos() {
        Map<String, com.dravetra.chat.attachment.DownloadTask> result = new HashMap<>();
        for (Map.Entry<String, DownloadTask> entry : tasks.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getInfo());
        }
        return result;
    }

    public DownloadTask startDownload(String url, String title) {
        cancelDownload(url); // если старый файл с тем же URL.

        DownloadTask task = new DownloadTask(context, url, null);
        task.start(title);
        task.refreshStatus(); // расставить начальные значения.
        // Saved only after start, since the id is assigned by enqueue there.
        getPreferences().edit().putString(String.valueOf(task.getId()), url).apply();

        tasks.put(url, task);
        return task;
    }

    public DownloadTask cancelDownload(String url) {
        DownloadTask task = getTask(url);
        if (task == null) {
            return null;
        }

        task.cancel();
        tasks.remove(url);
        getPreferences().edit().remove(String.valueOf(task.getId())).apply();
        return task;
    }
}
