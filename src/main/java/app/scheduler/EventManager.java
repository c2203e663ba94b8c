/*
 * Stores, validates and displays calendar events, and keeps their reminder notifications in step
 * with the store. Single, weekly and date-based recurrent events (daily, monthly, yearly) are
 * saved through EventStore; notification ids come from NotificationScheduler and are cancelled or
 * scheduled around each save. Day views are built in two steps: loadEventGroups reads every event
 * kind for a range into maps keyed by formatted date, then buildDayEvents picks one day's entries,
 * adds holiday and observance names, clones the events and drops overridden and hidden ones. For
 * ranges, one DayLoaderThread per day runs buildDayEvents, and the results are joined in range
 * order. Calendar-wide settings live in one CalendarItem read and written as a whole.
 */
package app.scheduler;

import android.content.Context;

import app.calendar.settings.Helpers;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.error.ErrorCodeException;
import app.error.ExceptionLogger;
import app.holidays.CountryHolidayRulesFactory;
import app.holidays.HolidayProvider;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.scheduler.model.CalendarDay;
import app.scheduler.model.CalendarItem;
import app.scheduler.model.Event;
import app.scheduler.model.EventGroups;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;
import app.reminder.ReminderCalculator;
import app.reminder.ReminderHandler;
import app.storage.EventStore;
import app.util.EventUtils;
import app.util.IdGenerator;
import app.util.NotificationDayMapper;
import app.util.PathUtils;

