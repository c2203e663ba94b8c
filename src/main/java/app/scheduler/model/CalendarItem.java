/*
 * Mutable bean for the parameters row, with each field reachable through two accessor sets: the
 * named ones and the one-letter ones.
 */
package app.scheduler.model;

import java.util.Date;

/**
 * The one row of the parameters table. EventManager's names tell little of what the fields hold:
 * reminderOffset is the last notification id issued (-1 when none yet), reminderEnabled the premium
 * flag and reminderTime the premium purchase date.
 */
public class CalendarItem {
    private String id;
    private int notificationId = -1;
    private boolean hasSubscription;
    private Date subscriptionVerificationDate;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * a and f are the same id accessors as getId and setId; b/g, d/e and c/h likewise mirror the
     * other three pairs, so both names of a pair always read and write the same field.
     */
    public String a() { return id; }
    public void f(String id) { this.id = id; }

    public int getReminderOffset() { return notificationId; }
    public void setReminderOffset(int id) { notificationId = id; }
    public int b() { return notificationId; }
    public void g(int id) { notificationId = id; }

    public boolean isReminderEnabled() { return hasSubscription; }
    public void setReminderEnabled(boolean premium) { hasSubscription = premium; }
    public boolean d() { return hasSubscription; }
    public void e(boolean premium) { hasSubscription = premium; }

    public Date getReminderTime() { return subscriptionVerificationDate; }
    public void setReminderTime(Date date) { subscriptionVerificationDate = date; }
    public Date c() { return subscriptionVerificationDate; }
    public void h(Date date) { subscriptionVerificationDate = date; }
}
