package com.an.picturecalendar.sl.dto;

/**
 * DTO for a event without any date.
 */
public class VEventWithNoDate extends VSingleEvent {
}
