package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.ui.adapter.OverviewAdapter;
import app.ui.adapter.WeekDayAdapter;
import app.calendar.callback.RemoveListener;
import app.feature.InterstitialAdHelper;
import app.feature.load.CalendarLoadResult;
import app.feature.load.CalendarLoader;
import app.gesture.GestureTouchListener;
import app.calendar.month.MonthController;
import app.calendar.month.MonthModelImpl;
import app.calendar.month.MonthView;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.settings.AppState;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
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

/**
 * This class displays a list of events in the month.
 */
public class MonthOverviewFragment extends EventListFragment implements MonthView, View.OnClickListener,
		AdapterView.OnItemClickListener, RemoveListener {

	/**
	 * Log tag.
	 */
	private static final String TAG = MonthOverviewFragment.class.getName();

	/**
	 * The month presenter.
	 */
	private MonthController monthPresenter;

	/**
	 * The calendar events adapter.
	 */
	private OverviewAdapter eventsAdapter = null;

	/**
	 * The calendar week day header.
	 */
	private WeekDayAdapter weekDaysAdapter = null;

	/**
	 * The width of each day cell in pixels.
	 */
	private int cellWidth;

	/**
	 * The height of each day cell in pixels.
	 */
	private int cellHeight;

	/**
	 * The height of the dummy view used to measure day height in pixels.
	 */
	private int dummyHeight;

	/**
	 * Identifies first day of week.
	 */
	private int firstDayOfWeek;

	/**
	 * The list of threads used to load the month.
	 */
	private ArrayList<Thread> loadThreads;

	/**
	 * Calendar country code from the preferences, used for the day views.
	 */
	private String themeName;

	/**
	 * The calendar preferences.
	 */
	private PreferenceSettings settings;

	/**
	 * Cached adapters by month key.
	 */
	private Map<String, CalendarLoadResult> adapterCache = new HashMap<String, CalendarLoadResult>();

	/**
	 * Key of the displayed month in the adapter cache.
	 */
	private String monthKey;

	/**
	 * The day on which the month was last displayed.
	 */
	private Date lastDisplayedDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_calendar_month_overview_view, container, false);
		initPresenter();
		return rootView;
	}

	/**
	 * Initializes the presenter.
	 */
	private void initPresenter() {
		loadSettings();
		EventService eventService = EventServiceFactory.create();
		MonthModelImpl monthModel = new MonthModelImpl(activity, eventService);
		monthPresenter = new MonthController(this, monthModel);
		// Retrieve the last opened date from the state
		Date lastDate = AppState.lastOpenedDate;
		// If no date is stored, use the current date, otherwise use the stored date
		selectedDate = (lastDate == null) ? new Date() : lastDate;
		setupViews();
	}

	/**
	 * Setup fragment views.
	 */
	private void setupViews() {
		updateView();
		// The first-launch flag is cleared once views are set up. refresh() checks it to decide
		// whether to clear cached months.
		AppState.isFirstLaunch = false;
		getPreviousButton().setOnClickListener(this);
		getNextButton().setOnClickListener(this);
		setupGridListeners();
		getWeekDaysGrid().setVerticalScrollBarEnabled(false);
		showSelectedMonth();
	}

	/**
	 * Load the calendar settings.
	 */
	private void loadSettings() {
		settings = new PreferenceSettings(activity);
		firstDayOfWeek = settings.getFirstDayInWeek();
		themeName = settings.getCalendarCountryIso();
	}

	/**
	 * Setup the grid views listeners.
	 */
	private void setupGridListeners() {
		getEventsGrid().setOnItemClickListener(this);
		// Horizontal and vertical swipes both page months. Right and down go back, and left and up
		// go forward.
		getEventsGrid().setOnTouchListener(new GestureTouchListener(activity, this) {
			@Override
			public void onSwipeRight() {
				goPreviousMonth();
			}

			@Override
			public void onSwipeLeft() {
				goNextMonth();
			}

			@Override
			public void onSwipeDown() {
				goPreviousMonth();
			}

			@Override
			public void onSwipeUp() {
				goNextMonth();
			}
		});
		getEventsGrid().setVerticalScrollBarEnabled(false);
	}

	/**
	 * Return the events grid view.
	 */
	private GridView getEventsGrid() {
		return (GridView) rootView.findViewById(R.id.gvEvents);
	}

	/**
	 * Return the week days grid.
	 */
	private GridView getWeekDaysGrid() {
		return (GridView) rootView.findViewById(R.id.gvWeekDays);
	}

	/**
	 * Return the next month button.
	 */
	private ImageButton getNextButton() {
		return (ImageButton) rootView.findViewById(R.id.imgBtnNext);
	}

	/**
	 * Return the previous month button.
	 */
	private ImageButton getPreviousButton() {
		return (ImageButton) rootView.findViewById(R.id.imgBtnPrevious);
	}

	/**
	 * Displays a monthly calendar view.
	 */
	private void showSelectedMonth() {
		// The month is set before measuring. computeCellSizes later reads the presenter's year and
		// month for the title.
		monthPresenter.setMonth(getYearOf(selectedDate), getMonthOf(selectedDate));
		checkDummyHeight();
	}

	/**
	 * Return the month which contains given date.
	 * 
	 * @param date
	 *            the date
	 */
	private int getMonthOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, so one is added. For example, March gives 2 + 1 = 3,
		// matching the 1-based months used by the presenter.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Return the year of the given date.
	 * 
	 * @param date
	 *            the date
	 */
	private int getYearOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Check the height of overview view.
	 */
	private void checkDummyHeight() {
		dummyHeight = new PreferenceSettings(activity).getOverviewViewItemHeaderHeight();
		// A stored value of -1 means the header height has never been measured. Any other value is
		// taken as the cached height in pixels.
		if (dummyHeight == -1) {
			measureDummyContainer();
		} else {
			computeCellSizes();
		}
	}

	/**
	 * Measure the dummy container height.
	 */
	private void measureDummyContainer() {
		final ViewGroup dummyView = createDummyView();
		getDummyContainer().addView(dummyView);
		dummyView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The height is read only once the dummy day view is laid out. It is stored in the
				// preferences, so later calls to checkDummyHeight skip the measuring step.
				dummyHeight = dummyView.getHeight();
				new PreferenceSettings(activity).setOverviewViewItemHeaderHeight(dummyHeight);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					dummyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					dummyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// The measured view's children are cleared once its height is known. Cell sizes
				// are computed only after dummyHeight is set, because the loader needs it.
				dummyView.removeAllViews();
				computeCellSizes();
			}
		});
	}

	/**
	 * Return the dummy container.
	 */
	private ViewGroup getDummyContainer() {
		return (ViewGroup) rootView.findViewById(R.id.llDummyContainer);
	}

	/**
	 * Calculate each cell's width and height.
	 */
	private void computeCellSizes() {
		getEventsGrid().getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int gridViewHeight = getEventsGrid().getHeight();
				int gridViewWidth = getEventsGrid().getWidth();
				// A layout listener fires on every layout pass, so it is removed after the first
				// read. Otherwise each later layout would recompute sizes and post another delayed
				// refresh.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getEventsGrid().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getEventsGrid().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// Six rows and eight columns per month; the eighth column matches setNumColumns(8)
				// in bindAdapters. For example, a 600x900 grid gives cells of 75 px wide and 150
				// px tall, with integer division dropping any remainder.
				cellHeight = gridViewHeight / 6;
				cellWidth = gridViewWidth / 8;
				refreshTitle();
				postDelayedTask();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GridView gridView = (GridView) parent.findViewById(R.id.gvEvents);
		Object item = gridView.getAdapter().getItem(position);
		if (item instanceof VCalendarDay) {
			VCalendarDay selectedDay = ((VCalendarDay) item);
			listener.onDateSelected(selectedDay.getDate());
			Bundle args = new Bundle();
			args.putSerializable("DATE", selectedDay.getDate());

			Fragment fragment = new EventsFragment();
			fragment.setArguments(args);
			showFragment(fragment);
		}
	}

	/**
	 * Bind events adapter.
	 * 
	 * @param days
	 *            the days to display
	 */
	private void bindEvents(final ArrayList<VCalendarDay> days, final GridView eventsGrid,
			final GridView weekDaysGrid) {
		bindAdapters(days, cellHeight, cellWidth, eventsGrid, weekDaysGrid);
	}

	/**
	 * Bind the calendar adapters.
	 * 
	 * @param days
	 *            the days list
	 * @param cellHeight
	 *            the cell height
	 * @param cellWidth
	 *            the cell width
	 * @param eventsGrid
	 *            the events grid
	 * @param weekDaysGrid
	 *            the week days grid
	 */
	private void bindAdapters(ArrayList<VCalendarDay> days, int cellHeight, int cellWidth, GridView eventsGrid,
			GridView weekDaysGrid) {
		CalendarLoadResult loadResult = new CalendarLoader(activity, settings, days, cellHeight, cellWidth, dummyHeight)
				.loadCalendar();
		eventsGrid.setNumColumns(8);
		weekDaysGrid.setNumColumns(8);
		eventsAdapter = loadResult.getDays();
		weekDaysAdapter = loadResult.getHeader();
	}

	/**
	 * Display month title.
	 */
	private void refreshTitle() {
		setTitleText(monthPresenter.getYear(), monthPresenter.getMonth());
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView == rootView.findViewById(R.id.imgBtnPrevious)) {
			goPreviousMonth();
		} else if (clickedView == rootView.findViewById(R.id.imgBtnNext)) {
			goNextMonth();
		}
	}

	/**
	 * Go to the next month.
	 */
	private void goNextMonth() {
		InterstitialAdHelper interstitialAdHelper = new InterstitialAdHelper();
		interstitialAdHelper.showAdIfEligible(activity);
		// A pending refresh is cancelled first, so quick repeated paging refreshes only the last
		// month reached. The title updates at once while the data loads after the delay.
		cancelDelayedTask();
		monthPresenter.nextMonth();
		refreshTitle();
		postDelayedTask();
	}

	/**
	 * Go to the previous month.
	 */
	private void goPreviousMonth() {
		// Same order as goNextMonth: cancel the pending refresh, change the month, update the
		// title, then schedule a new refresh.
		InterstitialAdHelper interstitialAdHelper = new InterstitialAdHelper();
		interstitialAdHelper.showAdIfEligible(activity);
		cancelDelayedTask();
		monthPresenter.previousMonth();
		refreshTitle();
		postDelayedTask();
	}

	@Override
	public void refresh() {
		if (AppState.isFirstLaunch) {
			clearCachedMonth();
		}
		initPresenter();
	}

	/**
	 * Remove the cached adapters marked in the app state, or all of them when none is marked.
	 */
	private void clearCachedMonth() {
		// A null language means no single month is marked, so the whole cache is dropped. The
		// marker is then always reset to null.
		if (AppState.currentLanguage == null) {
			adapterCache.clear();
		} else if (adapterCache.containsKey(AppState.currentLanguage)) {
			adapterCache.remove(AppState.currentLanguage);
		}
		AppState.currentLanguage = null;
	}

	@Override
	public void updateView() {
		((BaseActivity) activity).setSubMenuVisibility(View.GONE);
		((BaseActivity) activity).setSearchVisibility(View.VISIBLE);
		((BaseActivity) activity).setNameDayVisibility(View.VISIBLE);
	}

	@Override
	public void onDelayedTask() {
		refreshMonth();
	}

	/**
	 * Refresh month data.
	 */
	private void refreshMonth() {
		try {
			showProgress();
			int year = monthPresenter.getYear();
			int month = monthPresenter.getMonth();
			// The cache key is the formatted range from the 1st to the last day of the month, so
			// each month maps to one entry.
			monthKey = DateRangeFormatter.formatRange(DateUtils.createDate(year, month, 1),
					DateUtils.createDate(year, month, DateUtils.getDaysInMonth(year, month)));
			// A cached month skips the background load and refreshes directly from the stored
			// adapters.
			if (hasCachedMonth()) {
				postRefresh();
			} else {
				startLoadThread();
			}
			// The date is stored truncated to midnight, so refreshIfDayChanged only sees a change
			// once the calendar day rolls over.
			lastDisplayedDate = DateUtils.withTime(new Date(), 0, 0);
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
	}

	/**
	 * Check the cache to see if the month has adapters.
	 */
	private boolean hasCachedMonth() {
		return adapterCache.containsKey(monthKey);
	}

	/**
	 * Post a refresh task.
	 */
	private void postRefresh() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				refreshAsync();
			}
		});
	}

	/**
	 * Start the load thread.
	 */
	private void startLoadThread() {
		// Each load replaces the list, so joinThreads waits only for the latest load.
		loadThreads = new ArrayList<Thread>();
		loadThreads.add(createLoadThread());
		for (Thread thread : loadThreads) {
			thread.start();
		}
	}

	@Override
	public void showMonth(List<VCalendarDay> days, int height, int width) {
		// The cast assumes the presenter passes an ArrayList. The height and width arguments are
		// ignored in favour of the measured cell sizes.
		bindEvents((ArrayList<VCalendarDay>) days, getEventsGrid(), getWeekDaysGrid());
		registerForContextMenu(getEventsGrid());
		getWeekDaysGrid().setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.gray, null));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				getEventsGrid().setAdapter(eventsAdapter);
				eventsAdapter.notifyDataSetChanged();
				getWeekDaysGrid().setAdapter(weekDaysAdapter);
				weekDaysAdapter.notifyDataSetChanged();
				// Adapters are cached only after they are attached on the main thread, under the
				// key of the month being shown.
				adapterCache.put(monthKey, new CalendarLoadResult(eventsAdapter, weekDaysAdapter));
			}
		});
	}

	/**
	 * Creates the calendar loading thread.
	 */
	private Thread createLoadThread() {
		return new Thread(new Runnable() {
			@Override
			public void run() {
				monthPresenter.loadMonth();
				// loadMonth runs on this worker thread. The view refresh is handed back to the
				// main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						refreshAsync();
					}
				});
			}
		});
	}

	/**
	 * Async calendar refresh.
	 */
	public void refreshAsync() {
		scheduleRefresh();
	}

	/**
	 * Post the calendar refresh task.
	 */
	private void scheduleRefresh() {
		// A new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one. Both callers first post to the main looper, so the task runs on the main thread
		// after the current message.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					// The cached adapters are used when present. Otherwise prepareLoad blocks on
					// the load threads before the presenter redraws.
					if (hasCachedMonth()) {
						restoreCachedAdapters();
					} else {
						prepareLoad();
					}
					listener.onDateSelected(
							DateUtils.createDate(monthPresenter.getYear(), monthPresenter.getMonth(), 1));
					refreshTitle();
					dismissProgress();
				} catch (Exception e) {
					ExceptionLogger.log(e);
				}
			}
		});
	}

	/**
	 * Restore calendar adapters from cache.
	 */
	private void restoreCachedAdapters() {
		CalendarLoadResult loadResult = adapterCache.get(monthKey);
		eventsAdapter = loadResult.getDays();
		weekDaysAdapter = loadResult.getHeader();
		getEventsGrid().setAdapter(eventsAdapter);
		eventsAdapter.notifyDataSetChanged();
		getWeekDaysGrid().setAdapter(weekDaysAdapter);
		weekDaysAdapter.notifyDataSetChanged();
	}

	/**
	 * Wait for the loading threads and refresh the view.
	 */
	private void prepareLoad() {
		joinThreads();
		monthPresenter.refreshView();
	}

	/**
	 * Synchronize loading threads.
	 */
	private void joinThreads() {
		// loadThreads is null until the first uncached month is loaded. A join on a thread that
		// has already ended returns at once.
		if (loadThreads != null) {
			for (int i = 0; i < loadThreads.size(); i++) {
				try {
					// When interrupted, the wait for this thread is given up and the loop moves to
					// the next one. Refresh still continues.
					loadThreads.get(i).join();
				} catch (InterruptedException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		}
	}

	/**
	 * Create a dummy view to measure height.
	 */
	private ViewGroup createDummyView() {
		VCalendarDay dummy = new VCalendarDay();
		dummy.setDate(Helpers.currentDate());
		return UiUtils.createDayView(activity, themeName, dummy);
	}

	protected TextView getMonthTitleView() {
		return (TextView) rootView.findViewById(R.id.tvCalendarMonth);
	}

	/**
	 * Refreshes the calendar when the day changed since it was last displayed.
	 */
	public void refreshIfDayChanged() {
		if (lastDisplayedDate != null) {
			// The check is true only after midnight has passed since the last refresh. Setting
			// isFirstLaunch makes refresh clear the cache, so stale "today" markings are rebuilt.
			if (lastDisplayedDate.before(DateUtils.withTime(new Date(), 0, 0))) {
				AppState.isFirstLaunch = true;
				refresh();
			}
		}
	}

	@Override
	public void onRemove() {
		Intent intent = activity.getIntent();
		// The activity is restarted with its own intent, so after a removal all fragments rebuild
		// from fresh data.
		activity.finish();
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 64 is the month picker result. Other codes go to the superclass.
		if (requestCode == 64) {
			if (resultCode == Activity.RESULT_OK) {
				onMonthPicked(data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Handle the month picked by the user.
	 * 
	 * @param data
	 *            the picked data
	 */
	private void onMonthPicked(Intent data) {
		Bundle bundle = data.getExtras();
		// A result with no extras is treated as an error instead of falling back to a default
		// month.
		if (bundle == null) {
			throw new RuntimeException("No bundle");
		}
		// Missing keys read as 0. The month is passed on as given to setMonth.
		int year = bundle.getInt("YEAR");
		int month = bundle.getInt("MONTH");
		monthPresenter.setMonth(year, month);
		postDelayedTask();
	}

	protected void setTitleText(int year, int month) {
		String title = EventUtils.getMonthName(activity, month) + " " + year;
		getMonthTitleView().setTextColor(Color.DKGRAY);
		getMonthTitleView().setText(title);
	}

	@Override
	public boolean handleMenuItem(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
			return true;
		}
		return false;
	}
}
