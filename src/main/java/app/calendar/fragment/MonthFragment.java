/*
 * Shows one month as a list of day rows. The days are loaded on a background thread, and each
 * month that has been built is kept in an in-memory map keyed by its formatted date range.
 * setupMonth derives the first and last day of the month in calendar and the cache key. It then
 * either posts onLoadFinished at once when the cache is valid, or starts a loader thread that
 * fetches the days from the EventService and posts onLoadFinished. showMonth either builds rows
 * and a new CalendarDayAdapter and caches them, or puts the cached adapter back on the list, then
 * scrolls to today. A cache hit also requires the layout preference to match the value held in
 * horizontalLayout. Tapping a day opens EventsFragment for that date.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.adapter.CalendarDayAdapter;
import app.calendar.view.CalendarDayView;
import app.calendar.view.DayCellViews;
import app.calendar.settings.AppState;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.StartEndDate;
import app.calendar.callback.RemoveListener;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.feature.InterstitialAdHelper;
import app.gesture.GestureTouchListener;
import app.util.DateRangeFormatter;
import app.util.EventUtils;
import app.util.UiUtils;

import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthFragment extends EventListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RemoveListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Written by the loader thread while holding the fragment's lock, and read on the main thread
     * after onLoadFinished has been posted.
     */
    private ArrayList<VCalendarDay> days;

    private CalendarDayAdapter adapter;

    private EventService repository;

    /**
     * First and last day of the month being shown. They are set in setupMonth before a loader
     * starts and read by that loader thread.
     */
    private Date rangeStart;

    private Date rangeEnd;

    /**
     * Swapped for a new list while holding the lock. A loader publishes its result only if it is
     * still in the current list, so a load that a newer one has replaced drops its days.
     */
    private ArrayList<Thread> loadThreads;

    /**
     * Holds the month on display. Navigation, the date picker and restoreDate move it, and
     * setupMonth derives the date range from it.
     */
    private Calendar calendar = Calendar.getInstance();

    private List<DayCellViews> dayRows = null;

    // Months already built, keyed by their date range
    private final Map<String, CachedMonth> cache = new HashMap<String, CachedMonth>();

    /**
     * Formatted range of the current month, set in setupMonth before any cache lookup or insert.
     */
    private String cacheKey;

    private PreferenceSettings settings;

    /**
     * Midnight of the day on which the month was last set up, compared with today's midnight in
     * refreshIfStale.
     */
    private Date lastCheckedDate;

    /**
     * Sorts only when a day has two or more events. Row width is the stored measured width, or
     * R.dimen.max_width while the stored value is still -1. The holder is appended before binding,
     * so holder positions match day positions.
     */
    private void addDayRow(ArrayList<VCalendarDay> days, int index) {
        VCalendarDay day = days.get(index);

        if (day.getEvents().size() >= 2) {
            EventUtils.sortEventsByStart(day.getEvents());
        }
        DayCellViews holder = new DayCellViews();
        dayRows.add(holder);

        int width = new PreferenceSettings(activity).getDetailedCalendarAdapterItemDataWidth() == -1 ? (int) UiUtils.getDimension(activity, R.dimen.max_width) : new PreferenceSettings(activity).getDetailedCalendarAdapterItemDataWidth();
        CalendarDayView dayInfo = new CalendarDayView(activity, holder, index, day, width);
        dayInfo.setHorizontal(new PreferenceSettings(activity).shouldShowEventsHorizontally());
        dayInfo.bindHolder();
    }

    /**
     * Reuses the holder list, clearing it first, and hands the adapter an array of holders in the
     * same order as days.
     */
    private void rebuildRows(ArrayList<VCalendarDay> days) {
        if (dayRows == null) {
            dayRows = new ArrayList<DayCellViews>();
        } else {
            dayRows.clear();
        }
        for (int i = 0; i < days.size(); i++) {
            addDayRow(days, i);
        }
        adapter = new CalendarDayAdapter(activity, settings, days, dayRows.toArray(new DayCellViews[dayRows.size()]));
    }

    /**
     * Pairs a built adapter with the day list it was built from, so a cached month can be shown
     * again without loading or rebuilding.
     */
    private class CachedMonth {

        private final CalendarDayAdapter adapter;

        private final ArrayList<VCalendarDay> days;

        public CachedMonth(final CalendarDayAdapter adapter, final ArrayList<VCalendarDay> days) {
            this.adapter = adapter;
            this.days = days;
        }

        public ArrayList<VCalendarDay> getDays() {
            return days;
        }

        public CalendarDayAdapter getAdapter() {
            return adapter;
        }
    }

    /**
     * Calendar.add carries across years, so January shifted by -1 becomes December of the previous
     * year. It also clamps the day, so the 31st moved into a 30-day month becomes the 30th.
     */
    private void shiftMonth(final Calendar calendar, final int offset) {
        calendar.add(Calendar.MONTH, offset);
        listener.onDateSelected(calendar.getTime());
        refreshTitle();
    }

    /**
     * Selects the first row whose date is today. It does nothing when days is null or the month
     * does not contain today.
     */
    private void scrollToToday(final ArrayList<VCalendarDay> days) {
        if (days == null) {
            return;
        }
        for (int i = 0; i < days.size(); i++) {
            if (DateUtils.isCurrentDay(days.get(i).getDate())) {
                getDayList().setSelection(i);
                return;
            }
        }
    }


    /**
     * Moves calendar to selectedDate, updates the title at once and defers the actual month load
     * to the delayed task.
     */
    private void restoreDate() {
        try {
            getCalendar().setTime(selectedDate);
            refreshTitle();
            postDelayedTask();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }

    }

    /**
     * The layout preference the cached adapters were built with. showMonth updates it after every
     * build or restore.
     */
    private boolean horizontalLayout;

    /**
     * Runs on the main thread. The cache is checked again here because the layout preference may
     * have changed since setupMonth decided to load.
     */
    private void showMonth() {
        try {
            if (!isCacheValid()) {
                buildAndCache();
            } else {
                restoreFromCache();
            }
            listener.onDateSelected(getCalendar().getTime());
            horizontalLayout = new PreferenceSettings(activity).shouldShowEventsHorizontally();
            refreshTitle();
            refreshTitle();
            dismissProgress();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Stores the preference and schedules a reload. The value now differs from horizontalLayout,
     * so isCacheValid fails and buildAndCache clears the cache and rebuilds the rows.
     */
    private void enableHorizontalLayout() {
        new PreferenceSettings(activity).setShouldShowEventsHorizontally(true);
        postDelayedTask();
    }

    private void enableVerticalLayout() {
        new PreferenceSettings(activity).setShouldShowEventsHorizontally(false);
        postDelayedTask();
    }

    /**
     * Offers only the option that is the opposite of the current preference, so the popup always
     * holds exactly one item.
     */
    private void showLayoutMenu(View view) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.setOnMenuItemClickListener(this);
        if (new PreferenceSettings(activity).shouldShowEventsHorizontally()) {
            popup.getMenu().add(0, R.id.show_events_vertically, 0, Helpers.getStringResource(R.string.show_events_vertically));
        } else {
            popup.getMenu().add(0, R.id.show_events_horizontally, 0, Helpers.getStringResource(R.string.show_events_horizontally));
        }
        popup.show();

    }

    /**
     * A null AppState.currentLanguage clears the whole cache. Otherwise only the entry stored
     * under that value is removed. Either way the field is reset to null afterwards.
     */
    private void invalidateCache() {
        if (AppState.currentLanguage == null) {
            cache.clear();
        } else {
            if (cache.containsKey(AppState.currentLanguage)) {
                cache.remove(AppState.currentLanguage);
            }
        }
        AppState.currentLanguage = null;
    }

    /**
     * Throws when there are no extras. Otherwise it moves calendar to the picked day and leaves
     * the month load to the delayed task.
     */
    private void applyPickedDate(Intent data) {
        Bundle bun = data.getExtras();
        if (bun == null) {
            throw new RuntimeException("No bundle");
        }
        int year = bun.getInt("YEAR");
        int month = bun.getInt("MONTH");
        int day = bun.getInt("DAY");
        Date dateTime = DateUtils.createDate(year, month, day);
        calendar.setTime(dateTime);
        postDelayedTask();
    }

    /**
     * Expects an entry for cacheKey, which is why it is reached only after isCacheValid has
     * returned true.
     */
    private void restoreFromCache() {
        CachedMonth cachedItem = cache.get(cacheKey);
        adapter = cachedItem.getAdapter();
        days = cachedItem.getDays();

        getDayList().setAdapter(adapter);
        adapter.notifyDataSetChanged();
        scrollToToday(days);
    }

    /**
     * Joins the loaders first so days holds the finished result. If the layout preference no
     * longer matches horizontalLayout, every cached month was built with the old layout and the
     * cache is cleared before the new month is stored.
     */
    private void buildAndCache() {
        waitForLoaders();
        if (horizontalLayout != new PreferenceSettings(activity).shouldShowEventsHorizontally()) {
            cache.clear();
        }
        rebuildRows(days);

        registerForContextMenu(getDayList());
        getDayList().setAdapter(adapter);

        scrollToToday(days);

        listenForLayout();
        cache.put(cacheKey, new CachedMonth(adapter, days));
    }

    /**
     * Joins each loader thread in turn; an interrupt is logged and the wait moves on to the next
     * thread.
     */
    private void waitForLoaders() {
        if (loadThreads != null) {
            for (int i = 0; i < loadThreads.size(); i++) {
                try {
                    loadThreads.get(i).join();
                } catch (InterruptedException e) {
                    Log.e("Test", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Fetches the days for rangeStart..rangeEnd with the hide-old-events preference. The result is
     * published only while this thread is still in loadThreads, and that is checked under the same
     * lock startLoading uses to swap the list. onLoadFinished is then posted to the main thread.
     */
    private Thread createLoadThread() {
        return new Thread(new Runnable() {
            public void run() {
                try {
                    ArrayList<VCalendarDay> result = (ArrayList<VCalendarDay>) repository.getCalendarDays(new StartEndDate(rangeStart, rangeEnd, new PreferenceSettings(MonthFragment.this.activity).shouldHideOldEvents()));
                    synchronized (MonthFragment.this) {
                        if (loadThreads.contains(Thread.currentThread())) {
                            days = result;
                        }
                    }
                } catch (Exception e) {
                    ExceptionLogger.logAndRethrow(e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        onLoadFinished();
                    }
                });
            }
        });
    }

    /**
     * Offers an ad, cancels the pending load, moves one month forward and schedules a new load, so
     * quick repeated moves leave the title current while loading waits for the delay.
     */
    private void goToNextMonth() {
        new InterstitialAdHelper().showAdIfEligible(activity);
        cancelDelayedTask();
        shiftMonth(getCalendar(), 1);
        refreshTitle();
        postDelayedTask();
    }


    private void goToPreviousMonth() {
        new InterstitialAdHelper().showAdIfEligible(activity);
        cancelDelayedTask();
        shiftMonth(getCalendar(), -1);
        refreshTitle();
        postDelayedTask();
    }


    /**
     * True only when the layout preference still matches horizontalLayout and a month is stored
     * under cacheKey.
     */
    private boolean isCacheValid() {
        return (horizontalLayout == new PreferenceSettings(activity).shouldShowEventsHorizontally()) && cache.containsKey(cacheKey);
    }

    private Calendar getCalendar() {
        return calendar;
    }

    /**
     * Posting instead of calling directly lets a cache hit take the same main-thread path as a
     * finished load, running after setupMonth has returned.
     */
    private void postReload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                onLoadFinished();
            }
        });
    }

    /**
     * The list is replaced under the lock the loader checks, so a loader sees either the old list
     * or the new one, never a partly built one. The threads are started after the lock is
     * released.
     */
    private void startLoading() {
        synchronized (this) {
            loadThreads = new ArrayList<Thread>();
            loadThreads.add(createLoadThread());
        }
        for (Thread th : loadThreads) {
            th.start();
        }
    }

    // Measures the row width once after the first layout and stores it in the settings
    private void listenForLayout() {
        // Registers only while no width has been stored. After the first layout it stores the
        // width of the first llCalendarInfoContainer found in the list and removes itself, using
        // the method name each API level provides. It then sets isFirstLaunch so that refresh
        // invalidates the cache and rebuilds rows with the measured width.
        if (new PreferenceSettings(activity).getDetailedCalendarAdapterItemDataWidth() == -1) {
            getDayList().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    View llCalendarInfoContainer = getDayList().findViewById(R.id.llCalendarInfoContainer);
                    new PreferenceSettings(activity).setDetailedCalendarAdapterItemDataWidth(llCalendarInfoContainer.getWidth());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getDayList().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getDayList().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    AppState.isFirstLaunch = true;
                    refresh();
                }
            });
        }
    }

    private ImageButton getNextButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnNext);
    }

    private ImageButton getPreviousButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnPrevious);
    }

    private ListView getDayList() {
        return (ListView) rootView.findViewById(R.id.lstCalendarItems);
    }

    /**
     * Calendar.MONTH is zero-based, so the +1 gives the 1-based month that createDate and
     * getDaysInMonth receive. The range runs from day 1 to the month's last day, and its formatted
     * form becomes the cache key.
     */
    private void setupMonth() {
        try {
            showProgress();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            rangeStart = DateUtils.createDate(year, month, 1);
            rangeEnd = DateUtils.createDate(year, month, DateUtils.getDaysInMonth(year, month));
            cacheKey = DateRangeFormatter.formatRange(rangeStart, rangeEnd);
            if (isCacheValid()) {
                postReload();
            } else {
                startLoading();
            }
            lastCheckedDate = DateUtils.withTime(new Date(), 0, 0);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Settings and the repository are created again on every call, and selectedDate falls back to
     * the current time when AppState.lastOpenedDate is null.
     */
    private void initState() {
        settings = new PreferenceSettings(activity);
        repository = EventServiceFactory.create();
        selectedDate = AppState.lastOpenedDate == null ? new Date() : AppState.lastOpenedDate;
        setupViews();
    }

    private void bindListeners() {
        getDayList().setOnItemClickListener(this);
        getDayList().setOnTouchListener(new GestureTouchListener(activity, this) {
            @Override
            public void onSwipeLeft() {
                goToNextMonth();
            }

            @Override
            public void onSwipeRight() {
                goToPreviousMonth();
            }
        });
    }

    /**
     * Resets isFirstLaunch and captures the layout preference before restoreDate starts the first
     * load, so the cache check compares against the current preference.
     */
    private void setupViews() {
        updateView();
        AppState.isFirstLaunch = false;
        horizontalLayout = new PreferenceSettings(activity).shouldShowEventsHorizontally();

        getPreviousButton().setOnClickListener(this);
        getNextButton().setOnClickListener(this);

        bindListeners();
        restoreDate();
    }

    /**
     * Toolbar action 1 opens the layout popup anchored to the tapped view; other ids are ignored.
     */
    public void onToolbarAction(int menuItemId, View view) {
        switch (menuItemId) {
            case 1:
                showLayoutMenu(view);
                break;
        }

    }

    /**
     * Only option 4 is handled, by going back; other options return false.
     */
    @Override
    public boolean handleMenuItem(int option) {
        boolean handled = false;
        switch (option) {
            case 4:
                handleBackPress();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Reports the shown month's date to the listener before building or restoring the rows.
     */
    public void onLoadFinished() {
        listener.onDateSelected(getCalendar().getTime());
        showMonth();

    }

    /**
     * The cache is dropped only when isFirstLaunch is set, which the width measurement and
     * refreshIfStale do; otherwise cached months survive the refresh.
     */
    @Override
    public void refresh() {
        if (AppState.isFirstLaunch) {
            invalidateCache();
        }
        initState();
    }

    @Override
    public void updateView() {
        ((BaseActivity) activity).setSubMenuVisibility(View.VISIBLE);
        ((BaseActivity) activity).setSearchVisibility(View.VISIBLE);
        ((BaseActivity) activity).setNameDayVisibility(View.VISIBLE);
    }

    @Override
    public void onDelayedTask() {
        setupMonth();
    }

    /**
     * Fires only once the day has changed since the last setup. Midnight yesterday is before
     * midnight today, so the cache is then invalidated and the month rebuilt, and scrollToToday
     * picks the new day.
     */
    public void refreshIfStale() {
        if (lastCheckedDate != null && lastCheckedDate.before(DateUtils.withTime(new Date(), 0, 0))) {
            AppState.isFirstLaunch = true;
            refresh();
        }
    }

    /**
     * Calendar.MONTH is zero-based, so the +1 hands setMonthTitle a 1-based month.
     */
    protected void refreshTitle() {
        int selectedYear = calendar.get(Calendar.YEAR);
        int selectedMonth = calendar.get(Calendar.MONTH) + 1;
        setMonthTitle(selectedYear, selectedMonth);
    }

    /**
     * The title is the localized month name, a space and the year.
     */
    protected void setMonthTitle(final int year, final int month) {
        String monthName = EventUtils.getMonthName(activity, month);
        String calendarDate = monthName + " " + Integer.toString(year);

        getTitleView().setTextColor(Color.DKGRAY);
        getTitleView().setText(calendarDate);

    }

    /**
     * Finishes the host activity and starts it again with its own intent, so the whole screen is
     * rebuilt after a removal.
     */
    @Override
    public void onRemove() {
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);
    }

    protected TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.tvCalendarMonth);
    }

    /**
     * Only request 64, a picked date with RESULT_OK, is handled here; other request codes go to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // date picked in the date picker
            case 64:
                if (resultCode == Activity.RESULT_OK) {
                    applyPickedDate(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    /**
     * Matches the clicked view by identity against the buttons looked up again in rootView.
     */
    public void onClick(final View view) {
        if (view == rootView.findViewById(R.id.imgBtnPrevious)) {
            goToPreviousMonth();
        } else if (view == rootView.findViewById(R.id.imgBtnNext)) {
            goToNextMonth();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detailed_calendar_month_view, container, false);
        initState();

        return rootView;

    }

    /**
     * Tells the listener which day was tapped and opens EventsFragment with that day's date passed
     * as DATE.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        VCalendarDay day = getDay((ListView) parent.findViewById(R.id.lstCalendarItems), position);
        listener.onDateSelected(day.getDate());

        Bundle bundle = new Bundle();

        bundle.putSerializable("DATE", day.getDate());

        Fragment fragment = new EventsFragment();

        fragment.setArguments(bundle);

        showFragment(fragment);

    }

    private VCalendarDay getDay(ListView lstCalendarItems, int position) {
        return (VCalendarDay) lstCalendarItems.getAdapter().getItem(position);
    }

    /**
     * Returns true for the two layout items, after the preference is stored and a reload
     * scheduled; any other item returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.show_events_horizontally:
                enableHorizontalLayout();
                return true;
            case R.id.show_events_vertically:
                enableVerticalLayout();
                return true;
            default:
                break;
        }
        return false;
    }


}
