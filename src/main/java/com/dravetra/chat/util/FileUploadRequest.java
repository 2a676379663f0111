/*
 * Builds a multipart upload of a local file for a chat and sends it through ChatApi.uploadFile.
 * The request has a "file" part and a "chat_id" part. The DownloadTask in info records the chat
 * id, the local path and the file name, and getInfo exposes it to callers.
 */
package com.dravetra.chat.util;

import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.upload.UploadResult;
import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.api.body.FileRequestBody;

import java.io.File;

import okhttp3.MultipartBody;
import rx.Observable;

public class FileUploadRequest {
    private DownloadTask info = new DownloadTask();
    private ChatApi uploader;

    FileUploadRequest(ChatApi uploader, long chatId, String localUri) {
        this.info.chatId = chatId;
        this.info.localUri = localUri;
        this.uploader = uploader;
    }

    public DownloadTask getInfo() {
        return info;
    }

    Observable<UploadResult> upload() {
        File file = new File(info.localUri);
        // fileName is filled in only when upload() runs, so before that getInfo has no file name.
        info.fileName = file.getName();
        // The body receives the info along with the file.
        FileRequestBody body = new FileRequestBody(file, info);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", info.fileName, body);
        MultipartBody.Part chatIdPart = MultipartBody.Part.createFormData("chat_id", String.valueOf(info.chatId));
        return uploader.uploadFile(part, chatIdPart);
    }
}
