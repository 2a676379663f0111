/*
 * Tests file messages in a live chat: sending a picked document or image, which is uploaded to the
 * backend and written as a message, and downloading a received file through the DownloadManager.
 * openChat seeds a visitor, a chat and one received file message "report.pdf", launches
 * MainActivity and opens that chat. attach and choose stand for the user's steps, with choose
 * handing the picker's result back to the main screen by hand. Uploads are checked through
 * backend.uploads() and the written messages through sent(); downloads are driven by setting
 * status and byte counts on the download manager's recorded request and advancing the main looper
 * with poll.
 */
package com.dravetra.chat;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravetra.chat.conversation2.LiveChatFragment;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.newchat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import droidninja.filepicker.FilePickerActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.UploadedFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: send a file or an image from the chat; download and open a file message.
 */
public class FileTransferTest extends StandInTest {
    /**
     * Only compared with the URI of the download request the app creates.
     */
    private static final String REPORT = "http://127.0.0.1:9/files/report.pdf";

    private MainActivity main;
    private LiveChatFragment chat;

    /**
     * The chat's apiId of 41 is what the upload is later expected to carry as its chat id, not the
     * key c1.
     */
    private void openChat() throws Exception {
        signIn();
        write("users/v1", map("role", "visitor", "name", "Ivan", "online", true));
        write("chats/c1", map("visitor", "v1", "status", "work", "apiId", 41, "widgetId", 1,
                "operators", Collections.singletonList(OPERATOR_KEY)));
        write("chat-messages/c1/m1", map("type", "file", "sender", "v1", "url", REPORT,
                "filename", "report.pdf", "size", 1000, "status", "read", "sentAt", 1700000000000L));
        main = launch(MainActivity.class, new Intent());
        await(() -> main.getSupportFragmentManager().findFragmentByTag("NavigationFragment") != null);
        // Opens the chat directly instead of through a dialogs row; the fragment is then found by
        // its tag.
        main.openVisitorChat("c1", null);
        chat = (LiveChatFragment) main.getSupportFragmentManager().findFragmentByTag("ChatFragment");
        // Waiting for the seeded file row also ensures its view holder is laid out for row and at.
        await(() -> chat.getView() != null && row("report.pdf") != null);
    }

