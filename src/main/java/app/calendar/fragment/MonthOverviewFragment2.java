/*
 * Shows a month grid of days with their events, plus a list of the events for a tapped day, and
 * moves between months by buttons, swipes or a picked month. Setup runs onCreateView, then
 * initFragment, bindViews and refreshMonthView. It then measures a day-header height once and the
 * grid's cell size before calling postDelayedTask, and onDelayedTask runs loadMonthData. That step
 * keys the month by its first-to-last date range and either reuses cached adapters or starts a
 * background thread calling MonthController.loadMonth; both paths end in afterLoad on the main
 * thread. showMonth, the MonthView callback, builds the day and week-day adapters, attaches them
 * and stores them in monthCache, which refresh clears only through clearCachedMonth.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.gesture.GestureTouchListener;
import app.calendar.month.MonthView;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.calendar.settings.AppState;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.util.DateRangeFormatter;
import app.util.EventUtils;
import app.util.UiUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the MonthView for its own MonthController and listens to its buttons, the month grid and
 * the day event list.
 */
public class MonthOverviewFragment2 extends app.calendar.fragment.EventListFragment implements MonthView,
        View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        app.calendar.callback.RemoveListener {

    /**
     * Used only to log an interrupted join in joinLoadThreads.
     */
    private static final String TAG = MonthOverviewFragment2.class.getName();

    /**
     * Rebuilt on each initFragment call, so refresh starts from a new controller while monthCache
     * is kept.
     */
    private app.calendar.month.MonthController monthController;

    /**
     * Built by loadMonthGrids or taken from the cache; showMonth and restoreCachedMonth attach it
     * and weekDayAdapter to the two grids.
     */
    private app.ui.adapter.OverviewAdapter dayAdapter = null;

    private app.ui.adapter.WeekDayAdapter weekDayAdapter = null;

    /**
     * Read in loadPreferences and passed to each EventAdapter built for the day list.
     */
    private boolean use24Hour;

    /**
     * Computed in setupCellSize from the grid's measured size and passed with cellHeight to
     * CalendarLoader.
     */
    private int cellWidth;

    private int cellHeight;

    /**
     * Height of one day view; -1 from preferences means it has not been measured, which triggers
     * addHeightProbe.
     */
    private int headerHeight;

    private PreferenceSettings preferences;

    /**
     * Replaced on each uncached load; joinLoadThreads waits on it before the controller refreshes
     * the view.
     */
    private ArrayList<Thread> loadThreads;

    /**
     * Set at the start of each load; refreshIfStale compares it with the current day to detect a
     * new day.
     */
    private Date lastRefreshDate;

    /**
     * Maps monthKey to that month's built day and header adapters, so returning to a month skips
     * the background load.
     */
    private Map<String, app.feature.load.CalendarLoadResult> monthCache = new HashMap<>();

    /**
     * Set by loadMonthData before the cache check and read again when showMonth stores its
     * adapters, so it must describe the month being loaded.
     */
    private String monthKey;

    /**
     * Clears the day list first so the old month's events are not left on screen, then advances
     * the controller and retitles before the delayed reload.
     */
    private void goToNextMonth() {
        app.feature.InterstitialAdHelper interstitialAdHelper = new app.feature.InterstitialAdHelper();
        interstitialAdHelper.showAdIfEligible(activity);
        clearEventList();
        monthController.nextMonth();
        updateTitle();
        postDelayedTask();
    }

    private void goToPreviousMonth() {
        app.feature.InterstitialAdHelper interstitialAdHelper = new app.feature.InterstitialAdHelper();
        interstitialAdHelper.showAdIfEligible(activity);
        clearEventList();
        monthController.previousMonth();
        updateTitle();
        postDelayedTask();
    }

    private boolean isMonthCached() {
        return monthCache.containsKey(monthKey);
    }

    /**
     * Posting to the main looper means afterLoad runs on the main thread after the current
     * message, the same as on the thread path, even when no load was needed.
     */
    private void postUpdate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                afterLoad();
            }
        });
    }

    /**
     * Only one load thread is created; keeping it in a list lets joinLoadThreads wait on it.
     */
    private void startLoading() {
        loadThreads = new ArrayList<>();
        loadThreads.add(createLoadThread());
        for (Thread thread : loadThreads) {
            thread.start();
        }
    }

    private GridView getEventsGrid() {
        return ((GridView) rootView.findViewById(R.id.gvEvents));
    }

    private GridView getWeekDaysGrid() {
        return ((GridView) rootView.findViewById(R.id.gvWeekDays));
    }

    private ImageButton getAddEventButton() {
        return ((ImageButton) rootView.findViewById(R.id.imgBtnAddEvent));
    }

    private ImageButton getNextButton() {
        return ((ImageButton) rootView.findViewById(R.id.imgBtnNext));
    }

    private ImageButton getPreviousButton() {
        return ((ImageButton) rootView.findViewById(R.id.imgBtnPrevious));
    }

    private ListView getEventsList() {
        return ((ListView) rootView.findViewById(R.id.lstEvents));
    }

    /**
     * Calendar.MONTH counts from 0, so a date in March yields 2 + 1 = 3, the 1-to-12 form passed
     * to MonthController.setMonth.
     */
    private int getMonthNumber(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH) + 1;
    }

    private TextView getChosenDateView() {
        return ((TextView) rootView.findViewById(R.id.tvChosenDate));
    }

    private TextView getGoToDateView() {
        return (TextView) rootView.findViewById(R.id.tvGoToDate);
    }

    private void loadMonthData() {
        try {
            // The indicator stays up until scheduleRefresh dismisses it once the grids are filled.
            showProgress();

            int y = monthController.getYear();
            int m = monthController.getMonth();

            // For a 30-day month the range runs from day 1 to day 30 of that month.
            int daysInMonth = DateUtils.getDaysInMonth(y, m);
            Date firstDate = DateUtils.createDate(y, m, 1);
            Date lastDate = DateUtils.createDate(y, m, daysInMonth);

            // The key depends only on the first and last dates, so the same month gives the same
            // key after navigating away and back.
            monthKey = DateRangeFormatter.formatRange(firstDate, lastDate);

            if (isMonthCached()) {
                postUpdate();
            } else {
                startLoading();
            }

            // Records today with its time fields set to 0, 0, whether or not the load has finished
            // yet.
            lastRefreshDate = DateUtils.withTime(new Date(), 0, 0);
        } catch (Exception e) {
            // On failure the error is logged and the progress indicator is not dismissed here.
            ExceptionLogger.log(e);
        }
    }

    private ViewGroup getDummyContainer() {
        return ((ViewGroup) rootView.findViewById(R.id.llDummyContainer));
    }

    private int getYearOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    // -------------------------------------------------------------------------
    // EventListFragment overrides
    // -------------------------------------------------------------------------

    @Override
    public void refresh() {

        // First launch, which refreshIfStale can also force, drops cached months so their data is
        // reloaded.
        if (AppState.isFirstLaunch) {
            clearCachedMonth();
        }

        clearEventList();
        // initFragment rebuilds the controller and rebinds every view from
        // AppState.lastOpenedDate.
        initFragment();
    }

    @Override
    public void updateView() {
        ((BaseActivity) activity).setSubMenuVisibility(View.GONE);
        ((BaseActivity) activity).setSearchVisibility(View.VISIBLE);
        ((BaseActivity) activity).setNameDayVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMenuItem(int langid) {
        // Consumes only the back key; any other code returns false so the caller can handle it.
        if (langid == android.view.KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    public void onDelayedTask() {
        loadMonthData();
    }

    private void setupCellSize() {
        // The cell size needs the grid's measured size, which exists only after layout, so the
        // work waits for a global layout callback.
        getEventsGrid().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        int height = getEventsGrid().getHeight();
                        int width = getEventsGrid().getWidth();

                        // removeOnGlobalLayoutListener exists from API 16; older versions need the
                        // deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Removing the listener before computing keeps this to one run;
                            // otherwise each layout pass would recompute and post another load.
                            getEventsGrid().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getEventsGrid().getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        // The month grid has six rows and eight columns
                        cellHeight = (int) (height / 6);
                        // Integer division: a grid 1200 high and 1080 wide gives cells 200 high
                        // and 135 wide.
                        cellWidth = (int) (width / 8);

                        // The load is queued only after the sizes exist, because loadMonthGrids
                        // passes them to CalendarLoader.
                        postDelayedTask();
                    }
                });
    }

    protected TextView getMonthLabel() {
        return ((TextView) rootView.findViewById(R.id.tvCalendarMonth));
    }

    private void initFragment() {

        loadPreferences();
        app.calendar.event.EventService nativeEventService = app.calendar.event.EventServiceFactory.create();
        app.calendar.month.MonthModelImpl monthModel = new app.calendar.month.MonthModelImpl(
                activity, nativeEventService);
        // The controller receives this fragment as its MonthView.
        monthController = new app.calendar.month.MonthController(this, monthModel);

        Date selecteddateObj = AppState.lastOpenedDate;
        // Falls back to the current time when no date has been opened yet.
        this.selectedDate = (selecteddateObj == null) ? new Date() : selecteddateObj;

        bindViews();
    }

    public void afterLoad() {
        scheduleRefresh();
    }

    private void setupLayoutSize() {

        PreferenceSettings preferenceSettings = new PreferenceSettings(activity);
        headerHeight = preferenceSettings.getOverviewViewItemHeaderHeight();

        // -1 means no header height has been stored yet, so a probe view must be measured first.
        if (headerHeight == -1) {
            addHeightProbe();
        } else {
            setupCellSize();
        }
    }

    // -------------------------------------------------------------------------
    // Grid touch and item-click listeners
    // -------------------------------------------------------------------------

    private void bindGridListeners() {
        getEventsGrid().setOnItemClickListener(this);
        // Right and down swipes go back one month; left and up swipes go forward one month.
        getEventsGrid().setOnTouchListener(new GestureTouchListener(activity, this) {

            @Override
            public void onSwipeRight() {
                goToPreviousMonth();
            }

            @Override
            public void onSwipeLeft() {
                goToNextMonth();
            }

            @Override
            public void onSwipeDown() {
                goToPreviousMonth();
            }

            @Override
            public void onSwipeUp() {
                goToNextMonth();
            }
        });
        getEventsGrid().setVerticalScrollBarEnabled(false);
    }

    private void loadPreferences() {
        preferences = new PreferenceSettings(activity);
        use24Hour = preferences.isHourClock();
    }

    private void bindViews() {

        updateView();
        // Cleared here, so a later refresh drops cached months only if something sets the flag
        // again, as refreshIfStale does.
        AppState.isFirstLaunch = false;

        getPreviousButton().setOnClickListener(this);
        getNextButton().setOnClickListener(this);
        getAddEventButton().setOnClickListener(this);

        getEventsList().setOnItemLongClickListener(this);

        bindGridListeners();
        getWeekDaysGrid().setVerticalScrollBarEnabled(false);

        refreshMonthView();
    }

    private String formatItemCount(int size) {

        // Worked cases: 0 gives " (no items)", 1 gives " (1 item)" and 4 gives " (4 items)".
        switch (size) {
            case 0:
                return " (no items)";
            case 1:
                return " (1 item)";
            default:
                return " (" + size + " items)";
        }
    }

    @Override
    public void onClick(View v) {

        // The add-event branch has no return, but the later comparisons cannot match the same
        // view, so only one action runs.
        if (v == rootView.findViewById(R.id.imgBtnAddEvent)) {
            openAddEvent();
        }

        if (v == rootView.findViewById(R.id.imgBtnPrevious)) {
            goToPreviousMonth();
            return;
        } else if (v == rootView.findViewById(R.id.imgBtnNext)) {
            goToNextMonth();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(
                R.layout.fragment_calendar_month_plus_day_overview_view, container,
                false);
        initFragment();
        return rootView;
    }

    private void applyGridData(ArrayList<VCalendarDay> dates, GridView gvData, GridView header) {
        loadMonthGrids(dates, cellHeight, cellWidth, gvData, header);
    }

    private void showDayEvents(ArrayList<VBaseEvent> events, final Date date) {
        // A new adapter is built on each tap and replaces the previous day's list.
        final app.ui.adapter.EventAdapter eventAdapter = new app.ui.adapter.EventAdapter(activity, events, use24Hour);
        eventAdapter.setDate(date);
        getEventsList().setAdapter(eventAdapter);

        getEventsList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent is the event list itself, and findViewById on a view returns that view
                // when its id matches.
                ListView lv = (ListView) parent.findViewById(R.id.lstEvents);
                VBaseEvent calEvent = (VBaseEvent) lv.getAdapter().getItem(position);
                try {
                    // Editing failures are logged, not shown to the user.
                    editEvent(calEvent);
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }
        });

        eventAdapter.notifyDataSetChanged();
    }

    private void refreshMonthView() {
        try {
            int year = getYearOf(selectedDate);
            int month = getMonthNumber(selectedDate);
            monthController.setMonth(year, month);
            // Sizing must follow setMonth because setupCellSize ends by queuing the load for the
            // month set here.
            setupLayoutSize();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    private void addHeightProbe() {

        // The probe is a day view built for the current date, so its measured height matches the
        // real day cells.
        final ViewGroup dummyView = createDummyView();
        getDummyContainer().addView(dummyView);

        dummyView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {

                        headerHeight = dummyView.getHeight();

                        // Stored so later launches read a value other than -1 and skip the probe.
                        new PreferenceSettings(activity)
                                .setOverviewViewItemHeaderHeight(headerHeight);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            dummyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            dummyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Only the probe's children are removed; the probe group stays in the
                        // container.
                        dummyView.removeAllViews();
                        setupCellSize();
                    }
                });
    }

    private void scheduleRefresh() {
        // new Handler() binds to the calling thread's looper; afterLoad is reached here only from
        // main-looper posts, so this runs on the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An uncached month waits for its load thread and then asks the controller to
                    // refresh the view; a cached month reattaches its stored adapters.
                    if (!isMonthCached()) {
                        loadMonthFromModel();
                    } else {
                        restoreCachedMonth();
                    }

                    // The listener receives the first day of the shown month.
                    listener.onDateSelected(
                            DateUtils.createDate(monthController.getYear(), monthController.getMonth(), 1));
                    updateTitle();
                    dismissProgress();
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }
        });
    }

    private void handleEventResult(Intent intent) {
        // A missing id gives -1 and falls to default, doing nothing; 50 copies the event and 51
        // opens it.
        int select = intent.getIntExtra("MENU_ITEM_ID", -1);
        VBaseEvent calEvent = (VBaseEvent) intent.getSerializableExtra("OBJECT");
        switch (select) {
            case 50: {
                copyEvent(calEvent);
            }
            break;
            case 51: {
                openEvent(calEvent);
            }
            break;
            default: {
            }
        }
    }

    private void handleEditResult(Intent intent) {
        // 68 removes the single event, while 53 and 52 call removeEventFromSeries with false and
        // true respectively.
        int select = intent.getIntExtra("MENU_ITEM_ID", -1);
        VBaseEvent calEvent = (VBaseEvent) intent.getSerializableExtra("OBJECT");
        switch (select) {
            case 68: {
                removeEvent(calEvent, (app.ui.adapter.EventAdapter) getEventsList().getAdapter());
            }
            break;
            case 53: {
                removeEventFromSeries(calEvent, false, (app.ui.adapter.EventAdapter) getEventsList().getAdapter(), true);
            }
            break;
            case 52: {
                removeEventFromSeries(calEvent, true, (app.ui.adapter.EventAdapter) getEventsList().getAdapter(), true);
            }
            break;
            default: {
            }
        }
    }

    private void clearCachedMonth() {

        // With no language recorded, every cached month is dropped; otherwise only the entry keyed
        // by that value is removed, and the language is then reset to null.
        if (AppState.currentLanguage == null) {
            monthCache.clear();
        } else if (monthCache.containsKey(AppState.currentLanguage)) {
            monthCache.remove(AppState.currentLanguage);
        }

        AppState.currentLanguage = null;
    }

    private void handleMonthPicked(Intent data) {
        Bundle bundle = data.getExtras();
        // Extras are required; without them this throws instead of switching to an unknown month.
        if (bundle == null) {
            throw new RuntimeException("No bundle");
        }
        // getInt yields 0 for a missing key.
        int y = bundle.getInt("YEAR");
        int m = bundle.getInt("MONTH");
        monthController.setMonth(y, m);
        // The title is not updated here; scheduleRefresh calls updateTitle when the reload ends.
        postDelayedTask();
    }

    private void restoreCachedMonth() {

        // Called only when isMonthCached is true, so an entry exists for monthKey.
        app.feature.load.CalendarLoadResult result = monthCache.get(monthKey);

        dayAdapter = result.getDays();
        weekDayAdapter = result.getHeader();

        getEventsGrid().setAdapter(dayAdapter);
        dayAdapter.notifyDataSetChanged();

        getWeekDaysGrid().setAdapter(weekDayAdapter);
        weekDayAdapter.notifyDataSetChanged();
    }

    private void loadMonthFromModel() {
        // Blocks the main thread until loadMonth has returned, so refreshView runs after the load.
        joinLoadThreads();
        monthController.refreshView();
    }

    private void joinLoadThreads() {
        // loadThreads is null before the first uncached load; an interrupted join is logged and
        // the loop moves on.
        if (loadThreads != null) {
            for (int i = 0; i < loadThreads.size(); i++) {
                try {
                    Thread t = loadThreads.get(i);
                    t.join();
                } catch (InterruptedException e) {
                    android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }
        }
    }

    private void openAddEvent() {
        Bundle extra = new Bundle();
        // A new event starts on the last opened date from AppState, not on the tapped day.
        extra.putSerializable("DATE", AppState.lastOpenedDate);
        Fragment fragment = new EventEditFragment2();
        fragment.setArguments(extra);
        showFragment(fragment);
    }

    private void clearEventList() {
        // The adapter is null until a day has been tapped; after that it is emptied in place.
        ArrayAdapter<VBaseEvent> adapter =
                (app.ui.adapter.EventAdapter) getEventsList().getAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private ViewGroup createDummyView() {
        VCalendarDay nDate = new VCalendarDay();
        nDate.setDate(Helpers.currentDate());
        // Reads the calendar country from preferences, so loadPreferences must run first, as
        // initFragment ensures before sizing.
        return UiUtils.createDayView(activity, preferences.getCalendarCountryIso(), nDate);
    }

    private Thread createLoadThread() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the month load off the main thread, then posts afterLoad back to the main
                // looper because it touches views.
                monthController.loadMonth();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        afterLoad();
                    }
                });
            }
        });
        return t;
    }

    // -------------------------------------------------------------------------
    // Builds the day and week-day adapters for the month grid.
    // -------------------------------------------------------------------------

    private void loadMonthGrids(ArrayList<VCalendarDay> dates, int cellHeight, int cellWidth,
                                GridView gvData, GridView header) {

        app.feature.load.CalendarLoader dp = new app.feature.load.CalendarLoader(activity, preferences,
                dates, cellHeight, cellWidth, headerHeight);
        app.feature.load.CalendarLoadResult result = dp.loadCalendar();
        // Both grids get eight columns to match cells of width / 8.
        gvData.setNumColumns(8);
        header.setNumColumns(8);

        // The adapters are only stored here; showMonth attaches them on the main thread.
        dayAdapter = result.getDays();
        weekDayAdapter = result.getHeader();
    }

    private void updateTitle() {
        setTitle(monthController.getYear(), monthController.getMonth());
    }

    // -------------------------------------------------------------------------
    // ON LONG CLICK — event options menu
    // -------------------------------------------------------------------------

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returning true consumes the long press, so it is not also delivered as an item click.
        VBaseEvent calEvent = (VBaseEvent) getEventsList().getItemAtPosition(position);
        deleteEvent(calEvent);
        return true;
    }

    @Override
    public void showMonth(List<VCalendarDay> dates, int year, int month) {
        // The cast throws unless the controller passes an ArrayList.
        applyGridData((ArrayList<VCalendarDay>) dates, getEventsGrid(), getWeekDaysGrid());
        registerForContextMenu(getEventsGrid());
        getWeekDaysGrid().setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.gray, null));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getEventsGrid().setAdapter(dayAdapter);
                dayAdapter.notifyDataSetChanged();
                getWeekDaysGrid().setAdapter(weekDayAdapter);
                weekDayAdapter.notifyDataSetChanged();
                // The entry is written after the grids are attached, under whatever monthKey holds
                // when this runs.
                monthCache.put(monthKey,
                        new app.feature.load.CalendarLoadResult(dayAdapter, weekDayAdapter));
            }
        });
    }

    /**
     * Refreshes the fragment when the day has changed since the last load.
     */
    public void refreshIfStale() {
        // Only refresh if the date has actually changed since last load
        if (lastRefreshDate != null && lastRefreshDate.before(DateUtils.withTime(new Date(), 0, 0))) {
            // Setting the flag makes refresh clear the month cache, so the new day's data is
            // reloaded; a load stamped on the same day is not before today, so nothing happens.
            AppState.isFirstLaunch = true;
            refresh();
        }
    }

    protected void setTitle(int year, int month) {
        // The label reads the month name for the 1-based month, then a space, then the year.
        String monthName = EventUtils.getMonthName(activity, month);
        monthName += " " + year;
        getMonthLabel().setTextColor(Color.DKGRAY);
        getMonthLabel().setText(monthName);
    }

    @Override
    public void onRemove() {
        // Restarts the host activity with its original intent so every view reloads after a
        // removal.
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 52, 54 and 64 act only on RESULT_OK; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 52: {
                if (resultCode == Activity.RESULT_OK) {
                    handleEventResult(data);
                }
            }
            break;
            case 54: {
                if (resultCode == Activity.RESULT_OK) {
                    handleEditResult(data);
                }
            }
            break;
            case 64: {
                if (resultCode == Activity.RESULT_OK) {
                    handleMonthPicked(data);
                }
            }
            break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // parent is the month grid itself, so this lookup returns the same grid.
        GridView gv = (GridView) parent.findViewById(R.id.gvEvents);

        Object obj = gv.getAdapter().getItem(position);

        // Cells holding any other object type are ignored.
        if (obj instanceof VCalendarDay) {
            final VCalendarDay day = (VCalendarDay) obj;
            listener.onDateSelected(day.getDate());
            // The text is the formatted date followed by a count such as " (3 items)".
            getChosenDateView().setText(DateUtils.formatDate(day.getDate()) + formatItemCount(day.getEvents().size()));
            getGoToDateView().setText("=>");
            getGoToDateView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extra = new Bundle();
                    extra.putSerializable("DATE", day.getDate());
                    Fragment fragment = new EventsFragment();
                    fragment.setArguments(extra);
                    showFragment(fragment);
                }
            });
            // Sorting happens in place before the list adapter is built, so the day list runs by
            // start time.
            EventUtils.sortEventsByStart(day.getEvents());
            showDayEvents((ArrayList<VBaseEvent>) day.getEvents(), day.getDate());
        }
    }
}
