/*
 * Shows one month of events as a two-column grid, and the user moves between months with buttons
 * or swipes. onCreateView calls initialize, which reads settings, picks the start date, wires
 * listeners and waits for the grid's first layout before posting the delayed task. onDelayedTask
 * then starts a background thread that fetches the month's days, flattens them into one sorted
 * list and builds a MonthEventAdapter, which is applied on the main thread. The shared calendar
 * field holds the month on show, and loadLock with loadThreads lets only the newest load publish
 * its results.
 */
package app.calendar.fragment;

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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.calendar.callback.RemoveListener;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.gesture.GestureTouchListener;
import app.calendar.holder.StartEndDate;
import app.calendar.settings.AppState;
import app.calendar.settings.Helpers;
import app.calendar.settings.Locales;
import app.calendar.settings.PreferenceSettings;
import app.calendar.view.AssociatorHolder;
import app.calendar.view.AssociatorViewBinder;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.feature.InterstitialAdHelper;
import app.holidays.LanguageLabels;
import app.ui.adapter.MonthEventAdapter;
import app.util.EventUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment for monthly event calendar
 *
 */
public class CalendarMonthFragment extends EventListFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, RemoveListener
{
	/**
	 * Days from the latest finished load; written only while loadLock is held.
	 */
	private ArrayList<VCalendarDay> events;
	/**
	 * Built on the load thread and set on the grid by applyAdapter on the main thread.
	 */
	private MonthEventAdapter adapter;
	/**
	 * Holds only the thread from the newest startLoading call; a load thread whose handle is no
	 * longer in it drops its result.
	 */
	private ArrayList<Thread> loadThreads;
	private final Object loadLock = new Object();

	/**
	 * Month currently on show; navigation and date results change it, and the load thread reads it
	 * to pick the range.
	 */
	private Calendar calendar = Calendar.getInstance();

	private int weekStart;
	private String dateFormat;
	private boolean showWeekNumbers;
	private PreferenceSettings settings;
	private EventService eventRepository;
	/**
	 * Reused across loads and cleared, then refilled, so each holder lines up by index with the
	 * event list handed to the adapter.
	 */
	private List<AssociatorHolder> monthItems = null;

	private void setupViews()
	{
		updateView();
		AppState.isFirstLaunch = false;

		getPreviousButton().setOnClickListener(this);
		getNextButton().setOnClickListener(this);
		getAddButton().setOnClickListener(this);

		setupListeners();
		initCalendar();
	}

	/**
	 * Calendar.add rolls the year and clamps the day, so stepping one month from day 31 of a
	 * 31-day month lands on the last day of a shorter next month.
	 */
	private void shiftMonth(Calendar calendar, int step)
	{
		calendar.add(Calendar.MONTH, step);
		listener.onDateSelected(calendar.getTime());
		updateHeader();
	}

	private void initCalendar()
	{
		try
		{
			// A missing date, or one before the current month, is replaced by today, so the grid
			// never opens on an earlier month.
			if (selectedDate == null || DateUtils.isBeforeCurrentMonth(selectedDate))
			{
				selectedDate = Helpers.currentDate();
			}
			Date date = selectedDate;
			Calendar calendar = getCalendar();
			calendar.setTime(date);
			// Loading is not started here; setupGrid defers it until the grid has been laid out.
			setupGrid();
		}
		catch (Exception e)
		{
			ExceptionLogger.logAndRethrow(e);
		}
	}

	/**
	 * Flattens all days into one list, passes it through filterUpcomingEvents and orders it by
	 * start; an empty day list yields an empty result.
	 */
	private ArrayList<VBaseEvent> collectEvents(ArrayList<VCalendarDay> calendarDays)
	{
		List<VBaseEvent> result = new ArrayList<>();
		for (int i = 0; i < calendarDays.size(); i++)
		{
			VCalendarDay item = (VCalendarDay) calendarDays.get(i);
			List<VBaseEvent> list = item.getEvents();
			result.addAll(list);
		}
		EventUtils.filterUpcomingEvents(result);
		EventUtils.sortEventsByStart(result);
		ArrayList<VBaseEvent> arrayList = new ArrayList<>();
		arrayList.addAll(result);
		return arrayList;
	}

