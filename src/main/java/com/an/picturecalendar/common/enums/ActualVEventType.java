package com.an.picturecalendar.common.enums;

/**
 * This enums contains all different event types of
 * stored events, including changed days of recurrent events.
 */
public enum ActualVEventType {
    /**
     * Same constants as ActualEventType in the same order; a change to one should be matched in
     * the other.
     */
    SingleEvent,
    RecurrentDailyEvent,
    RecurrentWeeklyEvent,
    RecurrentMonthlyEvent,
    RecurrentYearlyEvent,
    ChangedRecurrentDailyEvent,
    ChangedRecurrentWeeklyEvent,
    ChangedRecurrentMonthlyEvent,
    ChangedRecurrentYearlyEvent,
    AllBaseEvents
}