import com.an.picturecalendar.common.enums.ActualEventType;
import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.ui.notification.NotificationScheduler;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventManager implements EventManager2 {
	/**
	 * Tested together with notifier in the copy, cancel and schedule helpers; while it is true, a
	 * null notifier makes them throw RuntimeException before any id is generated or cancelled.
	 * Both the initializer and the constructor set it to true.
	 */
	private boolean notifierRequired = true;
	/**
	 * Workers started by the latest buildDayEventsInThreads call. joinThreads waits on whatever
	 * array this field holds when it runs, and each call replaces it.
	 */
	private Thread[] threads;
	private final NotificationScheduler notifier;
	private final EventStore database;
	private final Context context;
	/**
	 * Supplies the country code for holiday rules and the locale language under which holiday and
	 * observance names are read and written. It is also passed to weekly date generation.
	 */
	private final Settings calendarSource;

	/**
	 * No argument is checked here; a null notifier fails later, in the helpers that test
	 * notifierRequired.
	 */
	public EventManager(Context context, Settings calendarSource,
			EventStore database, NotificationScheduler notifier) {
		this.context = context;
		this.calendarSource = calendarSource;
		this.database = database;
		this.notifier = notifier;
		this.notifierRequired = true;
	}

	/**
	 * Adds the event to output at most once, if its month and day fall inside the range in any
	 * year the range touches. EventUtils.isWithinRange also receives the event's own start date,
	 * end date and open-end flag.
	 */
	private void addYearlyMatch(Date rangeStart, Date rangeEnd, RecurrentDateEvent event, List<RecurrentDateEvent> output) {
		int month = event.getMonth();
		int day = event.getDayOfMonth();
		// The event's month and day are checked in every year of the range.
		boolean inRange = false;
		// The || short-circuits, so once a year has matched, the later years are not checked.
		for (Integer rangeYear : DateUtils.getYearsBetween(rangeStart, rangeEnd)) {
			inRange = inRange || EventUtils.isWithinRange(rangeStart, rangeEnd, event.getStartDate(), event.getEndDate(), rangeYear, month, day, event.hasNoEndDate());
		}

		if (inRange){
			output.add(event);
		}
	}

	/**
	 * Throws ErrorCodeException with a string resource id for the first rule that fails, in this
	 * order: start date missing, end date missing unless open-ended, start time 0, end time 0, end
	 * date before start date. A time of 0 counts as unset. When skipValidation is true, nothing is
	 * checked.
	 */
	private void validateDates(boolean skipValidation, Date startDate, Date endDate, long startTime, long endTime, boolean hasNoEndDate) throws ErrorCodeException {
		if (!skipValidation){
			if (startDate == null){
				throw new ErrorCodeException(R.string.start_date_is_not_set);
			}

			if (endDate == null && !hasNoEndDate){
				throw new ErrorCodeException(R.string.to_date_is_not_set);
			}

			if (startTime == 0){
				throw new ErrorCodeException(R.string.start_time_is_not_set);
			}

			if (endTime == 0){
				throw new ErrorCodeException(R.string.to_time_is_not_set);
			}

			// When hasNoEndDate is false, endDate cannot be null here because the earlier check
			// already threw. When it is true, this test is skipped, so a null end date is
			// accepted.
			if (!hasNoEndDate && endDate.before(startDate)){
				throw new ErrorCodeException(R.string.to_date_cannot_be_before_start_date);
			}
		}
	}

	/**
	 * If PathUtils reports the image path as existing, the title is optional; otherwise the title
	 * must be non-null and non-empty. A title made only of spaces passes, because only equality
	 * with the empty string is tested.
	 */
	private void validateTitleOrImage(String title, String image) throws ErrorCodeException {
		if (!PathUtils.isExistingPath(image)){
			if (title == null){
				throw new ErrorCodeException(R.string.either_header_or_image_or_color_must_be_set);
			}
		
			if (title.equals("")){
				throw new ErrorCodeException(R.string.either_header_or_image_or_color_must_be_set);
			}
		}
	}

	/**
	 * Runs the shared date checks, then checks specific to the pattern: yearly events need a
	 * month, and yearly and monthly events need a day of month, with 0 meaning unset. Daily events
	 * need neither. The boolean from EventUtils.validateRecurrence is returned as is.
	 */
	private boolean validateRecurrent(RecurrentDateEvent recurrentEvent) throws Exception {
		// The event's reminder flag is passed as skipValidation, so the date checks run only when
		// that flag is false.
		validateDates(recurrentEvent.isReminderEnabled(),
				recurrentEvent.getStartDate(),
				recurrentEvent.getEndDate(),
				recurrentEvent.getStartTime(),
				recurrentEvent.getEndTime(),
				recurrentEvent.hasNoEndDate());

		
		if (recurrentEvent.getRepeatPattern().equals(EventType.RecurrentYearlyEvent.toString())){
			if (recurrentEvent.getMonth() == 0){
				throw new ErrorCodeException(R.string.month_is_not_set);
			}
		}
		
		if (recurrentEvent.getRepeatPattern().equals(EventType.RecurrentYearlyEvent.toString()) || recurrentEvent.getRepeatPattern().equals(EventType.RecurrentMonthlyEvent.toString())){
			if (recurrentEvent.getDayOfMonth() == 0){
				throw new ErrorCodeException(R.string.day_is_not_set);
			}
		}
		
		return EventUtils.validateRecurrence(recurrentEvent.getStartDate(), recurrentEvent.getEndDate(), recurrentEvent.getRepeatPattern(), recurrentEvent.getMonth(), recurrentEvent.getDayOfMonth(), recurrentEvent.hasNoEndDate());
	}

	/**
	 * Builds a fresh RecurrentDateEvent with the same id and fields, so callers save and schedule
	 * the copy rather than the object passed in. When createNotification is true, a new id from
	 * the notifier is stored as its decimal text, e.g. 42 becomes "42". Otherwise the ids are the
	 * empty string, which hasReminderTarget later reads as nothing to cancel.
	 */
	private RecurrentDateEvent copyRecurrentEvent(RecurrentDateEvent event, boolean createNotification) throws Exception {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		// -1 is only a placeholder and is never written, because the ids are set to "" whenever
		// createNotification is false.
		Integer generatedId = createNotification ? notifier.generateNotificationId() : -1;
		RecurrentDateEvent newEvent = new RecurrentDateEvent();
		newEvent.setId(event.getId());
		newEvent.setHeader(event.getHeader());
		newEvent.setLocation(event.getLocation());
		newEvent.setDescription(event.getDescription());
		newEvent.setRepeatPattern(event.getRepeatPattern());
		newEvent.setStartDate(event.getStartDate());
		newEvent.setEndDate(event.getEndDate());
		newEvent.setMonth(event.getMonth());
		newEvent.setDayOfMonth(event.getDayOfMonth());
		newEvent.setStartTime(event.getStartTime());
		newEvent.setEndTime(event.getEndTime());
		newEvent.setImage(event.getImage());
		newEvent.setReminderEnabled(event.isReminderEnabled());
		newEvent.setNoEndDate(event.hasNoEndDate());
		newEvent.setReminderOffset(event.getReminderOffset());
		newEvent.setNotificationIds(createNotification ? Integer.toString(generatedId) : "");
		
		return newEvent;
	}

	/**
	 * Applies the same date rules as the other kinds and is skipped when the reminder flag is on;
	 * an open-ended weekly event needs no end date.
	 */
	private void validateWeeklyDates(RecurrentWeekEvent recurrentEvent) throws ErrorCodeException {
		validateDates(recurrentEvent.isReminderEnabled() ? true : false,
				recurrentEvent.getStartDate(),
				recurrentEvent.getEndDate(),
				recurrentEvent.getStartTime(),
				recurrentEvent.getEndTime(),
				recurrentEvent.hasNoEndDate());
	}

	/**
	 * Weekly events keep one notification id per enabled weekday. Ids passed in are reused
	 * unchanged. When they are null and a reminder is wanted, NotificationDayMapper builds a
	 * weekday-to-id map from the notifier, and formatWeekdays turns it into "day:id," text.
	 * Without a reminder the ids are empty.
	 */
	private RecurrentWeekEvent copyWeeklyEvent(RecurrentWeekEvent event, boolean createNotification, String notificationIds) throws Exception {
		if (createNotification && notificationIds == null){
			notificationIds = formatWeekdays(NotificationDayMapper.buildDayNotificationMap(notifier, event.getRepeatPattern()));
		}

		RecurrentWeekEvent newEvent = new RecurrentWeekEvent();
		newEvent.setId(event.getId());
		newEvent.setHeader(event.getHeader());
		newEvent.setLocation(event.getLocation());
		newEvent.setDescription(event.getDescription());
		newEvent.setStartDate(event.getStartDate());
		newEvent.setStartTime(event.getStartTime());
		newEvent.setEndDate(event.getEndDate());
		newEvent.setEndTime(event.getEndTime());
		newEvent.setRepeatPattern(event.getRepeatPattern());
		newEvent.setFrequency(event.getFrequency());
		newEvent.setImage(event.getImage());
		newEvent.setReminderEnabled(event.isReminderEnabled());
		newEvent.setNoEndDate(event.hasNoEndDate());
		newEvent.setReminderOffset(event.getReminderOffset());
		newEvent.setNotificationIds(!createNotification ? "" : notificationIds);
		
		return newEvent;
	}
	
	/**
	 * The parsed map must hold all seven Calendar weekday keys, because each get is unboxed into a
	 * boolean and a missing key throws NullPointerException. A pattern in which every day is off
	 * is rejected with ErrorCodeException.
	 */
	private void validateWeekdays(String repeatPattern) throws ErrorCodeException {
		Map<Integer, Boolean> map = EventUtils.parseWeekdayMap(repeatPattern);

		boolean sundayEnabled = map.get(Calendar.SUNDAY);
		boolean mondayEnabled = map.get(Calendar.MONDAY);
		boolean tuesdayEnabled = map.get(Calendar.TUESDAY);
		boolean wednesdayEnabled = map.get(Calendar.WEDNESDAY);
		boolean thursdayEnabled = map.get(Calendar.THURSDAY);
		boolean fridayEnabled = map.get(Calendar.FRIDAY);
		boolean saturdayEnabled = map.get(Calendar.SATURDAY);

		if (!mondayEnabled && !tuesdayEnabled && !wednesdayEnabled && !thursdayEnabled && !fridayEnabled && !saturdayEnabled && !sundayEnabled){
			throw new ErrorCodeException(R.string.at_least_one_weekday_must_be_chosen);
		}
	}

	/**
	 * Copies fields like copyRecurrentEvent does, and also keeps the overridden id, which
	 * removeOverriddenEvents uses to replace a series occurrence, and the hidden flag that
	 * removeHiddenSingles filters on.
	 */
	private SingleEvent copySingleEvent(SingleEvent event, boolean createNotification) throws Exception {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		Integer generatedId = createNotification ? notifier.generateNotificationId() : -1;
		SingleEvent newEvent = new SingleEvent();
		newEvent.setId(event.getId());
		newEvent.setOverriddenId(event.getOverriddenId());
		newEvent.setHeader(event.getHeader());
		newEvent.setLocation(event.getLocation());
		newEvent.setDescription(event.getDescription());
		newEvent.setStartDate(event.getStartDate());
		newEvent.setStartTime(event.getStartTime());
		newEvent.setEndDate(event.getEndDate());
		newEvent.setEndTime(event.getEndTime());
		newEvent.setImage(event.getImage());
		newEvent.setReminderEnabled(event.isReminderEnabled());
		newEvent.setReminderOffset(event.getReminderOffset());
		newEvent.setIsHidden(event.isHidden());
		newEvent.setNotificationIds(createNotification ? Integer.toString(generatedId) : "");
		
		return newEvent;
	}

	/**
	 * Waits for each non-null worker in array order; a null array returns at once. An
	 * InterruptedException is rethrown as a RuntimeException carrying only its message, and the
	 * threads after it are not joined.
	 */
	private void joinThreads() {
		if (threads != null){
			for (Thread thread : threads) {
				if (thread != null){
					try {
						thread.join();
					} catch (InterruptedException e) {
						throw new RuntimeException(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * For each overriding event that names an overridden id, removes every event in
	 * overriddenEvents carrying that id. For example, a changed occurrence whose overridden id is
	 * X removes series X's occurrence from the day, and the changed single event stays in its
	 * place.
	 */
	private void removeOverriddenEvents(List<Event> overridingEvents, List<Event> overriddenEvents){
		for (Event event : overridingEvents) {
			if (event.getOverriddenId() != null){
				removeEventWithId(event.getOverriddenId(), overriddenEvents);
			}
		}
	}

	/**
	 * Cancels the notification whose id is stored on the event. The id text must parse as one
	 * integer; callers reach this only after hasReminderTarget found the text non-empty.
	 */
	private void updateSingleNotification(SingleEvent after) {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		int oldId = Integer.parseInt(after.getNotificationIds());
		notifier.cancelNotification(oldId, after);
	}

	/**
	 * Cancels the stored id unless it equals notificationId, which is the one id the caller keeps.
	 * scheduleRecurrent passes -1, so a stored id such as 42 is cancelled.
	 */
	private void updateRecurrentNotification(int notificationId, RecurrentDateEvent after) {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		int oldId = Integer.parseInt(after.getNotificationIds());
		if (oldId != notificationId){
			notifier.cancelNotification(oldId, after);
		}
	}

	/**
	 * Applies the same rule per weekday: every id in the "day:id," text except notificationId is
	 * cancelled. For "2:15,4:16," with notificationId 16, only 15 is cancelled.
	 */
	private void updateWeeklyNotification(int notificationId, RecurrentWeekEvent after) {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		ArrayList<Integer> list = parseIdList(after.getNotificationIds());

		for (int oldId : list) {
			if (oldId != notificationId){
				notifier.cancelNotification(oldId, after);
			}
		}
	}

	/**
	 * Shortens a stored single event so that it ends today. The occurrence is looked up in today's
	 * day view by id; if none is found, nothing is changed.
	 */
	private void updateSingleActualEvent(Event event) throws Exception {
		Date currentDate = Helpers.currentDate();
		Date today = DateUtils.truncateToDay(currentDate);
		
		Event actualEvent = findActualEvent(today, event.getId());

		if (actualEvent != null){
			actualEvent.setOccurrenceDate(today);
			
			// The end is read from the occurrence in the day view, while the changes are written
			// to the record read back from the store.
			Date orgLatestDate = EventUtils.getEndDateTime(actualEvent);

			SingleEvent originalEvent = database.getSingleEvent(actualEvent.getId());
			
			if (orgLatestDate.after(currentDate)){
				// if ends after the current time today
				originalEvent.setEndDate(DateUtils.withTime(today, 23, 59));
				
				Calendar calendar = Calendar.getInstance();
			    calendar.setTime(currentDate);
			    int hours = calendar.get(Calendar.HOUR_OF_DAY);
			    int minutes = calendar.get(Calendar.MINUTE);
			    
			    // The new end time keeps the date of the start time and takes the current hour and
			    // minute. For an event ending at 18:00 that is handled at 14:30, the end time
			    // becomes 14:30.
			    originalEvent.setEndTime(DateUtils.withTime(new Date(originalEvent.getStartTime()), hours, minutes).getTime());
			}else{
				// if event already ended set end date to today
				originalEvent.setEndDate(DateUtils.withTime(today, 23, 59));
			}
			
			database.updateSingleEvent(originalEvent);
		}
	}

	/**
	 * Ends today's occurrence of a recurrent series through ReminderHandler. findChangedEvent
	 * locates the occurrence, using the overridden id for a changed occurrence and the plain id
	 * otherwise. Which date goes to skipOccurrence depends on whether the occurrence exists and
	 * has already started.
	 */
	private void updateActualRecurrent(Event event, ActualEventType actualEventType) throws Exception {
		Date cTime = Helpers.currentDate();
		Date today = DateUtils.truncateToDay(cTime);
		
		Event actualEvent = findChangedEvent(event, actualEventType, today);
		// The handler works on the same store and notifier as this manager.
		ReminderHandler handler = new ReminderHandler(database, notifier);

		if (actualEvent == null){
			handler.skipOccurrence(event, today);
		}else{
			Date startDate = EventUtils.getStartDateTime(actualEvent);

			if (startDate.after(cTime)){
				// add change for event starting today but in the future
				handler.skipOccurrence(event, DateUtils.addDays(today, -1));
				handler.addException(actualEvent);
			}else{
				// add change for event starting today but earlier than current time
				handler.skipOccurrence(event, today);
			}
		}
	}

	/**
	 * Reads every event group for the whole range but builds only the CalendarDay for rangeStart.
	 * The new dayCache is empty, so buildDayEvents creates a new CalendarDay here.
	 */
	private CalendarDay loadDayEvent(Date rangeStart, Date rangeEnd, boolean hideOldEvents) throws Exception {
		final Map<String, CalendarDay> dayCache = new HashMap<String, CalendarDay>();
		EventGroups cachedEvents = loadEventGroups(rangeStart, rangeEnd);

		return buildDayEvents(cachedEvents, dayCache, rangeStart, hideOldEvents);
	}

	/**
	 * Loads the groups once and shares them with all the day workers, so the store is queried once
	 * per range rather than once per day.
	 */
	private List<CalendarDay> loadDayEventsRange(Date rangeStart, Date rangeEnd, boolean hideOldEvents) throws Exception {
		EventGroups cachedEvents = loadEventGroups(rangeStart, rangeEnd);

		return buildDayEventsInThreads(cachedEvents, rangeStart, rangeEnd, hideOldEvents);
	}

	/**
	 * Returns the value unchanged when it is one of Calendar's seven weekday constants, 1 (SUNDAY)
	 * to 7 (SATURDAY); any other value, such as 0 or 8, throws.
	 */
	private int checkWeekday(int day) throws Exception {
		switch (day) {
		case Calendar.SUNDAY: return Calendar.SUNDAY;
		case Calendar.MONDAY: return Calendar.MONDAY;
		case Calendar.TUESDAY: return Calendar.TUESDAY;
		case Calendar.WEDNESDAY: return Calendar.WEDNESDAY;
		case Calendar.THURSDAY: return Calendar.THURSDAY;
		case Calendar.FRIDAY: return Calendar.FRIDAY;
		case Calendar.SATURDAY: return Calendar.SATURDAY;
		default: throw new Exception("Value '" + day + "' not supported.");
		}
	}

	/**
	 * Builds the CalendarDay for rangeStart: holiday and observance names first, then the events
	 * found under the day's formatted date in the five grouped maps. It is called directly and
	 * from DayLoaderThread workers, which share cache and dayCache.
	 */
	private CalendarDay buildDayEvents(EventGroups cache, Map<String, CalendarDay> dayCache, Date rangeStart, boolean hideOldEvents) throws CloneNotSupportedException {
		String key = DateUtils.formatDate(rangeStart);
		CalendarDay dayEvent;

		if (dayCache.containsKey(key)){
			dayEvent = dayCache.get(key);
		}else{
			dayEvent = new CalendarDay(rangeStart);
		}

		dayEvent.setNames(buildDayNames(rangeStart, key));

		// With hideOldEvents set, days before today's midnight get only holiday and observance names
		// and no events.
		if (rangeStart.before(DateUtils.withTime(new Date(), 0, 0)) && hideOldEvents){
			return dayEvent;
		}

		// The candidates are the shared objects from the grouped maps; copyForDay clones them, so
		// setting a day's occurrence date does not affect other days.
		List<Event> candidates = collectEventsForKey(cache, key);
		dayEvent.setEvents(copyForDay(cache.getSingleEvents(), rangeStart, dayEvent, candidates));
		return dayEvent;
	}

	/**
	 * Starts one DayLoaderThread per day of the range, and each writes only its own slot of
	 * buffer. The joins in joinThreads make those writes visible to this thread. The returned list
	 * follows range order, e.g. a range of 1 to 3 March gives slots 0, 1 and 2 for those dates.
	 */
	private List<CalendarDay> buildDayEventsInThreads(EventGroups cache, Date startDate, Date endDate, boolean hideOldEvents) {
		Map<String, CalendarDay> dayCache = new HashMap<String, CalendarDay>();
		List<Date> days = DateUtils.getDaysBetween(startDate, endDate);
		CalendarDay[] buffer = new CalendarDay[days.size()];
		// joinThreads reads this array back, so it must not be replaced between starting the
		// workers and joining them.
		this.threads = new Thread[days.size()];

		for (int i=0; i < days.size(); i++){
			Date rangeStart = days.get(i);

			Thread loader = new DayLoaderThread(buffer, new Integer(i), cache, dayCache, rangeStart, hideOldEvents);
			this.threads[i] = loader;
			loader.start();
		}

		joinThreads();
		return new ArrayList<CalendarDay>(Arrays.asList(buffer));
	}

	/**
	 * Concatenates the day's lists in a fixed order, daily, weekly, monthly, yearly, then single,
	 * and that order carries into the CalendarDay. A kind with no entry under key adds nothing.
	 */
	private List<Event> collectEventsForKey(EventGroups cache, String key) {
		List<Event> events = new ArrayList<Event>();

		addMatchingEvents(cache.getDailyEvents(), key, events);
		addMatchingEvents(cache.getWeeklyEvents(), key, events);
		addMatchingEvents(cache.getMonthlyEvents(), key, events);
		addMatchingEvents(cache.getYearlyEvents(), key, events);
		addMatchingEvents(cache.getSingleEvents(), key, events);

		return events;
	}

	/**
	 * Each clone gets the CalendarDay's date as its occurrence date, which replaces whatever date
	 * the shared cached object last held.
	 */
	private List<Event> copyForDay(Map<String, List<Event>> dailyCache, Date rangeStart, CalendarDay dayEvent, List<Event> sourceEvents) throws CloneNotSupportedException {
		List<Event> eventListCopy = new ArrayList<Event>();
		for (int i = 0; i < sourceEvents.size(); i++) {
			Event clone = (Event)sourceEvents.get(i).clone();
			clone.setOccurrenceDate(dayEvent.getDate());
			eventListCopy.add(clone);
		}

		// Overrides are removed after cloning. Changed occurrences are single events, so the
		// single events' map is searched for overriding events.
		applyOverrides(dailyCache, rangeStart, eventListCopy);
		// Hidden singles are removed after the overrides are applied, so a hidden changed
		// occurrence still removes the series occurrence it overrides.
		removeHiddenSingles(eventListCopy);

		return eventListCopy;
	}

	/**
	 * Reads each event kind once for the range and bundles the date-keyed maps into one
	 * EventGroups. Holidays are loaded for the year of rangeStart only.
	 */
	private EventGroups loadEventGroups(Date rangeStart, Date rangeEnd) throws Exception {
		int maxYear = DateUtils.getYear(rangeStart);
		Map<String, Holiday> cachedHolidays = loadYearHolidays(maxYear);
		Map<String, List<Event>> cachedSingleEvents = loadSingleEvents(rangeStart, rangeEnd);
		Map<String, List<Event>> cachedDailyEvents = loadDailyEvents(rangeStart, rangeEnd);
		Map<String, List<Event>> cachedWeeklyEvents = loadWeeklyEvents(rangeStart, rangeEnd);
		Map<String, List<Event>> cachedMonthlyEvents = loadMonthlyEvents(rangeStart, rangeEnd);
		Map<String, List<Event>> cachedYearlyEvents = loadYearlyEvents(rangeStart, rangeEnd);

		EventGroups cache = new EventGroups();
		cache.setHolidays(cachedHolidays);
		cache.setSingleEvents(cachedSingleEvents);
		cache.setDailyEvents(cachedDailyEvents);
		cache.setWeeklyEvents(cachedWeeklyEvents);
		cache.setMonthlyEvents(cachedMonthlyEvents);
		cache.setYearlyEvents(cachedYearlyEvents);

		return cache;
	}

	/**
	 * Selects the id under which the occurrence appears in today's view: a changed occurrence
	 * carries the series id in overriddenId, a plain recurrent event carries it in id. SingleEvent
	 * and every other kind throw; updateActualEvent sends single events elsewhere.
	 */
	private Event findChangedEvent(Event event, ActualEventType actualEventType, Date today) throws Exception {
		Event actualEvent;
		
		switch (actualEventType) {
		case ChangedRecurrentWeeklyEvent: actualEvent = findActualEvent(today, event.getOverriddenId()); break;
		case ChangedRecurrentDailyEvent: actualEvent = findActualEvent(today, event.getOverriddenId()); break;
		case ChangedRecurrentMonthlyEvent: actualEvent = findActualEvent(today, event.getOverriddenId()); break;
		case ChangedRecurrentYearlyEvent: actualEvent = findActualEvent(today, event.getOverriddenId()); break;
		case RecurrentWeeklyEvent: actualEvent = findActualEvent(today, event.getId()); break;
		case RecurrentDailyEvent: actualEvent = findActualEvent(today, event.getId()); break;
		case RecurrentMonthlyEvent: actualEvent = findActualEvent(today, event.getId()); break;
		case RecurrentYearlyEvent: actualEvent = findActualEvent(today, event.getId()); break;
		default: throw new Exception("Actual event type is not supported");
		}
		
		return actualEvent;
	}

	/**
	 * Builds the CalendarDay for date with old events shown, then returns the first event whose
	 * series id equals id, or null if there is none. For a changed occurrence the overridden id is
	 * compared, so searching for series X also finds today's changed occurrence of X.
	 */
	private Event findActualEvent(Date date, String id) throws Exception {
		CalendarDay todayEvent = getDayEvent(date, date, false);
		
		for (Event event : todayEvent.getEvents()) {
			String resultId;
			ActualEventType actualEventType = EventUtils.getActualEventType(event);

			switch (actualEventType) {
			case RecurrentWeeklyEvent: resultId = event.getId(); break;
			case RecurrentDailyEvent: resultId = event.getId(); break;
			case RecurrentMonthlyEvent: resultId = event.getId(); break;
			case RecurrentYearlyEvent: resultId = event.getId(); break;
			case SingleEvent: resultId = event.getId(); break;
			case ChangedRecurrentWeeklyEvent: resultId = event.getOverriddenId(); break;
			case ChangedRecurrentDailyEvent: resultId = event.getOverriddenId(); break;
			case ChangedRecurrentMonthlyEvent: resultId = event.getOverriddenId(); break;
			case ChangedRecurrentYearlyEvent: resultId = event.getOverriddenId(); break;
			default: throw new Exception("Is not supported");
			}
			
			if (resultId.equals(id)){
				return event;
			}
		}
		
		return null;
	}

	/**
	 * Reads the stored record behind an occurrence. Single and weekly events have their own
	 * lookups, daily, monthly and yearly events share the date-event lookup, and changed
	 * occurrences are read through their overridden id.
	 */
	private Event loadOriginalEvent(Event event, ActualEventType type) throws Exception {
		Event originalEvent;

		switch(type){
		case SingleEvent: originalEvent = database.getSingleEvent(event.getId()); break;
		case RecurrentWeeklyEvent: originalEvent = database.getRecurrentWeekEvent(event.getId()); break;
		case RecurrentDailyEvent: originalEvent = database.getRecurrentDateEvent(event.getId()); break;
		case RecurrentMonthlyEvent: originalEvent = database.getRecurrentDateEvent(event.getId()); break;
		case RecurrentYearlyEvent: originalEvent = database.getRecurrentDateEvent(event.getId()); break;
		case ChangedRecurrentWeeklyEvent: originalEvent = database.getRecurrentWeekEvent(event.getOverriddenId()); break;
		case ChangedRecurrentDailyEvent: originalEvent = database.getRecurrentDateEvent(event.getOverriddenId()); break;
		case ChangedRecurrentMonthlyEvent: originalEvent = database.getRecurrentDateEvent(event.getOverriddenId()); break;
		case ChangedRecurrentYearlyEvent: originalEvent = database.getRecurrentDateEvent(event.getOverriddenId()); break;
		default: throw new Exception("Is not supported");
		}
		
		return originalEvent;
	}

	/**
	 * Appends the list stored under key, if there is one; the event objects themselves are added,
	 * not copies.
	 */
	private void addMatchingEvents(Map<String, List<Event>> events, String key, List<Event> list){
		if (events.containsKey(key)){
			list.addAll(events.get(key));
		}
	}

	/**
	 * Keys each holiday of the year by its formatted date. When two holidays share a date, only
	 * the later one stays in the map.
	 */
	private Map<String, Holiday> loadYearHolidays(int year) {
		List<Holiday> sourceHolidays = CountryHolidayRulesFactory.forCountryCode(calendarSource.getCalendarCountryIso())
			.getHolidays(year, true);
		
		Map<String, Holiday> output = new HashMap<String, Holiday>();
		for (Holiday holiday : sourceHolidays) {
			output.put(DateUtils.formatDate(holiday.getDate()), holiday);
		}
		
		return output;
	}

	/**
	 * Keys holidays the same way as loadYearHolidays, but merges holidays that share a date: the
	 * later holiday's name in the locale language becomes both names joined by a comma, and that
	 * holiday replaces the earlier one. For "A" then "B" on one date, the map holds the second
	 * holiday named "A, B", and a third holiday "C" makes it "A, B, C".
	 */
	private Map<String, Holiday> loadLocalizedHolidays(Date date, HolidayProvider holidayProvider){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		
		List<Holiday> sourceHolidays = holidayProvider.getHolidays(year, true);
		
		Map<String, Holiday> output = new HashMap<String, Holiday>();
		for (Holiday holiday : sourceHolidays) {
			String key = DateUtils.formatDate(holiday.getDate());
			
			if (output.containsKey(key)){
				Holiday existing = output.get(key);
				String name = existing.getNames().get(calendarSource.getLocale().getLanguage());
				String name2 = holiday.getNames().get(calendarSource.getLocale().getLanguage());
				String newName = name + ", " + name2;
				// This writes into the holiday's own names map, so the merged text stays on the
				// object that the provider returned.
				holiday.getNames().put(calendarSource.getLocale().getLanguage(), newName); 
			}
			
			output.put(key, holiday);
		}
		
		return output;
	}

	/**
	 * Writes the entries for keys 1 to 7 in ascending order as "day:id," with a trailing comma,
	 * and drops keys outside that range. A map of 4→16 and 2→15 gives "2:15,4:16,", and an empty
	 * map gives "".
	 */
	private String formatWeekdays(Map<Integer, Integer> map) {
		StringBuilder output = new StringBuilder();
		for (int i=1; i<=7; i++){
			if (map.containsKey(i)){
				output.append(i + ":" + map.get(i) + ",");
			}
		}

		return output.toString();
	}

	/**
	 * All calendar-wide settings live in one CalendarItem stored under the fixed id PARAMETERS_ID.
	 * If none is stored yet, a new item with a null id is returned, and saveParameters assigns the
	 * id on first save.
	 */
	private CalendarItem loadParameters() throws Exception {
		CalendarItem oldParameters = database.getCalendarItem("PARAMETERS_ID");
		CalendarItem parameters = oldParameters != null ? oldParameters : new CalendarItem();

		return parameters;
	}
	
	/**
	 * Looks up the country's provider on every call and loads the whole year's holidays plus the
	 * observances for the date before picking this day's names, so each day worker repeats this
	 * work.
	 */
	private Map<String, String> buildDayNames(Date rangeStart, String key){
		HolidayProvider holidayProvider = CountryHolidayRulesFactory.forCountryCode(calendarSource.getCalendarCountryIso());
		Map<String, Holiday> holidays = loadLocalizedHolidays(rangeStart, holidayProvider);
		Map<String, Observance> events = loadLocalizedEvents(rangeStart, holidayProvider);
		Map<String, String> names = mergeNames(key, holidays, events);
		
		return names;
	}
	
	/**
	 * Keys observances from the provider for date and merges them like loadLocalizedHolidays:
	 * names on the same day are joined with ", " into the later observance.
	 */
	private Map<String, Observance> loadLocalizedEvents(Date date, HolidayProvider holidayProvider){
		List<Observance> sourceList = holidayProvider.getEvents(date);
		
		Map<String, Observance> output = new HashMap<String, Observance>();
		for (Observance observance : sourceList) {
			String key = DateUtils.formatDate(observance.getDate());
			
			if (output.containsKey(key)){
				Observance existing = output.get(key);
				String name = existing.getNames().get(calendarSource.getLocale().getLanguage());
				String name2 = observance.getNames().get(calendarSource.getLocale().getLanguage());
				String newName = name + ", " + name2;
				observance.getNames().put(calendarSource.getLocale().getLanguage(), newName); 
			}
			
			output.put(key, observance);
		}
		
		return output;
	}

	/**
	 * Uses the iterator's remove so the list can shrink while it is walked. Only SingleEvent
	 * instances marked hidden are dropped.
	 */
	private void removeHiddenSingles(List<Event> dayEvents) {
		Iterator<Event> iterator = dayEvents.iterator();
		
		while (iterator.hasNext()){
			Event event = iterator.next();
			
			if (event instanceof SingleEvent && ((SingleEvent)event).isHidden()){
				iterator.remove();
			}
		}
	}

	/**
	 * Removes every event with a matching id, not only the first. Each event's id must be
	 * non-null, because equals is called on it.
	 */
	private void removeEventWithId(String eventId, List<Event> events) {
		Iterator<Event> iterator = events.iterator();
		
		while (iterator.hasNext()){
			Event event = iterator.next();
			
			if (event.getId().equals(eventId)){
				iterator.remove(); 
			}
		}
	}

	/**
	 * Looks up the overriding events stored under rangeStart's formatted date; if none are stored,
	 * the day's list is left unchanged.
	 */
	private void applyOverrides(Map<String, List<Event>> dailyCache, Date rangeStart, List<Event> dayEvents) {
		String key = DateUtils.formatDate(rangeStart);
		
		if (dailyCache.containsKey(key)){
			List<Event> changedEvents = dailyCache.get(key);
			removeOverriddenEvents(changedEvents, dayEvents);
		}
	}

	/**
	 * Re-saves and re-schedules a date-based recurrent event, passing the event as both after and
	 * before. The kept id is -1, so any stored notification id is cancelled before a new one is
	 * issued. Exceptions are passed to ExceptionLogger.logAndRethrow.
	 */
	private void scheduleRecurrent(Event event) {
		try {
			RecurrentDateEvent rde = (RecurrentDateEvent)event;
			updateRecurrentEvent(rde, -1, rde);
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
	}

	/**
	 * Works like scheduleRecurrent for weekly events. The null notificationIds make
	 * copyWeeklyEvent build fresh weekday ids when a reminder is wanted.
	 */
	private void scheduleWeekly(Event event) {
		try {
			RecurrentWeekEvent rde = (RecurrentWeekEvent)event;
			updateWeeklyEvent(rde, null, -1, rde);
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
	}

	/**
	 * Passes isImport as false, so saveSingleEvent applies its normal validation rules.
	 */
	private void scheduleSingle(Event event) {
		try {
			SingleEvent rde = (SingleEvent)event;
			updateSingleEvent(rde, rde, false);
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
	}

	/**
	 * Joins the day's holiday and observance names in the locale language as "holiday,
	 * observance"; for "A" and "B" the map gets "A, B". If only one is present, only that name is
	 * stored. If neither is present, the returned map is empty rather than holding an empty
	 * string.
	 */
	private Map<String, String> mergeNames(String key, Map<String, Holiday> holidays, Map<String, Observance> events){
		String name = "";
		
		if (holidays.containsKey(key)){
			// If the holiday has no name in the locale language, this is null and is treated as
			// empty.
			name = holidays.get(key).getNames().get(calendarSource.getLocale().getLanguage());
			if (name == null){
				name = "";
			}
		}
		
		String eventName = "";
		
		if (events.containsKey(key)){
			eventName = events.get(key).getNames().get(calendarSource.getLocale().getLanguage());
			if (eventName == null){
				eventName = "";
			}
		}
		
		Map<String, String> names = new HashMap<String, String>();
		if (!name.equals("") && !eventName.equals("")){
			names.put(calendarSource.getLocale().getLanguage(), name + ", " + eventName);
		}else if (!name.equals("")){
			names.put(calendarSource.getLocale().getLanguage(), name);
		}else if (!eventName.equals("")){
			names.put(calendarSource.getLocale().getLanguage(), eventName);
		}
		
		return names;
	}
	
	/**
	 * An item with a null id is given PARAMETERS_ID before it is stored, so later loads by that id
	 * find it. An item that already has an id goes through saveCalendarItem.
	 */
	private CalendarItem saveParameters(CalendarItem calendarItem) throws Exception {
		if (calendarItem.getId() == null){ // create
			calendarItem.setId("PARAMETERS_ID");
			return database.updateCalendarItem(calendarItem);
		}else{ // update
			return database.saveCalendarItem(calendarItem);
		}
	}

	/**
	 * The event must already carry one integer notification id, as copySingleEvent sets when a
	 * reminder is wanted. ReminderCalculator.nextSingle picks the time from the current date, and
	 * a null result schedules nothing.
	 */
	private void scheduleSingleReminder(SingleEvent event) throws Exception {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		int generatedId = Integer.parseInt(event.getNotificationIds());
		Date currentDate = Helpers.currentDate();
		
		Date scheduleFor = ReminderCalculator.nextSingle(event, currentDate);
		if (scheduleFor != null){
			notifier.scheduleNotification(event, generatedId, scheduleFor);
		}
	}

	/**
	 * Follows the same pattern as scheduleSingleReminder, but gets the time from getNextReminder
	 * on a ReminderCalculator instance, without passing the current date.
	 */
	private void scheduleRecurrentReminder(RecurrentDateEvent event) throws Exception {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		int generatedId = Integer.parseInt(event.getNotificationIds());

		ReminderCalculator scheduler = new ReminderCalculator();
		Date scheduleFor = scheduler.getNextReminder(event);
		
		if (scheduleFor != null){
			notifier.scheduleNotification(event, generatedId, scheduleFor);
		}
	}

	/**
	 * Schedules one notification per enabled weekday, each using the id stored for that weekday in
	 * the "day:id," text. With Monday and Wednesday enabled and ids "2:15,4:16,", Monday's next
	 * occurrence uses id 15 and Wednesday's uses 16. A day with no next occurrence is skipped, and
	 * an enabled day with no stored id throws NullPointerException on unboxing.
	 */
	private void scheduleWeeklyReminder(RecurrentWeekEvent event) throws Exception {
		if (notifierRequired == true && notifier == null){
			throw new RuntimeException("Notification is not initialized");
		}
		
		Map<Integer, Boolean> map = EventUtils.parseWeekdayMap(event.getRepeatPattern());
		Map<Integer, Integer> ids = EventUtils.parseIntegerMap(event.getNotificationIds());

		Date currentDate = new Date();
		ReminderCalculator reminderScheduler = new ReminderCalculator();
		
		for (int i=1; i<=7; i++){
			if (map.containsKey(i) && map.get(i) == true){
				int day = checkWeekday(i);
				Date reminderDate = ReminderCalculator.nextWeeklyRecurrence(event, day, currentDate);

				if (reminderDate != null){
					notifier.scheduleNotification(event, ids.get(i), reminderDate);
				}
			}
		}
	}

	/**
	 * Returns true only when id is non-null and before is a SingleEvent, RecurrentWeekEvent or
	 * RecurrentDateEvent with non-empty notification id text. A null before, or any other type,
	 * gives false. The update methods use it to decide whether old notifications must be
	 * cancelled.
	 */
	private boolean hasReminderTarget(String id, Event event) {
		if (event != null){
			if (event instanceof SingleEvent){
				SingleEvent single = (SingleEvent)event;

				return id != null && !single.getNotificationIds().equals("");
			}else if (event instanceof RecurrentWeekEvent){
				RecurrentWeekEvent week = (RecurrentWeekEvent)event;

				return id != null && !week.getNotificationIds().equals("");
			}else if (event instanceof RecurrentDateEvent){
				RecurrentDateEvent date = (RecurrentDateEvent)event;

				return id != null && !date.getNotificationIds().equals("");
			}
		}
		return false;
	}

	/**
	 * Reads the ids from comma-separated "day:id" pairs and drops the day. String.split drops
	 * trailing empty strings, so "2:15,4:16," gives [15, 16]. A pair without a colon throws
	 * ArrayIndexOutOfBoundsException, and an empty input does the same because it splits into one
	 * empty entry.
	 */
	private ArrayList<Integer> parseIdList(String notificationIds) {
		String[] idListString = notificationIds.split(",");
		ArrayList<Integer> idList = new ArrayList<Integer>();

		for (String text : idListString) {
			String[] pair = text.split(":");
			idList.add(Integer.parseInt(pair[1]));
		}
		return idList;
	}

	/**
	 * Replaces output's contents with the events that occur in the range, using a test chosen by
	 * kind: span overlap for daily events, each month for monthly events, each year for yearly
	 * events. Other kinds match no case and are dropped. The result is built in a separate list,
	 * so output is not changed while it is iterated.
	 */
	private void filterRecurrentByDate(Date rangeStart, Date rangeEnd, List<RecurrentDateEvent> output) {
		List<RecurrentDateEvent> copy = new ArrayList<RecurrentDateEvent>();

		for (RecurrentDateEvent event : output) {
			try {
				ActualEventType actualEventType = EventUtils.getActualEventType(event);

				switch (actualEventType) {
					case RecurrentDailyEvent: {
						addDailyMatch(rangeStart, rangeEnd, event, copy);
						break;
					}
					case RecurrentMonthlyEvent: {
						addMonthlyMatch(rangeStart, rangeEnd, event, copy);
						break;
					}
					case RecurrentYearlyEvent: {
						addYearlyMatch(rangeStart, rangeEnd, event, copy);
						break;
					}
				}
			} catch (Exception e) {
				ExceptionLogger.logAndRethrow(e);
			}
		}

		output.clear();
		output.addAll(copy);
	}

	/**
	 * A daily event matches when its own start-to-end span, or its open end, overlaps the range as
	 * judged by EventUtils.isInRange.
	 */
	private void addDailyMatch(Date rangeStart, Date rangeEnd, RecurrentDateEvent event, List<RecurrentDateEvent> output) {
		if (EventUtils.isInRange(rangeStart, rangeEnd, event.getStartDate(), event.getEndDate(), event.hasNoEndDate())){
			output.add(event);
		}
	}

	private void addMonthlyMatch(Date rangeStart, Date rangeEnd, RecurrentDateEvent event, List<RecurrentDateEvent> output) {
		Calendar calendar = Calendar.getInstance();
		int day = event.getDayOfMonth();
		// Every month of the range is tested; Calendar months are 0-based, so 1 is added.
		boolean inRange = false;
		for (Date monthDate : DateUtils.getMonthsBetween(rangeStart, rangeEnd)) {
			calendar.setTime(monthDate);
			inRange = inRange || EventUtils.isWithinRange(rangeStart, rangeEnd, event.getStartDate(), event.getEndDate(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, day, event.hasNoEndDate());
		}

		if (inRange){
			output.add(event);
		}
	}

	/**
	 * Dispatches by concrete type to the schedule helpers, which re-save the event and renew its
	 * reminders. Any other Event type throws.
	 */
	@Override
	public void updateEvent(Event after) throws Exception {
		if (after instanceof SingleEvent){
			scheduleSingle(after);
		}else if (after instanceof RecurrentWeekEvent){
			scheduleWeekly(after);
		}else if (after instanceof RecurrentDateEvent){
			scheduleRecurrent(after);
		}else{
			throw new Exception("Is not supported");
		}
	}

	/**
	 * Validates the event and then creates or updates it. A null id gets a generated one; a given
	 * id that is not stored yet is inserted under that id, otherwise the stored record is updated.
	 * A frequency of 0 is rejected as unset.
	 */
	@Override
	public RecurrentWeekEvent insertWeeklyEvent(RecurrentWeekEvent event) throws Exception {
		validateTitleOrImage(event.getHeader(), event.getImage());
		validateWeeklyDates(event);
		
		if (event.getFrequency() == 0){
			throw new ErrorCodeException(R.string.week_frequency_is_not_set);
		}

		if (event.getId() == null){ // create
			event.setId(IdGenerator.generateRweId());

			return database.saveRecurrentWeekEvent(event);
		}else{ // update
			if (database.getRecurrentWeekEvent(event.getId()) == null){ // create
				return database.saveRecurrentWeekEvent(event);
			}else{
				return database.updateRecurrentWeekEvent(event);
			}
		}
	}

	/**
	 * Delegates to ReminderHandler: deleteEvent when sendBack is false, addEvent when it is true.
	 * It returns true whenever no exception is thrown.
	 */
	@Override
	public boolean removeEvent(Event event, boolean sendBack) throws Exception {
		ReminderHandler handler = new ReminderHandler(database, notifier);
		
		if (!sendBack){
			handler.deleteEvent(event);
		}else{
			handler.addEvent(event);
		}

		return true;
	}

	/**
	 * The last notification id is kept in the parameters item's reminder offset field; with no
	 * stored parameters, the value of a new item is returned.
	 */
	@Override
	public int getLastNotificationId() throws Exception {
		CalendarItem calendarItem = loadParameters();

		return calendarItem.getReminderOffset();
	}

	@Override
	public boolean isReminderEnabled() throws Exception {
		CalendarItem calendarItem = loadParameters();

		return calendarItem.isReminderEnabled();
	}

	@Override
	public Date getReminderTime() throws Exception{
		CalendarItem calendarItem = loadParameters();
		
		return calendarItem.getReminderTime();
	}

	@Override
	public RecurrentDateEvent getRecurrentEvent(String id) throws Exception {
		return database.getRecurrentDateEvent(id);
	}

	/**
	 * Filters the stored daily events to the range, then files each one under every range day that
	 * its own span covers. The same object goes under several keys, and its occurrence date ends
	 * as the last matched day; copyForDay clones it and resets the date per day. For an event from
	 * 2 to 10 March and a range of 1 to 5 March, the keys 2 to 5 March receive it.
	 */
	public Map<String, List<Event>> loadDailyEvents(Date rangeStart, Date rangeEnd) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(rangeStart);
		int startMonth = calendar.get(Calendar.MONTH);
		int startDay = calendar.get(Calendar.DATE);
		calendar.setTime(rangeEnd);
		int endMonth = calendar.get(Calendar.MONTH);
		int endDay = calendar.get(Calendar.DATE);

		List<RecurrentDateEvent> tempEventList = database.getDailyEvents();
		
		// keep only events that occur within the range
		filterRecurrentByDate(rangeStart, rangeEnd, tempEventList);

		Map<String, List<Event>> output = new HashMap<String, List<Event>>();
		List<Date> dates = DateUtils.getDaysBetween(rangeStart, rangeEnd);

		for (RecurrentDateEvent rde : tempEventList) {
			rde.setEventType(EventType.RecurrentDailyEvent);
		
			for (Date date : dates) {
				calendar.setTime(date);

				if (EventUtils.isInRange(date, date, rde.getStartDate(), rde.getEndDate(), rde.hasNoEndDate())){
					String key = DateUtils.formatDate(calendar.getTime());
	
					if (output.containsKey(key)){
						List<Event> dailyOutput = output.get(key);
						rde.setOccurrenceDate(calendar.getTime());
						dailyOutput.add(rde);
						output.put(key, dailyOutput);
					}else{
						List<Event> newDailyEvents = new ArrayList<Event>();
						rde.setOccurrenceDate(calendar.getTime());
						newDailyEvents.add(rde);
						output.put(key, newDailyEvents);
					}
				}
			}
		}

		return output;
	}

	/**
	 * Collects every stored event of each kind into one new list; weekly events are read with null
	 * range bounds.
	 */
	@Override
	public List<Event> getAllEvents() throws Exception {
		List<Event> list = new ArrayList<Event>();
		list.addAll(database.getAllSingleEvents());
		list.addAll(database.getDailyEvents());
		list.addAll(database.getMonthlyEvents());
		list.addAll(database.getYearlyEvents());
		list.addAll(database.getRecurrentWeekEventsBetween(null, null));

		return list;
	}

	/**
	 * For each filtered monthly event, sets its day of month in every month of the range and files
	 * the event under that date. Day 15 over January to March yields keys for 15 January, 15
	 * February and 15 March.
	 */
	public Map<String, List<Event>> loadMonthlyEvents(Date rangeStart, Date rangeEnd) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(rangeStart);
		int startMonth = calendar.get(Calendar.MONTH);
		int startDay = calendar.get(Calendar.DATE);
		calendar.setTime(rangeEnd);
		int endMonth = calendar.get(Calendar.MONTH);
		int endDay = calendar.get(Calendar.DATE);
		
		List<RecurrentDateEvent> tempEventList = database.getMonthlyEvents();
		
		// keep only events that occur within the range
		filterRecurrentByDate(rangeStart, rangeEnd, tempEventList);
		
		Map<String, List<Event>> output = new HashMap<String, List<Event>>();
		List<Date> dates = DateUtils.getMonthsBetween(rangeStart, rangeEnd);

		for(RecurrentDateEvent rde : tempEventList){
			rde.setEventType(EventType.RecurrentMonthlyEvent);
			int dayOfMonth = rde.getDayOfMonth();

			for (Date date : dates) {
				calendar.setTime(date);
				// A day beyond the month's end has no occurrence in that month, for example day
				// 31 in a 30-day month.
				if (dayOfMonth > calendar.getActualMaximum(Calendar.DATE)){
					continue;
				}
				// calendar already holds the month's date, so only the day field changes here.
				calendar.set(Calendar.DATE, dayOfMonth);
				String key = DateUtils.formatDate(calendar.getTime());

				if (output.containsKey(key)){
					List<Event> rdeOutput = output.get(key);
					rde.setOccurrenceDate(calendar.getTime());
					rdeOutput.add(rde);
					output.put(key, rdeOutput);
				}else{
					List<Event> rdeList = new ArrayList<Event>();
					rde.setOccurrenceDate(calendar.getTime());
					rdeList.add(rde);
					output.put(key, rdeList);
				}
			}
		}
		
		return output;
	}

	/**
	 * Returns a new list holding the store's events without a date.
	 */
	@Override
	public List<Event> getUnfinishedEvents() throws Exception {
		List<Event> outputList = new ArrayList<Event>();

		outputList.addAll(database.getEventsWithoutDate());

		return outputList;
	}

	/**
	 * Asks the store for the weekly events in the range, then files a clone under each generated
	 * date whose weekday is enabled. Unlike the date-based loaders, each date gets its own clone
	 * with its own occurrence date.
	 */
	public Map<String, List<Event>> loadWeeklyEvents(Date rangeStart, Date rangeEnd) throws Exception {
		List<RecurrentWeekEvent> tempEventList = database.getRecurrentWeekEventsBetween(rangeStart, rangeEnd);
		Map<String, List<Event>> output = new HashMap<String, List<Event>>();

		for(RecurrentWeekEvent rwe : tempEventList){
			rwe.setEventType(EventType.RecurrentWeeklyEvent);
			
			Date startDate = rwe.getStartDate();
			Date endDate = rwe.getEndDate();

			// parse the weekday flags of the repeat pattern ("day:flag,...")
			String[] dayInfoList = rwe.getRepeatPattern().split(",");
			Map<Integer, Boolean> dayInfoMap = new HashMap<Integer, Boolean>();
			for (String dayInfo : dayInfoList) {
				String[] pair = dayInfo.split(":");
				int weekday = Integer.parseInt(pair[0]);
				// Only the text "1" turns a day on; any other flag means off. If a weekday is
				// listed twice, the first entry wins. For "1:0,2:1,4:1", only Monday (2) and
				// Wednesday (4) are on.
				boolean enabled = pair[1].equals("1") ? true : false;
				
				if (!dayInfoMap.containsKey(weekday)){
					dayInfoMap.put(weekday, enabled);
				}
			}

			// EventUtils.generateWeeklyDates applies the frequency and the series and range
			// limits, and the weekday flags are checked again below.
			List<Date> days = EventUtils.generateWeeklyDates(calendarSource, startDate, endDate, dayInfoMap, rwe.getFrequency(), rangeStart, rangeEnd);

			Calendar calendar = Calendar.getInstance();
			for (Date date : days) {
				calendar.setTime(date);
				int day = calendar.get(Calendar.DAY_OF_WEEK);

				if (dayInfoMap.containsKey(day) && dayInfoMap.get(day) == true){
					String key = DateUtils.formatDate(date);
					
					if (output.containsKey(key)){
						List<Event> rwOutput = output.get(key);
						RecurrentWeekEvent clone = (RecurrentWeekEvent)rwe.clone();
						clone.setOccurrenceDate(date);
						rwOutput.add(clone);
						output.put(key, rwOutput);
					}else{
						List<Event> newRwOutput = new ArrayList<Event>();
						RecurrentWeekEvent clone = (RecurrentWeekEvent)rwe.clone();
						clone.setOccurrenceDate(date);
						newRwOutput.add(clone);
						output.put(key, newRwOutput);
					}
				}
			}
		}

		return output;
	}

	@Override
	public RecurrentWeekEvent getWeeklyEvent(String id) throws Exception {
		return database.getRecurrentWeekEvent(id);
	}

	/**
	 * Files each filtered yearly event under its month and day in every year of the range. Stored
	 * months count from 1 and Calendar months from 0, so month 12 day 25 sets MONTH 11 and gives
	 * 25 December in each year.
	 */
	public Map<String, List<Event>> loadYearlyEvents(Date rangeStart, Date rangeEnd) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(rangeStart);
		int startMonth = calendar.get(Calendar.MONTH);
		int startDay = calendar.get(Calendar.DATE);
		calendar.setTime(rangeEnd);
		int endMonth = calendar.get(Calendar.MONTH);
		int endDay = calendar.get(Calendar.DATE);

		List<RecurrentDateEvent> cache = database.getYearlyEvents();
		
		// keep only events that occur within the range
		filterRecurrentByDate(rangeStart, rangeEnd, cache);

		Map<String, List<Event>> output = new HashMap<String, List<Event>>();
		List<Integer> years = DateUtils.getYearsBetween(rangeStart, rangeEnd);

		for(RecurrentDateEvent rde : cache){
			rde.setEventType(EventType.RecurrentYearlyEvent);
			
			int monthOfRepeatPattern = rde.getMonth();
			int dayOfRepeatPattern = rde.getDayOfMonth();
			
			for (Integer year : years) {
				// calendar still holds rangeEnd's time of day from above; only year, month and
				// date are replaced before formatting.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfRepeatPattern - 1);
				calendar.set(Calendar.DATE, dayOfRepeatPattern);
				String key = DateUtils.formatDate(calendar.getTime());
	
				if (output.containsKey(key)){
					List<Event> rdeOutput = output.get(key);
					rde.setOccurrenceDate(calendar.getTime());
					rdeOutput.add(rde);
					output.put(key, rdeOutput);
				}else{
					List<Event> rdeList = new ArrayList<Event>();
					rde.setOccurrenceDate(calendar.getTime());
					rdeList.add(rde);
					output.put(key, rdeList);
				}
			}
		}

		return output;
	}

	/**
	 * Returns the stored templates of single, weekly and date-based events, in that order.
	 */
	@Override
	public List<Event> getPendingEvents() throws Exception {
		List<Event> outputList = new ArrayList<Event>();

		outputList.addAll(database.getSingleTemplates());
		outputList.addAll(database.getRecurrentWeekTemplates());
		outputList.addAll(database.getRecurrentDateTemplates());

		return outputList;
	}

	/**
	 * Files each single event under every day from its start day to its end day. For a start on 1
	 * March and an end on 3 March at 10:00, the keys are 1, 2 and 3 March; with an end time of
	 * 00:00, only 1 and 2 March.
	 */
	public Map<String, List<Event>> loadSingleEvents(Date rangeStart, Date rangeEnd) throws Exception {
		List<SingleEvent> singleEvents = database.getEventsBetween(rangeStart, rangeEnd);
		Map<String, List<Event>> output = new HashMap<String, List<Event>>();

		Calendar calendar = Calendar.getInstance();
		for (SingleEvent se : singleEvents) {
			se.setEventType(EventType.SingleEvent);

			calendar.setTime(DateUtils.truncateToDay(se.getStartDate()));
			List<Date> days = new ArrayList<Date>();
			
			// The loop stops at the end day, so afterwards calendar holds the end day itself,
			// unless the start lies after the end.
			while (calendar.getTime().before(DateUtils.truncateToDay(se.getEndDate()))){
				days.add(calendar.getTime());
				calendar.add(Calendar.DATE, 1);
			}

			// include the end day itself unless the event ends at midnight
			if (DateUtils.truncateToDay(calendar.getTime()).equals(DateUtils.truncateToDay(se.getEndDate()))){
				if (!DateUtils.isMidnight(new Date(se.getEndTime()))){
					days.add(calendar.getTime());
					calendar.add(Calendar.DATE, 1);
				}
			}

			for (Date date : days) {
				String key = DateUtils.formatDate(date);
			
				if (output.containsKey(key)){
					List<Event> seOutput = output.get(key);
					se.setOccurrenceDate(date);
					seOutput.add(se);
					output.put(key, seOutput);
				}else{
					List<Event> newList = new ArrayList<Event>();
					se.setOccurrenceDate(date);
					newList.add(se);
					output.put(key, newList);
				}
			}
		}

		return output;
	}

	@Override
	public boolean deleteTemplate(String id) throws Exception {
		return database.deleteTemplate(id);
	}

	@Override
	public boolean isImageUsed(String id) throws Exception {
		return database.isImageUsed(id);
	}

	@Override
	public SingleEvent getSingleEvent(String id) throws Exception {
		return database.getSingleEvent(id);
	}
	
	/**
	 * The comparisons are strict, so an event that starts or ends exactly now is not in progress.
	 * Single events compare the stored start and end times. Recurrent events take the start time
	 * on the series start date and the end time on the series end date, so the whole series span
	 * is tested, not one occurrence.
	 */
	@Override
	public boolean isEventInProgress(Event event) throws Exception{
		Date currentTime = Helpers.currentDate();
		ActualEventType actualEventType = EventUtils.getActualEventType(event);
		Event underlyingEvent = loadOriginalEvent(event, actualEventType);
		
		if (actualEventType == ActualEventType.SingleEvent){
			Date fromTime = new Date(underlyingEvent.getStartTime());
			Date toTime  = new Date(underlyingEvent.getEndTime());
			
			return toTime.after(currentTime) && fromTime.before(currentTime);
		}else{
			underlyingEvent.setOccurrenceDate(underlyingEvent.getStartDate());
			Date fromTime = EventUtils.getStartDateTime(underlyingEvent);
			
			underlyingEvent.setOccurrenceDate(underlyingEvent.getEndDate());
			Date toTime = EventUtils.getEndDateTime(underlyingEvent);

			return toTime.after(currentTime) && fromTime.before(currentTime);
		}
	}

	/**
	 * The order matters. The old notification on before is cancelled first. A copy of after then
	 * gets a fresh id only if a reminder is wanted, the copy is validated and saved, and only the
	 * saved copy is scheduled. The saved copy is returned, not after.
	 */
	@Override
	public SingleEvent updateSingleEvent(SingleEvent after, SingleEvent before, boolean isImport) throws Exception {
		if (hasReminderTarget(after.getId(), before)){
			updateSingleNotification(before);
		}

		boolean hasReminder = EventUtils.hasReminder(after.isReminderEnabled(), after.getReminderOffset());
		SingleEvent newEvent = copySingleEvent(after, hasReminder);

		newEvent = saveSingleEvent(newEvent, isImport);

		if (hasReminder){
			scheduleReminder(newEvent);
		}

		return newEvent;
	}

	@Override
	public List<CalendarDay> getDayEvents(Date rangeStart, Date rangeEnd, boolean hideOldEvents) throws Exception {
		return loadDayEventsRange(rangeStart, rangeEnd, hideOldEvents);
	}

	/**
	 * Routes single events to updateSingleActualEvent and every other kind to
	 * updateActualRecurrent, which throws for kinds it does not handle. It returns true whenever
	 * no exception is thrown.
	 */
	@Override
	public boolean updateActualEvent(Event event) throws Exception {
		ActualEventType actualEventType = EventUtils.getActualEventType(event);
		
		if (actualEventType == ActualEventType.SingleEvent){
			updateSingleActualEvent(event);
		}else{
			updateActualRecurrent(event, actualEventType);
		}

		return true;
	}

	/**
	 * Reads, changes and writes back the parameters item, so the other stored settings are kept.
	 */
	@Override
	public void setReminderEnabled(boolean enabled) throws Exception {
		CalendarItem calendarItem = loadParameters();
		calendarItem.setReminderEnabled(enabled);

		saveParameters(calendarItem);
	}

	/**
	 * Returns true when the store returns at least one date event for eventId.
	 */
	@Override
	public boolean hasChangedEvents(String eventId) throws Exception {
		return database.getRecurrentDateEventsOf(eventId).size() > 0;
	}

	/**
	 * Throws when EventUtils.hasReminder finds that the event's flag and offset ask for no
	 * reminder. The update methods call this only after that same test has succeeded.
	 */
	@Override
	public void scheduleReminder(Event event) throws Exception {
		if (!EventUtils.hasReminder(event.isReminderEnabled(), event.getReminderOffset())){
			throw new Exception("User does not want a reminder for this event");
		}else if (event instanceof SingleEvent){
			scheduleSingleReminder((SingleEvent)event);
		}else if (event instanceof RecurrentWeekEvent){
			scheduleWeeklyReminder((RecurrentWeekEvent)event);
		}else if (event instanceof RecurrentDateEvent){
			scheduleRecurrentReminder((RecurrentDateEvent)event);			
		}else{
			throw new Exception("Not yet implemented");
		}
	}

	@Override
	public CalendarDay getDayEvent(Date rangeStart, Date rangeEnd, boolean hideOldEvents) throws Exception {
		return loadDayEvent(rangeStart, rangeEnd, hideOldEvents);
	}

	/**
	 * The weekday flags are checked first, so a pattern with every day off fails before any
	 * notification is cancelled. currentNotificationId is the one old id that is kept, and
	 * notificationIds, if given, are reused for the copy. insertWeeklyEvent then validates and
	 * stores the copy before its reminders are scheduled.
	 */
	@Override
	public RecurrentWeekEvent updateWeeklyEvent(RecurrentWeekEvent after, String notificationIds, int currentNotificationId, RecurrentWeekEvent before) throws Exception {
		validateWeekdays(after.getRepeatPattern());

		if (hasReminderTarget(after.getId(), before)){
			updateWeeklyNotification(currentNotificationId, before);
		}

		boolean hasReminder = EventUtils.hasReminder(after.isReminderEnabled(), after.getReminderOffset());
		RecurrentWeekEvent newEvent = copyWeeklyEvent(after, hasReminder, notificationIds);

		newEvent = insertWeeklyEvent(newEvent);

		if (hasReminder){
			scheduleReminder(newEvent);
		}

		return newEvent;
	}

	/**
	 * Builds one day for buildDayEventsInThreads and stores it at its own index in the shared
	 * results array.
	 */
	private class DayLoaderThread extends Thread {
		private final CalendarDay[] results;
		private final int index;
		private final EventGroups events;
		private final Map<String, CalendarDay> dayCache;
		private final Date date;
		private final boolean hideOldEvents;

		DayLoaderThread(CalendarDay[] output, int index, EventGroups events, Map<String, CalendarDay> dayCache, Date date, boolean hideOldEvents){
			this.results = output;
			this.index = index;
			this.events = events;
			this.dayCache = dayCache;
			this.date = date;
			this.hideOldEvents = hideOldEvents;
		}

		@Override
		public void run() {
			try{
				results[index] = buildDayEvents(events, dayCache, date, hideOldEvents);
			}catch (Exception e){
				// This exception ends only the worker thread, and the join in joinThreads does not
				// pass it on, so results[index] stays null for that day.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Date checks are skipped for imports and when the reminder flag is set. Otherwise an end date
	 * is required, because single events are passed to validateDates as not open-ended. A new id
	 * is generated only when id is null.
	 */
	@Override
	public SingleEvent saveSingleEvent(SingleEvent event, boolean isImport) throws Exception {
		validateTitleOrImage(event.getHeader(), event.getImage());
		
		validateDates(event.isReminderEnabled() || isImport,
				event.getStartDate(),
				event.getEndDate(),
				event.getStartTime(),
				event.getEndTime(),
				false);

		if (event.getId() == null){
			event.setId(IdGenerator.generateSeId());

			return database.saveSingleEvent(event);
		}else{
			if (database.getSingleEvent(event.getId()) == null){
				return database.saveSingleEvent(event);    		
			}else{
				return database.updateSingleEvent(event);
			}
		}
	}

	@Override
	public void setReminderTime(Date date) throws Exception {
		CalendarItem calendarItem = loadParameters();
		calendarItem.setReminderTime(date);

		saveParameters(calendarItem);
	}

	/**
	 * Chooses the lookup by the overridden id's prefix: "RWE" reads a weekly event, "RDE" reads a
	 * date-based recurrent event, and any other prefix throws. The overridden id must be non-null.
	 */
	@Override
	public Event getOriginalEvent(Event event) throws Exception {
		Event originalEvent;

		if (event.getOverriddenId().startsWith("RWE")){
			originalEvent = getWeeklyEvent(event.getOverriddenId());
		}else if (event.getOverriddenId().startsWith("RDE")){
			originalEvent = getRecurrentEvent(event.getOverriddenId());
		}else{
			throw new Exception("Is not supported");
		}

		return originalEvent;
	}

	/**
	 * Stores offset in the parameters' reminder offset field, which getLastNotificationId reads
	 * back.
	 */
	@Override
	public void saveLastNotificationId(int offset) throws Exception {
		CalendarItem calendarItem = loadParameters();
		calendarItem.setReminderOffset(offset);

		saveParameters(calendarItem);
	}

	/**
	 * Follows the same order as updateSingleEvent: cancel the old ids except
	 * currentNotificationId, copy with a fresh id if a reminder is wanted, validate and save, then
	 * schedule the saved copy.
	 */
	@Override
	public RecurrentDateEvent updateRecurrentEvent(RecurrentDateEvent after, int currentNotificationId, RecurrentDateEvent before) throws Exception {
		if (hasReminderTarget(after.getId(), before)){
			updateRecurrentNotification(currentNotificationId, before);
		}

		boolean hasReminder = EventUtils.hasReminder(after.isReminderEnabled(), after.getReminderOffset());
		RecurrentDateEvent newEvent = copyRecurrentEvent(after, hasReminder);
		newEvent = saveRecurrentEvent(newEvent);

		if (hasReminder){
			scheduleReminder(newEvent);
		}

		return newEvent;
	}

	/**
	 * Validation runs before any id is assigned, so a rejected event keeps a null id. A null id
	 * gets a generated one; a given id is inserted if it is not stored yet and updated otherwise.
	 */
	@Override
	public RecurrentDateEvent saveRecurrentEvent(RecurrentDateEvent recurrentDateEvent) throws Exception {
		validateTitleOrImage(recurrentDateEvent.getHeader(), recurrentDateEvent.getImage());
		validateRecurrent(recurrentDateEvent);

		if (recurrentDateEvent.getId() == null){
			recurrentDateEvent.setId(IdGenerator.generateRdeId());
			return database.saveRecurrentDateEvent(recurrentDateEvent);
		}else{
			if (database.getRecurrentDateEvent(recurrentDateEvent.getId()) == null){ // create
				return database.saveRecurrentDateEvent(recurrentDateEvent);
			}else{
				return database.updateRecurrentDateEvent(recurrentDateEvent);
			}
		}
	}
}
