/*
 * Implements ChatHistoryView by wrapping each call and its arguments in a command object, giving
 * that command to this.b.b, calling the same method on every view in this.c, and then giving the
 * command to this.b.a once those views have run. Each nested command class passes a method-name
 * tag and a Moxy strategy class to its b_2 superclass, and its a method repeats the stored call on
 * whatever view it is handed. Every view method here keeps the same order, so a change to one
 * should keep it too: this.b.b first, then the views, then this.b.a.
 */
package com.dravetra.chat.presenter;

import c.b.a.n.a;
import c.b.a.n.b_2;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.offline.OfflineMessage;
import com.dravetra.chat.util.PagedCache;

import java.util.Date;
import java.util.Set;

// Records each view command and forwards it to the attached views
public class ChatHistoryViewDispatcher extends a<ChatHistoryView> implements ChatHistoryView
{
    @Override
    public void firstLoad()
    {
        // The command is created and given to this.b.b before the view set is read, so that step
        // happens even when no view is attached.
        ChatHistoryViewDispatcher.FirstLoadEvent command = new ChatHistoryViewDispatcher.FirstLoadEvent();
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        // A null or empty set skips both the direct calls and this.b.a, so the this.b.b call is
        // the only effect firstLoad has.
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                // Views are called in the iteration order of this.c, each with the same
                // no-argument call.
                view.firstLoad();
            }
            // this.b.a receives the very object given to this.b.b, and only after every view in
            // the loop has returned; an exception thrown by a view skips it.
            this.b.a(command);
        }
    }

    @Override
    public void loadStarted()
    {
        ChatHistoryViewDispatcher.LoadStartedEvent command = new ChatHistoryViewDispatcher.LoadStartedEvent();
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.loadStarted();
            }
            this.b.a(command);
        }
    }

    @Override
    public void loadFinished()
    {
        ChatHistoryViewDispatcher.LoadFinishedEvent command = new ChatHistoryViewDispatcher.LoadFinishedEvent();
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.loadFinished();
            }
            this.b.a(command);
        }
    }

    @Override
    public void setError(Throwable error)
    {
        // The Throwable is stored by reference in ErrorEvent, so ErrorEvent.a hands views that
        // same instance, stack trace included.
        ChatHistoryViewDispatcher.ErrorEvent command = new ChatHistoryViewDispatcher.ErrorEvent(error);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.setError(error);
            }
            this.b.a(command);
        }
    }

    @Override
    public void setData(PagedCache<OfflineMessage> data)
    {
        // The PagedCache reference is kept as it is, not copied; whatever the cache holds when
        // DataEvent.a runs is what the view sees, not a snapshot taken at this call.
        ChatHistoryViewDispatcher.DataEvent command = new ChatHistoryViewDispatcher.DataEvent(data);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.setData(data);
            }
            this.b.a(command);
        }
    }

    @Override
    public void pickStartDate(Date startDate, Date endDate)
    {
        // Both dates go into the command in parameter order, startDate then endDate, and
        // StartDatePickEvent.a passes them back in that order.
        ChatHistoryViewDispatcher.StartDatePickEvent command = new ChatHistoryViewDispatcher.StartDatePickEvent(startDate, endDate);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.pickStartDate(startDate, endDate);
            }
            this.b.a(command);
        }
    }

    @Override
    public void pickEndDate(Date startDate, Date endDate)
    {
        // pickEndDate also carries both dates with startDate first; swapping them here or in
        // EndDatePickEvent would hand the view the range reversed.
        ChatHistoryViewDispatcher.EndDatePickEvent command = new ChatHistoryViewDispatcher.EndDatePickEvent(startDate, endDate);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.pickEndDate(startDate, endDate);
            }
            this.b.a(command);
        }
    }

    @Override
    public void onFilterActiveChanged(boolean active)
    {
        // active is a primitive, so the command holds its value at this call; toggling the filter
        // again builds a separate FilterChangeEvent.
        ChatHistoryViewDispatcher.FilterChangeEvent command = new ChatHistoryViewDispatcher.FilterChangeEvent(active);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.onFilterActiveChanged(active);
            }
            this.b.a(command);
        }
    }

    @Override
    public void setEndDate(Date endDate)
    {
        // Only the end date travels here, unlike pickEndDate, so EndDateChangeEvent has a single
        // field.
        ChatHistoryViewDispatcher.EndDateChangeEvent command = new ChatHistoryViewDispatcher.EndDateChangeEvent(endDate);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.setEndDate(endDate);
            }
            this.b.a(command);
        }
    }

    @Override
    public void setStartDate(Date startDate)
    {
        // Mirrors setEndDate for the start date; a null date is stored and forwarded unchanged.
        ChatHistoryViewDispatcher.StartDateChangeEvent command = new ChatHistoryViewDispatcher.StartDateChangeEvent(startDate);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.setStartDate(startDate);
            }
            this.b.a(command);
        }
    }

    @Override
    public void setMessagesInRange(PagedCache<OfflineMessage> messages, int startIndex, int endIndex)
    {
        // The indexes are neither checked nor ordered here; for example, startIndex 20 with
        // endIndex 10 reaches every view and the stored command unchanged.
        ChatHistoryViewDispatcher.MessagesRangeEvent command = new ChatHistoryViewDispatcher.MessagesRangeEvent(messages, startIndex, endIndex);
        this.b.b(command);
        Set<ChatHistoryView> views = this.c;
        if (views != null && !views.isEmpty())
        {
            for (ChatHistoryView view : this.c)
            {
                view.setMessagesInRange(messages, startIndex, endIndex);
            }
            this.b.a(command);
        }
    }

    /**
     * Command classes are inner, non-static classes, so each instance keeps a reference to the
     * dispatcher that built it; their package-private constructors are called only from this
     * dispatcher's methods in the code here.
     */
    public class LoadStartedEvent extends b_2<ChatHistoryView>
    {
        LoadStartedEvent()
        {
            // LoadStartedEvent, LoadFinishedEvent and ErrorEvent add to the end here, while the
            // firstLoad, filter and date events run once and the data events skip.
            super("loadStarted", AddToEndStrategy.class);
        }

        /**
         * a ignores this.c and acts only on the view passed in, so the same command can be applied
         * to any ChatHistoryView.
         */
        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.loadStarted();
        }
    }

    public class LoadFinishedEvent extends b_2<ChatHistoryView>
    {
        LoadFinishedEvent()
        {
            super("loadFinished", AddToEndStrategy.class);
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.loadFinished();
        }
    }

    public class ErrorEvent extends b_2<ChatHistoryView>
    {
        /**
         * Public and final: set once in the constructor and readable by code outside the command.
         */
        public final Throwable error;

        ErrorEvent(Throwable error)
        {
            // AddToEndStrategy is Moxy's strategy for commands appended to the queue that views
            // receive again when they attach; ErrorEvent shares it with the two load events.
            super("setError", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.setError(this.error);
        }
    }

    public class FirstLoadEvent extends b_2<ChatHistoryView>
    {
        FirstLoadEvent()
        {
            // FirstLoadEvent runs once here, while VisitorViewDispatcher's FirstLoadEvent adds to the
            // end singly for the same method name.
            super("firstLoad", OneExecutionStateStrategy.class);
        }

        /**
         * The call takes no arguments, so what sets this command apart is only the tag and
         * strategy given to its constructor.
         */
        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.firstLoad();
        }
    }

    public class DataEvent extends b_2<ChatHistoryView>
    {
        public final PagedCache<OfflineMessage> data;

        DataEvent(PagedCache<OfflineMessage> data)
        {
            // SkipStrategy is Moxy's strategy for commands that are not kept for views attaching
            // later.
            super("setData", SkipStrategy.class);
            this.data = data;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.setData(this.data);
        }
    }

    public class FilterChangeEvent extends b_2<ChatHistoryView>
    {
        public final boolean active;

        FilterChangeEvent(boolean active)
        {
            // OneExecutionStateStrategy is Moxy's strategy for commands executed once and then
            // dropped; the filter event and all four date events use it.
            super("onFilterActiveChanged", OneExecutionStateStrategy.class);
            this.active = active;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.onFilterActiveChanged(this.active);
        }
    }

    public class EndDatePickEvent extends b_2<ChatHistoryView>
    {
        /**
         * The fields are declared endDate first, but the constructor and a both take startDate
         * first.
         */
        public final Date endDate;
        public final Date startDate;

        EndDatePickEvent(Date startDate, Date endDate)
        {
            super("pickEndDate", OneExecutionStateStrategy.class);
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.pickEndDate(this.startDate, this.endDate);
        }
    }

    public class EndDateChangeEvent extends b_2<ChatHistoryView>
    {
        public final Date endDate;

        EndDateChangeEvent(Date endDate)
        {
            super("setEndDate", OneExecutionStateStrategy.class);
            this.endDate = endDate;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.setEndDate(this.endDate);
        }
    }

    public class StartDatePickEvent extends b_2<ChatHistoryView>
    {
        /**
         * As in EndDatePickEvent, the declaration order differs from the argument order; a passes
         * startDate first.
         */
        public final Date endDate;
        public final Date startDate;

        StartDatePickEvent(Date startDate, Date endDate)
        {
            super("pickStartDate", OneExecutionStateStrategy.class);
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.pickStartDate(this.startDate, this.endDate);
        }
    }

    public class StartDateChangeEvent extends b_2<ChatHistoryView>
    {
        public final Date startDate;

        StartDateChangeEvent(Date startDate)
        {
            super("setStartDate", OneExecutionStateStrategy.class);
            this.startDate = startDate;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.setStartDate(this.startDate);
        }
    }

    public class MessagesRangeEvent extends b_2<ChatHistoryView>
    {
        /**
         * endIndex and startIndex are copies of the int arguments, while messages is the cache
         * reference itself.
         */
        public final int endIndex;
        public final PagedCache<OfflineMessage> messages;
        public final int startIndex;

        MessagesRangeEvent(PagedCache<OfflineMessage> messages, int startIndex, int endIndex)
        {
            super("setMessagesInRange", SkipStrategy.class);
            this.messages = messages;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        public void a(ChatHistoryView viewPart)
        {
            viewPart.setMessagesInRange(this.messages, this.startIndex, this.endIndex);
        }
    }
}
