/*
 * Displays one calendar day: a header built from the date and user settings, and either the day's
 * events or a no-events message. onCreateView inflates the layout and calls setupView, which loads
 * settings, takes the target fragment as the EventAdapterCallback, wires listeners, then reads the
 * CALENDAR_DAY argument and fills the header and list. Tapping an event or the add button swaps in
 * an EventEditFragment2 through BaseActivity and dismisses the dialog. A long press instead hands
 * the event and the list adapter to the callback.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.settings.PreferenceSettings;
import app.ui.adapter.EventAdapter;
import app.calendar.callback.EventAdapterCallback;
import app.calendar.fragment.EventEditFragment2;
import app.util.EventUtils;
import app.util.UiUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DayOverviewDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Read from the CALENDAR_DAY argument; the header, list and new-event editor all depend on it.
     */
    private VCalendarDay calendarDay;

    private View rootView;
    private int weekStart;
    private String countryIso;
    private boolean useHourClock;
    private boolean showNameDays;
    private PreferenceSettings settings;
    private EventAdapterCallback callback;
    /**
     * Last long-pressed event, passed to the callback.
     */
    private VBaseEvent selectedEvent;
    protected EventService eventRepository;

    private void readCalendarDayArgument() {
        // To get the arguments from any operation that may
        // have led to this dialog be shown.
        Bundle extras = getArguments();
        if (extras != null) {
            calendarDay = (VCalendarDay) extras.getSerializable("CALENDAR_DAY");
        }
    }

    private ImageButton getAddEventButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnAddEvent);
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

    private TextView getDateTextView() {
        return (TextView) rootView.findViewById(R.id.tvCalendarDate);
    }

    private TextView getWeekDayTextView() {
        return (TextView) rootView.findViewById(R.id.tvWeekDay);
    }

    private TextView getNoEventsTextView() {
        return (TextView) rootView.findViewById(R.id.tvNoEvents);
    }

    private void setupView() {

        loadSettings();

        // The target fragment must implement EventAdapterCallback, or this cast throws
        // ClassCastException.
        callback = (EventAdapterCallback) getTargetFragment();
        getAddEventButton().setOnClickListener(this);
        getEventList().setOnItemLongClickListener(this);

        // Runs after loadSettings because the header needs weekStart and countryIso.
        loadDayData();
    }

    private void showEvents() {
        // The events collection is cast to ArrayList; null or empty hides the list and shows the
        // no-events text instead.
        ArrayList<VBaseEvent> events = (ArrayList<VBaseEvent>) calendarDay.getEvents();
        if (events == null || events.size() == 0) {
            getEventList().setVisibility(View.GONE);
            getNoEventsTextView().setVisibility(View.VISIBLE);
        } else {
            getNoEventsTextView().setVisibility(View.GONE);
            getEventList().setVisibility(View.VISIBLE);
            populateEventList(events, calendarDay.getDate());
        }
    }

    private void openNewEventEditor() {
        Bundle args = new Bundle();
        // A new event starts on the day shown in this dialog.
        args.putSerializable("DATE", calendarDay.getDate());

        Fragment fragment = new EventEditFragment2();
        fragment.setArguments(args);
        ((BaseActivity) getActivity()).switchFragment(fragment);

        // Close the dialog
        dismiss();
    }


    private void openEventEditor(VBaseEvent event) throws Exception {

        // Records whether an event with this primary key already exists, so the editor knows if
        // the main event is overridden.
        boolean mainEventIsOverridden = EventUtils.eventExists(event.getPk_key());

        Bundle extras = new Bundle();
        extras.putSerializable("EVENT", event);
        // Uses the event's own calendar date rather than the dialog's day.
        extras.putSerializable("DATE", event.getCalendarDate());
        extras.putBoolean("MAIN_EVENT_IS_OVERRIDDEN", mainEventIsOverridden);
        Fragment target = new EventEditFragment2();
        target.setArguments(extras);
        ((BaseActivity) getActivity()).switchFragment(target);

        // Close the dialog
        dismiss();
    }

    private void populateEventList(ArrayList<VBaseEvent> events, Date date) {
        // The hour-clock flag is read again from settings rather than taken from the cached field.
        EventAdapter adapter = new EventAdapter(getActivity(), events, settings.isHourClock());
        adapter.setDate(date);
        getEventList().setAdapter(adapter);

        // Make sure we can click on each row to go to the event editor
        getEventList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's event is fetched from the list's adapter by position.
                VBaseEvent event = (VBaseEvent) ((ListView) parent.findViewById(R.id.lstEvents))
                        .getAdapter().getItem(position);
                try {
                    openEventEditor(event);

                } catch (Exception e) {
                    // Editor failures are logged and then thrown again rather than swallowed.
                    ExceptionLogger.logAndRethrow(e);
                }
            }
        });

        adapter.notifyDataSetChanged();
    }

    private void loadDayData() {
        // calendarDay must be read first; without arguments it stays null and the header and event
        // steps throw.
        readCalendarDayArgument();
        bindDayHeader();
        showEvents();
    }

    private void bindDayHeader() {

        // Use the Calendar class to get all the information we want
        Calendar cal = Calendar.getInstance();
        cal.setTime(calendarDay.getDate());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // Month internal representation is 0-11
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // year, month (1-12) and day, together with the week start and country settings, drive the
        // header text and layouts.
        UiUtils.updateDayHeader(getActivity(), year, month, day, weekStart, countryIso, getDateTextView(), getWeekDayTextView(), getInfoLayout(),
                getDateLayout(), calendarDay);
    }

    private void loadSettings() {

        settings = new PreferenceSettings(getActivity());
        weekStart = settings.getFirstDayInWeek();
        countryIso = settings.getCalendarCountryIso();
        useHourClock = settings.isHourClock();
        showNameDays = settings.isNameDays();

        eventRepository = EventServiceFactory.create();
    }

    @Override
    public void onClick(View v) {
        // Identity check against the add button; any other view is ignored.
        if (v == rootView.findViewById(R.id.imgBtnAddEvent)) {
            openNewEventEditor();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentdialog_day_overview, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupView();

        return rootView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Item lookup goes through the list, which resolves the position against its adapter.
        selectedEvent = (VBaseEvent) getEventList().getItemAtPosition(position);
        // Hand the long-pressed event over to the target fragment
        callback.bindEvent(selectedEvent, (ArrayAdapter<VBaseEvent>) getEventList().getAdapter());
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
