/*
 * Builds the views of one month-overview day and stores them in the DayViews passed in. populate
 * creates the header from the day and the calendar country, then fits the day name. It then sizes
 * one square picture per event from the height that is left.
 */
package app.calendar.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.za.calendar.R;

import java.util.List;

import app.calendar.settings.PreferenceSettings;
import app.util.PathUtils;
import app.util.UiUtils;

/**
 * Builds the views of one day of the month overview; CalendarLoader runs it on pool threads.
 */
public class DayViewFactory {
    private final Context context;
    private final DayViews dayViews;
    private final VCalendarDay day;
    private final int cellWidth;
    private final int cellHeight;
    private final int headerHeight;

    public DayViewFactory(Context context, DayViews dayViews, int index, VCalendarDay day,
                          int cellWidth, int cellHeight, int headerHeight) {
        this.context = context;
        this.dayViews = dayViews;
        this.day = day;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.headerHeight = headerHeight;
    }

    /**
     * The header is the day number with the day's special name; under it each event shows its
     * picture or colour as a square, the squares sharing the height left under the header, or its
     * title when it has neither.
     */
    public void populate() {
        dayViews.cellGroup = UiUtils.createDayView(context,
                new PreferenceSettings(context).getCalendarCountryIso(), day);
        LinearLayout eventsGroup = new LinearLayout(context);
        eventsGroup.setOrientation(LinearLayout.VERTICAL);
        List<VBaseEvent> events = day.getEvents();
        // The day's special name takes the height under the day number, half of it beside events.
        int nameHeight = UiUtils.fitDayName(dayViews.cellGroup, cellWidth, (cellHeight - headerHeight) / (events.isEmpty() ? 1 : 2));
        // The remaining height is split evenly and capped at the cell width. With the name at 30
        // and three events, (120 - 20 - 30) / 3 = 23. The inner max avoids dividing by zero on an
        // empty day, and the outer max keeps the side at least 1 when no height is left.
        int side = Math.max(1, Math.min(cellWidth, (cellHeight - headerHeight - nameHeight) / Math.max(1, events.size())));
        for (VBaseEvent event : events) {
            // Only an associator that is an existing path gets a square; every other event shows
            // its title.
            if (PathUtils.isExistingPath(event.getAssociator())) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(side, side));
                UiUtils.loadAssociatorImage(context, event.getAssociator(), imageView);
                eventsGroup.addView(imageView);
            } else {
                TextView titleView = new TextView(context);
                titleView.setTextSize(UiUtils.getDimension(context, R.dimen.small_text));
                // Titles stay on one line and are not sized by side.
                titleView.setSingleLine();
                titleView.setText(event.getHeader());
                eventsGroup.addView(titleView);
            }
        }
        // Written last, so callers should read both fields only after populate returns.
        dayViews.eventsGroup = eventsGroup;
    }
}
