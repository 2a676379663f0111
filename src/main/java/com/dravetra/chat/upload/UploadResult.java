/*
 * Immutable result of a file upload, built by Jackson from the server's JSON reply through the
 * annotated constructor, with the getters only returning the stored values. Several JSON keys
 * differ from the field names: status fills success, full_path fills url, mini_path fills preview
 * and file_original_name fills originalFileName.
 */
package com.dravetra.chat.upload;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Uploaded file
 */
public class UploadResult {
    private final String fileName;
    private final long fileSize;
    private final String fileType;
    private final String originalFileName;
    private final String preview;
    private final boolean success;
    private final String url;

    /**
     * Jackson matches each parameter by its JsonProperty name, not its position; with default
     * settings an absent status gives false and an absent file_size gives 0, since both are
     * primitives.
     */
    public UploadResult(@JsonProperty("status") boolean success,
                        @JsonProperty("file_name") String fileName,
                        @JsonProperty("file_original_name") String originalFileName,
                        @JsonProperty("file_size") long fileSize,
                        @JsonProperty("full_path") String url,
                        @JsonProperty("file_type") String fileType,
                        @JsonProperty("mini_path") String preview) {
        this.success = success;
        this.fileName = fileName;
        this.originalFileName = originalFileName;
        this.fileSize = fileSize;
        this.url = url;
        this.fileType = fileType;
        this.preview = preview;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public String getFileType() {
        return fileType;
    }

    public String getPreview() {
        return preview;
    }
}
