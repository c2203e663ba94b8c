/*
 * Declares a callback that receives one Date through onDateSelected.
 */
package app.calendar.callback;

import java.util.Date;

public interface DateCallback {
    void onDateSelected(Date date);
}
