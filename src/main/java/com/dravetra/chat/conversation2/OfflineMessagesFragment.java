/*
 * Shows a paged list of offline messages, with pull-to-refresh and an optional date-range filter.
 * User actions go to the presenter: refresh, the filter switch, the two date buttons and page
 * requests from the adapter. The presenter answers through the ChatHistoryView callbacks to fill
 * the adapter, show or hide loading UI, label the date buttons or open a bounded date picker. The
 * binding and adapter are created once in onCreateView and reused, and the callbacks that touch
 * them rely on that having run.
 */
package com.dravetra.chat.conversation2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;

import com.dravetra.chat.databinding.AbstractOfflineMessagesBinding;
import com.dravetra.chat.offline.OfflineMessage;
import com.dravetra.chat.presentation.chat.injection.OfflineMessagesPresenter;
import com.dravetra.chat.presenter.ChatHistoryView;
import com.dravetra.chat.ui.fragment.BasePresenterFragment;
import com.dravetra.chat.fragments.adapters.OfflineMessagesAdapter;
import com.dravetra.chat.presenter.callback.DateListener;
import com.dravetra.chat.util.PagedCache;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.newchat.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OfflineMessagesFragment extends BasePresenterFragment implements ChatHistoryView {

    /**
     * One static formatter for every instance. It renders both filter buttons' dates in the
     * default locale's long date style.
     */
    private static final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    OfflineMessagesPresenter presenter;
    private AbstractOfflineMessagesBinding binding;
    private LoadingDialog loadingDialog;
    private OfflineMessagesAdapter adapter;

    /**
     * Shows a calendar dialog limited to lowerBound, which is optional, and upperBound, which is
     * always applied. The OK button stays disabled until the user taps a day, and only then is a
     * date passed to listener.
     */
    private void showDatePicker(Date date, Date lowerBound, Date upperBound, DateListener listener) {
        Context context = new ContextThemeWrapper(getContext(), R.style.AppTheme_Blue);
        Calendar selectDate = Calendar.getInstance();
        // clear unsets every field, so isSet(YEAR) in the OK handler stays false until the change
        // listener stores a day.
        selectDate.clear();

        CalendarView calendarView = new CalendarView(context);

        // With no date given, the calendar opens on the current date.
        calendarView.setDate((date != null ? date : new Date()).getTime());
        if (lowerBound != null) {
            calendarView.setMinDate(lowerBound.getTime());
        }
        calendarView.setMaxDate(upperBound.getTime());
        
        AlertDialog picker = new AlertDialog.Builder(context)
                .setView(calendarView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only report a date once the user has picked one
                    if (selectDate.isSet(Calendar.YEAR)) {
                        listener.onDateSelected(selectDate.getTime());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        
        // The dialog's buttons exist only after show(), so OK is disabled here rather than through
        // the builder.
        Button selector = picker.getButton(DialogInterface.BUTTON_POSITIVE);
        selector.setEnabled(false);
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // Stores midnight of the picked day. CalendarView passes a zero-based month, the same
            // as Calendar uses, so tapping 5 March stores 5 March at 00:00:00 in the default time
            // zone.
            selectDate.set(year, month, dayOfMonth, 0, 0, 0);
            selector.setEnabled(true);
        });

    }

    @Override
    public void setData(PagedCache<OfflineMessage> items) {
        // Replaces the adapter's whole data set, then redraws every row.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_offline_messages, container, false);
            
            adapter = new OfflineMessagesAdapter(getContext());
            binding.recyclerOfflineMessages.setAdapter(adapter);
            // Page requests from the adapter go straight to presenter.loadPage.
            adapter.setListener(presenter::loadPage);

            // Pull-to-refresh passes true, while firstLoad passes false.
            binding.swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh(true));
            binding.layoutFilter.switchFilterDate.setOnCheckedChangeListener((v, checked) -> presenter.setFilterByDate(checked));
            binding.layoutFilter.buttonEndDate.setOnClickListener(v -> presenter.showEndDatePicker());
            binding.layoutFilter.buttonStartDate.setOnClickListener(v -> presenter.showStartDatePicker());

        }

        return binding.getRoot();
    }

    @Override
    public void loadStarted() {
        // The null check keeps overlapping loads to a single dialog. loadFinished clears the field
        // so the next load can show one.
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.show(binding);
            
            loadingDialog = dialog;
        }
    }

    @Override
    public void loadFinished() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        
        // Stops the pull-to-refresh spinner in either case, whether or not a dialog was showing.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void firstLoad() {
        // Starts the first fetch and hides the date controls until the filter switch turns them
        // on.
        presenter.refresh(false);
        onFilterActiveChanged(false);
    }

    @Override
    public void setError(Throwable e) {
        // The alert appears only while a loading dialog is recorded. An error that arrives after
        // loadFinished has cleared it shows nothing.
        if (loadingDialog != null) {

            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.failed_to_load_messages)
                    .setPositiveButton(R.string.close, null)
                    .show();
        }
    }

    @Override
    public void pickStartDate(Date startDate, Date endDate) {
        // Start picker: no lower bound, and the current end date as the upper bound.
        showDatePicker(startDate, null, endDate, date -> presenter.setStartDate(date));
    }

    @Override
    public void pickEndDate(Date startDate, Date endDate) {
        // End picker: from the start date up to the current time. It opens on endDate, or on today
        // when endDate is null.
        showDatePicker(endDate, startDate, new Date(), date -> presenter.setEndDate(date));
    }

    @Override
    public void onFilterActiveChanged(boolean active) {
        binding.layoutFilter.layoutTimeControls.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEndDate(Date date) {
        binding.layoutFilter.buttonEndDate.setText(dateFormat.format(date));
    }

    @Override
    public void setStartDate(Date date) {
        binding.layoutFilter.buttonStartDate.setText(dateFormat.format(date));
    }

    @Override
    public void setMessagesInRange(PagedCache<OfflineMessage> items, int start, int end) {
        adapter.notifyItemRangeChanged(start, end);
    }
    
}
