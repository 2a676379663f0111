/*
 * Chat history screen: a paged list of past conversations with totals, an optional date-range
 * filter, and a banner shown after a chat is removed. The presenter, set by
 * HistoryPresenterProvider, drives it through ChatListView callbacks. loadStarted and loadFinished
 * bracket each load, setData fills the stats and the adapter, and pickStartDate and pickEndDate
 * open a calendar dialog whose choice goes back to the presenter. The host context must implement
 * HistoryListener, which opens a tapped chat. fadeAnimator is shared by showChatRemoved,
 * hideBanner and onStop; each one detaches listeners before cancelling it.
 */
package com.dravetra.chat.conversation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;

import com.dravetra.chat.databinding.HistoryBinding;
import com.dravetra.chat.sync.ChatStat;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presentation.chat.injection.ChatReportPresenter;
import com.dravetra.chat.presenter.ChatListView;
import com.dravetra.chat.ui.fragment.BasePresenterFragment;
import com.dravetra.chat.fragments.adapters.HistoryAdapter;
import com.dravetra.chat.presenter.callback.DateListener;
import com.dravetra.chat.presenter.callback.HistoryListener;
import com.dravetra.chat.util.PagedCache;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.newchat.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class HistoryFragment extends BasePresenterFragment implements ChatListView {
    /**
     * Labels the start and end date buttons. It is built once with the default locale when the
     * class loads, so a later locale change is not picked up.
     */
    private static final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.YEAR_FIELD, Locale.getDefault());

    /**
     * Filled by HistoryPresenterProvider's binding, not by this class.
     */
    ChatReportPresenter presenter;

    private HistoryBinding binding;
    private HistoryListener listener;
    private LoadingDialog loadingView;
    private HistoryAdapter adapter;
    /**
     * Non-null while a banner animation is running. The end listener in showChatRemoved clears it,
     * and onStop and hideBanner drop its listeners before cancelling.
     */
    private AnimatorSet fadeAnimator;

    @Override
    public void setChatsInRange(PagedCache<Conversation> chats, int minIndex, int maxIndex) {
        adapter.notifyItemRangeChanged(minIndex, maxIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement HistoryListener.
        listener = (HistoryListener) context;
    }


    @Override
    public void showChatRemoved() {
        // fade the restore banner in, then fade it out after a delay; a banner still showing
        // starts over for the newly removed chat
        if (fadeAnimator != null) {
            // Listeners go first because cancelling an AnimatorSet also fires onAnimationEnd,
            // which would clear the selected chat and hide the banner too early.
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        // Restarts from fully transparent, so a banner caught half-faded still fades in from zero.
        binding.layoutRestore.setAlpha(0);
        binding.layoutRestore.setVisibility(View.VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(binding.layoutRestore, "alpha", 0f, 1f);
        fadeIn.setDuration(300);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(binding.layoutRestore, "alpha", 1f, 0f);
        // The timeline is 300 ms fade-in, a 5000 ms hold, then a 2500 ms fade-out, so the banner
        // disappears about 7.8 s after a removal.
        fadeOut.setStartDelay(5000);
        fadeOut.setDuration(2500);
        fadeAnimator = new AnimatorSet();
        fadeAnimator.play(fadeOut).after(fadeIn);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check makes this act once; the field is cleared first, then the
                // presenter's selected chat is cleared and the banner hidden.
                if (fadeAnimator != null) {
                    fadeAnimator = null;
                    presenter.clearSelectedChat();
                    binding.layoutRestore.setVisibility(View.GONE);
                }
            }
        });
        fadeAnimator.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept when the view is recreated, so the adapter and listeners are set up
        // only on the first call; later calls return the same root.
        if (binding == null) {
            binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false);

            adapter = new HistoryAdapter(getContext());
            binding.recyclerHistory.setAdapter(adapter);

            // Both method references evaluate their receiver now. presenter and listener must
            // already be set, that is after binding and onAttach, or this throws at once instead
            // of on use.
            adapter.setLoader(presenter::loadPage);
            adapter.setClickListener(listener::openHistory);
            // Pull-to-refresh passes true to loadHistory, while firstLoad passes false.
            binding.swipeRefreshLayout.setOnRefreshListener(() -> presenter.loadHistory(true));
            binding.layoutFilter.switchFilterDate.setOnCheckedChangeListener((button, checked) -> presenter.setRangeEnabled(checked));
            binding.layoutFilter.buttonStartDate.setOnClickListener(v -> presenter.showFilterDialog());
            binding.layoutFilter.buttonEndDate.setOnClickListener(v -> presenter.showDatePicker());
            // Zero placeholders until setData brings real totals. Each quantity string gets the
            // count twice: once to pick the plural form and once as its format argument.
            binding.layoutDialogsStat.textTotal.setText(getString(R.string.total_chats_x, 0));
            binding.layoutDialogsStat.textFinished.setText(getResources().getQuantityString(R.plurals.finished_x, 0, 0));
            binding.layoutDialogsStat.textMissed.setText(getResources().getQuantityString(R.plurals.missed_x, 0, 0));
            binding.buttonRestore.setOnClickListener(v -> hideBanner());
        }
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void loadStarted() {
        // Prevents stacked dialogs if loadStarted arrives twice before loadFinished.
        if (loadingView == null) {
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.show(binding);
            loadingView = dialog;
        }
    }

    @Override
    public void loadFinished() {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        // The refresh spinner stops whether or not a loading dialog was showing.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setData(PagedCache<Conversation> chats, Map<String, ChatUser> users, ChatStat stat) {
        // stat must be non-null. For example, getCompleted() of 1 selects the singular form of
        // finished_x and also fills in its number.
        binding.layoutDialogsStat.textTotal.setText(getString(R.string.total_chats_x, stat.getAll()));
        binding.layoutDialogsStat.textFinished.setText(getResources().getQuantityString(R.plurals.finished_x, stat.getCompleted(), stat.getCompleted()));
        binding.layoutDialogsStat.textMissed.setText(getResources().getQuantityString(R.plurals.missed_x, stat.getLost(), stat.getLost()));

        adapter.setData(chats, users);
        // Every row is redrawn after the adapter takes the new cache and users map.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showError(int resource) {
        new AlertDialog.Builder(getContext())
                .setMessage(resource)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public void firstLoad() {
        // Starts a load with false and hides the date controls until the presenter reports the
        // filter as active.
        presenter.loadHistory(false);
        filterActiveChanged(false);
    }

    @Override
    public void setError(Throwable throwable) {
        // The dialog appears only while a loading dialog is up, that is between loadStarted and
        // loadFinished; an error arriving outside that window shows nothing.
        if (loadingView != null) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.failed_to_load_history)
                    .setPositiveButton(R.string.close, null)
                    .show();
        }
    }

    @Override
    public void pickStartDate(Date startDate, Date endDate) {
        // The picker opens at the current start, has no lower bound, and cannot go past the end
        // date.
        showDatePicker(startDate, null, endDate, picked -> presenter.setStartDate(picked));
    }

    @Override
    public void pickEndDate(Date startDate, Date endDate) {
        // Bounded below by the start date (none if startDate is null) and above by the moment this
        // call runs.
        showDatePicker(endDate, startDate, new Date(), picked -> presenter.setEndDate(picked));
    }

    @Override
    public void filterActiveChanged(boolean active) {
        binding.layoutFilter.layoutTimeControls.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEndDate(Date endDate) {
        binding.layoutFilter.buttonEndDate.setText(dateFormat.format(endDate));
    }

    @Override
    public void setStartDate(Date startDate) {
        binding.layoutFilter.buttonStartDate.setText(dateFormat.format(startDate));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are removed before cancelling so the stop does not clear the selected chat;
        // the null field then sends hideBanner down its immediate-hide branch.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    private void hideBanner() {
        // A reload is requested first, whether or not the banner is still animating.
        presenter.reload();
        // A running fade is replaced by a 300 ms fade-out from full opacity. The old set's
        // listeners are dropped so its end callback does not clear the selected chat.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(binding.layoutRestore, "alpha", 1f, 0f);
            fadeOut.setDuration(300);
            fadeAnimator = new AnimatorSet();
            fadeAnimator.play(fadeOut);
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.layoutRestore.setVisibility(View.GONE);
                }
            });
            fadeAnimator.start();
        } else {
            // A banner whose fade was stopped with the screen goes at once.
            binding.layoutRestore.setVisibility(View.GONE);
        }

    }

    private void showDatePicker(Date date, Date min, Date max, DateListener listener) {
        // The dialog and calendar use the AppTheme_Blue style through this wrapper.
        ContextThemeWrapper context = new ContextThemeWrapper(getContext(), R.style.AppTheme_Blue);
        Calendar selectedDate = Calendar.getInstance();
        // clear() unsets every field, so isSet(YEAR) in the OK handler shows whether a day was
        // picked.
        selectedDate.clear();

        final CalendarView picker = new CalendarView(context);
        // Opens at the given date, or at the current moment when it is null.
        picker.setDate((date != null ? date : new Date()).getTime());
        if (min != null) {
            picker.setMinDate(min.getTime());
        }
        picker.setMaxDate(max.getTime());
        // the OK button stays disabled until a day is picked
        final Button button = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (selectedDate.isSet(Calendar.YEAR)) {
                        listener.onDateSelected(selectedDate.getTime());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show().getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(false);
        picker.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // Stores midnight of the picked day in the default time zone; milliseconds stay zero
            // from clear(). month is zero-based, as Calendar expects.
            selectedDate.set(year, month, dayOfMonth, 0, 0, 0);
            button.setEnabled(true);
        });
    }

    public void onChatClicked(Conversation chat) {
        // Hands the chat to the presenter as the current selection.
        presenter.selectChat(chat);
    }
}
