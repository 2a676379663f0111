/*
 * Main screen host after sign-in: it shows a navigation fragment as the root and places chat,
 * history and visitor screens above it, while a ReauthPresenter drives loading, errors and chat
 * checks through the MainView callbacks. A chat id can arrive three ways, from the launch intent
 * in showFirstScreen, from a later intent stored by onNewIntent and read in onResume, or from an
 * invitation broadcast, and each is passed to verifyChatStatus. Attachment picks go through a
 * storage permission request, the file picker and onActivityResult, which hands the first chosen
 * path to the live chat fragment.
 */
package com.dravetra.chat.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.dravetra.chat.attachment.AttachmentType;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.model.user.UserMap;
import com.dravetra.chat.presentation.chat.injection.ReauthPresenter;
import com.dravetra.chat.presenter.MainView;
import com.dravetra.chat.conversation2.BaseChatFragment;
import com.dravetra.chat.conversation2.LiveChatFragment;
import com.dravetra.chat.conversation2.ChatFragmentBuilder;
import com.dravetra.chat.conversation2.LiveChatFragmentBuilder;
import com.dravetra.chat.conversation2.DialogsFragment;
import com.dravetra.chat.conversation2.NavigationFragment;
import com.dravetra.chat.conversation2.VisitorFragmentBuilder;
import com.dravetra.chat.presenter.callback.AttachmentRequestListener;
import com.dravetra.chat.presenter.callback.HistoryListener;
import com.dravetra.chat.presenter.callback.LogoutListener;
import com.dravetra.chat.presenter.callback.NavigationListener;
import com.dravetra.chat.util.Callback;
import com.dravetra.chat.util.KeyboardUtils;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.newchat.R;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends BaseActivity implements MainView, Callback, AttachmentRequestListener, LogoutListener, HistoryListener, NavigationListener, DialogsFragment.DialogsCallbacks {

    /**
     * Package-private so MainPresenterModule can assign it.
     */
    ReauthPresenter mainPresenter;

    /**
     * Non-null only while an overlay is showing; loadStarted and loadFinished use it as that flag.
     */
    private LoadingDialog loadingOverlay;

    /**
     * Type remembered across the storage permission request and read back in
     * onRequestPermissionsResult.
     */
    private AttachmentType pendingAttachmentType;

    /**
     * Latest intent from onNewIntent, kept until onResume reads its chatId and clears it.
     */
    private Intent pendingIntent;

    /**
     * Shows a chat one level above the root: the first posted step hides the keyboard and empties
     * the back stack, and a second post then pushes the fragment with the given tag, so the new
     * transaction starts only after the pop has run.
     */
    private void replaceFragmentDeferred(BaseChatFragment fragment, String tag) {
        Handler handler = new Handler();
        handler.post(() -> {
            KeyboardUtils.hideKeyboard(this);
            popBackStack();
            handler.post(() -> showFragmentWithTag(fragment, true, true, tag));
        });
    }

    /**
     * Registered only between onResume and onPause, so invitations arriving while the activity is
     * not resumed are not shown.
     */
    private BroadcastReceiver chatInvitationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("chat_invitation".equals(intent.getStringExtra("type"))) {
                String chatId = intent.getStringExtra("chatId");
                String message = intent.getStringExtra("message");

                // Both extras are needed; a push without a notification body and without a message
                // data key is dropped here.
                if (chatId != null && message != null) {
                    showChatInvitation(chatId, message);
                }
            }
        }
    };

    private void showChatInvitation(String chatId, String message) {
        // Go to chat passes the chat id to verifyChatStatus; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.go_to_chat, (dialog, which) -> mainPresenter.verifyChatStatus(chatId))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Types other than IMAGE and DOCUMENT reach no case and start nothing; the picker's result
     * comes back through onActivityResult.
     */
    private void launchFilePicker(AttachmentType type) {
        FilePickerBuilder pickerBuilder = FilePickerBuilder.b();
        pickerBuilder.f(1);
        pickerBuilder.e(R.style.AppTheme);
        switch (type) {
            case IMAGE:
                pickerBuilder.d(this);
                break;
            case DOCUMENT:
                pickerBuilder.a(true);
                pickerBuilder.c(this);
                break;
        }
    }

    @Override
    public void onComplete() {
        KeyboardUtils.hideKeyboard(this);
        // Hides the keyboard at once, then on a later message clears the back stack down to the
        // root navigation screen.
        new Handler().post(this::popBackStack);
    }

    @Override
    public void showFirstScreen() {
        NavigationFragment fragment = NavigationFragment.newInstance();
        // Tagged root without back stack, so updateNavigation can find it and every pop to root
        // lands on it.
        showFragmentWithTag(fragment, false, false, "NavigationFragment");

        // A chatId in the launch intent, such as the extras SplashActivity forwards, is checked
        // once the root exists.
        String chatId = getIntent().getStringExtra("chatId");
        if (chatId != null) {
            mainPresenter.verifyChatStatus(chatId);
        }
    }

    @Override
    public void openVisitorInfo(Conversation conversation, String chatId, ChatUser visitor, Map<String, ChatUser> moderators) {
        VisitorFragmentBuilder builder = new VisitorFragmentBuilder(conversation, chatId, visitor);
        // Without moderators the builder gets no participants.
        if (moderators != null)
            builder.withParticipants(new UserMap(moderators));
        showFragment(builder.build(), true, true);
    }

    @Override
    public void openVisitorChat(String chatId, ChatUser user) {
        LiveChatFragmentBuilder builder = new LiveChatFragmentBuilder(chatId);
        builder.withVisitor(user);
        // Same tag as gotoChat; onActivityResult looks up the live chat by it.
        showFragmentWithTag(builder.build(), true, true, "ChatFragment");
    }

    @Override
    public void fatalError() {
        // Not cancelable; the only button finishes the activity.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.internal_error)
                .setPositiveButton(R.string.logout, (dialogInterface, i2) -> finish())
                .show();
    }

    @Override
    public void firebaseUserNotFoundError() {
        // Same non-cancelable pattern for a missing Firebase user.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.firebase_user_do_not_exist)
                .setPositiveButton(R.string.logout, (dialogInterface, i1) -> finish())
                .show();
    }

    @Override
    public void updateNavigation(Conversation entry) {
        // Returns to the root first so the refreshed navigation screen is the visible one.
        popBackStack();
        NavigationFragment fragment = (NavigationFragment) findFragment("NavigationFragment");
        if (fragment != null)
            fragment.updateHistoryChat(entry);
    }

    @Override
    public void openHistory(Conversation entry) {
        // History chats use their own tag, so onActivityResult never takes them for the live chat.
        replaceFragmentDeferred(ChatFragmentBuilder.newInstance(entry), "HistoryChatFragment");
    }

    @Override
    public void loadStarted() {
        // A second loadStarted while an overlay shows does not stack another.
        if (loadingOverlay == null) {
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show(findViewById(android.R.id.content), false);
            this.loadingOverlay = loadingDialog;
        }
    }

    @Override
    public void loadFinished() {
        // Calling it with no overlay showing does nothing.
        if (loadingOverlay != null) {
            loadingOverlay.dismiss();
            loadingOverlay = null;
        }
    }

    @Override
    public void firstLoaded(String version) {
        // AuthActivity.startMain sets this flag; a start without it defaults to false and skips
        // reauthentication.
        boolean reauth = getIntent().getBooleanExtra("just_authenticated", false);
        if (reauth) {
            mainPresenter.reauthenticate(version);
        }
    }

    @Override
    public void goBack() {
        KeyboardUtils.hideKeyboard(this);
        // When nothing is left to pop, for example on the root navigation screen, the normal back
        // handling runs instead.
        if (!popBackStackImmediate()) {
            onBackPressed();
        }
    }

    @Override
    public void errorChatIsClosed() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.dialog_ended)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public void gotoChat(String chatId) {
        replaceFragmentDeferred(LiveChatFragmentBuilder.newInstance(chatId), "ChatFragment");
    }

    @Override
    public void requestAttachment(AttachmentType type) {
        // Without storage read permission the type is stored and request code 2 is used;
        // onRequestPermissionsResult matches that code.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            pendingAttachmentType = type;
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
        } else {
            launchFilePicker(type);
        }
    }

    @Override
    public void logout() {
        mainPresenter.clearSession();
        Intent mainActivityIntent = new Intent(this, AuthActivity.class);
        // These flags clear the whole task, this activity included, and start AuthActivity as its
        // new root.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivityIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, missing data or no live chat on screen leave the result to the
        // superclass.
        if (resultCode == Activity.RESULT_OK && data != null) {
            LiveChatFragment fragment = (LiveChatFragment) findFragment("ChatFragment");

            if (fragment != null) {
                AttachmentType attachmentType;
                ArrayList<String> resultPaths;

                // request codes of the file picker: 233 for photos, 234 for documents
                switch (requestCode) {
                    case 233:
                        attachmentType = AttachmentType.IMAGE;
                        resultPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        break;
                    case 234:
                        attachmentType = AttachmentType.DOCUMENT;
                        resultPaths = data.getStringArrayListExtra("SELECTED_DOCS");
                        break;
                    default:
                        // An unknown request code returns here, before the superclass call.
                        return;
                }
                // Only the first path is sent; an empty list sends nothing.
                if (!resultPaths.isEmpty()) {
                    fragment.sendFile(resultPaths.get(0), attachmentType);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so views created from here on use it.
        setTheme(R.style.AppTheme_NoActionBar_WhiteBg);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the first launch intent; the new one waits here for onResume.
        pendingIntent = intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatInvitationReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // A denial or an empty result, as when the request is interrupted, leaves the stored
            // type unused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchFilePicker(pendingAttachmentType);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reauth check runs on every resume, before any pending chat is checked.
        mainPresenter.checkReauthRequired();
        LocalBroadcastManager.getInstance(this).registerReceiver(chatInvitationReceiver, new IntentFilter("firebase-remote-message"));

        Intent intent = pendingIntent;
        if (intent != null) {
            String chatId = intent.getStringExtra("chatId");
            if (chatId != null) {
                mainPresenter.verifyChatStatus(chatId);
            }
            // Cleared so the same chat is not checked again on the next resume.
            pendingIntent = null;
        }
    }
}
