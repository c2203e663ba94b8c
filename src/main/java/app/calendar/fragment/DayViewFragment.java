/*
 * Shows the events of one selected day, with swipe and button navigation between days. The current
 * day lives in the calendar field: each date change cancels and re-posts the delayed task, and
 * onDelayedTask then starts one background load for that date. The worker fetches the day from the
 * repository and posts the result to the main thread, where a generation counter drops results
 * from loads that a newer load replaced. onLoadComplete then filters and sorts the events, binds
 * them to the list and redraws the day header. Setup must run after rootView is inflated, because
 * every view getter searches rootView.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.StartEndDateFlag;
import app.calendar.settings.AppState;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.ui.adapter.IconDayAdapter;
import app.calendar.callback.RemoveListener;
import app.feature.InterstitialAdHelper;
import app.gesture.GestureTouchListener;
import app.util.EventUtils;
import app.util.UiUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DayViewFragment extends EventListFragment implements
        View.OnClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, RemoveListener {
    private final int mode = 1;
    private VCalendarDay day;
    private ArrayList<Thread> threads;
    /**
     * Incremented on the main thread each time a load thread is created, and compared again on the
     * main thread when a result arrives. Only the newest load's result is applied.
     */
    private volatile int loadGeneration;
    private EventService repository;
    private Calendar calendar = Calendar.getInstance();
    private int weekStart;
    private String dateFormat;
    private boolean showEventIcons;
    private boolean showDayNames;
    private PreferenceSettings settings;

    private void showDayEvents(ArrayList<VBaseEvent> events) {
        // A new adapter is built on every load rather than updating the old one, so the list
        // always reflects exactly the events passed in.
        IconDayAdapter adapter = new IconDayAdapter(activity, events, settings
                .isHourClock());
        Date date = getCalendar().getTime();
        adapter.setDate(date);
        getEventsList().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    protected void refreshWidgets() {
        Calendar cal = Calendar.getInstance();
        // Works on a copy so reading fields cannot disturb the shared calendar.
        cal.setTime(calendar.getTime());
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January (0) becomes 1 before it reaches the header
        // helper.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        UiUtils.updateDateHeader(activity,
                year, month, day, weekStart, showDayNames, getDateText(), getWeekDayText(), getInfoLayout(), getDateLayout());
    }

    protected ImageButton getNextButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnNext);
    }

    protected ImageButton getPreviousButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnPrevious);
    }

    private void resetToCurrentDate() {
        try {
            // A missing date, or one the condition treats as before the current hour, is replaced
            // with the current date before the first load is posted.
            if (selectedDate == null || DateUtils.isBeforeCurrentHour(selectedDate)){
                selectedDate = Helpers.currentDate();
            }
            getCalendar().setTime(selectedDate);
            postDelayedTask();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

    }

    private void openAddEvent() {
        Bundle state = new Bundle();
        // The new event is prefilled with the current moment, not with the day being viewed.
        state.putSerializable("DATE", new Date());
        Fragment fragment = new EventEditFragment2();
        fragment.setArguments(state);
        showFragment(fragment);
    }

    private void updateDayView() {
        try {
            // Their return values are not used, so any filtering and ordering must act on the list
            // held by day itself.
            EventUtils.filterUpcomingEvents(day.getEvents());
            EventUtils.sortEventsByStart(day.getEvents());
            showDayEvents((ArrayList) day.getEvents());
            Calendar helperCal = Calendar.getInstance();
            helperCal.setTime(getCalendar().getTime());

            int year = helperCal.get(Calendar.YEAR);
            int month = helperCal.get(Calendar.MONTH) + 1;
            int date = helperCal.get(Calendar.DAY_OF_MONTH);
            UiUtils.updateDayHeader(
                    activity,
                    year,
                    month,
                    date,
                    weekStart,
                    dateFormat,
                    getDateText(),
                    getWeekDayText(),
                    getInfoLayout(),
                    getDateLayout(),
                    day);
            // Progress is dismissed only after the list and header are updated. An exception
            // earlier in this block skips it and is only logged.
            dismissProgress();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * The date is read from the calendar before the worker starts, and only the result of the
     * most recent load is applied to the shared day on the main thread.
     */
    private Thread createLoadThread() {
        // The date parts are read here on the calling thread, so later navigation cannot change
        // which day this worker fetches.
        final int year = getCalendar().get(Calendar.YEAR);
        final int month = getCalendar().get(Calendar.MONTH) + 1;
        final int date = getCalendar().get(Calendar.DAY_OF_MONTH);
        // Example: a first load gets generation 1. If the user swipes before it finishes, the next
        // load gets 2, and the first result is then discarded because 1 != 2.
        final int generation = ++loadGeneration;
        return new Thread(new Runnable() {
            public void run() {
                VCalendarDay loaded = null;
                boolean ok = false;
                try {

                    // Start and end are built from the same date, so the query covers a single
                    // day.
                    Date start = DateUtils.createDate(year, month, date);
                    Date end = DateUtils.createDate(year, month, date);
                    loaded = repository
                            .getCalendarDay(new StartEndDateFlag(start, end,
                                    new PreferenceSettings(activity)
                                            .shouldHideOldEvents()));
                    ok = true;

                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }

                final VCalendarDay result = loaded;
                final boolean succeeded = ok;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // On failure day keeps its previous value, and onLoadComplete redraws with
                        // it.
                        if (succeeded) {
                            day = result;
                        }
                        onLoadComplete();
                    }
                });
            }
        });
    }

    private ImageButton getAddButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnAddEvent);
    }

    private LinearLayout getDateLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llCalendarDate);
    }

    private LinearLayout getInfoLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llCalendarInfo);
    }

    private ListView getEventsList() {
        return (ListView) rootView.findViewById(R.id.lstEvents);

    }

    private TextView getDateText() {
        return (TextView) rootView.findViewById(R.id.tvCalendarDate);
    }

    private TextView getWeekDayText() {
        return (TextView) rootView.findViewById(R.id.tvWeekDay);
    }

    private void goToNextDay() {

        InterstitialAdHelper helper = new InterstitialAdHelper();
        helper.showAdIfEligible(activity);

        // Cancelling first means rapid taps or swipes post only one pending load, for the last
        // date reached.
        cancelDelayedTask();
        shiftDate(getCalendar(), 1);
        refreshWidgets();
        postDelayedTask();
    }

    private void goToPreviousDay() {
        InterstitialAdHelper helper = new InterstitialAdHelper();
        helper.showAdIfEligible(activity);

        cancelDelayedTask();
        shiftDate(getCalendar(), -1);
        refreshWidgets();
        postDelayedTask();
    }

    private Calendar getCalendar() {
        return calendar;
    }

    private void startLoading() {
        try {
            showProgress();
            // A new list replaces the old one each time. Threads from earlier loads keep running,
            // but their results are dropped by the generation check.
            threads = new ArrayList<>();
            threads.add(createLoadThread());

            for (Thread current : threads) {
                current.start();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    private void setupFragment() {
        loadSettings();
        repository = EventServiceFactory.create();

        // selectedDate is only a starting point here. resetToCurrentDate may still replace it
        // before it is copied into the calendar.
        selectedDate = AppState.lastOpenedDate == null ? new Date()
                : AppState.lastOpenedDate;
        setupViews();

    }

    private void setupListeners() {
        getEventsList().setOnItemClickListener(this);
        getEventsList().setOnItemLongClickListener(this);

        // Swiping left moves forward one day, and swiping right moves back one day.
        getEventsList().setOnTouchListener(new GestureTouchListener(activity, this) {
            @Override
            public void onSwipeLeft() {
                goToNextDay();
            }

            @Override
            public void onSwipeRight() {
                goToPreviousDay();
            }
        });
    }

    private void loadSettings() {
        settings = new PreferenceSettings(
                activity);
        weekStart = settings.getFirstDayInWeek();
        dateFormat = settings.getCalendarCountryIso();
        showEventIcons = settings.isHourClock();
        showDayNames = settings.isNameDays();
    }

    private void setupViews() {
        updateView();
        // Cleared when this view is set up. Deleting an undated event sets the flag to true again.
        AppState.isFirstLaunch = false;
        getPreviousButton().setOnClickListener(this);
        getNextButton().setOnClickListener(this);
        getAddButton().setOnClickListener(this);
        setupListeners();
        // Runs last, after the listeners are attached, because it posts the first load.
        resetToCurrentDate();
    }

    private void shiftDate(Calendar cal, int amount) {
        // Adding to DAY_OF_MONTH rolls over month and year, e.g. 31 January + 1 gives 1 February.
        cal.add(Calendar.DAY_OF_MONTH, amount);
        // The listener receives the new date before the header is redrawn.
        listener.onDateSelected(cal.getTime());
        refreshWidgets();
    }

    @Override
    public boolean handleMenuItem(int id) {
        // Menu id 4 is handled as back navigation. Any other id is reported as not handled.
        if (id == 4) {
            handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        setupFragment();

    }

    public void onLoadComplete() {
        updateDayView();
    }

    @Override
    public void updateView() {
        ((BaseActivity) activity).setSubMenuVisibility(View.GONE);
        ((BaseActivity) activity).setSearchVisibility(View.VISIBLE);
        ((BaseActivity) activity).setNameDayVisibility(View.VISIBLE);
    }

    @Override
    public void onDelayedTask() {
        startLoading();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The menu handler reacts only to ids 50 and 51, and the action handler only to 52, 53
            // and 68. So one result through this shared path triggers at most one of them.
            case 52:
                if (resultCode == Activity.RESULT_OK) {
                    handleEventMenuResult(data);
                }
                // falls through to the action handler as well
            case 54:
                if (resultCode == Activity.RESULT_OK) {
                    handleEventActionResult(data);
                }
                break;

            // Request 64 carries a picked date.
            case 64:
                if (resultCode == Activity.RESULT_OK) {
                    handleDateResult(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    private void handleEventMenuResult(Intent data) {
        int menuId = data.getIntExtra("MENU_ITEM_ID", -1);
        VBaseEvent event = (VBaseEvent) data.getSerializableExtra("OBJECT");

        switch (menuId) {
            case 50:
                copyEvent(event);
                break;
            case 51:
                openEvent(event);
                break;
        }
    }

    private void handleEventActionResult(Intent data) {
        int menuId = data.getIntExtra("MENU_ITEM_ID", -1);
        VBaseEvent event = (VBaseEvent) data.getSerializableExtra("OBJECT");

        switch (menuId) {
            case 52:
                // The two series removals differ only in the boolean passed second. Both act on
                // the adapter currently attached to the list.
                removeEventFromSeries(event, true, (IconDayAdapter) getEventsList().getAdapter(), true);
                break;
            case 53:
                removeEventFromSeries(event, false, (IconDayAdapter) getEventsList().getAdapter(), true);
                break;
            case 68:
                removeEvent(event, (IconDayAdapter) getEventsList().getAdapter());
                break;

        }
    }

    private void handleDateResult(Intent data) {
        Bundle state = data.getExtras();
        if (state == null) {
            // A result without extras is treated as an error rather than ignored.
            throw new RuntimeException("No bundle");
        }

        // Bundle.getInt returns 0 for any missing key.
        int year = state.getInt("YEAR");
        int month = state.getInt("MONTH");
        int day = state.getInt("DAY");
        // This local shadows the selectedDate field, so only the calendar moves to the picked
        // date. The field keeps its old value.
        Date selectedDate = DateUtils.createDate(year, month, day);
        calendar.setTime(selectedDate);
        postDelayedTask();
    }

    @Override
    public void onClick(View view) {

        // Each click is matched by identity against the buttons looked up from rootView.
        if (view == rootView.findViewById(R.id.imgBtnAddEvent)) {
            openAddEvent();
            return;
        }

        if (view == rootView.findViewById(R.id.imgBtnPrevious)) {
            goToPreviousDay();
            return;
        }

        if (view == rootView.findViewById(R.id.imgBtnNext)) {
            goToNextDay();
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater
                .inflate(R.layout.fragment_calendar_icon_day_view, container,
                        false);
        // Must follow inflation, since setup reaches views through rootView.
        setupFragment();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ListView eventsList = (ListView) parent.findViewById(R.id.lstEvents);
        VBaseEvent event = (VBaseEvent) eventsList.getAdapter().getItem(
                position);

        try {
            // Failures while opening the editor are logged, and the list stays as it was.
            editEvent(event);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        deleteEvent((VBaseEvent) getEventsList().getItemAtPosition(position));
        // Returning true consumes the long press, so the plain click handler does not also fire.
        return true;
    }

    @Override
    public void onRemove() {
        // Restarts the host activity with its own launch intent, so every fragment reloads from
        // scratch.
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);

    }

}
