/*
 * Shows one month as an eight-column grid of days plus a header row. Months change by buttons or
 * swipes, a tapped day opens a dialog, and results from event and month-picker screens are handled
 * here. Startup runs initPresenter, measures a sample day view once (its height is kept in
 * preferences), then measures the grid, and a delayed task calls loadMonth. loadMonth either
 * reuses adapters cached under the month's date-range key or runs presenter.loadMonth on a
 * background thread; both routes end in refreshMonthView on the main thread. showMonth builds the
 * adapters and caches them, so a later visit to the same month skips loading.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.callback.EventAdapterCallback;
import app.calendar.callback.RemoveListener;
import app.calendar.month.MonthController;
import app.calendar.month.MonthModelImpl;
import app.calendar.month.MonthView;
import app.calendar.settings.AppState;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.feature.InterstitialAdHelper;
import app.feature.load.CalendarLoadResult;
import app.feature.load.CalendarLoader;
import app.gesture.GestureTouchListener;
import app.ui.adapter.OverviewAdapter;
import app.ui.adapter.WeekDayAdapter;
import app.ui.dialog.DayOverviewDialogFragment;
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
 * This fragment shows the month view
 */
public class MonthFragment2 extends EventListFragment implements MonthView, View.OnClickListener, AdapterView.OnItemClickListener, RemoveListener, EventAdapterCallback {
	private static final String TAG = MonthFragment2.class.getName();

	private MonthController presenter;

	private PreferenceSettings settings;

	/**
     * Height of a dummy day view, used to calculate the calendar grid cell height
     */
	private int dummyHeight;
	private String themeName;
	/**
	 * Adapters of the month on screen. fillGridWith or restoreFromCache replace them, and
	 * showMonth binds them to the grids and caches them as a pair.
	 */
	private OverviewAdapter eventsAdapter = null;
	private WeekDayAdapter weekDaysAdapter = null;
	/**
	 * Recreated on every uncached load; joinThreads blocks on each entry before
	 * presenter.refreshView runs.
	 */
	private ArrayList<Thread> loaderThreads; // loads the month data
	/**
	 * Set by measureGridOnLayout from the grid size and passed to CalendarLoader; they stay 0
	 * until the first layout pass.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * Adapter handed in by the last bindEvent call; removals chosen in request-code-54 results go
	 * through it.
	 */
	private ArrayAdapter eventsAdapterRef;
	/**
	 * Midnight of the day of the last loadMonth; checkDayChanged compares it with the current
	 * midnight to detect a new day.
	 */
	private Date today;
	/**
	 * Built adapters per month, keyed by the date-range string in monthKey; only clearCache
	 * empties or trims it.
	 */
	private Map<String, CalendarLoadResult> adapterCache = new HashMap<>();
	/**
	 * Key of the month last requested by loadMonth; showMonth's posted runnable reads it when it
	 * runs, not when it is posted.
	 */
	private String monthKey;

	private void showPreviousMonth() {
		showInterstitialAd();

		// Any pending delayed task is cancelled before the month changes, so quick repeated taps
		// or swipes start one load for the month finally shown, while the title updates at once.
		cancelDelayedTask();

		presenter.previousMonth();
		refreshHeader();

		postDelayedTask();
	}

	private void showInterstitialAd() {
		new InterstitialAdHelper().showAdIfEligible(activity);
	}

	private boolean hasCachedMonth() {
		return adapterCache.containsKey(monthKey);
	}

