package com.dravetra.chat.presentation.chat.actions;

import com.dravetra.chat.conversation.ChatMessageBuilder;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.ConversationStatus;
import com.dravetra.chat.conversation.MessageStatus;
import com.dravetra.chat.conversation.MessageSubType;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.presenter.ChatBaseView;
import com.dravetra.chat.util.SchedulerTransformers;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.newchat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Single;

/**
 * The actions of a chat's menu. Results and errors go to the view of the chat presenter that owns
 * this object.
 */
public class ChatActionsPresenter {
    private final ChatBaseView view;
    private final ChatComponent chatComponent;

    public ChatActionsPresenter(ChatBaseView view, ChatComponent chatComponent) {
        this.view = view;
        this.chatComponent = chatComponent;
    }

    /**
     * The visit and chat details, for the menu.
     */
    public void loadVisitorInfo(Conversation chat) {
        // The load indicator ends either way: on success here, or in showError, which also calls
        // loadFinished.
        view.loadStarted();
        chatComponent.chatRoomRepository().getChatInfo(chat.getApiId())
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe(details -> {
                    view.loadFinished();
                    view.setVisitInfo(details.getChatInfo(), details.getVisitInfo());
                }, error -> showError(error, R.string.failed_to_load_visitor_info));
    }

    /**
     * "No answer required".
     */
    public void setNoAnswerRequired(String chatId) {
        chatComponent.chatRoomRepository().setNoAnswerRequired(chatId);
    }

    public void updateChatStatus(String chatId, ConversationStatus status) {
        chatComponent.chatRoomRepository().setStatus(chatId, status);
    }

    /**
     * The operators of the widget who are not in the chat yet, to invite one.
     */
    public void loadAvailableOperators(Long widgetId, List<String> operators) {
        // A null operator list is sent as an empty list, so the repository never gets null.
        chatComponent.usersRepository()
                .getAvailableOperators(widgetId, operators != null ? operators : Collections.<String>emptyList())
                .subscribe(view::showWidgetOperators, error -> showError(error, R.string.error));
    }

    /**
     * Blocks or unblocks the visitor, then tells the chat with a system message.
     */
    public void blockVisitor(String chatId, Conversation chat, boolean block, boolean isCloud, String systemText) {
        notifyChat(chatComponent.chatRoomRepository().setVisitorBlocked(chat.getApiId(), chatId, block),
                chatId, chat, block, systemText);
    }

    /**
     * Blocks or unblocks the visitor's IP address, then tells the chat with a system message.
     */
    public void blockVisitorIp(String chatId, Conversation chat, boolean block, boolean isCloud, String systemText) {
        notifyChat(chatComponent.chatRoomRepository().setVisitorIpBlocked(chat.getApiId(), block),
                chatId, chat, block, systemText);
    }

    /**
     * The chat's unblock button.
     */
    public void unblockVisitor(String chatId, Conversation chat, String systemText) {
        // This takes the same path as blockVisitor with block set to false, so it also posts the
        // unblocked system message.
        blockVisitor(chatId, chat, false, false, systemText);
    }

    /**
     * The system message is sent only after the request succeeds. On error the chat gets nothing
     * and the view shows the error. The message comes from the chat's robot, not from this
     * operator, and its subtype follows blocked.
     */
    private void notifyChat(Single<Void> request, String chatId, Conversation chat, boolean blocked, String systemText) {
        request.subscribe(v -> chatComponent.firebaseChatRepository().sendMessage(chatId, new ChatMessageBuilder()
                .type(MessageType.system)
                .subType(blocked ? MessageSubType.visitor_blocked : MessageSubType.visitor_unblocked)
                .sender(chat.getRobot())
                .status(MessageStatus.sent)
                .text(systemText)
                .createChatMessage()), error -> showError(error, R.string.error));
    }

    /**
     * Sends the visitor's contacts and the note to the CRM, and marks that in the chat.
     */
    public void sendToCrm(String chatId, String myKey, Long apiId, VisitInfo visitInfo, String note) {
        // The CRM marker is posted only after sendToCrm succeeds. It carries no text, only the
        // sender.
        chatComponent.chatRoomRepository().sendToCrm(apiId, visitInfo, note).subscribe(v ->
                chatComponent.firebaseChatRepository().sendMessage(chatId, new ChatMessageBuilder()
                        .type(MessageType.crm)
                        .sender(myKey)
                        .status(MessageStatus.sent)
                        .createChatMessage()), error -> showError(error, R.string.error));
    }

    /**
     * Takes this operator out of the chat and says so in it.
     */
    public void leaveChat(String chatId, Conversation chat, String myKey) {
        // The chat's own operator list is copied, so the Conversation object is not changed. A
        // null list counts as empty, and remove does nothing when myKey is absent.
        List<String> operators = new ArrayList<>();
        if (chat.getOperators() != null) {
            operators.addAll(chat.getOperators());
        }
        operators.remove(myKey);
        // The operator list is updated and the left message is sent without waiting on either.
        chatComponent.chatRoomRepository().setOperators(chatId, operators);
        chatComponent.firebaseChatRepository().sendMessage(chatId, new ChatMessageBuilder()
                .type(MessageType.left)
                .sender(myKey)
                .status(MessageStatus.sent)
                .createChatMessage());
    }

    /**
     * Invites another operator into the chat, in the name of the chat's robot.
     */
    public void sendInvitation(String chatId, String robotKey, String operatorKey) {
        chatComponent.firebaseChatRepository().sendMessage(chatId, new ChatMessageBuilder()
                .type(MessageType.invitation)
                .sender(robotKey)
                .target(operatorKey)
                .status(MessageStatus.sent)
                .createChatMessage());
    }

    /**
     * Every failure here also ends the load indicator. messageId is a string resource.
     */
    private void showError(Throwable error, int messageId) {
        error.printStackTrace();
        view.loadFinished();
        view.showError(messageId);
    }
}