	/**
	 * Runs on the main thread after a load; it reports the shown month to the listener and ends
	 * the progress shown by startLoading.
	 */
	private void applyAdapter()
	{
		listener.onDateSelected(getCalendar().getTime());
		getEventGrid().setAdapter(adapter);
		updateHeader();
		dismissProgress();
	}

	/**
	 * Menu id 50 edits and 51 copies the returned event; any other id, including the -1 default
	 * when the extra is missing, is ignored.
	 */
	private void handleEditResult(Intent data)
	{
		int menuItem = data.getIntExtra("MENU_ITEM_ID", -1);
		VBaseEvent baseEvent = (VBaseEvent) data.getSerializableExtra("OBJECT");

		switch (menuItem)
		{
		case 50:
			try
			{
				editEvent(baseEvent);
			}
			catch (Exception e)
			{
				ExceptionLogger.logAndRethrow(e);
			}
			break;
		case 51:
			copyEvent(baseEvent);
			break;
		}
	}

	/**
	 * Acts on the adapter currently set on the grid; 53 and 52 both remove from a series and
	 * differ only in the boolean passed, while 68 removes the single event.
	 */
	private void handleMenuResult(Intent data)
	{
		int menuItem = data.getIntExtra("MENU_ITEM_ID", -1);
		VBaseEvent baseEvent = (VBaseEvent) data.getSerializableExtra("OBJECT");
		MonthEventAdapter adapter = (MonthEventAdapter) getEventGrid().getAdapter();
		switch (menuItem)
		{
		case 53:
			removeEventFromSeries(baseEvent, false, adapter, true);
			break;
		case 52:
			removeEventFromSeries(((VBaseEvent) baseEvent), true, adapter, true);
			break;
		case 68:
			removeEvent(baseEvent, adapter);
			break;
		}
	}

	private void handleDateResult(Intent data)
	{
		Bundle bundle = data.getExtras();
		if (bundle == null)
		{
			throw new RuntimeException("No bundle");
		}

		// Bundle.getInt returns 0 for an absent key, so a bundle missing YEAR, MONTH or DAY still
		// builds a date, from zeros.
		int year = bundle.getInt("YEAR");
		int month = bundle.getInt("MONTH");
		int day = bundle.getInt("DAY");
		Date newDate = DateUtils.createDate(year, month, day);

		calendar.setTime(newDate);

		// The reload goes through the delayed task, which this class handles in onDelayedTask by
		// starting a load.
		postDelayedTask();
	}

