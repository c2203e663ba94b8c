/*
 * Five event kinds by recurrence, plus NotSupported as a separate value.
 */
package com.an.picturecalendar.common.enums;

public enum EventType {

    SingleEvent,
    RecurrentDailyEvent,
    RecurrentWeeklyEvent,
    RecurrentMonthlyEvent,
    RecurrentYearlyEvent,
    NotSupported
}
