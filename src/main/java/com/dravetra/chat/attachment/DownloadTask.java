/*
 * Mutable record of one file download's chat, name, size, progress, local target and status, which
 * starts as UNKNOWN.
 */
package com.dravetra.chat.attachment;

/**
 * Download file information
 */
public class DownloadTask {
    public long bytesTotal;
    public long chatId;
    public String fileName;
    public Long id;
    public String localUri;
    public long progress;
    public DownloadStatus status = DownloadStatus.UNKNOWN;
}
