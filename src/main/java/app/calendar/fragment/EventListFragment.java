/*
 * Base for list screens that open, copy, change and delete events. Opening builds an
 * EventEditFragment2 with the event under "EVENT" or "MASTER_EVENT" and shows it through the host
 * activity. Changing a linked single event and every delete first show a MenuDialog that carries
 * the event under "OBJECT" and targets this fragment with request code 52 or 54. Removals go
 * through EventService, then drop the row from the caller's adapter, set AppState.isFirstLaunch
 * and schedule ProgressFragment's delayed task. Caught exceptions are passed to
 * ExceptionLogger.logAndRethrow.
 */
package app.calendar.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.BaseEventRef;
import app.calendar.holder.BaseEventWrapper;
import app.calendar.holder.EventFlagHolder;
import app.calendar.holder.EventRef;
import app.calendar.settings.AppState;
import app.ui.dialog.MenuDialog;
import app.result.StatusMessage;
import app.util.EventUtils;

import com.an.picturecalendar.common.enums.ActualVEventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

public abstract class EventListFragment extends ProgressFragment implements View.OnClickListener {

    /**
     * Each fragment instance creates its own service when it is constructed.
     */
    private EventService eventService = EventServiceFactory.create();

    protected void editEvent(VBaseEvent event) throws Exception {
        // A linked single event gets a menu to choose between changing the series or only this
        // event; every other event goes straight to the edit screen.
        if (EventUtils.isLinkedSingleEvent(event)) {
            showChangeMenu(event);
        } else {
            openEventDetail(event);
        }
    }

    protected void openEvent(VBaseEvent event) {
        // A single event, alone or a changed occurrence of a series, opens under "EVENT"; a series
        // opens as the master under "MASTER_EVENT".
        if (event instanceof VSingleEvent) {
            Bundle args = new Bundle();
            args.putSerializable("EVENT", event);
            Fragment fragment = new EventEditFragment2();
            fragment.setArguments(args);
            showFragment(fragment);
        } else {
            openMasterEvent(event);
        }
    }

    protected void copyEvent(VBaseEvent event) {
        try {
            // For an exception event, the copy starts from the event returned by the service's
            // getOriginalEvent instead of from the changed occurrence.
            if (EventUtils.isExceptionEvent(event)) {
                openEventDetail(prepareEvent(event));
            } else {
                openEventDetail(event);
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    protected void deleteEvent(final VBaseEvent event) {
        try {
            // Only recurrence-linked events get the remove-series item in the delete menu.
            if (EventUtils.isRecurrenceLinked(event)) {
                showDeleteMenu(event, true);
            } else {
                showDeleteMenu(event, false);
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    protected void removeEventFromSeries(VBaseEvent event, boolean deleteAllExceptionEvents, ArrayAdapter adapter, boolean refresh) {
        try {
            // The service's flag asks to hide this occurrence only, so it is the opposite of deleting the
            // whole series with its changed occurrences.
            eventService.removeEvent(new EventFlagHolder(event, !deleteAllExceptionEvents));
            // The row is removed from the adapter directly, so the list updates without reloading
            // from the service.
            adapter.remove(event);
            adapter.notifyDataSetChanged();
            AppState.isFirstLaunch = true;
            if (refresh) {
                // refresh runs at once, and the delayed task follows about 350 ms later on the
                // handler thread.
                postDelayedTask();
                refresh();
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    protected void removeEvent(VBaseEvent event, ArrayAdapter adapter) {
        try {
            // The event is ended through the service and dropped from the list; unlike
            // removeEventFromSeries, refresh is not called here, only the delayed task is
            // scheduled.
            eventService.endEventToday(new BaseEventWrapper(event));
            adapter.remove(event);
            adapter.notifyDataSetChanged();
            postDelayedTask();
            AppState.isFirstLaunch = true;
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    protected VBaseEvent prepareEvent(VBaseEvent event) throws Exception {
        return eventService.getOriginalEvent(new BaseEventRef(event));
    }

    private void openMasterEvent(VBaseEvent baseEv2) {
        Bundle args = new Bundle();
        args.putSerializable("MASTER_EVENT", baseEv2);
        Fragment fragment = new EventEditFragment2();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    private void openEventDetail(VBaseEvent baseEv2) throws Exception {
        // Tells the edit screen whether an event with this event's pk key is already stored.
        boolean mainEventIsOverridden = EventUtils.eventExists(baseEv2.getPk_key());
        Bundle args = new Bundle();
        args.putSerializable("EVENT", baseEv2);
        args.putBoolean("MAIN_EVENT_IS_OVERRIDDEN", mainEventIsOverridden);
        Fragment fragment = new EventEditFragment2();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    private void showChangeMenu(VBaseEvent baseEv2) {
        MenuDialog confirmDialog = new MenuDialog();
        confirmDialog.setTitle(activity.getResources().getString(R.string.choose_action));
        ArrayList<StatusMessage> menuItems = new ArrayList<>();
        // Items 50 and 51 return under request code 52 together with the event in OBJECT.
        menuItems.add(new StatusMessage(50, activity.getResources().getString(R.string.change_series)));
        menuItems.add(new StatusMessage(51, activity.getResources().getString(R.string.change_event)));
        Bundle args = new Bundle();
        args.putSerializable("MENU_ITEMS", menuItems);
        args.putSerializable("OBJECT", baseEv2);
        FragmentManager fm = getFragmentManager();
        confirmDialog.setArguments(args);
        confirmDialog.setTargetFragment(this, 52);
        confirmDialog.show(fm, "fragment_change_event_dialog");
    }

    private void showDeleteMenu(VBaseEvent baseEv2, boolean isRecurrenceLinked) {
        MenuDialog deleteDialog = new MenuDialog();
        deleteDialog.setTitle(activity.getResources().getString(R.string.choose_action));
        ArrayList<StatusMessage> menuItems = new ArrayList<>();
        // Stays false unless the service reports the event as in progress, so item 68 is omitted
        // by default.
        boolean inProgress = false;
        try {
            inProgress = eventService.isEventInProgress(new EventRef(baseEv2));
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }

        if (inProgress) {
            // An in-progress single event is offered "end event"; any other in-progress type is
            // offered removal of the future events in its series.
            String menuItemText = EventUtils.getActualVEventType(baseEv2) == ActualVEventType.SingleEvent
                    ? getResources().getString(R.string.end_event) : getResources().getString(R.string.remove_future_events_in_series);
            menuItems.add(new StatusMessage(68, menuItemText));
        }
        if (isRecurrenceLinked) {
            menuItems.add(new StatusMessage(52, getResources().getString(R.string.remove_series)));
        }
        // Item 53 is always added last. Example: an in-progress, recurrence-linked event gets
        // items 68, 52 and 53, while an unlinked event that is not in progress gets only 53.
        menuItems.add(new StatusMessage(53, getResources().getString(R.string.remove_event)));
        Bundle args = new Bundle();
        args.putSerializable("MENU_ITEMS", menuItems);
        args.putSerializable("OBJECT", baseEv2);
        FragmentManager fm = getFragmentManager();
        deleteDialog.setArguments(args);
        deleteDialog.setTargetFragment(this, 54);
        deleteDialog.show(fm, "fragment_delete_event_dialog");
    }
}
