/*
 * Shows the events of one selected day in a list, with previous and next buttons, left and right
 * swipes and an add button. initPresenter reads preferences, wraps a DayPresenterImpl in a
 * DayController that is given this fragment as its DayView, and sets the start date, which posts a
 * delayed task. onDelayedTask starts a background thread that calls presenter.loadDay and then
 * posts reloadAfterLoad to the main thread; that joins the loader threads, asks the presenter to
 * refresh and hides the progress indicator. showDay, the DayView callback, sorts the day's events,
 * installs a new EventAdapter and redraws the header. Results from other screens reach
 * onActivityResult and are routed first by request code, then by the MENU_ITEM_ID extra.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.adapter.EventAdapter;
import app.calendar.day.DayController;
import app.calendar.day.DayPresenterImpl;
import app.calendar.day.DayView;
import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.callback.RemoveListener;
import app.error.DateUtils;
import app.error.ExceptionLogger;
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

public class EventsFragment extends EventListFragment implements DayView, View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, RemoveListener {

    private static final String TAG = EventEditFragment2.class.getName();

    /**
     * Created in initPresenter, which must run before any navigation, loading or editor step,
     * since all of them read the date or load through it.
     */
    private DayController presenter;
    private int weekStart;
    private String localeTag;

    private PreferenceSettings settings;

    /**
     * Replaced by a new list on each startLoading call; waitForLoaders joins whatever list is
     * current at that moment.
     */
    private ArrayList<Thread> loadThreads;

    /**
     * Taken from settings.isHourClock() and handed to every EventAdapter built in showEvents.
     */
    private boolean compactRows;
    /**
     * Taken from settings.isNameDays() and used only by refreshHeader.
     */
    private boolean showWeekends;

    /**
     * Reads the chosen menu id and the serialized event from the result intent: 51 opens the event
     * and 50 copies it. Any other id, including the -1 default when the extra is absent, does
     * nothing.
     */
    private void handleEventAction(final Intent data) {
        int result = data.getIntExtra("MENU_ITEM_ID", -1);

        VBaseEvent baseEvent = (VBaseEvent) data.getSerializableExtra("OBJECT");
        switch (result) {
            case 51:
                openEvent(baseEvent);
                break;
            case 50:
                copyEvent(baseEvent);
                break;

            default:
                break;
        }

    }

    /**
     * Same reading as handleEventAction. 52 and 53 both remove from the series and differ only in
     * the boolean passed; 68 removes the single event. Each call uses the adapter currently set on
     * the list.
     */
    private void handleSecondaryEventAction(final Intent data) {
        int result = data.getIntExtra("MENU_ITEM_ID", -1);
        VBaseEvent event = (VBaseEvent) data.getSerializableExtra("OBJECT");
        switch (result) {
            case 52:
                removeEventFromSeries(event, true, ((EventAdapter) getEventList().getAdapter()), false);
                break;
            case 53:
                removeEventFromSeries(event, false, (EventAdapter) getEventList().getAdapter(), false);
                break;
            case 68:
                removeEvent(event, (EventAdapter) getEventList().getAdapter());
                break;
            default:
                break;
        }

    }

    /**
     * Throws when the intent carries no extras. Otherwise it builds a Date from YEAR, MONTH and
     * DAY (a missing key reads as 0), sets it on the presenter and schedules the load through the
     * delayed task rather than loading at once.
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
        presenter.setDate(dateTime);
        postDelayedTask();
    }

    /**
     * Blocks the calling thread until each loader thread has ended. An interrupt is logged and the
     * loop moves on to the next thread. The loader posts reloadAfterLoad as its last step, so the
     * join made from that callback only waits for the thread to return from run.
     */
    private void waitForLoaders() {
        if (loadThreads != null) {
            for (int i = 0; i < loadThreads.size(); i++) {
                try {
                    loadThreads.get(i).join();
                } catch (InterruptedException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Passes the presenter's current date as DATE, so the editor opens on the day being shown.
     */
    private void openNewEventEditor() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", presenter.getDate());

        Fragment fragment = new EventEditFragment2();
        fragment.setArguments(bundle);

        showFragment(fragment);
    }

    /**
     * presenter.loadDay runs off the main thread. The follow-up is posted to the main looper
     * because it touches the ListView and the header, which must only be changed on that thread.
     */
    private Thread createLoadThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {

                presenter.loadDay();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reloadAfterLoad();
                    }
                });

            }
        });
    }

    /**
     * Calendar.MONTH is zero-based, so the +1 turns March, stored as 2, into 3 before it is passed
     * to UiUtils.
     */
    private void refreshHeader() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(presenter.getDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        UiUtils.updateDateHeader(activity, year, month, day, weekStart, showWeekends, getDateText(), getWeekDayText(), getInfoLayout(), getDateLayout());
    }

    /**
     * Cancels the pending delayed task before moving and posts a new one afterwards, so the header
     * changes at once while loading the new day waits for the delay.
     */
    private void goToNextDay() {
        cancelDelayedTask();
        presenter.nextDay();
        refreshHeader();
        postDelayedTask();
    }

    private void goToPreviousDay() {
        cancelDelayedTask();
        presenter.previousDay();
        refreshHeader();
        postDelayedTask();
    }


    /**
     * Each view getter searches rootView again on every call, so they only work after onCreateView
     * has inflated the layout.
     */
    private ImageButton getAddButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnAddEvent);
    }

    private ImageButton getNextButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnNext);
    }

    private ImageButton getPreviousButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnPrevious);
    }


    private LinearLayout getDateLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llCalendarDate);
    }

    private LinearLayout getInfoLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llCalendarInfo);
    }

    private ListView getEventList() {
        return (ListView) rootView.findViewById(R.id.lstEvents);
    }

    private TextView getDateText() {
        return (TextView) rootView.findViewById(R.id.tvCalendarDate);
    }

    private TextView getWeekDayText() {
        return (TextView) rootView.findViewById(R.id.tvWeekDay);
    }

    /**
     * The progress shown here is dismissed in reloadEvents once the loader's callback has run.
     * Exceptions go to ExceptionLogger.logAndRethrow.
     */
    private void startLoading() {
        try {
            showProgress();
            loadThreads = new ArrayList<Thread>();
            loadThreads.add(createLoadThread());
            for (Thread th : loadThreads) {
                th.start();
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void closeHost() {
        ((BaseActivity) activity).onNavigationRequested();
    }

    /**
     * Settings are loaded first because setupViews and the header code read weekStart, localeTag
     * and the flags. selectedDate falls back to the current time when AppState.lastOpenedDate is
     * null, and setupViews then applies it and starts the first load.
     */
    private void initPresenter() {
        loadSettings();
        EventService repository = EventServiceFactory.create();
        DayPresenterImpl presenter = new DayPresenterImpl(activity, repository);

        this.presenter = new DayController(this, presenter);

        selectedDate = AppState.lastOpenedDate == null ? new Date() : AppState.lastOpenedDate;
        setupViews();
    }

    /**
     * Swiping left moves one day forward and swiping right one day back, the same as the next and
     * previous buttons.
     */
    private void bindListeners() {
        getEventList().setOnItemClickListener(this);
        getEventList().setOnItemLongClickListener(this);
        getEventList().setOnTouchListener(new GestureTouchListener(activity, this) {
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
        settings = new PreferenceSettings(activity);
        weekStart = settings.getFirstDayInWeek();
        localeTag = settings.getCalendarCountryIso();
        compactRows = settings.isHourClock();
        showWeekends = settings.isNameDays();
    }

    /**
     * An ad may be offered each time the views are set up, and that happens on every refresh as
     * well as on creation.
     */
    private void setupViews() {
        new InterstitialAdHelper().showAdIfEligible(activity);

        updateView();

        getPreviousButton().setOnClickListener(this);
        getNextButton().setOnClickListener(this);
        getAddButton().setOnClickListener(this);

        bindListeners();
        applyInitialDate();
    }

    /**
     * Public so the Runnable posted from the loader thread can call it on the main thread.
     */
    public void reloadAfterLoad() {
        reloadEvents();
    }

    /**
     * Builds a new adapter for each load rather than updating the old one, and stamps it with the
     * presenter's current date.
     */
    private void showEvents(ArrayList<VBaseEvent> events) {
        EventAdapter eventList = new EventAdapter(activity, events, compactRows);
        eventList.setDate(presenter.getDate());
        getEventList().setAdapter(eventList);
        eventList.notifyDataSetChanged();
    }

    private void applyInitialDate() {
        try {
            presenter.setDate(selectedDate);
            postDelayedTask();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Runs on the main thread after a load. It waits for the loaders before presenter.refreshView
     * so the view is refreshed from finished data, then hides the progress shown in startLoading.
     */
    private void reloadEvents() {
        try {
            waitForLoaders();
            presenter.refreshView();
            dismissProgress();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Handles only option 4, which hands navigation back to the host activity. Any other option
     * returns false so that the caller can deal with it.
     */
    @Override
    public boolean handleMenuItem(int optionItem) {
        boolean handled = false;
        switch (optionItem) {
            case 4:
                closeHost();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Re-runs the whole setup: settings are read again, a new presenter replaces the old one,
     * listeners are bound again and the day is reloaded.
     */
    @Override
    public void refresh() {
        initPresenter();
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

    /**
     * Finishes the host activity and starts it again with its own intent, so the entire screen is
     * rebuilt after a removal.
     */
    @Override
    public void onRemove() {
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);
    }


    /**
     * Request code 64 carries a picked date, 52 a menu choice on an event and 54 a removal choice.
     * Results other than RESULT_OK are dropped, and unknown codes go to the superclass.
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
            case 52:
                if (resultCode == Activity.RESULT_OK) {
                    handleEventAction(data);

                }
                break;
            case 54:
                if (resultCode == Activity.RESULT_OK) {
                    handleSecondaryEventAction(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    /**
     * Matches the clicked view by identity against views looked up again in rootView.
     */
    public void onClick(final View view) {
        if (view == rootView.findViewById(R.id.imgBtnAddEvent)) {
            openNewEventEditor();
        } else if (view == rootView.findViewById(R.id.imgBtnPrevious)) {
            goToPreviousDay();
        } else if (view == rootView.findViewById(R.id.imgBtnNext)) {
            goToNextDay();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_events, container, false);
        initPresenter();
        return rootView;

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The list is found through the clicked parent, and the tapped row's event opens in the
        // editor.
        VBaseEvent event = getEvent((ListView) parent.findViewById(R.id.lstEvents), position);
        try {
            editEvent(event);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private VBaseEvent getEvent(ListView lstEvents, int position) {
        return (VBaseEvent) lstEvents.getAdapter().getItem(position);
    }

    /**
     * Deletes the long-pressed event and returns true to consume the press, so no item click
     * follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        VBaseEvent event = (VBaseEvent) getEventList().getItemAtPosition(position);
        deleteEvent(event);
        return true;
    }

    /**
     * Sorts the day's event list in place, so the caller's list is reordered too. The raw cast
     * needs getEvents to hold an ArrayList at runtime. The header date uses a 1-based month, and
     * the listener is then told the shown date.
     */
    @Override
    public void showDay(VCalendarDay day, Date date) {

        EventUtils.sortEventsByStart(day.getEvents());
        showEvents((ArrayList) day.getEvents());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        UiUtils.updateDayHeader(activity, year, month, dayOfMonth, weekStart, localeTag, getDateText(), getWeekDayText(), getInfoLayout(), getDateLayout(), day);
        listener.onDateSelected(date);

    }
}
