// Stand-in for the chat backend, written for this project: a file received by chat/client/upload_file.
package standin;

/** A file stored by {@link BackendStandIn}; its bytes are served again at {@link #url()}. */
public final class UploadedFile {
    private final String storedName;
    private final String originalName;
    private final String contentType;
    private final String chatId;
    private final String fileType;
    private final String url;
    private final byte[] bytes;

    UploadedFile(String storedName, String originalName, String contentType, String chatId,
                 String fileType, String url, byte[] bytes) {
        this.storedName = storedName;
        this.originalName = originalName;
        this.contentType = contentType;
        this.chatId = chatId;
        this.fileType = fileType;
        this.url = url;
        this.bytes = bytes;
    }

    /** The generated name, answered as "file_name". */
    public String storedName() {
        return storedName;
    }

    /** The part's filename, answered as "file_original_name". */
    public String originalName() {
        return originalName;
    }

    /** The part's Content-Type (the app sends application/octet-stream), or null. */
    public String contentType() {
        return contentType;
    }

    /** The text of the "chat_id" part. */
    public String chatId() {
        return chatId;
    }

    /** "image" or "file". */
    public String fileType() {
        return fileType;
    }

    /** The "full_path" URL where GET returns the bytes. */
    public String url() {
        return url;
    }

    public byte[] bytes() {
        return bytes.clone();
    }

    public long size() {
        return bytes.length;
    }
}
