/*
 * Keeps stored events and their scheduled notifications in step when events are deleted, excepted
 * or ended. Each path reads the event from EventStore, cancels notifications through
 * NotificationScheduler using the ids in the event's notification id string, then deletes, updates
 * or saves records. That string is empty for none, one integer for single and date-based recurring
 * events, and comma-separated day:id pairs for weekly events. A SingleEvent whose parent id points
 * at a recurrence stands for one occurrence of it.
 */
package app.reminder;

import app.error.DateUtils;
import app.scheduler.model.Event;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;
import app.storage.EventStore;
import app.util.EventUtils;
import app.util.IdGenerator;

import com.an.picturecalendar.common.enums.ActualEventType;
import com.an.picturecalendar.ui.notification.NotificationScheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReminderHandler {

    private final EventStore database;
    private final NotificationScheduler notifier;

    public ReminderHandler(EventStore eventStore, NotificationScheduler notificator) {
        database = eventStore;
        notifier = notificator;
    }

    /**
     * Copies the display fields, remind minutes and color into a new single event spanning the
     * occurrence day from 00:00 to 23:59 as DateUtils.withTime builds them, with start and end
     * times as the same moments in milliseconds. The id and notification ids are left for the
     * caller to set.
     */
    private SingleEvent buildSingleEvent(Event event) {
        SingleEvent newEvent = new SingleEvent();
        newEvent.setTitle(event.getTitle());
        newEvent.setLocation(event.getLocation());
        newEvent.setDescription(event.getDescription());
        // new date set to start of day
        newEvent.setStartDate(DateUtils.withTime(event.getOccurrenceDate(), 0, 0));
        // new end date set to end of day
        newEvent.setEndDate(DateUtils.withTime(event.getOccurrenceDate(), 23, 59));
        // new date start time set to start of day
        newEvent.setStartTime(DateUtils.withTime(event.getOccurrenceDate(), 0, 0).getTime());
        // new date end time set to end of day
        newEvent.setEndTime(DateUtils.withTime(event.getOccurrenceDate(), 23, 59).getTime());
        newEvent.setParentId(event.getId());
        newEvent.setRemindMinutes(event.getRemindMinutes());
        newEvent.setColor(event.getColor());

        return newEvent;
    }

    /**
     * A null parent id marks a standalone single event.
     */
    private boolean isSingleWithParent(Event event) {
        return event instanceof SingleEvent && event.getParentId() != null;
    }

    /**
     * Cancels the stored notification, which is read as one plain integer id, then sets the end
     * date and passes the event to updateRecurrentDateEvent; a non-numeric id string makes parseInt
     * throw.
     */
    private boolean updateDailyEvent(String parentId, Date date) throws Exception {
        RecurrentDateEvent recurrentDateEvent = database.getRecurrentDateEvent(parentId);

        // An empty string means no notification is scheduled, so nothing is parsed or cancelled.
        if (!recurrentDateEvent.getNotificationIds().equals("")) {
            int oldId = Integer.parseInt(recurrentDateEvent.getNotificationIds());
            notifier.cancelNotification(oldId, recurrentDateEvent);
            recurrentDateEvent.setNotificationIds("");
        }

        // With an end date and endless cleared, ReminderCalculator's checkNextDate gives null for
        // reminders after date.
        recurrentDateEvent.setEndDate(date);
        recurrentDateEvent.setEndless(false);
        database.updateRecurrentDateEvent(recurrentDateEvent);

        return true;
    }

    /**
     * Weekly counterpart of updateDailyEvent: cancels every id in the day:id list, clears it, then
     * ends the recurrence at date.
     */
    private boolean updateWeeklyEvent(String parentId, Date date) throws Exception {
        RecurrentWeekEvent recurrentWeekEvent = database.getRecurrentWeekEvent(parentId);

        if (!recurrentWeekEvent.getNotificationIds().equals("")) {
            for (int oldId : parseNotificationIds(recurrentWeekEvent.getNotificationIds())) {
                notifier.cancelNotification(oldId, recurrentWeekEvent);
            }

            recurrentWeekEvent.setNotificationIds("");
        }

        recurrentWeekEvent.setEndDate(date);
        recurrentWeekEvent.setEndless(false);
        database.updateRecurrentWeekEvent(recurrentWeekEvent);

        return true;
    }

    /**
     * Keeps the part after the first colon of each comma-separated entry. Example: "2:15,4:16,"
     * gives [15, 16], since String.split drops the trailing empty entry. An entry without a colon
     * throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
     */
    private ArrayList<Integer> parseNotificationIds(String oldIds) {
        String[] tmp = oldIds.split(",");
        ArrayList<Integer> ids = new ArrayList<>();

        for (String s : tmp) {
            String[] tmp2 = s.split(":");
            ids.add(Integer.parseInt(tmp2[1]));
        }

        return ids;
    }

    public SingleEvent toSingleFromDaily(RecurrentDateEvent recurrentDateEvent) {
        SingleEvent newEvent = buildSingleEvent(recurrentDateEvent);

        return newEvent;
    }

    public SingleEvent toSingleFromWeekly(RecurrentWeekEvent recurrentDateEvent) {
        SingleEvent newEvent = buildSingleEvent(recurrentDateEvent);

        return newEvent;
    }

    /**
     * Deletes the event (for a changed single event its parent recurrence) together with its single events,
     * cancelling their notifications.
     */
    public void deleteEvent(Event event) throws Exception {
        if (isSingleWithParent(event)) {
            deleteEventWithChildren(event.getParentId());
        } else {
            deleteEventWithChildren(event.getId());
        }
    }

    /**
     * Children are removed first, then the item itself, chosen by the id prefix. The alarms of
     * each go with it.
     */
    public void deleteEventWithChildren(String id) throws Exception {
        // Delete the children
        List<SingleEvent> singleEvents = database.getRecurrentDateEventsByCalendar(id);
        // Each child's notifications are cancelled before its record is deleted, since the ids are
        // read from that record.
        for (SingleEvent e : singleEvents) {
            cancelNotifications(e);
            database.deleteSingleEvent(e.getId());
        }

        // The id prefix picks the record type; an id starting with neither RWE nor RDE is looked
        // up and deleted as a single event.
        if (id.startsWith("RWE")) {
            cancelNotifications(database.getRecurrentWeekEvent(id));
            database.deleteRecurrentWeekEvent(id);
        } else if (id.startsWith("RDE")) {
            cancelNotifications(database.getRecurrentDateEvent(id));
            database.deleteRecurrentDateEvent(id);
        } else {
            cancelNotifications(database.getSingleEvent(id));
            database.deleteSingleEvent(id);
        }
    }

    /**
     * A weekly event holds "day:id," pairs, the others one id; "" means none.
     */
    private void cancelNotifications(Event event) {
        if (event.getNotificationIds().equals("")) {
            return;
        }
        if (event instanceof RecurrentWeekEvent) {
            for (int oldId : parseNotificationIds(event.getNotificationIds())) {
                notifier.cancelNotification(oldId, event);
            }
        } else {
            // Non-weekly events keep one integer id.
            notifier.cancelNotification(Integer.parseInt(event.getNotificationIds()), event);
        }
    }

    /**
     * Adds an exception for the given event, see addException.
     */
    public void addEvent(Event event) throws Exception {

        // For a recurrence this stores a deleted single event; any other event is removed through
        // deleteRecurrence.
        addException(event);
    }

    /**
     * Cancels the event's notifications and removes the event.
     */
    public void deleteRecurrence(Event event) throws Exception {
        // Recurrences are removed here without their single-event children; an event of none of
        // the three types is left untouched.
        if (event instanceof SingleEvent) {
            if (!event.getNotificationIds().equals("")) {
                int oldId = Integer.parseInt(event.getNotificationIds());
                notifier.cancelNotification(oldId, event);
            }

            // deleteSingleEvent only marks the record deleted when it has a parent.
            deleteSingleEvent(event.getId());
        } else if (event instanceof RecurrentWeekEvent) {
            if (!event.getNotificationIds().equals("")) {
                for (int oldId : parseNotificationIds(event.getNotificationIds())) {
                    notifier.cancelNotification(oldId, event);
                }
            }
            deleteWeeklyEvents(event.getId());
        } else if (event instanceof RecurrentDateEvent) {
            if (!event.getNotificationIds().equals("")) {
                int oldId = Integer.parseInt(event.getNotificationIds());
                notifier.cancelNotification(oldId, event);
            }

            deleteDailyEvents(event.getId());
        }
    }

    public void deleteDailyEvents(String calendarItemId) throws Exception {
        database.deleteRecurrentDateEvent(calendarItemId);
    }

    public void deleteWeeklyEvents(String eventId) throws Exception {
        database.deleteRecurrentWeekEvent(eventId);
    }

    /**
     * Throws for an unknown id; otherwise the parent link decides between marking and deleting.
     */
    public void deleteSingleEvent(String eventId) throws Exception {
        SingleEvent singleEvent = database.getSingleEvent(eventId);
        if (singleEvent == null) {
            throw new Exception("Single event with id: " + eventId + " was not found");
        }

        if (singleEvent.getParentId() != null) {
            // belongs to a recurrence, so it is only marked as deleted
            singleEvent.setDeleted(true);
            database.updateSingleEvent(singleEvent);
        } else {
            // standalone single event
            database.deleteSingleEvent(eventId);
        }
    }

    /**
     * A recurrence gets a new single event on its occurrence date, with a generated id, no
     * notifications, its parent link and the deleted flag set.
     */
    public void addException(Event event) throws Exception {
        if (event instanceof RecurrentWeekEvent) {
            RecurrentWeekEvent recurrentWeekEvent = (RecurrentWeekEvent) event;
            SingleEvent exception = toSingleFromWeekly(recurrentWeekEvent);
            exception.setId(IdGenerator.generateSeId());
            exception.setNotificationIds("");
            exception.setParentId(recurrentWeekEvent.getId());
            exception.setDeleted(true);
            database.saveSingleEvent(exception);
        } else if (event instanceof RecurrentDateEvent) {
            RecurrentDateEvent recurrentDateEvent = (RecurrentDateEvent) event;
            SingleEvent exception = toSingleFromDaily(recurrentDateEvent);
            exception.setId(IdGenerator.generateSeId());
            exception.setNotificationIds("");
            exception.setParentId(recurrentDateEvent.getId());
            exception.setDeleted(true);
            database.saveSingleEvent(exception);
        } else {
            deleteRecurrence(event);
        }
    }

    /**
     * Ends the recurrence at date through its stored record: changed occurrences act on their
     * parent, plain recurrences on their own id. Monthly and yearly recurrences are
     * RecurrentDateEvent records too, so they share updateDailyEvent with daily ones; any other
     * type throws.
     */
    public void skipOccurrence(Event event, Date date) throws Exception {
        ActualEventType actualEventType = EventUtils.getActualEventType(event);
        switch (actualEventType) {
            case ChangedRecurrentDailyEvent: {
                String parentId = event.getParentId();
                updateDailyEvent(parentId, date);
                break;
            }
            case ChangedRecurrentMonthlyEvent: {
                String parentId = event.getParentId();

                updateDailyEvent(parentId, date);

                break;
            }
            case ChangedRecurrentWeeklyEvent: {
                String parentId = event.getParentId();
                updateWeeklyEvent(parentId, date);
                break;
            }
            case ChangedRecurrentYearlyEvent: {
                String parentId = event.getParentId();

                updateDailyEvent(parentId, date);

                break;
            }
            case RecurrentDailyEvent: {
                updateDailyEvent(event.getId(), date);
                break;
            }
            case RecurrentMonthlyEvent: {
                updateDailyEvent(event.getId(), date);
                break;
            }
            case RecurrentWeeklyEvent: {
                updateWeeklyEvent(event.getId(), date);
                break;
            }
            case RecurrentYearlyEvent: {
                updateDailyEvent(event.getId(), date);
                break;
            }
            default:
                throw new Exception("Is not supported");
        }
    }

}
