/*
 * Implements VisitorView, along with the methods it gets through ChatBaseView, by wrapping each
 * call and its arguments in a command object, giving that command to this.b.b, calling the same
 * method on every view in this.c, and giving the command to this.b.a once a non-empty set of views
 * has run. Each nested command class passes a method-name tag and a Moxy strategy class to its b_2
 * superclass, and its a method replays the stored arguments on the single view it is handed.
 * loadStarted, loadFinished, showWidgetOperators, showError, setError and setVisitInfo are
 * implemented here but reach VisitorView through ChatBaseView, not through its own declarations.
 */
package com.dravetra.chat.presenter;

import android.util.Pair;

import c.b.a.n.a;
import c.b.a.n.b_2;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.attachment.ChangeEvent;

import java.util.List;
import java.util.Set;

// Records each view command and forwards it to the attached views
public class VisitorViewDispatcher extends a<VisitorView> implements VisitorView
{
    /**
     * Same steps as ChatHistoryViewDispatcher: the command is recorded by this.b.b before any view is
     * checked, and this.b.a runs only when at least one view was attached.
     */
    @Override
    public void setMyName(String name)
    {
        // name is stored as given, null included, and SetMyNameEvent.a hands the same value back
        // to setMyName on whatever view it gets.
        VisitorViewDispatcher.SetMyNameEvent command = new VisitorViewDispatcher.SetMyNameEvent(name);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.setMyName(name);
            }
            this.b.a(command);
        }
    }

    @Override
    public void updateVisitor(ChatUser visitor)
    {
        // The argument is named visitor here but chatUser in VisitorView; UpdateVisitorEvent keeps
        // it in a field named visitor.
        VisitorViewDispatcher.UpdateVisitorEvent command = new VisitorViewDispatcher.UpdateVisitorEvent(visitor);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.updateVisitor(visitor);
            }
            // Like every method here, this.b.a runs only after the loop finishes, so a view that
            // throws leaves it uncalled.
            this.b.a(command);
        }
    }

    @Override
    public void setOperators(String chatId, List<Pair<String, ChatUser>> operators)
    {
        // chatId goes into the first parameter of the SetOperatorsEvent constructor, which that
        // class names operatorName; a passes it back as the first argument of setOperators, so the
        // view still receives the chat id.
        VisitorViewDispatcher.SetOperatorsEvent command = new VisitorViewDispatcher.SetOperatorsEvent(chatId, operators);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.setOperators(chatId, operators);
            }
            this.b.a(command);
        }
    }

    @Override
    public void firstLoad()
    {
        // firstLoad takes the same steps as the other methods; only the strategy in FirstLoadEvent
        // sets it apart.
        VisitorViewDispatcher.FirstLoadEvent command = new VisitorViewDispatcher.FirstLoadEvent();
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.firstLoad();
            }
            this.b.a(command);
        }
    }

    @Override
    public void updateChat(Conversation chatInfo)
    {
        // chatInfo here is a Conversation, not the ChatInfo type that setVisitInfo takes.
        VisitorViewDispatcher.UpdateChatEvent command = new VisitorViewDispatcher.UpdateChatEvent(chatInfo);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.updateChat(chatInfo);
            }
            this.b.a(command);
        }
    }

    @Override
    public void updateOperator(ChangeEvent<ChatUser> operator)
    {
        // The whole ChangeEvent<ChatUser> is forwarded, so each view reads the change itself;
        // nothing here inspects it.
        VisitorViewDispatcher.UpdateOperatorEvent command = new VisitorViewDispatcher.UpdateOperatorEvent(operator);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.updateOperator(operator);
            }
            this.b.a(command);
        }
    }

    @Override
    public void loadStarted()
    {
        // loadStarted and loadFinished are separate commands and nothing here pairs them, so a
        // finish without a start is passed on as it is.
        VisitorViewDispatcher.LoadStartedEvent command = new VisitorViewDispatcher.LoadStartedEvent();
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.loadStarted();
            }
            this.b.a(command);
        }
    }

    @Override
    public void showWidgetOperators(List<Pair<String, ChatUser>> operators)
    {
        // The operator list is kept by reference, so edits made to it before
        // ShowWidgetOperatorsEvent.a runs are seen by that view.
        VisitorViewDispatcher.ShowWidgetOperatorsEvent command = new VisitorViewDispatcher.ShowWidgetOperatorsEvent(operators);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.showWidgetOperators(operators);
            }
            this.b.a(command);
        }
    }

    @Override
    public void loadFinished()
    {
        VisitorViewDispatcher.LoadFinishedEvent command = new VisitorViewDispatcher.LoadFinishedEvent();
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.loadFinished();
            }
            this.b.a(command);
        }
    }

    @Override
    public void showError(int resId)
    {
        // resId is an int copied into ShowErrorEvent; this path takes a resource id while setError
        // takes a Throwable, and each has its own command and strategy.
        VisitorViewDispatcher.ShowErrorEvent command = new VisitorViewDispatcher.ShowErrorEvent(resId);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.showError(resId);
            }
            this.b.a(command);
        }
    }

    @Override
    public void setError(Throwable error)
    {
        // As in ChatHistoryViewDispatcher, the Throwable goes into a command tagged setError with
        // AddToEndStrategy.
        VisitorViewDispatcher.SetErrorEvent command = new VisitorViewDispatcher.SetErrorEvent(error);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.setError(error);
            }
            this.b.a(command);
        }
    }

    @Override
    public void setVisitInfo(ChatInfo chatInfo, VisitInfo visitInfo)
    {
        // chatInfo and visitInfo reach SetVisitInfoEvent in that order and are stored as its
        // fields visitInfo and visitDetails; a restores the original argument order.
        VisitorViewDispatcher.SetVisitInfoEvent command = new VisitorViewDispatcher.SetVisitInfoEvent(chatInfo, visitInfo);
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.setVisitInfo(chatInfo, visitInfo);
            }
            this.b.a(command);
        }
    }

    @Override
    public void setChatClosed()
    {
        // setChatClosed takes no arguments, so ChatClosedEvent carries only its tag and strategy.
        VisitorViewDispatcher.ChatClosedEvent command = new VisitorViewDispatcher.ChatClosedEvent();
        this.b.b(command);
        Set<VisitorView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (VisitorView view : this.c)
            {
                view.setChatClosed();
            }
            this.b.a(command);
        }
    }

    public class LoadStartedEvent extends b_2<VisitorView>
    {
        LoadStartedEvent()
        {
            // The loading and setError events add to the end, setChatClosed runs once,
            // firstLoad adds to the end singly, and the rest skip.
            super("loadStarted", AddToEndStrategy.class);
        }

        @Override
        public void a(VisitorView viewPart)
        {
            // Calls loadStarted on the given view alone; the dispatcher's set of views plays no
            // part here.
            viewPart.loadStarted();
        }
    }

    public class ChatClosedEvent extends b_2<VisitorView>
    {
        ChatClosedEvent()
        {
            // OneExecutionStateStrategy is Moxy's strategy for commands executed once and then
            // dropped; setChatClosed is the only command in this dispatcher given it.
            super("setChatClosed", OneExecutionStateStrategy.class);
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.setChatClosed();
        }
    }

    public class SetErrorEvent extends b_2<VisitorView>
    {
        public final Throwable error;

        SetErrorEvent(Throwable error)
        {
            super("setError", AddToEndStrategy.class);
            // The error is stored by reference, so a view reached through a receives this same
            // instance.
            this.error = error;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.setError(this.error);
        }
    }

    public class LoadFinishedEvent extends b_2<VisitorView>
    {
        LoadFinishedEvent()
        {
            super("loadFinished", AddToEndStrategy.class);
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.loadFinished();
        }
    }

    public class ShowErrorEvent extends b_2<VisitorView>
    {
        public final int resId;

        ShowErrorEvent(int resId)
        {
            // SkipStrategy is Moxy's strategy for commands not kept for views that attach later;
            // showError uses it while setError does not.
            super("showError", SkipStrategy.class);
            this.resId = resId;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.showError(this.resId);
        }
    }

    public class ShowWidgetOperatorsEvent extends b_2<VisitorView>
    {
        public final List<Pair<String, ChatUser>> operators;

        ShowWidgetOperatorsEvent(List<Pair<String, ChatUser>> operators)
        {
            super("showWidgetOperators", SkipStrategy.class);
            // operators is stored as the list reference itself, not as a copy.
            this.operators = operators;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.showWidgetOperators(this.operators);
        }
    }

    /**
     * AddToEndSingleStrategy is Moxy's strategy that keeps only the latest command with the same
     * tag in the queue, here the tag firstLoad.
     */
    public class FirstLoadEvent extends b_2<VisitorView>
    {
        FirstLoadEvent()
        {
            // The class passed here differs from that of every other event in this presenter and
            // from ChatHistoryViewDispatcher's firstLoad.
            super("firstLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.firstLoad();
        }
    }

    public class UpdateVisitorEvent extends b_2<VisitorView>
    {
        public final ChatUser visitor;

        UpdateVisitorEvent(ChatUser visitor)
        {
            super("updateVisitor", SkipStrategy.class);
            this.visitor = visitor;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.updateVisitor(this.visitor);
        }
    }

    public class SetVisitInfoEvent extends b_2<VisitorView>
    {
        /**
         * Despite its name, visitInfo holds the ChatInfo argument, while visitDetails holds the
         * VisitInfo.
         */
        public final ChatInfo visitInfo;
        public final VisitInfo visitDetails;

        SetVisitInfoEvent(ChatInfo visitInfo, VisitInfo visitDetails)
        {
            super("setVisitInfo", SkipStrategy.class);
            this.visitInfo = visitInfo;
            this.visitDetails = visitDetails;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.setVisitInfo(this.visitInfo, this.visitDetails);
        }
    }

    public class UpdateChatEvent extends b_2<VisitorView>
    {
        /**
         * Holds a Conversation under the name chatInfo, the same reference that was given to
         * updateChat.
         */
        public final Conversation chatInfo;

        UpdateChatEvent(Conversation chatInfo)
        {
            super("updateChat", SkipStrategy.class);
            this.chatInfo = chatInfo;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.updateChat(this.chatInfo);
        }
    }

    public class SetMyNameEvent extends b_2<VisitorView>
    {
        public final String myName;

        SetMyNameEvent(String myName)
        {
            super("setMyName", SkipStrategy.class);
            this.myName = myName;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            // Replays setMyName with the stored name, null if null was passed.
            viewPart.setMyName(this.myName);
        }
    }

    public class SetOperatorsEvent extends b_2<VisitorView>
    {
        public final List<Pair<String, ChatUser>> operators;
        /**
         * Despite its name, operatorName receives the chatId that setOperators was called with.
         */
        public final String operatorName;

        SetOperatorsEvent(String operatorName, List<Pair<String, ChatUser>> operators)
        {
            super("setOperators", SkipStrategy.class);
            this.operatorName = operatorName;
            this.operators = operators;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            // Replays with operatorName in the chatId position, matching the order in which the
            // dispatcher stored the values.
            viewPart.setOperators(this.operatorName, this.operators);
        }
    }

    public class UpdateOperatorEvent extends b_2<VisitorView>
    {
        /**
         * The ChangeEvent is held by reference, exactly as it was passed to updateOperator.
         */
        public final ChangeEvent<ChatUser> operator;

        UpdateOperatorEvent(ChangeEvent<ChatUser> operator)
        {
            super("updateOperator", SkipStrategy.class);
            this.operator = operator;
        }

        @Override
        public void a(VisitorView viewPart)
        {
            viewPart.updateOperator(this.operator);
        }
    }
}
