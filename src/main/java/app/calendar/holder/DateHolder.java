/*
 * Wraps one Date reference as given, without copying it.
 */
package app.calendar.holder;

import java.util.Date;

public class DateHolder {
    private final Date date;
    public DateHolder(Date date) { this.date = date; }
    public Date getDate() { return date; }
}
