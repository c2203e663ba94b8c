/*
 * Saves events of each kind through a new EventService, then reads them back day by day to check
 * where each one lands. Each test starts on an empty database, because forgetDatabase drops the
 * DatabaseManager singleton before any service is made. fill and dateEvent build the event
 * objects, and april fixes dates within one month. headersByDay turns the service's calendar days
 * into one sorted text per day of month, so a whole range can be compared at once. Holiday names
 * reach those texts alongside event headers, so the expected values include them.
 */
package app.calendar.event;

import app.calendar.holder.BaseEventWrapper;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.EventFlagHolder;
import app.calendar.holder.FlagHolder;
import app.calendar.holder.SingleEventDuo;
import app.calendar.holder.SingleEventPair;
import app.calendar.holder.StartEndDate;
import app.calendar.holder.StartEndDateFlag;
import app.calendar.holder.WeekEventTriple;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.error.ErrorCodeException;
import app.storage.sqlite.DatabaseManager;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.za.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The event jobs through EventService on the app's SQLite database. Events here have no reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class EventServiceTest {

    /** DatabaseManager keeps the first test's database for the whole run; each test gets its own. */
    @Before
    public void forgetDatabase() throws Exception {
        // This must run before the test creates a service, since the database held in this field
        // is the one the next service would work on.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    private static EventService newService() {
        return EventServiceFactory.create();
    }

    /** Event ids are made from the millisecond of the save, so saves are kept apart. */
    private static <T extends VBaseEvent> T fill(T event, String header, Date start, Date end) throws InterruptedException {
        Thread.sleep(2);
        event.setHeader(header);
        event.setAssociator("/empty");
        event.setReminderInMinutes(-1);
        event.setStartDate(start);
        event.setToDate(end);
        // A null start, as for a task with no date, stores 0 instead of calling getTime on null.
        event.setStartTime(start == null ? 0 : start.getTime());
        // The end time is an hour past the end date: april(10) is 10:00, so the stored end time is
        // 11:00 that day. A null end also gives 0.
        event.setToTime(end == null ? 0 : DateUtils.addMinutes(end, 60).getTime());
        return event;
    }

    private static VRecurrentDateEvent dateEvent(String header, EventType type, Date start, Date end, int month, int day)
            throws InterruptedException {
        // With no end, the start doubles as the end date, and the series is then marked forever.
        VRecurrentDateEvent event = fill(new VRecurrentDateEvent(), header, start, end == null ? start : end);
        event.setIteration(type.toString());
        // Month and day choose the yearly and monthly occurrences: Yearly with 4, 27 is expected
        // on the 27th of April, and Monthly with 0, 15 on every 15th. Daily series pass 0 for
        // both.
        event.setMonth(month);
        event.setDay(day);
        event.setIsForever(end == null);
        return event;
    }

    private static Date april(int day) {
        // Every test date is 10:00 on an April day, so fill's hour-long events stay inside one
        // day.
        return DateUtils.createDateTime(2026, 4, day, 10, 0);
    }

    /** By day of month: the day's holiday names and event headers, sorted. */
    private static String[] headersByDay(EventService service, Date from, Date to) throws Exception {
        // The array is indexed by day of month, so slot 0 is never used and days outside the range
        // stay null. A range must not hold two days with the same number, or the later day
        // overwrites the earlier one.
        String[] shown = new String[32];
        for (VCalendarDay day : service.getCalendarDays(new StartEndDate(from, to, false))) {
            // Holiday names and headers are sorted together, so the 27th reads [Freedom Day,
            // Weekly, Yearly] rather than listing the holiday first.
            List<String> headers = new ArrayList<>(day.getSpecialCalendarDay().values());
            for (VBaseEvent event : day.getEvents()) {
                headers.add(event.getHeader());
            }
            Collections.sort(headers);
            shown[DateUtils.getDayOfMonth(day.getDate())] = headers.toString();
        }
        return shown;
    }

    @Test
    public void eventsOfEachKindComeBackOnTheirDays() throws Exception {
        EventService service = newService();
        service.updateSingleEvent(new SingleEventPair(fill(new VSingleEvent(), "Single", april(10), april(10)), null));
        // The daily series runs only from the 20th to the 22nd. The monthly and yearly series have
        // no end, so they must also show in later months and years.
        service.updateRecurrentDateEvent(new DateEventPair(dateEvent("Daily", EventType.RecurrentDailyEvent, april(20), april(22), 0, 0), -1, null));
        service.updateRecurrentDateEvent(new DateEventPair(dateEvent("Monthly", EventType.RecurrentMonthlyEvent, april(1), null, 0, 15), -1, null));
        // Starting years before the checked range shows that a yearly series appears in later
        // years, not only in its first.
        service.updateRecurrentDateEvent(new DateEventPair(dateEvent("Yearly", EventType.RecurrentYearlyEvent, DateUtils.createDateTime(2020, 1, 1, 10, 0), null, 4, 27), -1, null));
        VRecurrentWeekEvent weekly = fill(new VRecurrentWeekEvent(), "Weekly", april(1), april(30));
        weekly.setWeekdays("2:1,4:1,");
        // With frequency 2, the expected days are the 1st, 13th, 15th, 27th and 29th, which is
        // every second week up to the series' end on the 30th.
        weekly.setFrequency(2);
        service.updateRecurrentWeekEvent(new WeekEventTriple(weekly, null, -1, null));

        // Length 31 covers April's 30 days by number; any day left null must show an empty list.
        String[] expected = new String[31];
        expected[10] = "[Single]";
        expected[20] = expected[21] = expected[22] = "[Daily]";
        expected[15] = "[Monthly, Weekly]";
        expected[27] = "[Freedom Day, Weekly, Yearly]";
        // No event was saved on these days: the holiday names come from the service itself.
        expected[3] = "[Good Friday]";
        expected[6] = "[Family Day]";
        expected[1] = expected[13] = expected[29] = "[Weekly]";
        String[] shown = headersByDay(service, april(1), april(30));
        for (int day = 1; day <= 30; day++) {
            assertEquals("April " + day, expected[day] == null ? "[]" : expected[day], shown[day]);
        }
        // On a day in May, the endless monthly series still falls on the 15th, while the weekly
        // series has already ended on the 30th of April.
        assertEquals("[Monthly]", headersByDay(service, DateUtils.createDate(2026, 5, 15), DateUtils.createDate(2026, 5, 15))[15]);
        // Four years later, the yearly series still shares the 27th with the holiday.
        assertEquals("[Freedom Day, Yearly]", headersByDay(service, DateUtils.createDate(2030, 4, 27), DateUtils.createDate(2030, 4, 27))[27]);
    }

    @Test
    public void seriesShowInRangesOverMonthAndYearEnds() throws Exception {
        EventService service = newService();
        Date start = DateUtils.createDateTime(2026, 1, 1, 10, 0);
        // All three series start on the 1st of January with no end; the yearly one uses month 1,
        // day 2.
        service.updateRecurrentDateEvent(new DateEventPair(dateEvent("Monthly", EventType.RecurrentMonthlyEvent, start, null, 0, 2), -1, null));
        service.updateRecurrentDateEvent(new DateEventPair(dateEvent("Yearly", EventType.RecurrentYearlyEvent, start, null, 1, 2), -1, null));
        service.updateRecurrentDateEvent(new DateEventPair(dateEvent("On the 31st", EventType.RecurrentMonthlyEvent, start, null, 0, 31), -1, null));

        // Across the year end, days 30, 31, 1 and 2 are all distinct, so headersByDay keeps each
        // of them.
        String[] shown = headersByDay(service, DateUtils.createDate(2026, 12, 30), DateUtils.createDate(2027, 1, 2));
        assertEquals("[New Year's Eve, On the 31st]", shown[31]);
        assertEquals("[Monthly, Yearly]", shown[2]);
        // April has no 31st: nothing rolls over into May
        shown = headersByDay(service, DateUtils.createDate(2026, 4, 29), DateUtils.createDate(2026, 5, 2));
        // The 30th stays empty, so the 31st series is not moved back to April's last day.
        assertEquals("[]", shown[30]);
        assertEquals("[Workers' Day]", shown[1]);
        assertEquals("[Monthly]", shown[2]);
    }

    @Test
    public void aHolidayWithNoNameInTheChosenLanguageStillLetsItsDayLoad() throws Exception {
        // The preference is written before the service exists, so the service sees it from its
        // first call.
        new PreferenceSettings(App.getContext()).setLanguageIso("no");
        EventService service = newService();
        service.updateSingleEvent(new SingleEventPair(fill(new VSingleEvent(), "Single", april(27), april(27)), null));

        // Only the event is listed, because the holiday on the 27th gives no name in this
        // language. Loading the day must still succeed.
        assertEquals("[Single]", headersByDay(service, april(27), april(27))[27]);
    }

    @Test
    public void changedAndHiddenOccurrencesShowInTheDayLists() throws Exception {
        EventService service = newService();
        // The returned event carries the saved key, and that key links the changed occurrence to
        // this series.
        VRecurrentDateEvent daily = service.updateRecurrentDateEvent(new DateEventPair(dateEvent("Daily", EventType.RecurrentDailyEvent, april(20), april(22), 0, 0), -1, null));
        VSingleEvent changed = fill(new VSingleEvent(), "Changed", april(21), april(21));
        // Linked through fk_recurrentEvent, this single event takes the series' place on the 21st:
        // below, Changed shows there and Daily does not.
        changed.setFk_recurrentEvent(daily.getPk_key());
        service.updateSingleEvent(new SingleEventPair(changed, null));
        VCalendarDay day22 = service.getCalendarDay(new StartEndDateFlag(april(22), april(22), false));
        // With the flag true, only this occurrence goes; the 20th still shows Daily below.
        service.removeEvent(new EventFlagHolder(day22.getEvents().get(0), true));

        String[] shown = headersByDay(service, april(20), april(22));
        assertEquals("[Daily]", shown[20]);
        assertEquals("[Changed]", shown[21]);
        assertEquals("[]", shown[22]);
    }

    @Test
    public void anEventEndedFromTodayIsGoneTomorrow() throws Exception {
        EventService service = newService();
        Date today = DateUtils.truncateToDay(new Date());
        Date tomorrow = DateUtils.addDays(today, 1);
        // The series began ten days before today on the real clock and has no end.
        VRecurrentDateEvent daily = service.updateRecurrentDateEvent(new DateEventPair(dateEvent("Daily", EventType.RecurrentDailyEvent, DateUtils.addDays(today, -10), null, 0, 0), -1, null));

        assertTrue(service.endEventToday(new BaseEventWrapper(daily)));

        // Today and tomorrow always have different day numbers, even at a month end (31, then 1),
        // so both slots are filled.
        String[] shown = headersByDay(service, today, tomorrow);
        assertTrue(shown[DateUtils.getDayOfMonth(today)].contains("Daily"));
        assertFalse(shown[DateUtils.getDayOfMonth(tomorrow)].contains("Daily"));
    }

    @Test
    public void noDateEventsAndTemplatesAreListed() throws Exception {
        EventService service = newService();
        service.addSingleEvent(new SingleEventDuo(fill(new VSingleEvent(), "Task", null, null), null));
        VSingleEvent template = fill(new VSingleEvent(), "Template", april(10), april(10));
        template.setTemplate(true);
        service.updateSingleEvent(new SingleEventPair(template, null));

        // Only the task counts here, since the template has dates; the template list likewise
        // holds only Template.
        assertEquals(1, service.getEventsWithoutDate().size());
        assertEquals("Task", service.getEventsWithoutDate().get(0).getHeader());
        assertEquals(1, service.getEventTemplates().size());
        assertEquals("Template", service.getEventTemplates().get(0).getHeader());
    }

    @Test
    public void thePremiumFlagIsStoredOnceAndUpdated() throws Exception {
        // Every call uses a new service, so the flag that isReady reads back must have been stored
        // in the database.
        newService().deleteEvent(new FlagHolder(true));
        assertTrue(newService().isReady());
        // Writing false must replace the stored true rather than add to it.
        newService().deleteEvent(new FlagHolder(false));
        assertFalse(newService().isReady());
    }

    @Test
    public void anEventWithoutTitleOrPictureIsRefused() throws Exception {
        try {
            // The empty header, with fill's associator, gives the event nothing to show.
            newService().updateSingleEvent(new SingleEventPair(fill(new VSingleEvent(), "", april(10), april(10)), null));
            // fail throws an AssertionError, which the catch below does not take, so a save that
            // goes through fails the test.
            fail();
        } catch (ErrorCodeException e) {
            assertEquals(R.string.either_header_or_image_or_color_must_be_set, e.getCode());
        }
    }
}
