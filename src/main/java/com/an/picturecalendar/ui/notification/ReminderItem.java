/*
 * Immutable value that pairs a reminder choice's id with its lead time in minutes and its display
 * text. All three fields are set once in the constructor, and Serializable lets it be written with
 * standard Java serialization.
 */
package com.an.picturecalendar.ui.notification;

import java.io.Serializable;

/**
 * A reminder option: its option id, its minutes before the event and its text.
 */
public class ReminderItem implements Serializable {
    private final int id;
    private final int minutes;
    private final String text;

    public ReminderItem(int id, int minutes, String text) {
        this.id = id;
        this.minutes = minutes;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getText() {
        return text;
    }
}
