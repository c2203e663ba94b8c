/*
 * Supplies every value needed to build or update an event: text fields, start and end dates and
 * times, recurrence settings, weekday flags, frequency and type. EventSaver reads it, and a null
 * getExistingEvent there means a new event.
 */
package app.calendar.event2;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;

import java.util.Date;

public interface EventForm {
	String getHeader();

	String getAssociator();

	int getDay();

	int getMonth();

	int getReminderInMinutes();

	String getDescription();

	String getLocation();

	boolean isTemplate();

	long getStartTime();

	long getToTime();

	Date getStartDate();

	Date getToDate();

	boolean isForever();

	VBaseEvent getExistingEvent();

	String getRecurrentEventKey();

	boolean isMonday();

	boolean isTuesday();

	boolean isWednesday();

	boolean isThursday();

	boolean isFriday();

	boolean isSaturday();

	boolean isSunday();

	int getFrequency();

	EventType getEventType();
}
