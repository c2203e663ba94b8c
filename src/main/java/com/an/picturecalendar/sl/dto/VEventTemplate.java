/*
 * Gives template events their own type, adding no state to single events.
 */
package com.an.picturecalendar.sl.dto;

public class VEventTemplate extends VSingleEvent {
}
