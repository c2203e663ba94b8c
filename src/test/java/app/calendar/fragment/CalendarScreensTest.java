/*
 * Drives MainActivity under Robolectric with native graphics and checks each calendar view a user
 * reaches from the drawer, against events saved beforehand. setUp clears the database singleton,
 * answers the startup questions, extends the trial, finds the next holiday after today and saves
 * the events through a service. Each test then calls start and moves between views with open, tap
 * and tapEvent, which keep the field view pointing at the fragment in the content frame. find,
 * cell, texts, rows and count read that fragment's widgets and adapters, and waitFor idles the
 * main looper until loading ends. Shared checks such as checkMonthGrid and checkDayChange run the
 * same assertions on several month views.
 */
package app.calendar.fragment;

import android.app.Application;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.SingleEventDuo;
import app.calendar.holder.SingleEventPair;
import app.calendar.holder.WeekEventTriple;
import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holidays.CountryHolidayRulesFactory;
import app.result.ItemInfo;
import app.storage.sqlite.DatabaseManager;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.an.picturecalendar.ui.activities.MainActivityTest;
import com.nerenaapps.za.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar views as a user opens them from the drawer, over events saved through the app's
 * service: whole-day Single, Weekly (series), Picture and Colour today, Early and Late on the next
 * za public holiday, two tasks with no date.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarScreensTest {
    /**
     * Midnight of the real current day, fixed once per test; every date check compares against it.
     */
    private final Date today = DateUtils.truncateToDay(new Date());
    /**
     * The first za holiday strictly after today, truncated to midnight; the Early and Late events
     * are placed on it.
     */
    private Date holiday;
    private String holidayName;
    private ActivityController<MainActivity> controller;
    /**
     * The fragment in the content frame that find, cell and tap read. open, tapEvent and the tests
     * reassign it after each navigation.
     */
    private Fragment view;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // This static date is cleared so that no earlier value is present when the activity
        // starts.
        AppState.lastOpenedDate = null;
        Application app = RuntimeEnvironment.getApplication();
        // The startup chain goes straight to the month view; the one-day trial opens the views.
        PreferenceSettings settings = MainActivityTest.answered();
        // A day ahead of now, so the trial lasts the whole test.
        settings.setTrialPeriodEndDate(DateUtils.addDays(new Date(), 1));
        // Next year is searched as well, because late in the year the next holiday may fall in
        // January. The earliest date found wins whatever the order of the loop.
        for (int year = DateUtils.getYear(today) + 1; year >= DateUtils.getYear(today); year--) {
            for (Holiday h : CountryHolidayRulesFactory.forCountryCode("za").getHolidays(year, true)) {
                // The holiday must come strictly after today, so a holiday falling today is never
                // chosen.
                if (DateUtils.truncateToDay(h.getDate()).after(today) && (holiday == null || h.getDate().before(holiday))) {
                    holiday = DateUtils.truncateToDay(h.getDate());
                    holidayName = h.getNames().get("en");
                }
            }
        }

        EventService service = EventServiceFactory.create();
        // Whole day: midnight plus 24 * 60 minutes ends at the next midnight.
        service.updateSingleEvent(new SingleEventPair(event(new VSingleEvent(), "Single", today, 0, 24 * 60, "/empty"), null));
        VRecurrentWeekEvent weekly = event(new VRecurrentWeekEvent(), "Weekly", today, 0, 24 * 60, "/empty");
        weekly.setToDate(DateUtils.addDays(today, 28));
        // The day-of-week number comes from today, so today is one of the series' days;
        // checkMonthGrid and checkEditorShows rely on that.
        weekly.setWeekdays(calendar(today).get(Calendar.DAY_OF_WEEK) + ":1,");
        weekly.setFrequency(1);
        service.updateRecurrentWeekEvent(new WeekEventTriple(weekly, null, -1, null));
        // A real 4x4 PNG in the app's files folder gives the Picture event an image file that can
        // be loaded.
        File picture = new File(app.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        service.updateSingleEvent(new SingleEventPair(event(new VSingleEvent(), "Picture", today, 0, 24 * 60, picture.getPath()), null));
        service.updateSingleEvent(new SingleEventPair(event(new VSingleEvent(), "Colour", today, 0, 24 * 60, "-65536"), null));
        // Late is saved before Early, so Early showing first in the day list proves the list is
        // ordered by time, not by saving.
        service.updateSingleEvent(new SingleEventPair(event(new VSingleEvent(), "Late", holiday, 20 * 60, 60, "/empty"), null));
        service.updateSingleEvent(new SingleEventPair(event(new VSingleEvent(), "Early", holiday, 8 * 60, 60, "/empty"), null));
        // Beta is saved before Alpha for the same reason: the Alpha-first list must come from
        // sorting.
        service.addSingleEvent(new SingleEventDuo(event(new VSingleEvent(), "Beta task", null, 0, 0, "/empty"), null));
        service.addSingleEvent(new SingleEventDuo(event(new VSingleEvent(), "Alpha task", null, 0, 0, "/empty"), null));
    }

    /** Event ids are made from the millisecond of the save, so saves are kept apart. */
    private static <T extends VBaseEvent> T event(T event, String header, Date day, int startMinute, int minutes, String associator)
            throws InterruptedException {
        Thread.sleep(2);
        // For the holiday at 20 * 60 with 60 minutes, the event runs from 20:00 to 21:00. A null
        // day leaves both dates null and both times 0.
        Date start = day == null ? null : DateUtils.addMinutes(day, startMinute);
        Date end = day == null ? null : DateUtils.addMinutes(start, minutes);
        event.setHeader(header);
        event.setAssociator(associator);
        event.setReminderInMinutes(-1);
        event.setStartDate(start);
        event.setToDate(end);
        event.setStartTime(day == null ? 0 : start.getTime());
        event.setToTime(day == null ? 0 : end.getTime());
        return event;
    }

    private static Calendar calendar(Date date) {
        // The default time zone and locale, as the app's views use when they show these dates.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds, each idling the looper's clock 50 ms and sleeping 10 ms of real time,
        // then the final assertion fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        // One more idle runs any work posted when the condition became true.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private MainActivity activity() {
        return controller.get();
    }

    /** Starts the app; it opens the month overview. */
    private void start() throws InterruptedException {
        // setup creates, starts and resumes the activity; the startup chain from setUp lands on
        // the month overview.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = current();
        assertTrue(view instanceof MonthOverviewFragment);
        // The grid loads its days after the view appears, so checks must wait for today's cell.
        waitFor(() -> cell(R.id.gvEvents, today) != null);
    }

    private Fragment current() {
        return activity().getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Taps the drawer item with this code; Robolectric does not draw, so the drawer closes at once. */
    private Fragment open(int code) {
        DrawerLayout drawerLayout = activity().findViewById(R.id.drawer_layout);
        // Opening and closing without animation leaves no drawer motion for the looper to run.
        drawerLayout.openDrawer(GravityCompat.START, false);
        ListView drawer = activity().findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Items are matched by getCount against the code. Every matching item is clicked,
            // since the loop does not stop at the first.
            if (((ItemInfo) drawer.getAdapter().getItem(i)).getCount() == code) {
                drawer.performItemClick(null, i, i);
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START, false);
        // Idling commits the fragment change, so current returns the newly opened view.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        view = current();
        return view;
    }

    private <T extends View> T find(int id) {
        // Searches only the current fragment's view, so view must be set first.
        return view.getView().findViewById(id);
    }

    private void click(int id) {
        ((View) find(id)).performClick();
    }

    /** Position of the day in a grid or list, -1 if it is not there. */
    private int position(AdapterView<?> list, Date date) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Filler cells flagged isNotUsed are skipped, and dates are compared as formatted
            // text, so the time of day never matters.
            if (item instanceof VCalendarDay && !((VCalendarDay) item).isNotUsed()
                    && DateUtils.formatDate(((VCalendarDay) item).getDate()).equals(DateUtils.formatDate(date))) {
                return i;
            }
        }
        return -1;
    }

    private View cell(int listId, Date date) {
        AdapterView<?> list = find(listId);
        int position = position(list, date);
        // A fresh row is built from the adapter with no view to reuse, so a day can be read even
        // when its row is not laid out on screen.
        return position < 0 ? null : list.getAdapter().getView(position, null, list);
    }

    private void tap(int listId, Date date) {
        AdapterView<?> list = find(listId);
        list.performItemClick(null, position(list, date), 0);
    }

    /** Taps the event with this title in a list or grid of events; the view then shown is kept. */
    private void tapEvent(int listId, String header) {
        AdapterView<?> list = find(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only the first event with this header is tapped.
            if (item instanceof VBaseEvent && header.equals(((VBaseEvent) item).getHeader())) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        view = current();
    }

    /** The editor shows this event of today. */
    private void checkEditorShows(String header) {
        assertTrue(view instanceof EventEditFragment2);
        assertEquals(header, ((TextView) find(R.id.etEventHeader)).getText().toString());
        // The start date must be today, so a series opens at today's occurrence, not at the series
        // start.
        assertEquals(DateUtils.formatDate(today), ((TextView) find(R.id.tvEventStartDate)).getText().toString());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // Text inside nested lists is left out. A row holding Single and Weekly gives
        // Single|Weekly|, so a check for Single| means a text ending in Single.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static String rows(AdapterView<?> list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // One line per adapter item, each row built fresh as in cell.
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    /** Counts the events' pictures and colours (not holiday flags), or the views carrying today's orange mark. */
    private static int count(View view, boolean images) {
        // Unlike texts, the count also goes into nested lists. Today's cell in the month grid
        // gives 2 for images (Picture and Colour) and 1 for the orange mark.
        int found = images ? (view instanceof ImageView && view.getId() != R.id.ivFlag && (((ImageView) view).getDrawable() != null
                || view.getBackground() != null) ? 1 : 0)
                : (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor()
                == ResourcesCompat.getColor(view.getResources(), R.color.light_orange, null) ? 1 : 0);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), images);
        }
        return found;
    }

    private String title(Date date) {
        // Calendar.MONTH counts from 0, matching the index into the months array.
        return activity().getResources().getStringArray(R.array.months)[calendar(date).get(Calendar.MONTH)]
                + " " + DateUtils.getYear(date);
    }

    private boolean dateShown(Date date) {
        // Day views show the day number first, followed by a space.
        return ((TextView) find(R.id.tvCalendarDate)).getText().toString().startsWith(DateUtils.getDayOfMonth(date) + " ");
    }

    private int monthsTo(Date date) {
        // With today in November and the holiday in January of the next year: 12 + 0 - 10 = 2
        // clicks forward. The result is 0 when both fall in the same month.
        return (DateUtils.getYear(date) - DateUtils.getYear(today)) * 12
                + calendar(date).get(Calendar.MONTH) - calendar(today).get(Calendar.MONTH);
    }

    /** A month grid: today's events and mark, next month by month to the holiday, marked there. */
    private void checkMonthGrid() throws InterruptedException {
        View todayCell = cell(R.id.gvEvents, today);
        assertTrue(texts(todayCell), texts(todayCell).contains("Single|") && texts(todayCell).contains("Weekly|"));
        assertEquals(2, count(todayCell, true));
        assertEquals(1, count(todayCell, false));
        for (int i = 0; i < monthsTo(holiday); i++) {
            click(R.id.imgBtnNext);
        }
        // The header must name the holiday's month after exactly monthsTo clicks forward.
        assertEquals(title(holiday), ((TextView) find(R.id.tvCalendarMonth)).getText().toString());
        waitFor(() -> cell(R.id.gvEvents, holiday) != null);
        assertTrue(texts(cell(R.id.gvEvents, holiday)).contains(holidayName));
        // Drawn: all six week rows fit the grid, and the holiday's name breaks only between words.
        AdapterView<?> grid = find(R.id.gvEvents);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        // Every cell must be laid out as a child, and the holiday's name must appear in laid-out
        // text.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount() && wholeWords(grid).contains(holidayName));
        // The last cell's bottom inside the grid's height means all week rows fit without
        // scrolling.
        assertTrue(grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight());
    }

    /** The texts laid out in the view, each checked to break its lines only after a space. */
    private static String wholeWords(View view) {
        StringBuilder texts = new StringBuilder();
        // Only text already laid out is checked; a TextView with no layout yet adds nothing.
        if (view instanceof TextView && ((TextView) view).getLayout() != null) {
            TextView text = (TextView) view;
            for (int line = 1; line < text.getLayout().getLineCount(); line++) {
                // Every line after the first must start just after a space. For Family Day split
                // at index 7, character 6 is the space.
                assertEquals(text.getText().toString(), ' ', text.getText().charAt(text.getLayout().getLineStart(line) - 1));
            }
            texts.append(text.getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(wholeWords(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** MainActivity refreshes the view on resume once the day it was loaded on has passed. */
    private void checkDayChange(String field) throws Exception {
        // getDeclaredField looks only at the fragment's own class, so the field must be declared
        // there and not inherited.
        Field loaded = view.getClass().getDeclaredField(field);
        loaded.setAccessible(true);
        // Setting the loaded day to yesterday makes the resume look like a day has passed.
        loaded.set(view, DateUtils.addDays(today, -1));
        controller.pause().resume();
        waitFor(() -> {
            try {
                // The refresh is only complete when the field holds midnight today, the same value
                // as today.
                return today.equals(loaded.get(view));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void monthOverviewOpensTheDayList() throws Exception {
        start();
        // Checked first, while today's month is still the one shown.
        checkDayChange("lastDisplayedDate");
        checkMonthGrid();
        click(R.id.imgBtnPrevious);
        // Day 1 of the holiday's month minus one day is the last day of the month before, so the
        // title also handles January: it shows December of the year before.
        assertEquals(title(DateUtils.addDays(DateUtils.createDate(DateUtils.getYear(holiday), calendar(holiday).get(Calendar.MONTH) + 1, 1), -1)),
                ((TextView) find(R.id.tvCalendarMonth)).getText().toString());
        click(R.id.imgBtnNext);
        waitFor(() -> cell(R.id.gvEvents, holiday) != null);

        tap(R.id.gvEvents, holiday);
        ShadowLooper.idleMainLooper();
        view = current();
        assertTrue(view instanceof EventsFragment);
        waitFor(() -> ((ListView) find(R.id.lstEvents)).getCount() >= 2);
        String rows = rows(find(R.id.lstEvents));
        // Early is listed before Late although Late was saved first.
        assertTrue(rows, rows.indexOf("Early|") < rows.indexOf("Late|"));
        assertTrue(texts(find(R.id.llCalendarInfo)).contains(holidayName));
        // Added over the month overview, the day list hides it: drawn, the content frame shows the day list alone.
        ViewGroup frame = activity().findViewById(R.id.flContent);
        // The frame holds two views: the month overview and the day list added over it.
        assertEquals(2, frame.getChildCount());
        Bitmap all = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap dayList = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(all));
        view.getView().draw(new Canvas(dayList));
        // Identical pixels mean the day list fully covers the month overview underneath.
        assertTrue(all.sameAs(dayList));
        click(R.id.imgBtnNext);
        // In the day list, next moves forward by one day.
        assertTrue(dateShown(DateUtils.addDays(holiday, 1)));
    }

    /** The week column of the month overview, after a search for this date. */
    private List<Integer> weekColumn(Date date) throws InterruptedException {
        activity().findViewById(R.id.btnSearch).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes a month counted from 0, so Calendar.MONTH is passed as it is.
        picker.updateDate(DateUtils.getYear(date), calendar(date).get(Calendar.MONTH), DateUtils.getDayOfMonth(date));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> cell(R.id.gvEvents, date) != null);
        List<Integer> weeks = new ArrayList<>();
        Adapter grid = ((AdapterView<?>) find(R.id.gvEvents)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            // Integer items in the grid are the week numbers, one for each week row.
            if (grid.getItem(i) instanceof Integer) {
                weeks.add((Integer) grid.getItem(i));
            }
        }
        return weeks;
    }

    /** Four days at least in the first week of the year, with the first day of the week from the settings. */
    @Test
    public void weekNumbersFollowTheFirstWeekRule() throws Exception {
        start();
        Date lastWeekOf2026 = DateUtils.createDate(2026, 12, 28);
        // With the default first day of the week, the 28th of December is in week 53, and the next
        // row starts week 1.
        assertEquals(Arrays.asList(49, 50, 51, 52, 53, 1), weekColumn(lastWeekOf2026));
        tap(R.id.gvEvents, lastWeekOf2026);
        ShadowLooper.idleMainLooper();
        view = current();
        TextView weekDay = find(R.id.tvWeekDay);
        waitFor(() -> weekDay.getText().length() > 0);
        // The day view for that Monday repeats week 53.
        assertEquals("Monday, wk. 53", weekDay.getText().toString());

        // The activity is destroyed before the setting changes, so the next start builds a new one
        // that reads it.
        controller.pause().stop().destroy();
        new PreferenceSettings(activity()).setFirstDayInWeek(Calendar.SUNDAY);
        start();
        // Starting weeks on Sunday shifts this December to weeks 48 to 52, with week 1 following.
        assertEquals(Arrays.asList(48, 49, 50, 51, 52, 1), weekColumn(lastWeekOf2026));
    }

    @Test
    public void detailedMonthOpensOnceUnlocked() throws Exception {
        start();
        // While locked, this drawer code does not open MonthFragment.
        assertFalse(open(200) instanceof MonthFragment);
        new PreferenceSettings(activity()).setDetailedCalendarMonthViewUnlocked(true);
        assertTrue(open(200) instanceof MonthFragment);
        waitFor(() -> cell(R.id.lstCalendarItems, today) != null);
        View todayRow = cell(R.id.lstCalendarItems, today);
        assertTrue(texts(todayRow), texts(todayRow).contains("Single|") && texts(todayRow).contains("Colour|"));
        // This view lists days in rows, and today's row still carries one orange mark.
        assertEquals(1, count(todayRow, false));
        for (int i = 0; i < monthsTo(holiday); i++) {
            click(R.id.imgBtnNext);
        }
        waitFor(() -> cell(R.id.lstCalendarItems, holiday) != null);
        assertTrue(texts(cell(R.id.lstCalendarItems, holiday)).contains(holidayName));
    }

    @Test
    public void monthPlusDayOverview() throws Exception {
        start();
        assertTrue(open(1300) instanceof MonthOverviewFragment2);
        waitFor(() -> cell(R.id.gvEvents, today) != null);
        checkDayChange("lastRefreshDate");
        tap(R.id.gvEvents, today);
        // Four events are dated today: Single, Weekly, Picture and Colour.
        assertEquals(4, ((ListView) find(R.id.lstEvents)).getCount());
        checkMonthGrid();
    }

    @Test
    public void monthWithDayPopup() throws Exception {
        start();
        assertTrue(open(1800) instanceof MonthFragment2);
        waitFor(() -> cell(R.id.gvEvents, today) != null);
        tap(R.id.gvEvents, today);
        ShadowLooper.idleMainLooper();
        DialogFragment popup = (DialogFragment) activity().getSupportFragmentManager().findFragmentByTag("fragment_events_dialog");
        assertTrue(rows(popup.getView().findViewById(R.id.lstEvents)).contains("Picture|"));
        // The popup is dismissed first, so the month grid under it is the one checked.
        popup.dismiss();
        checkMonthGrid();
    }

    @Test
    public void iconMonth() throws Exception {
        start();
        assertTrue(open(300) instanceof CalendarMonthFragment);
        waitFor(() -> ((AdapterView<?>) find(R.id.gvEvents)).getCount() > 0);
        String rows = rows(find(R.id.gvEvents));
        assertTrue(rows, rows.contains("today|") && rows.contains("Picture|") && rows.contains("Weekly|"));
        tapEvent(R.id.gvEvents, "Weekly");
        checkEditorShows("Weekly");
        // Opened again from the drawer to leave the editor before the next tap.
        open(300);
        waitFor(() -> ((AdapterView<?>) find(R.id.gvEvents)).getCount() > 0);
        tapEvent(R.id.gvEvents, "Single");
        checkEditorShows("Single");
        open(300);
        click(R.id.imgBtnNext);
        // Day 1 of this month plus 31 days always falls in the next month, never two months on:
        // from the 1st of February it reaches the 3rd or 4th of March.
        assertEquals(title(DateUtils.addDays(DateUtils.createDate(DateUtils.getYear(today), calendar(today).get(Calendar.MONTH) + 1, 1), 31)),
                ((TextView) find(R.id.tvCalendarMonth)).getText().toString());
    }

    @Test
    public void iconDayAndTodayAndTomorrow() throws Exception {
        start();
        assertTrue(open(800) instanceof DayViewFragment);
        waitFor(() -> ((AdapterView<?>) find(R.id.lstEvents)).getCount() == 4);
        assertTrue(rows(find(R.id.lstEvents)).contains("Colour|"));
        // Only today's date header carries the orange mark; the next day's has none, as checked
        // below.
        assertEquals(1, count(find(R.id.llCalendarDate), false));
        click(R.id.imgBtnNext);
        assertTrue(dateShown(DateUtils.addDays(today, 1)));
        assertEquals(0, count(find(R.id.llCalendarDate), false));

        assertTrue(open(900) instanceof CalendarTodayFragment);
        // At least four, since this view may list more than today's events.
        waitFor(() -> ((AdapterView<?>) find(R.id.lstEvents)).getCount() >= 4);
        assertTrue(rows(find(R.id.lstEvents)).contains("Single|"));
        tapEvent(R.id.lstEvents, "Colour");
        checkEditorShows("Colour");
    }

    @Test
    public void eventsWithNoDateSortAndRemove() throws Exception {
        start();
        assertTrue(open(1900) instanceof EventsWithNoDateFragment);
        waitFor(() -> ((AdapterView<?>) find(R.id.lstEvents)).getCount() == 2);
        // Listed Alpha first although Beta was saved first.
        assertEquals("Alpha task|\nBeta task|\n", rows(find(R.id.lstEvents)));
        activity().findViewById(R.id.btnSubMenu).performClick();
        PopupMenu sortMenu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly, with the descending sort item.
        shadowOf(sortMenu).getOnMenuItemClickListener().onMenuItemClick(sortMenu.getMenu().findItem(R.id.sort_alphabetically_in_descending_order));
        assertEquals("Beta task|\nAlpha task|\n", rows(find(R.id.lstEvents)));

        ((ListView) find(R.id.lstEvents)).getOnItemLongClickListener().onItemLongClick(find(R.id.lstEvents), null, 0, 0);
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) activity().getSupportFragmentManager().findFragmentByTag("fragment_delete_event_dialog");
        ((ListView) menu.getView().findViewById(R.id.lstMenuItems)).performItemClick(null, 0, 0);
        assertEquals("Alpha task|\n", rows(find(R.id.lstEvents)));
        // A new service finds one task left, so the removal reached the database and not only the
        // list.
        assertEquals(1, EventServiceFactory.create().getEventsWithoutDate().size());
    }
}
