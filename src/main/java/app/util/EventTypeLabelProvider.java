/*
 * Builds localized choice lists of event types. Each entry pairs a type with its string resource;
 * AllBaseEvents expands into the five basic types, while any other supported type yields a
 * one-item list.
 */
package app.util;

import android.app.Activity;

import com.an.picturecalendar.common.enums.ActualVEventType;
import com.nerenaapps.za.calendar.R;

import app.event.label.EventTypeLabel;

import java.util.ArrayList;
import java.util.List;

public class EventTypeLabelProvider {

	/**
	 * The Activity supplies the resources, so labels follow the current locale; a new list is
	 * built on each call.
	 */
	public static List<EventTypeLabel> getEventTypeLabels(
			final Activity context, ActualVEventType eventType)
			throws Exception {
		List<EventTypeLabel> eventTypeLabels = new ArrayList<EventTypeLabel>();
		switch (eventType) {
		// The five basic types come in a fixed order, single, then daily, weekly, monthly and
		// yearly; the changed variants are not included.
		case AllBaseEvents:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.SingleEvent, context.getResources()
							.getString(R.string.single_event)));
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentDailyEvent, context
							.getResources().getString(
									R.string.recurrent_daily_event)));
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentWeeklyEvent, context
							.getResources().getString(
									R.string.recurrent_weekly_event)));
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentMonthlyEvent, context
							.getResources().getString(
									R.string.recurrent_monthly_event)));
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentYearlyEvent, context
							.getResources().getString(
									R.string.recurrent_yearly_event)));
			break;
		// Each specific type maps only to itself, so callers get a single, fixed choice.
		case SingleEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.SingleEvent, context.getResources()
							.getString(R.string.single_event)));
			break;
		case RecurrentDailyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentDailyEvent, context
							.getResources().getString(
									R.string.recurrent_daily_event)));
			break;
		case RecurrentWeeklyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentWeeklyEvent, context
							.getResources().getString(
									R.string.recurrent_weekly_event)));
			break;
		case RecurrentMonthlyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentMonthlyEvent, context
							.getResources().getString(
									R.string.recurrent_monthly_event)));
			break;
		case RecurrentYearlyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.RecurrentYearlyEvent, context
							.getResources().getString(
									R.string.recurrent_yearly_event)));
			break;
		// Changed recurrent types have their own strings, separate from the plain recurrent ones.
		case ChangedRecurrentDailyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.ChangedRecurrentDailyEvent, context
							.getResources().getString(
									R.string.changed_recurrent_daily_event)));
			break;
		case ChangedRecurrentWeeklyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.ChangedRecurrentWeeklyEvent, context
							.getResources().getString(
									R.string.changed_recurrent_weekly_event)));
			break;
		case ChangedRecurrentMonthlyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.ChangedRecurrentMonthlyEvent, context
							.getResources().getString(
									R.string.changed_recurrent_monthly_event)));
			break;
		case ChangedRecurrentYearlyEvent:
			eventTypeLabels.add(new EventTypeLabel(
					ActualVEventType.ChangedRecurrentYearlyEvent, context
							.getResources().getString(
									R.string.changed_recurrent_yearly_event)));
			break;
		// Any value without a case ends here with a checked Exception rather than an empty list.
		default:
			throw new Exception("Is not supported");
		}
		return eventTypeLabels;
	}
}
