/*
 * Tracks file uploads per chat so that each (chat id, file URI) pair has at most one upload,
 * shared by all callers. upload creates a FileUploadRequest, starts it at once and stores it with
 * its replaying stream, and later calls for the same pair get that stream back. stop marks the
 * task stopped, cuts the subscription and drops the entry, while the query methods read each
 * task's DownloadTask info.
 */
package com.dravetra.chat.util;

import android.util.Pair;

import com.dravetra.chat.upload.UploadResult;
import com.dravetra.chat.attachment.AttachmentType;
import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.attachment.DownloadStatus;
import com.dravetra.chat.api.ChatApi;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;

import solid.functions.Action1;
import solid.stream.Stream;

/**
 * Хранит активные загрузки файлов; ключ — пара (id чата, URI файла).
 */
public class ChatFileRegistry {
    private ChatApi api;

    public ChatFileRegistry(ChatApi api) {
        this.api = api;
    }

    /**
     * Entries are added only by upload and removed only by stop, so a finished or failed upload
     * stays here and a repeated upload call returns its replayed results.
     */
    private Map<Pair<Long, String>, Session> sessions = new HashMap<>();
    /**
     * Returns the attachment type of the first session whose task has that chatId and is RUNNING, or null.
     */
    public AttachmentType findRunningType(long chatId) {
        for (Session session : sessions.values()) {
            DownloadTask task = session.loader.getInfo();
            if (task.chatId == chatId && task.status == DownloadStatus.RUNNING) {
                return session.type;
            }
        }
        return null;
    }

    public FileUploadRequest getUpload(long chatId, String uri) {
        Session session = sessions.get(Pair.create(chatId, uri));
        return session != null ? session.loader : null;
    }

    /**
     * Results are keyed by each task's localUri, so two sessions of the chat sharing a localUri
     * leave just one entry.
     */
    public Map<String, DownloadTask> getFilesByChat(long chatId) {
        Map<String, DownloadTask> tasks = new HashMap<>();
        Stream.stream(sessions.entrySet())
                .filter(e -> e.getKey().first == chatId)
                .map(e -> e.getValue().loader.getInfo())
                .forEach((Action1<DownloadTask>) task -> tasks.put(task.localUri, task));
        return tasks;
    }

    public Observable<UploadResult> upload(long chatId, String uri, AttachmentType type) {
        Pair<Long, String> key = Pair.create(chatId, uri);
        Session session = sessions.get(key);
        if (session != null) {
            return session.stream;
        }

        FileUploadRequest loader = new FileUploadRequest(api, chatId, uri);
        // replay() caches every emitted result, so subscribers joining after connect still see the
        // whole history; connect() starts the upload now, whether or not anyone subscribes.
        ConnectableObservable<UploadResult> stream = loader.upload().compose(SchedulerTransformers.<UploadResult>observableSchedulers()).replay();
        Subscription subscription = stream.connect();
        sessions.put(key, new Session(loader, stream, subscription, type));
        return stream;
    }

    public void stop(long chatId, String uri) {
        Pair<Long, String> key = Pair.create(chatId, uri);
        Session session = sessions.get(key);

        if (session != null) {
            // The status is set before unsubscribing so anyone holding this task's info sees
            // STOPPED; an unknown pair does nothing.
            session.loader.getInfo().status = DownloadStatus.STOPPED;
            session.subscription.unsubscribe();
            sessions.remove(key);
        }
    }

    private class Session {
        Session(FileUploadRequest loader, ConnectableObservable<UploadResult> stream, Subscription subscription, AttachmentType type) {
            this.loader = loader;
            this.stream = stream;
            this.subscription = subscription;
            this.type = type;
        }

        FileUploadRequest loader;
        ConnectableObservable<UploadResult> stream;
        Subscription subscription;
        AttachmentType type;
    }
}
