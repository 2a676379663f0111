/*
 * Builds and handles the per-chat action menu. showChatMenu chooses which actions to list from the
 * manage and invite permissions and from the chat and visitor state, then sends the tapped item to
 * handleMenuAction. There, each action goes to the ChatActionsPresenter obtained from apiProvider,
 * with destructive actions behind a yes/cancel confirmation. Menu entries are string resource ids
 * that act both as the shown label and as the action code. showInviteDialog and unblockVisitor
 * call the same presenter directly.
 */
package com.dravetra.chat.ui.chatmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.widget.ArrayAdapter;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.ConversationStatus;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presentation.chat.actions.ChatActionsPresenter;
import com.dravetra.chat.presentation.chat.injection.ChatPresenterBase;
import com.dravetra.chat.presenter.callback.NavigationListener;
import com.dravetra.chat.util.Callback;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.newchat.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMenuController {

    private ChatPresenterBase apiProvider;
    private Context context;
    /**
     * Both flags start false, so until the setters are called the menu offers only the CRM entry,
     * when it applies, and remove chat.
     */
    private boolean canManage;
    private boolean canInvite;
    /**
     * Optional. If it is not set, choosing remove chat does nothing.
     */
    private NavigationListener chatRemover;

    /**
     * Called only after finishing or leaving a chat is confirmed, right after the presenter call.
     */
    private Callback refreshCallback;

    public ChatMenuController(Context context, ChatPresenterBase apiProvider,
                              Callback refreshCallback) {
        this.context = context;
        this.apiProvider = apiProvider;
        this.refreshCallback = refreshCallback;
    }

    /**
     * The message is the action's own label followed by a question mark. Only the positive button
     * runs the action, and cancel just dismisses the dialog.
     */
    private void showConfirmDialog(int titleId, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(titleId) + "?")
                .setPositiveButton(R.string.yes, ok)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Asks the presenter to load the visitor info, which the menu is built from.
     */
    public void loadVisitorInfo(Conversation chat) {
        apiProvider.getChatState().loadVisitorInfo(chat);
    }

    public void handleMenuAction(int action, String id, Conversation chat,
                                 String currentUserId, String name, VisitInfo visitInfo,
                                 boolean isCloud) {

        final ChatActionsPresenter presenter = apiProvider.getChatState();

        // Set only by the block and unblock cases. A non-null value is shown as a confirmation
        // after the switch, titled with the same action id.
        DialogInterface.OnClickListener ok = null;

        // An unknown action id matches no case and falls through without any effect.
        switch (action) {
            case R.string.remove_chat: {
                if (chatRemover != null) {
                    chatRemover.updateNavigation(chat);
                }
                break;
            }

            case R.string.no_answer_required: {
                presenter.setNoAnswerRequired(id);
                break;
            }

            case R.string.finish_dialog_: {
                // Finishing and leaving build their own confirmation because they must also call
                // refreshCallback once the presenter call has been made.
                showConfirmDialog(action, (dialog, which) -> {
                    presenter.updateChatStatus(id, ConversationStatus.ended);
                    refreshCallback.onComplete();
                });
                break;
            }

            case R.string.invite_operator: {
                presenter.loadAvailableOperators(chat.getWidgetId(), chat.getOperators());
                break;
            }

            case R.string.block_user: {
                ok = (dialog, which) -> presenter.blockVisitor(
                        id, chat, true, isCloud,
                        context.getString(R.string.x_blocked_visitor,
                                name));
                break;
            }

            // Blocking by IP and unblocking by IP both call blockVisitorIp and differ only in the
            // boolean. Neither is added by showChatMenu.
            case R.string.block_user_by_ip: {
                ok = (dialog, which) -> presenter.blockVisitorIp(
                        id, chat, true, isCloud,
                        context.getString(R.string.x_blocked_visitor,
                                name));
                break;
            }

            case R.string.unblock_user: {
                ok = (dialog, which) -> presenter.blockVisitor(
                        id, chat, false, isCloud,
                        context.getString(R.string.x_unblocked_visitor,
                                name));
                break;
            }

            case R.string.unblock_user_by_ip: {
                ok = (dialog, which) -> presenter.blockVisitorIp(
                        id, chat, false, isCloud,
                        context.getString(R.string.x_unblocked_visitor,
                                name));
                break;
            }

            case R.string.send_to_crm: {
                presenter.sendToCrm(id, currentUserId, chat.getApiId(), visitInfo, "");
                break;
            }

            case R.string.leave_chat: {
                showConfirmDialog(action, (dialog, which) -> {
                    presenter.leaveChat(id, chat, currentUserId);
                    refreshCallback.onComplete();
                });
                break;
            }
        }

        if (ok != null) {
            showConfirmDialog(action, ok);
        }
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
    }

    public void setChatRemover(NavigationListener chatRemover) {
        this.chatRemover = chatRemover;
    }

    public void showChatMenu(final String id, final Conversation chat,
                             final String currentUserId, final String name,
                             final VisitInfo visitInfo,
                             ChatInfo chatInfo,
                             final boolean isCloud) {

        if (visitInfo == null || chatInfo == null) {
            return;
        }

        // The order in which items are added is the order they are shown. Example: a manager with
        // invite rights, in a chat with status work, a widget id and the current user among the
        // operators, gets no_answer_required, finish_dialog_, invite_operator, block_user or
        // unblock_user, and leave_chat, plus send_to_crm after finish when the visitor is
        // introduced and has data.
        final List<Integer> menuItems = new ArrayList<>();

        if (canManage) {
            if (!chat.isNoAnswerRequired() && canInvite) {
                menuItems.add(R.string.no_answer_required);
            }

            // A chat with no status is treated like one still in work and can be finished.
            if (chat.getStatus() == null ||
                    chat.getStatus() == ConversationStatus.work) {
                menuItems.add(R.string.finish_dialog_);
            }
        }

        if (visitInfo.isIntroduced() && visitInfo.hasVisitorData()) {
            menuItems.add(R.string.send_to_crm);
        }

        if (canManage) {
            if (chat.getWidgetId() != null && canInvite) {
                menuItems.add(R.string.invite_operator);
            }

            menuItems.add(visitInfo.isBlockedInChat() ? R.string.unblock_user :
                    R.string.block_user);

            if (chat.getOperators() != null && chat.getOperators().contains(currentUserId)) {
                menuItems.add(R.string.leave_chat);
            }
        } else {
            menuItems.add(R.string.remove_chat);
        }

        // The adapter is given no backing list; getCount and getItem are overridden to read
        // menuItems and resolve each label only when it is displayed.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context,
                R.layout.layout_menu_item) {

            @Override
            public int getCount() {
                return menuItems.size();
            }

            @Override
            public String getItem(int position) {
                return context.getString(menuItems.get(position));
            }
        };

        new AlertDialog.Builder(context)
                .setAdapter(adapter, (dialog, which) -> {
                    // The tapped index maps back into menuItems, so a row always runs the action
                    // whose label it showed.
                    handleMenuAction(menuItems.get(which), id, chat, currentUserId, name, visitInfo,
                            isCloud);
                })
                .show()
                .getListView()
                .setDividerHeight(0);
    }

    public void showInviteDialog(final List<Pair<String, ChatUser>> operators, final String id,
                                 final Conversation chat) {
        final AlertDialog.Builder builder;

        // An empty list shows a message with a close button instead of an empty picker.
        if (operators.isEmpty()) {
            builder = new AlertDialog.Builder(context)
                    .setMessage(R.string.all_operators_already_invited)
                    .setPositiveButton(R.string.close, null);
        } else {
            final ArrayAdapter<String> operatorAdapter =
                    new ArrayAdapter<String>(context,
                            android.R.layout.simple_dropdown_item_1line) {
                        @Override
                        public int getCount() {
                            return operators.size();
                        }

                        @Override
                        public String getItem(int position) {
                            // Each pair holds the operator id in first and the user in second.
                            // Only the name is shown, and the id is what the invitation is sent
                            // to.
                            return operators.get(position).second.getName();
                        }
                    };

            builder = new AlertDialog.Builder(context)
                    .setAdapter(operatorAdapter, (dialog, which) -> {
                        apiProvider.getChatState().sendInvitation(
                                id, chat.getRobot(), operators.get(which).first);
                    });
        }
        builder.show();
    }

    /**
     * Unblocks right away through the presenter, with no confirmation dialog, unlike the
     * unblock_user menu action.
     */
    public void unblockVisitor(String id, Conversation chat, String name) {
        apiProvider.getChatState().unblockVisitor(id, chat,
                context.getString(R.string.x_unblocked_visitor, name));
    }


}