	private void openAddEvent()
	{
		// The listener gets the clamped date, while the new event is seeded with day 1 of the
		// month on show; Calendar.MONTH is zero-based, hence the + 1.
		Date clampedDate = DateUtils.clampToCurrentMonth(getCalendar().getTime());
		listener.onDateSelected(clampedDate);

		int year = getCalendar().get(Calendar.YEAR);
		int month = getCalendar().get(Calendar.MONTH) + 1;
		Date start = DateUtils.createDate(year, month, 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATE", start);
		Fragment editFragment = new EventEditFragment2();

		editFragment.setArguments(bundle);
		showFragment( editFragment);
	}

	private Thread createLoadThread()
	{
		return new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					
					// The range covers the whole shown month: month index 1 becomes month 2, start
					// is day 1 and end is day getDaysInMonth(year, 2).
					int year = getCalendar().get(Calendar.YEAR);
					int month = getCalendar().get(Calendar.MONTH) + 1;
					Date start = DateUtils.createDate(year, month, 1);
					Date end = DateUtils.createDate(year, month, DateUtils.getDaysInMonth(year, month));

					// The fetch runs outside the lock, so a slow query does not hold loadLock
					// while startLoading waits for it on the main thread.
					ArrayList<VCalendarDay> days = (ArrayList<VCalendarDay>) eventRepository.getCalendarDays(new StartEndDate(start, end, new PreferenceSettings(activity).shouldHideOldEvents()));
					synchronized (loadLock)
					{
						// Only the most recently started load builds the adapter.
						if (!loadThreads.contains(Thread.currentThread()))
						{
							return;
						}
						CalendarMonthFragment.this.events = days;
						CalendarMonthFragment.this.buildAdapter(CalendarMonthFragment.this.events);
					}

					// refreshView touches the grid and header views, so it must run on the main
					// thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							refreshView();
						}
					});
				}
				catch (Exception e)
				{
					ExceptionLogger.logAndRethrow(e);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					public void run()
					{
						refreshView();
					}
				});
			}
		});
	}

	private void updateTitle(int year, int month)
	{
		// The month arrives 1-based from updateHeader.
		String monthName = EventUtils.getMonthName(activity, month);
		String yearText = Integer.toString(year);
		String title = monthName + " " + yearText;

		// Change text color
		getMonthTitle().setTextColor(Color.DKGRAY);

		getMonthTitle().setText(title);
	}

	/**
	 * Each navigation cancels the pending delayed task, shifts one month and posts a new task, so
	 * the load that follows reads the month after the shift.
	 */
	private void showNextMonth()
	{
		InterstitialAdHelper adHelper = new InterstitialAdHelper();
		adHelper.showAdIfEligible(activity);
		
		cancelDelayedTask();
		shiftMonth(getCalendar(), 1);
		updateHeader();
		postDelayedTask();
	}

	private void showPreviousMonth()
	{
		InterstitialAdHelper adHelper = new InterstitialAdHelper();
		adHelper.showAdIfEligible(activity);
		cancelDelayedTask();
		shiftMonth(getCalendar(), -1);
		updateHeader();
		postDelayedTask();
	}

	/**
	 * Called on the load thread with loadLock held; each event gets one AssociatorHolder, bound by
	 * AssociatorViewBinder before the adapter is created.
	 */
	private void buildAdapter(ArrayList<VCalendarDay> arrayList)
	{

		ArrayList<VBaseEvent> events = collectEvents(arrayList);
		if (monthItems == null)
		{
			monthItems = new ArrayList<>();

		}
		else
		{
			monthItems.clear();
		}
		for (int i = 0; i < events.size(); i++)
		{
			VBaseEvent baseEvent = events.get(i);

			AssociatorHolder associatorHolder = new AssociatorHolder();

			monthItems.add(associatorHolder);

			new AssociatorViewBinder(activity, associatorHolder, baseEvent).attachAssociator();

		}

		// The boolean tells the adapter whether the language setting matches the English language
		// code.
		LanguageLabels model = new LanguageLabels(settings);
		adapter = new MonthEventAdapter(activity, events, weekStart, dateFormat, showWeekNumbers,
				model.getLanguageName().equals(Locales.ENGLISH.getLanguage()),
				monthItems.toArray(new AssociatorHolder[monthItems.size()]));
	}

	private Calendar getCalendar()
	{
		return calendar;
	}

	private GridView getEventGrid()
	{
		return (GridView) rootView.findViewById(R.id.gvEvents);
	}

	private ImageButton getAddButton()
	{
		return (ImageButton) rootView.findViewById(R.id.imgBtnAddEvent);
	}

	private ImageButton getNextButton()
	{
		return (ImageButton) rootView.findViewById(R.id.imgBtnNext);
	}

	private ImageButton getPreviousButton()
	{
		return (ImageButton) rootView.findViewById(R.id.imgBtnPrevious);
	}

	private TextView getMonthTitle()
	{
		return (TextView) rootView.findViewById(R.id.tvCalendarMonth);
	}

	private void startLoading()
	{
		try
		{
			showProgress();
			// Replacing the list under loadLock means a thread still running from an earlier call
			// no longer finds itself in loadThreads, so it returns without touching events or the
			// adapter.
			synchronized (loadLock)
			{
				this.loadThreads = new ArrayList<>();
				Thread thread = createLoadThread();
				loadThreads.add(thread);
			}
			for (Iterator<Thread> iterator1 = loadThreads.iterator(); iterator1.hasNext();)
			{
				Thread thread1 = iterator1.next();
				thread1.start();
			}
		}
		catch (Exception ex)
		{
			ExceptionLogger.logAndRethrow(ex);
		}
	}

	private void initialize()
	{
		loadSettings();
		eventRepository = EventServiceFactory.create();
		selectedDate = AppState.lastOpenedDate;
		if (selectedDate == null)
		{
			selectedDate = new Date();
		}

		setupViews();
	}

	private void setupGrid()
	{
		// The layout listener removes itself on its first call, so the header update and the first
		// load are scheduled once, after the grid has a size.
		getEventGrid().setNumColumns(2);
		getEventGrid().getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						// removeOnGlobalLayoutListener exists from API level 16; older levels only
						// have removeGlobalOnLayoutListener.
						if (Build.VERSION.SDK_INT >= 16)
						{
							getEventGrid().getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						else
						{
							getEventGrid().getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						updateHeader();
						postDelayedTask();
					}
				});
	}

	private void setupListeners()
	{
		getEventGrid().setOnItemClickListener(this);
		getEventGrid().setOnItemLongClickListener(this);

		// Swiping left moves forward one month and swiping right moves back.
		View.OnTouchListener onTouchListener = new GestureTouchListener(activity, this)
		{
			@Override
			public void onSwipeLeft()
			{
				showNextMonth();
			}

			@Override
			public void onSwipeRight()
			{
				showPreviousMonth();
			}
		};

		getEventGrid().setOnTouchListener(onTouchListener);

		getEventGrid().setVerticalScrollBarEnabled(false);
	}

	private void loadSettings()
	{
		settings = new PreferenceSettings(activity);
		this.weekStart = settings.getFirstDayInWeek();
		this.dateFormat = settings.getCalendarCountryIso();
		this.showWeekNumbers = settings.isHourClock();
	}

	public void refreshView()
	{
		applyAdapter();
	}

	/**
	 * Item id 4 maps to back navigation; true tells the caller the item was handled.
	 */
	@Override
	public boolean handleMenuItem(int itemId)
	{

		if (itemId == 4)
		{
			handleBackPress();
			return true;
		}
		return false;
	}

	@Override
	public void refresh()
	{
		initialize();
	}

	/**
	 * The values 8 and 0 are View.GONE and View.VISIBLE: the sub menu is hidden, and name day and
	 * search are shown.
	 */
	@Override
	public void updateView()
	{
		((BaseActivity) activity).setSubMenuVisibility(8);
		((BaseActivity) activity).setNameDayVisibility(0);
		((BaseActivity) activity).setSearchVisibility(0);
	}

	@Override
	public void onDelayedTask()
	{
		startLoading();
	}

	protected void updateHeader()
	{
		Calendar calendar = getCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);

		updateTitle(year, month);
	}

	/**
	 * Finishes the hosting activity and starts it again with the same intent.
	 */
	@Override
	public void onRemove()
	{
		Intent intent = activity.getIntent();
		activity.finish();
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// -1 is Activity.RESULT_OK, and other result codes are ignored. Request 52 carries edit
		// choices, 64 a picked date and 54 removal choices; any other code goes to the superclass.
		switch (requestCode)
		{
		case 52:
			if (resultCode != -1)
				break;
			handleEditResult(data);

			break;
		case 64:
			if (resultCode != -1)
			{
				break;
			}
			else
			{
				handleDateResult(data);
			}

			break;
		case 54:
			if (resultCode != -1)
			{
			}
			else
			{
				handleMenuResult(data);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// Views are told apart by identity against fresh lookups in rootView.
		if (v == rootView.findViewById(R.id.imgBtnAddEvent))
		{
			openAddEvent();
		}
		else if (v == rootView.findViewById(R.id.imgBtnPrevious))
		{
			showPreviousMonth();
		}
		else if (v == rootView.findViewById(R.id.imgBtnNext))
		{
			showNextMonth();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView must be set before initialize, since every view getter looks views up through
		// it.
		rootView = inflater.inflate(R.layout.fragment_calendar_icon_month_view, container, false);
		initialize();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The item comes from the grid's adapter, which is the MonthEventAdapter built by the last
		// load.
		VBaseEvent baseEvent = (VBaseEvent) ((GridView) parent.findViewById(R.id.gvEvents)).getAdapter().getItem(position);
		try
		{
			openEvent(baseEvent);
		}
		catch (Exception e)
		{
			ExceptionLogger.logAndRethrow(e);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		// Returning true consumes the long press, so no item click follows it.
		deleteEvent((VBaseEvent) getEventGrid().getItemAtPosition(position));
		return true;
	}
}