	private void postRefreshOnUi() {
		// A cached month still goes through a main-thread post, so refreshMonthView runs after
		// loadMonth returns, the same as on the threaded route.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				refreshViews();
			}
		});
	}

	private void startLoadingThreads() {
		// Only one loader thread is created; the list form lets joinThreads wait on all of them.
		loaderThreads = new ArrayList<>();
		loaderThreads.add(createLoaderThread());

		for (Thread thread : loaderThreads) {
			thread.start();
		}
	}

	private GridView getEventsGrid() {
		return (GridView) rootView.findViewById(R.id.gvEvents);
	}

	private GridView getWeekDaysGrid() {
		return (GridView) rootView.findViewById(R.id.gvWeekDays);
	}

	private ImageButton getNextButton() {
		return (ImageButton) rootView.findViewById(R.id.imgBtnNext);
	}

	private ImageButton getPreviousButton() {
		return (ImageButton) rootView.findViewById(R.id.imgBtnPrevious);
	}

	private int getMonth(Date date) {
		int month;

		Calendar cal = Calendar.getInstance();
		
		cal.setTime(date);
		// Calendar.MONTH is zero-based, so one is added: a March date gives 2 + 1 = 3, the
		// one-based value passed to presenter.setMonth.
		month = cal.get(Calendar.MONTH) + 1;
		
		return month;
	}

	/**
     * Load the data for the given month from the data layer and show it on the grid view
     */
	private void loadMonth()  {
		try {
			showProgress();

			int year = presenter.getYear();
			int month = presenter.getMonth();
			Date monthFirstDay = DateUtils.createDate(year, month, 1);
			Date monthLastDay = DateUtils.createDate(
					year,
					month,
					DateUtils.getDaysInMonth(year, month)
			);
			// The key spans the first to the last day of the month, so each month gets its own
			// cache entry.
			monthKey = DateRangeFormatter.formatRange(monthFirstDay, monthLastDay);

			if (hasCachedMonth()) {
				postRefreshOnUi();
			} else {
				startLoadingThreads();
			}

			// Set after the load is started; the time is zeroed to midnight so checkDayChanged
			// compares days, not instants.
			today = DateUtils.withTime(new Date(), 0, 0);
			
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
	}

	private ViewGroup getDummyContainer() {
		return (ViewGroup) rootView.findViewById(R.id.llDummyContainer);
	}

	private int getYear(Date date) {
		int year;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		year = cal.get(Calendar.YEAR);
		
		return year;
	}

	private void measureGridOnLayout() {
		ViewTreeObserver gridLayoutObserver = getEventsGrid().getViewTreeObserver();
		
		// The grid has a real size only after a layout pass, so measurement waits for one.
		gridLayoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = getEventsGrid().getHeight();
				int width = getEventsGrid().getWidth();

				// Removing the listener stops the cell sizes from being recomputed and the load
				// reposted on every later layout; the older removal method serves API levels below
				// 16.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getEventsGrid().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getEventsGrid().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

				// Six week rows and eight columns: a grid 1200 pixels high and 800 wide gives
				// cells 200 high and 100 wide.
				cellHeight = height / 6;
				cellWidth = width / 8;
				
				// Loading starts only once cell sizes are known, because fillGridWith passes them
				// to CalendarLoader.
				postDelayedTask();
			}
		});
	}

	private void initPresenter() {
		loadSettings();

		EventService dataManager = EventServiceFactory.create();
		
		MonthModelImpl model = new MonthModelImpl(activity, dataManager);
		presenter = new MonthController(this, model);

		// Reopens on the date last stored in AppState, or on today when none is stored.
		selectedDate = AppState.lastOpenedDate == null ? new Date() : AppState.lastOpenedDate;
		
		initViews();
	}

	private void measureOrLayout() {
		PreferenceSettings settings = new PreferenceSettings(activity);
		dummyHeight = settings.getOverviewViewItemHeaderHeight();

		// A stored value of -1 means the sample day view was never measured; it is measured once
		// and saved, and later starts go straight to the grid.
		if (dummyHeight == -1) {
			measureDummyView();
		} else {
			measureGridOnLayout();
		}
	}

	private void setupGridListeners() {
		getEventsGrid().setOnItemClickListener(this);
		// Downward and rightward swipes go back a month; upward and leftward swipes go forward.
		getEventsGrid().setOnTouchListener(new GestureTouchListener(activity, this) {
			@Override
			public void onSwipeDown() {
				showPreviousMonth();
			}

			@Override
			public void onSwipeLeft() {
				showNextMonth();
			}

			@Override
			public void onSwipeRight() {
				showPreviousMonth();
			}

			@Override
			public void onSwipeUp() {
				showNextMonth();
			}

		});
		
		getEventsGrid().setVerticalScrollBarEnabled(false);
	}

	private void loadSettings() {
		settings = new PreferenceSettings(activity);
		themeName = settings.getCalendarCountryIso();
	}

	private void initViews() {
		updateView();

		// Cleared here so a later refresh keeps the cache until the flag is set again, as
		// NoDateEventFragment does after a save and checkDayChanged does on a new day.
		AppState.isFirstLaunch = false;

		getPreviousButton().setOnClickListener(this);
		getNextButton().setOnClickListener(this);

		setupGridListeners();

		getWeekDaysGrid().setVerticalScrollBarEnabled(false);

		// Must come after the listener setup, since it starts the measuring and loading that fill
		// the grid.
		loadCalendarData();
	}

	private void fillGrid(ArrayList<VCalendarDay> list, GridView eventsGrid, GridView weekDaysGrid) {
		fillGridWith(list, cellHeight, cellWidth, eventsGrid, weekDaysGrid);
	}

	private void loadCalendarData() {
		try {
			// The presenter gets the one-based month of selectedDate before any measuring, so the
			// later loadMonth reads that year and month.
			presenter.setMonth(getYear(selectedDate), getMonth(selectedDate));

			measureOrLayout();
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
	}

	private void measureDummyView() {
		final ViewGroup dummyView = createDummyView();

		// The sample view has to be attached to the hierarchy before it is laid out and gets a
		// height.
		getDummyContainer().addView(dummyView);

		ViewTreeObserver dummyLayoutObserver = dummyView.getViewTreeObserver();
		
		dummyLayoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dummyHeight = dummyView.getHeight();

				PreferenceSettings settings = new PreferenceSettings(activity);
				// Persisted so later starts skip this measurement; the value also goes to
				// CalendarLoader.
				settings.setOverviewViewItemHeaderHeight(dummyHeight);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					dummyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					dummyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

                // Empties the measured sample view, then chains into the grid measurement.
                dummyView.removeAllViews();

                measureGridOnLayout();
			}
		});
	}

	/**
     * Refresh the month view (Loads the month grid data from the cache if available otherwise refresh the whole month)
     */
	private void refreshMonthView() {
		// Both callers in this class reach here from posts to the main looper, so this handler
		// also runs on the UI thread.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
                    // Without a cache entry it waits for the loader threads and lets
                    // presenter.refreshView show the month; otherwise the cached adapters are
                    // rebound directly.
                    if (!hasCachedMonth()) {
                        waitAndLoad();
                    } else {
						restoreFromCache();
					}

					// Reports the first day of the displayed month to the listener.
					listener.onDateSelected(DateUtils.createDate(presenter.getYear(), presenter.getMonth(), 1));

					refreshHeader();

					dismissProgress();
				} catch (Exception e) {
					ExceptionLogger.logAndRethrow(e);
				}
			}
		});
	}

	private void showDayDialog(VCalendarDay day) {
		Bundle bundle = new Bundle();
		// The tapped day, with its events already sorted by onItemClick, goes to the dialog as a
		// serializable argument.
		bundle.putSerializable("CALENDAR_DAY", day);
		
		FragmentManager fm = getFragmentManager();
		DayOverviewDialogFragment editNameDialogFragment = new DayOverviewDialogFragment();
		editNameDialogFragment.setArguments(bundle);
		// Request code 97 has no case in onActivityResult, so its results go to the superclass.
		editNameDialogFragment.setTargetFragment(this, 97);

		editNameDialogFragment.show(fm, "fragment_events_dialog");
	}

	private void handleEventResult(Intent data) {
		// A missing MENU_ITEM_ID reads as -1 and matches no case; 50 opens the event and 51 copies
		// it.
		int id = data.getIntExtra("MENU_ITEM_ID", -1);
		VBaseEvent event = (VBaseEvent) data.getSerializableExtra("OBJECT");
		
		switch (id) {
			case 50:
				openEvent(event);
				break;
			case 51:
				copyEvent(event);
				break;
		}
	}

	private void handleEventResultAlt(Intent data) {
		int id = data.getIntExtra("MENU_ITEM_ID", -1);
		VBaseEvent event = (VBaseEvent) data.getSerializableExtra("OBJECT");
		
		// 68 removes the single event; 52 and 53 remove it from its series with true or false. All
		// three use the adapter saved by bindEvent.
		switch (id) {
			case 68:
				removeEvent(event, eventsAdapterRef);
				break;
			case 52:
				removeEventFromSeries(event, true, eventsAdapterRef, true);
				break;
			case 53:
				removeEventFromSeries(event, false, eventsAdapterRef, true);
				break;
		}
	}

	/**
     * Clears the cached grid month data (only the entry for the set key, or everything if no key is set)
     */
	private void clearCache() {
		// A null AppState.currentLanguage empties the whole cache; otherwise only the entry under
		// that value is dropped. It is reset to null afterwards, so each value is used once.
		if (AppState.currentLanguage == null) {
			adapterCache.clear();
		} else {
			if (adapterCache.containsKey(AppState.currentLanguage)) {
				adapterCache.remove(AppState.currentLanguage);
			}
		}
		
		AppState.currentLanguage = null;
	}

	private void handleMonthPickResult(Intent data) {
		Bundle bundle = data.getExtras();

		// Extras are required; YEAR and MONTH read as 0 when absent from a present bundle.
		if (bundle == null) {
			throw new RuntimeException("No bundle");
		}

		int year = bundle.getInt("YEAR");
		int month = bundle.getInt("MONTH");
		
		presenter.setMonth(year, month);

		postDelayedTask();
	}

	private void restoreFromCache() {
		// Called only after hasCachedMonth has returned true, so the entry exists.
		CalendarLoadResult months = adapterCache.get(monthKey);

		eventsAdapter = months.getDays();
		weekDaysAdapter = months.getHeader();

		getEventsGrid().setAdapter(eventsAdapter);
        eventsAdapter.notifyDataSetChanged();

        getWeekDaysGrid().setAdapter(weekDaysAdapter);
        weekDaysAdapter.notifyDataSetChanged();
	}

	private void waitAndLoad() {
		// An interrupt is logged and the remaining threads are still joined.
		joinThreads();

		presenter.refreshView();
	}

	private void joinThreads() {
		if (loaderThreads != null) {
			for (int i = 0; i < loaderThreads.size(); i++) {
				try {
					loaderThreads.get(i).join();
				} catch (InterruptedException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		}
	}

	private void openAddEvent() {
		Bundle bundle = new Bundle();
		// The new event starts on the date last stored in AppState.
		bundle.putSerializable("DATE", AppState.lastOpenedDate);

		Fragment fragment = new EventEditFragment2();
		fragment.setArguments(bundle);

		showFragment(fragment);
	}

	private ViewGroup createDummyView() {
		// A day for the current date gives the sample view realistic content to measure.
		VCalendarDay day = new VCalendarDay();
		day.setDate(Helpers.currentDate());
		return UiUtils.createDayView(activity, themeName, day);
	}

	private Thread createLoaderThread() {
		return new Thread(new Runnable() {
			@Override
			public void run() {
				// Loads the data off the main thread, then posts refreshViews so the views change
				// on the UI thread.
				presenter.loadMonth();

				final Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						refreshViews();
					}
				});
			}
		});
	}

	/**
	 * Fills the grids with the given calendar days
	 * @param calDays calendar days from a month range
	 * @param itemHeight size of the item in the day grid
	 * @param itemWidth size of the width in the day grid
	 * @param gvCalendar grid showing the calendar days
	 * @param gvHeader grid showing the header row
	 */
	private void fillGridWith(ArrayList<VCalendarDay> calDays, int itemHeight, int itemWidth, GridView gvCalendar, GridView gvHeader) {
        // CalendarLoader gets the cell size and the measured sample height and returns the day and
        // header adapters; showMonth binds them later.
        CalendarLoader loader = new CalendarLoader(activity, settings, calDays, itemHeight, itemWidth, dummyHeight);
		CalendarLoadResult loadResult = loader.loadCalendar();
		
		// Eight columns in both grids keep the header aligned with the day cells.
		gvCalendar.setNumColumns(8);
		gvHeader.setNumColumns(8);

		eventsAdapter = loadResult.getDays();
		weekDaysAdapter = loadResult.getHeader();
	}

	private void refreshHeader() {
		updateTitle(presenter.getYear(), presenter.getMonth());
	}

	private void showNextMonth() {
		showInterstitialAd();

		cancelDelayedTask();

		presenter.nextMonth();
		refreshHeader();

		postDelayedTask();
	}

	@Override
	public boolean handleMenuItem(int id) {
		// Menu id 4 goes back and is consumed; other ids are left to the caller.
		if (id == 4) {
			handleBackPress();
			return true;
		}
		return false;
	}

	@Override
	public void refresh() {
		// When the flag is set, cached months are dropped before everything is rebuilt and
		// reloaded.
		if (AppState.isFirstLaunch) {
			clearCache();
		}

		initPresenter();
	}

	@Override
	public void updateView() {
		BaseActivity activity = (BaseActivity) this.activity;
		activity.setSubMenuVisibility(View.GONE);
		activity.setNameDayVisibility(View.VISIBLE);
		activity.setSearchVisibility(View.VISIBLE);
	}

	@Override
	public void onDelayedTask() {
		loadMonth();
	}

	protected TextView getMonthTitle() {
		return (TextView) rootView.findViewById(R.id.tvCalendarMonth);
	}

	public void refreshViews() {
		refreshMonthView();
	}

	@Override
	public void bindEvent(VBaseEvent event, ArrayAdapter eventsAdapter) {
		this.eventsAdapterRef = eventsAdapter;

		deleteEvent(event);
	}

	@Override
	public void onRemove() {
		// Restarts the host activity with its own intent, rebuilding every fragment.
		Intent intent = activity.getIntent();
	    activity.finish();
	    startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for codes 64, 52 and 54; any other code goes to
		// the superclass.
		switch (requestCode) {
			case 64: {
				if (resultCode == Activity.RESULT_OK) {
					handleMonthPickResult(data);
				}
				break;
			}

			case 52: {
				if (resultCode == Activity.RESULT_OK) {
					handleEventResult(data);
				}
				break;
			}

			case 54: {
				if (resultCode == Activity.RESULT_OK) {
					handleEventResultAlt(data);
				}
				break;
			}

			default: {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The add-event check is separate from the navigation checks; a click matches at most one
		// of the three views.
		if (v == rootView.findViewById(R.id.imgBtnAddEvent)) {
			openAddEvent();
		}

		if (v == rootView.findViewById(R.id.imgBtnPrevious)) {
			showPreviousMonth();
		} else if (v == rootView.findViewById(R.id.imgBtnNext)) {
			showNextMonth();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_calendar_month_plus_overlapping_day_overview_view, container, false);

		// rootView must be set first, since every view lookup goes through it.
		initPresenter();

		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
		GridView grid = (GridView) parent.findViewById(R.id.gvEvents);
		Object item = grid.getAdapter().getItem(position);
		
		// Only VCalendarDay items open the dialog; other adapter items are ignored.
		if (item instanceof VCalendarDay) {
			VCalendarDay day = (VCalendarDay) item;

			listener.onDateSelected(day.getDate());

			List<VBaseEvent> events = day.getEvents();
			// Sorts the day's list in place, so the dialog receives the events ordered by start.
			EventUtils.sortEventsByStart(events);

			showDayDialog(day);
		}
	}

	@Override
	public void showMonth(List<VCalendarDay> list, int itemHeight, int itemWidth) {
		fillGrid((ArrayList<VCalendarDay>) list, getEventsGrid(), getWeekDaysGrid());
		registerForContextMenu(getEventsGrid());

		getWeekDaysGrid().setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.gray, null));

		Handler handler = new Handler(Looper.getMainLooper());
		
		// Binding and caching run in a main-looper post, so the entry is stored under whatever
		// monthKey holds when the runnable runs.
		handler.post(new Runnable() {
			public void run() {
				getEventsGrid().setAdapter(eventsAdapter);
                eventsAdapter.notifyDataSetChanged();

                getWeekDaysGrid().setAdapter(weekDaysAdapter);
                weekDaysAdapter.notifyDataSetChanged();

                adapterCache.put(monthKey, new CalendarLoadResult(eventsAdapter, weekDaysAdapter));
			}
		});
	}

	/**
     * Call the refresh method if the date changed since the last refresh
     */
	public void checkDayChanged() {
		// today is null until the first loadMonth, so nothing happens before then. After midnight
		// it is before the new midnight, which sets the flag so refresh clears the cache.
		if (today != null && today.before(DateUtils.withTime(new Date(), 0, 0))) {
			AppState.isFirstLaunch = true;

			refresh();
		}
	}

	protected void updateTitle(int year, int month) {
		String monthName = EventUtils.getMonthName(activity, month);

		// The title is the month name from EventUtils, a space, then the year.
		String title = monthName + " " + year;
		
		this.getMonthTitle().setTextColor(Color.DKGRAY);
		this.getMonthTitle().setText(title);
	}

}
