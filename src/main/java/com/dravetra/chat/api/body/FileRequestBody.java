/*
 * Streams a file to OkHttp as an application/octet-stream request body and reports on it through a
 * shared DownloadTask. The constructor records the file size and sets PENDING, and writeTo sets
 * RUNNING, updates progress for each 2 KB chunk and ends with SUCCESSFUL. Setting the task's
 * status to STOPPED from elsewhere aborts the write at the next chunk.
 */
package com.dravetra.chat.api.body;

import android.util.Log;

import com.dravetra.chat.attachment.DownloadStatus;
import com.dravetra.chat.attachment.DownloadTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class FileRequestBody extends RequestBody {

    private final File file;

    private final DownloadTask uploadTask;

    public FileRequestBody(final File file, final DownloadTask uploadTask) {
        this.file = file;
        this.uploadTask = uploadTask;

        uploadTask.bytesTotal = contentLength();
        uploadTask.status = DownloadStatus.PENDING;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        final byte[] buffer = new byte[2 * 1024];
        long uploaded = 0;

        uploadTask.status = DownloadStatus.RUNNING;

        try (final InputStream input = new FileInputStream(file)) {
            for (int read; (read = input.read(buffer)) != -1; ) {
                if (uploadTask.status == DownloadStatus.STOPPED) {
                    Log.d("UPLOAD", "Upload canceled");
                    // The exception fails the OkHttp call, and the try-with-resources still closes
                    // the file. The status stays STOPPED because the SUCCESSFUL assignment is
                    // never reached.
                    throw new InterruptedIOException("Upload canceled");
                }

                // progress holds the bytes written before the current chunk: a 5000-byte file
                // reports 0, 2048 and 4096, and completion shows as SUCCESSFUL rather than as
                // progress reaching bytesTotal.
                uploadTask.progress = uploaded;
                uploaded += read;

                sink.write(buffer, 0, read);
            }
        }

        uploadTask.status = DownloadStatus.SUCCESSFUL;
    }
}
