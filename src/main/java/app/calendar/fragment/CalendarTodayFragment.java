/*
 * Shows the events for today and tomorrow as a list under a header for the selected day.
 * onCreateView calls initialize, which sets selectedDate to now, copies it into the calendar and
 * posts the delayed task. onDelayedTask starts a thread that fetches a two-day range into events
 * and posts refreshData to the main thread. populate then merges both days, filters and sorts
 * them, fills an EventAdapter2 and draws the day header.
 */
package app.calendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.StartEndDate;
import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.ui.adapter.EventAdapter;
import app.ui.adapter.EventAdapter2;
import app.util.EventUtils;
import app.util.UiUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CalendarTodayFragment extends EventListFragment implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Written by the load thread and read by populate on the main thread; populate needs at least
	 * two days in it.
	 */
	private List<VCalendarDay> events;
	/**
	 * Set once in the constructor and moved to selectedDate in updateCalendarTime; the load thread
	 * reads year, month and day from it.
	 */
	private final Calendar calendar;

	/**
	 * First day from the last load, passed to the header drawing along with the date.
	 */
	private VCalendarDay todayEvent;
	private ArrayList<Thread> loadThreads;
	private int weekStart;
	private String dateFormat;
	private boolean showWeekNumbers;
	private PreferenceSettings settings;
	private EventService eventRepository;
	private final int index = 1;

	public CalendarTodayFragment()
	{
		super();
		calendar = Calendar.getInstance();
	}

	private void openAddEvent()
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATE", new Date());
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
					// Calendar.MONTH is zero-based, so + 1 gives the month number createDate
					// takes; the range runs from today to one day later.
					Date today = DateUtils.createDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

					Date tomorrow = DateUtils.addDays(today, 1);

					// Whatever this call returns is what populate later indexes at 0 and 1.
					events = eventRepository.getCalendarDays(new StartEndDate(today, tomorrow, new PreferenceSettings(activity).shouldHideOldEvents()));
				}
				catch (Exception e)
				{
					ExceptionLogger.logAndRethrow(e);	
				}
				// The post follows the try block, so refreshData is posted after a successful
				// fetch and also after any failure that ExceptionLogger does not rethrow.
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					public void run()
					{
						refreshData();
					}
				});
			}
		});
	}

	private ImageButton getAddButton()
	{
		return (ImageButton) rootView.findViewById(R.id.imgBtnAddEvent);
	}

	private LinearLayout getDateLayout()
	{
		return (LinearLayout) rootView.findViewById(R.id.llCalendarDate);
	}

	private LinearLayout getInfoLayout()
	{
		return (LinearLayout) rootView.findViewById(R.id.llCalendarInfo);
	}

	private ListView getEventList()
	{
		return (ListView) rootView.findViewById(R.id.lstEvents);
	}

	private TextView getDateText()
	{
		return (TextView) rootView.findViewById(R.id.tvCalendarDate);
	}

	private TextView getWeekDayText()
	{
		return (TextView) rootView.findViewById(R.id.tvWeekDay);
	}

	private void startLoading()
	{
		try
		{
			showProgress();
			// A fresh list holds only the one new thread each time.
			loadThreads = new ArrayList<>();
			Thread thread = createLoadThread();
			loadThreads.add(thread);
			for (Iterator<Thread> iterator = loadThreads.iterator(); iterator.hasNext();)
			{
				Thread item = (Thread) iterator.next();
				item.start();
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
		// Always starts at the current moment, not at a stored date.
		selectedDate = new Date();
		setupViews();
	}

	private void setupListeners()
	{
		getEventList().setOnItemClickListener(this);
		getEventList().setOnItemLongClickListener(this);
	}

	private void loadSettings()
	{
		settings = new PreferenceSettings(activity);

		this.weekStart = settings.getFirstDayInWeek();

		this.dateFormat = settings.getCalendarCountryIso();

		this.showWeekNumbers = settings.isHourClock();
	}

	private void setupViews()
	{
		updateView();
		AppState.isFirstLaunch = false;

		getAddButton().setOnClickListener(this);

		setupListeners();
		updateCalendarTime();
	}

	private void showEvents(ArrayList<VBaseEvent> list)
	{
		// The adapter gets selectedDate as its current date before it is set on the list.
		EventAdapter2 eventAdapter = new EventAdapter2(activity, list, showWeekNumbers);
		eventAdapter.setCurrentDate(selectedDate);
		getEventList().setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
	}

	private void updateCalendarTime()
	{
		try
		{
			calendar.setTime(selectedDate);
			postDelayedTask();
		}
		catch (Exception ex)
		{
			ExceptionLogger.logAndRethrow(ex);
		}
	}

	/**
	 * Runs on the main thread. Day 0 is treated as today and day 1 as tomorrow; with fewer than
	 * two days, get(1) throws IndexOutOfBoundsException, which goes to ExceptionLogger.
	 */
	private void populate()
	{
		try
		{
			listener.onDateSelected(selectedDate);

			ArrayList<VBaseEvent> items = new ArrayList<>();

			todayEvent = this.events.get(0);
			items.addAll(todayEvent.getEvents());
			VCalendarDay calendarDay = this.events.get(1);
			items.addAll(calendarDay.getEvents());
			EventUtils.filterUpcomingEvents(items);
			EventUtils.sortEventsByStart(items);
			showEvents(items);
			// A local Calendar is used so the shared field stays untouched; the month again gets +
			// 1 for the header.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			UiUtils.updateDayHeader(activity, year, month, day, weekStart, dateFormat,
					getDateText(), getWeekDayText(), getInfoLayout(), getDateLayout(),
					todayEvent);
			// Progress from startLoading is dismissed only if every step above succeeds.
			dismissProgress();
		}
		catch (Exception ex)
		{
			ExceptionLogger.logAndRethrow(ex);
		}
	}

	/**
	 * Id 50 edits and 51 copies; other ids, including -1 for a missing extra, do nothing.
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
	 * Works on the EventAdapter2 currently on the list; 53 and 52 remove from a series with the
	 * flag false and true, while 68 removes one event.
	 */
	private void handleMenuResult(Intent data)
	{
		int selectedOption = data
				.getIntExtra("MENU_ITEM_ID", -1);
		VBaseEvent baseEvent = (VBaseEvent) data
				.getSerializableExtra("OBJECT");
		EventAdapter2 adapter = (EventAdapter2) getEventList().getAdapter();
		switch (selectedOption)
		{
		case 53:
			removeEventFromSeries(baseEvent, false, adapter, true);
			break;
		case 52:
			removeEventFromSeries(baseEvent, true, adapter, true);
			break;
		case 68:
			removeEvent(baseEvent, adapter);
			break;
		}
	}

	/**
	 * Id 4 triggers back handling and reports the item as handled.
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
	 * Hides the sub menu and search (View.GONE is 8) and shows name day (View.VISIBLE is 0).
	 */
	@Override
	public void updateView()
	{
		((BaseActivity) activity).setSubMenuVisibility(8);
		((BaseActivity) activity).setNameDayVisibility(0);
		((BaseActivity) activity).setSearchVisibility(8);
	}

	@Override
	public void onDelayedTask()
	{
		startLoading();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// -1 is Activity.RESULT_OK; request codes other than 52 and 54 go to the superclass.
		switch (requestCode)
		{
		case 52:
			if (resultCode == -1)
			{
				handleEditResult(data);
			}
			// falls through: an edit result is also offered to the menu handler
		case 54:
			if (resultCode == -1)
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
	public void onClick(View view)
	{
		if (view == rootView.findViewById(R.id.imgBtnAddEvent))
		{
			openAddEvent();
		}
	}

	/**
	 * Menu item id 1 deletes the event at the pressed position; every item is reported as handled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		EventAdapter eventAdapter = (EventAdapter) getEventList().getAdapter();
		VBaseEvent currentEvent = eventAdapter.getItem(menuInfo.position);
		if (item.getItemId() == 1)
		{
			deleteEvent(currentEvent);
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView is assigned before initialize because every view getter looks views up through
		// it.
		rootView = inflater.inflate(R.layout.fragment_calendar_icon_today_and_tomorrow_view, container, false);
		initialize();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		VBaseEvent baseEvent = (VBaseEvent) ((ListView) ((ViewGroup) parent).findViewById(R.id.lstEvents)).getAdapter().getItem(position);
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
		// Returning true consumes the long press, so no item click follows.
		deleteEvent((VBaseEvent) getEventList().getItemAtPosition(position));
		return true;
	}

	public void refreshData()
	{
		populate();
	}
}
