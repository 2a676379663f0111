/*
 * Download states fall into two groups: isActive covers paused, pending and running, and isInitial
 * covers unknown, stopped and failed, while SUCCESSFUL is in neither.
 */
package com.dravetra.chat.attachment;

/**
 * File download status
 */
public enum DownloadStatus {
    UNKNOWN,
    STOPPED,
    FAILED,
    PAUSED,
    PENDING,
    RUNNING,
    SUCCESSFUL;

    public boolean isActive() {
        return this == PAUSED ||
                this == PENDING ||
                this == RUNNING;
    }

    public boolean isInitial() {
        return this == UNKNOWN ||
                this == STOPPED ||
                this == FAILED;
    }
}
