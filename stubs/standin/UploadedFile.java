// Stand-in for the chat backend, written for this project: a file received by chat/client/upload_file.
package standin;

/** A file stored by {@link BackendStandIn}; its bytes are served again at {@link #url()}. */
public final class UploadedFile {
    private final String storedName;
    private final String originalName;
    private final String chatId;
    private final String url;
    private final byte[] bytes;

    UploadedFile(String storedName, String originalName, String chatId, String url, byte[] bytes) {
        this.storedName = storedName;
        this.originalName = originalName;
        this.chatId = chatId;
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

    /** The text of the "chat_id" part. */
    public String chatId() {
        return chatId;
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
