package com.an.picturecalendar.common.enums;

/**
 * This enums contains all different event types of
 * stored events, including changed days of recurrent events.
 */
public enum ActualEventType {
    /**
     * Unlike EventType, this also lists changed days of recurrent events and an entry covering all
     * base events.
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
