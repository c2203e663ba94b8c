/*
 * Names four lifecycle states for an item, from never created to deleted.
 */
package com.an.picturecalendar.sl.dto.enums;

public enum VStatus {
    NotCreated,
    Created,
    Updated,
    Deleted
}
