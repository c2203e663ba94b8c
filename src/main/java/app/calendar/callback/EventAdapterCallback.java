/*
 * Declares a callback that takes one event and a raw ArrayAdapter to bind them together.
 */
package app.calendar.callback;

import android.widget.ArrayAdapter;

import com.an.picturecalendar.sl.dto.VBaseEvent;

public interface EventAdapterCallback {
    void bindEvent(VBaseEvent event, ArrayAdapter adapter);
}