    /** The list row showing the file of that name, or null. */
    private View row(String fileName) {
        RecyclerView list = chat.getView().findViewById(R.id.recycler_chat);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A position with no laid-out holder gives null and is skipped; so are rows without a
            // file name view, such as text messages.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView name = holder == null ? null : holder.itemView.findViewById(R.id.text_file_name);
            if (name != null && fileName.equals(name.getText().toString())) {
                return holder.itemView;
            }
        }
        // Null tells the tests a file's row is gone, as after a cancelled or failed upload.
        return null;
    }

    private View at(String file, int id) {
        // Throws if the row is not present, so callers first wait for it.
        return row(file).findViewById(id);
    }

    private String text(String file, int id) {
        return ((TextView) at(file, id)).getText().toString();
    }

    /** Puts a file where the picker looks and picks "document" or "image" in the attach dialog. */
    private Intent attach(String name, byte[] bytes, boolean image) throws Exception {
        // The file goes into the public Pictures or Downloads directory, where the picker lists
        // it.
        File dir = Environment.getExternalStoragePublicDirectory(
                image ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), bytes);
        chat.getView().findViewById(R.id.button_send).performClick();
        // Item 1 of the attach dialog is the image choice and item 0 the document choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(image ? 1 : 0);
        idle();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Taps the file in the picker and hands its answer back to the main screen. */
    private void choose(Intent request, String name) {
        FilePickerActivity picker = launch(FilePickerActivity.class, request);
        // The picker's file list is the first child of the first child of its content view.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < files.getCount(); i++) {
            // Clicks each entry whose adapter item equals the name, comparing the item to the
            // plain string.
            if (name.equals(files.getItemAtPosition(i))) {
                shadowOf(files).performItemClick(i);
            }
        }
        // Passes the picker's result code and data to the main screen as if the picker had
        // finished.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The messages the test sent, by file name. */
    @SuppressWarnings("unchecked")
    private Map<Object, Map<String, Object>> sent() {
        // Keyed by file name, so two messages with the same name collapse into one entry.
        Map<Object, Map<String, Object>> sent = new HashMap<>();
        for (Object message : ((Map<String, Object>) read("chat-messages/c1")).values()) {
            sent.put(((Map<String, Object>) message).get("filename"), (Map<String, Object>) message);
        }
        // Drops the seeded received file so only messages this test caused remain.
        sent.remove("report.pdf");
        return sent;
    }

    @Test
    public void pickedDocumentAndImageAreUploadedAndBecomeMessages() throws Exception {
        openChat();
        byte[] contract = "the contract".getBytes();
        attach("contract.pdf", contract, false);
        // Without the storage permission the app asks for it, and the picker opens once it is granted.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; after it, the picker is
        // started.
        main.onRequestPermissionsResult(2, asked, new int[]{0});
        choose(shadowOf(main).getNextStartedActivityForResult().intent, "contract.pdf");
        await(() -> sent().size() == 1);
        byte[] photo = new byte[5000];
        // The permission is already granted here, so the picker starts straight from the attach
        // dialog.
        choose(attach("photo.png", photo, true), "photo.png");
        await(() -> sent().size() == 2);

        List<UploadedFile> uploads = backend.uploads();
        // Uploads are listed in the order they arrived, contract first.
        assertArrayEquals(contract, uploads.get(0).bytes());
        assertArrayEquals(photo, uploads.get(1).bytes());
        // The upload carries the chat's apiId as text.
        assertEquals("41", uploads.get(0).chatId());
        Map<String, Object> file = sent().get("contract.pdf");
        assertEquals("file", file.get("type"));
        assertEquals(uploads.get(0).url(), file.get("url"));
        assertEquals(OPERATOR_KEY, file.get("sender"));
        // "the contract" is 12 bytes, so the message size is 12.
        assertEquals(12L, file.get("size"));
        assertEquals("image", sent().get("photo.png").get("type"));
        // An image message keeps the uploaded URL as its preview.
        assertEquals(uploads.get(1).url(), sent().get("photo.png").get("preview"));
    }

    @Test
    public void cancelledUploadSendsNothingAndFailedUploadShowsAnError() throws Exception {
        openChat();
        // Granted up front so attach starts the picker at once.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent request = attach("draft.txt", "draft".getBytes(), false);
        // Background work waits, so the upload is still pending when its cancel button is tapped.
        TestScheduler io = new TestScheduler();
        // Every IO-scheduled task now queues on the test scheduler and runs only at
        // triggerActions.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            choose(request, "draft.txt");
            idle();
            // "draft" is 5 bytes and nothing has been uploaded yet.
            assertEquals("0 B / 5 B", text("draft.txt", R.id.text_file_size));
            at("draft.txt", R.id.button_cancel).performClick();
            idle();
            assertNull(row("draft.txt"));
            poll();
            // Sent again, the file shows its new upload, not the cancelled one.
            choose(attach("draft.txt", "draft".getBytes(), false), "draft.txt");
            poll();
            assertEquals(View.VISIBLE, at("draft.txt", R.id.button_cancel).getVisibility());
            at("draft.txt", R.id.button_cancel).performClick();
            idle();
            // Runs the queued IO work only after both uploads were cancelled, so none of it should
            // reach the backend.
            io.triggerActions();
        } finally {
            // Restores the default schedulers even if an assertion above fails, so later code does
            // not run on the frozen test scheduler.
            RxJavaHooks.reset();
        }
        assertTrue(sent().isEmpty());
        assertTrue(backend.uploads().isEmpty());

        // With the backend stopped, the next upload fails.
        backend.stop();
        choose(attach("draft2.txt", "draft".getBytes(), false), "draft2.txt");
        await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        assertEquals(main.getString(R.string.error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed upload leaves no row behind.
        assertNull(row("draft2.txt"));
    }

    private DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The download the app started, as the download manager keeps it. */
    private ShadowDownloadManager.ShadowRequest download() {
        // The app records each download under its id as a key in the "downloads" preferences; the
        // first key is taken, so one download is expected.
        String id = main.getSharedPreferences("downloads", Context.MODE_PRIVATE).getAll().keySet().iterator().next();
        return Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads())).getRequest(Long.parseLong(id)));
    }

    /** The screen polls the downloads twice a second. */
    private void poll() {
        // Half a second, one polling period of the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void tappedFileDownloadsWithProgressCanBeCancelledAndOpensWhenDone() throws Exception {
        openChat();
        // Tapping the balloon of a file not yet downloaded enqueues a download.
        at("report.pdf", R.id.layout_balloon).performClick();
        assertEquals(REPORT, download().getUri().toString());
        download().setStatus(DownloadManager.STATUS_RUNNING);
        download().setTotalSize(1000);
        download().setBytesSoFar(300);
        poll();
        // 300 of 1000 bytes shows as "300 B / 1.0 kB" and as progress 300 × 100 / 1000 = 30.
        assertEquals("300 B / 1.0 kB", text("report.pdf", R.id.text_file_size));
        assertEquals(30, ((ProgressBar) at("report.pdf", R.id.progress_file)).getProgress());

        at("report.pdf", R.id.button_cancel).performClick();
        // Cancelling removes the request from the download manager, and the download hint shows
        // again.
        assertEquals(0, ((ShadowDownloadManager) Shadow.extract(downloads())).getRequestCount());
        assertEquals(View.VISIBLE, at("report.pdf", R.id.text_download).getVisibility());

        at("report.pdf", R.id.layout_balloon).performClick();
        download().setStatus(DownloadManager.STATUS_SUCCESSFUL);
        poll();
        // A finished download hides the progress bar.
        assertEquals(View.GONE, at("report.pdf", R.id.progress_file).getVisibility());
        at("report.pdf", R.id.layout_balloon).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A tap on a downloaded file opens it with ACTION_VIEW on the download manager's content
        // URI.
        assertTrue(open.getDataString().startsWith("content://downloads/"));

        write("chat-messages/c1/m2", map("type", "file", "sender", "v1", "url", "ftp://example.com/a.zip",
                "filename", "a.zip", "size", 10, "sentAt", 1700000001000L));
        await(() -> row("a.zip") != null);
        // An ftp URL is expected to be refused with the "couldn't be downloaded" dialog.
        at("a.zip", R.id.layout_balloon).performClick();
        assertEquals(main.getString(R.string.file_couldnt_be_downloaded),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
