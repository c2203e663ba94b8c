/*
 * Builds the views of one calendar day cell from a VCalendarDay and stores them in a DayCellViews
 * holder. bindHolder drives the work: it creates a date label, the event list, a week-number label
 * and the day header, in that order. The header reads hasOverflow, which only the horizontal event
 * layout sets. Event rows are inflated once per event, then either stacked vertically or packed
 * side by side into the available width, with titles shortened to fit. Holiday, observance and
 * non-working-day checks all use the country ISO code read from PreferenceSettings on each call.
 */
package app.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.util.EventUtils;
import app.util.UiUtils;
import app.util.PathUtils;
import app.holidays.CountryHolidayRulesFactory;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.calendar.settings.PreferenceSettings;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarDayView {
    private final Context context;
    private final int dayIndex;
    /**
     * Receives the four views built by bindHolder; it is the only output of this class.
     */
    private final DayCellViews holder;
    private final VCalendarDay day;
    /**
     * Defaults to false, so events are stacked vertically unless setHorizontal(true) is called
     * before bindHolder.
     */
    private boolean horizontal;
    /**
     * Set while events are laid out horizontally, and read later by createDayView to append " +"
     * to the weekday name.
     */
    private boolean hasOverflow;
    private final PreferenceSettings settings;
    /**
     * Fixed at construction from the hour-clock preference and passed to
     * EventUtils.formatEventSummary for each vertical event row.
     */
    private final boolean showDateText;
    /**
     * Pixel width budget for one horizontal row of events; the horizontal layout subtracts the
     * small_text dimension from it first.
     */
    private final int availableWidth;

    /**
     * Reads the preferences once here; a preference change made later is not seen by this
     * instance.
     */
    public CalendarDayView(Context context, DayCellViews holder,
                           int dayIndex, VCalendarDay day, int availableWidth) {
        this.context = context;
        this.dayIndex = dayIndex;
        this.holder = holder;
        this.day = day;
        this.availableWidth = availableWidth;

        settings = new PreferenceSettings(context);
        showDateText = settings.isHourClock();
    }

    /**
     * The order matters: createEventsView must run before createDayView, because only the events
     * layout sets hasOverflow.
     */
    public void bindHolder() {
        holder.flagView = createDateLabel(day);
        holder.cellGroup = createEventsView(day);
        holder.eventsView = createWeekNumberView(day);
        // Keep this after the events line; otherwise the " +" overflow marker is never shown.
        holder.dayNumberView = createDayView(day);
    }

    /**
     * Inflates one row for the event at eventIndex, fills it, adds it to parentLayout and appends
     * it to eventViews so the layout methods can arrange it.
     */
    private void addEventView(VCalendarDay day, LayoutInflater layoutInflater, ViewGroup parentLayout,
                              List<View> eventViews, int eventIndex, int layoutResId) {
        ViewGroup eventView;
        TextView dateView;
        TextView headerView;
        final VBaseEvent event = (VBaseEvent) day.getEvents().get(eventIndex);
        eventView = (ViewGroup) layoutInflater.inflate(layoutResId, null);
        // Vertical rows show a bold date summary line; horizontal rows only show the header text.
        if (!horizontal) {
            dateView = eventView.findViewById(R.id.tvEventDate);
            dateView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
            dateView.setText(
                    EventUtils.formatEventSummary(context, showDateText, event, event.getCalendarDate()));
            dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);

        }
        ImageView associatorView = eventView.findViewById(R.id.ivEventAssociator);
        // The associator image view is removed entirely, not hidden, when the path does not exist,
        // so the row collapses to the text.
        if (PathUtils.isExistingPath(event.getAssociator())){
            UiUtils.loadAssociatorImage(context, event.getAssociator(), associatorView);
        } else {
            eventView.removeView(associatorView);
        }
        headerView = eventView.findViewById(R.id.tvEventHeader);
        headerView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
        headerView.setText(event.getHeader());
        parentLayout.addView(eventView);
        eventViews.add(eventView);
    }

    /**
     * Shortens titleView one character per pass and re-measures until the row plus a
     * very_small_margin fits under availableWidth. The returned params carry the last measured
     * width. totalWidth is not read.
     */
    private LinearLayout.LayoutParams fitTextParams(View eventView, int availableWidth,
                                                    int totalWidth, TextView titleView) {
        LinearLayout.LayoutParams layoutParams;

        // The cap starts at 99 on the first pass. A 7-character title stays unchanged until the
        // cap drops to 7, so it is cut to 6, then 5, and so on; a 120-character title is cut to 99
        // at once.
        int iteration = 100;
        do {
            iteration--;
            String fittedTitle = titleView.getText().toString();
            if (titleView.getText().toString().length() > 0 && iteration > 0) {
                int charactersToShow = titleView.getText().toString().length();
                if (titleView.getText().toString().length() >= iteration) {
                    charactersToShow = iteration;
                }
                fittedTitle = titleView.getText().toString().substring(0, charactersToShow);
            }

            titleView.setText(fittedTitle);
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the row's natural
            // width for the current text.
            eventView.measure(0, 0);
            layoutParams = new LinearLayout.LayoutParams(
                    eventView.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

            // a single character cannot be shortened any further
            if (fittedTitle.length()==1) {
                break;
            }
        } while (eventView.getMeasuredWidth() + (int) UiUtils.getDimension(context, R.dimen.very_small_margin) >= availableWidth);
        return layoutParams;
    }

    /**
     * Asks the rules for the configured country whether date is a public holiday; the result only
     * decides whether a flag icon is drawn.
     */
    private boolean isSpecialDay(Date date) {
        return CountryHolidayRulesFactory
                .forCountryCode(settings.getCalendarCountryIso())
                .isPublicHoliday(date);
    }

    /**
     * Delegates to EventUtils.isOccurrenceOn with the configured country code; createDayView uses
     * it for the red header with label and flag.
     */
    private boolean isPublicHoliday(Date date) {
        return EventUtils.isOccurrenceOn(settings.getCalendarCountryIso(), date);
    }

    /**
     * Calls isSpecialDay(date, false) on the country rules; createDayView consults it only for
     * days that are not public holidays and have no observance.
     */
    private boolean isNonWorkingDay(Date date) {
        return CountryHolidayRulesFactory
                .forCountryCode(settings.getCalendarCountryIso())
                .isSpecialDay(date, false);
    }

    /**
     * Packs event rows left to right into one horizontal LinearLayout inside containerView. It
     * stops after the first row that pushes the running width past the budget, and flags overflow
     * only if there is more than one event.
     */
    private void layoutHorizontalEvents(LinearLayout containerView, View[] eventViews,
                                        Context context) {
        LinearLayout eventContainerView;
        int index;

        hasOverflow = false;
        containerView.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        int smallTextSize = (int) UiUtils.getDimension(context, R.dimen.small_text);
        // Example: with availableWidth 300 and small_text 20, the budget is 280. Rows of 150 and
        // 100 give totals of 150 and 250. A third row of 80 makes 330 ≥ 280, so its title is
        // fitted into the remaining 30 pixels.
        int availableWidth = this.availableWidth - smallTextSize;
        eventContainerView = new LinearLayout(context);
        eventContainerView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        eventContainerView.setGravity(Gravity.LEFT);
        eventContainerView.setOrientation(LinearLayout.HORIZONTAL);
        int totalWidth = 0;
        for (index = 0; index < eventViews.length; index++) {
            LinearLayout childContainerView = new LinearLayout(context);
            childContainerView.setOrientation(LinearLayout.HORIZONTAL);
            childContainerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            childContainerView.setLayoutParams(new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView titleView = eventViews[index].findViewById(R.id.tvEventHeader);
            eventViews[index].measure(0, 0);
            layoutParams = new LinearLayout.LayoutParams(
                    eventViews[index].getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            int newWidth = totalWidth + eventViews[index].getMeasuredWidth();
            // Only the row that would reach the budget is shortened, and it is given whatever
            // width the earlier rows left.
            if (shouldFitText(availableWidth, newWidth, titleView)) {
                layoutParams = fitTextParams(eventViews[index], (availableWidth - totalWidth), newWidth, titleView);
            }
            childContainerView.addView(eventViews[index], layoutParams);
            childContainerView.measure(0, 0);
            totalWidth += eventViews[index].getMeasuredWidth();
            eventContainerView.addView(childContainerView);
            // This runs on every pass, and attachView detaches the row container first, so
            // containerView ends up holding it exactly once.
            attachView(containerView, eventContainerView);
            // The break also happens on the last row. hasOverflow then marks only that the day has
            // several events and not all of them fit.
            if (totalWidth>availableWidth){
                hasOverflow = eventViews.length>1;
                break;
            }
        }
    }

    /**
     * Stacks every event row top to bottom with no width checks, so hasOverflow always ends up
     * false for vertical days.
     */
    private void layoutVerticalEvents(LinearLayout containerView, View[] eventViews, Context context) {
        LinearLayout eventContainerView;
        int index;

        hasOverflow = false;
        containerView.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        UiUtils.getDimension(context, R.dimen.small_text);
        eventContainerView = new LinearLayout(context);
        eventContainerView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        eventContainerView.setGravity(Gravity.LEFT);
        eventContainerView.setOrientation(LinearLayout.VERTICAL);
        for (index = 0; index < eventViews.length; index++) {
            LinearLayout childContainerView = new LinearLayout(context);
            childContainerView.setOrientation(LinearLayout.HORIZONTAL);
            childContainerView.setGravity(Gravity.BOTTOM);
            childContainerView.setLayoutParams(new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView titleView = eventViews[index].findViewById(R.id.tvEventHeader);
            eventViews[index].measure(0, 0);
            layoutParams = new LinearLayout.LayoutParams(
                    eventViews[index].getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            childContainerView.addView(eventViews[index], layoutParams);
            childContainerView.measure(0, 0);
            eventContainerView.addView(childContainerView);
            attachView(containerView, eventContainerView);
        }
    }

    /**
     * Picks the layout from the horizontal flag as it stands at bindHolder time.
     */
    private ViewGroup createEventsView(VCalendarDay day) {
        if (horizontal) {
            return createHorizontalEvents(day);
        } else {
            return createVerticalEvents(day);
        }
    }

    /**
     * Returns the inner llContainerEvents layout holding all rows. A day without events gets a
     * freshly inflated empty single-event row instead, so the holder never gets an empty
     * container.
     */
    private ViewGroup createVerticalEvents(VCalendarDay day) {
        ViewGroup container;
        LayoutInflater layoutInflater;
        LinearLayout evensView;
        List<View> eventViews = new ArrayList<>();

        EventUtils.toLocalDate(day.getDate());
        layoutInflater = LayoutInflater.from(context);
        container = (ViewGroup) layoutInflater.inflate(R.layout.container_vertical_events, null);
        evensView = container.findViewById(R.id.llContainerEvents);
        try {
            // display all events
            if (day.getEvents().size() > 0) {
                for (int i = 0; i < day.getEvents().size(); i++) {
                    addEventView(day, layoutInflater, container, eventViews, i, R.layout.container_vertical_event);
                }
                layoutVerticalEvents(evensView, eventViews.toArray(new View[eventViews.size()]),
                        context);
                return evensView;
            }
            return (ViewGroup) layoutInflater.inflate(R.layout.container_vertical_event, null);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
            return null;
        }
    }

    /**
     * Same flow as createVerticalEvents but with the horizontal layouts and the width-based
     * packing, which is where hasOverflow gets set.
     */
    private ViewGroup createHorizontalEvents(VCalendarDay day) {
        ViewGroup container;
        LayoutInflater layoutInflater;
        LinearLayout evensView;
        List<View> eventViews = new ArrayList<>();

        EventUtils.toLocalDate(day.getDate());
        layoutInflater = LayoutInflater.from(context);
        container = (ViewGroup) layoutInflater.inflate(R.layout.container_horizontal_events, null);
        evensView = container.findViewById(R.id.llContainerEvents);
        try {
            // display all events
            if (day.getEvents().size() > 0) {
                for (int i = 0; i < day.getEvents().size(); i++) {
                    addEventView(day, layoutInflater, container, eventViews, i, R.layout.container_horizontal_event);
                }
                layoutHorizontalEvents(evensView, eventViews.toArray(new View[eventViews.size()]),
                        context);
                return evensView;
            }
            return (ViewGroup) layoutInflater.inflate(R.layout.container_horizontal_event, null);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
            return null;
        }
    }

    /**
     * Wraps an ImageView that shows the country flag on public holidays and is cleared otherwise,
     * so each cell keeps the same structure.
     */
    private View createFlagView(VCalendarDay day) {
        ViewGroup container;
        LayoutInflater layoutInflater;

        layoutInflater = LayoutInflater.from(context);
        container = (ViewGroup) layoutInflater.inflate(R.layout.container_flag, null);
        ImageView dayView = container.findViewById(R.id.ivFlag);
        if (isSpecialDay(day.getDate())) {
            setFlagImage(dayView);
        } else {
            clearFlagImage(dayView);
        }
        return container;
    }

    /**
     * The drawable resource is looked up from the configured country ISO code each time.
     */
    private void setFlagImage(ImageView dayView) {
        try {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                    UiUtils.getFlagDrawableRes(settings.getCalendarCountryIso()), null);
            dayView.setImageDrawable(drawable);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void clearFlagImage(ImageView dayView) {
        dayView.setImageDrawable(null);
    }

    /**
     * Text is only filled when name days are enabled; otherwise an empty TextView is returned so
     * the holder slot is never null.
     */
    private View createDateLabel(VCalendarDay day) {
        TextView dateView;
        dateView = new TextView(context);
        if (settings.isNameDays()) {
            dateView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
            dateView.setText(
                    EventUtils.formatRuleDate(settings.getCalendarCountryIso(), day.getDate()));
        }
        return dateView;
    }

    /**
     * Holiday header row: red weekday name, then a bold label, then a weight-1 spacer that pushes
     * the flag view to the right edge.
     */
    private View buildHolidayLayout(VCalendarDay day, TextView dateView, LinearLayout layout)
    {
        TextView forecastView;

        dateView.setTextColor(Color.RED);
        layout.addView(dateView);
        forecastView = new TextView(context);
        forecastView.setPadding((int) UiUtils.getDimension(context, R.dimen.margin), 0, 0, 0);
        forecastView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
        forecastView.setTypeface(forecastView.getTypeface(), Typeface.BOLD);
        // The label comes from the day's special-day map, keyed by the locale language code; a
        // missing map gives an empty label.
        forecastView.setText(day.getSpecialCalendarDay() == null ? ""
                : (String) day.getSpecialCalendarDay().get(
                settings.getLocale().getLanguage()));
        layout.addView(forecastView);
        TextView spacerView = new TextView(context);
        spacerView.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(spacerView);
        layout.addView(createFlagView(day));
        return layout;
    }

    /**
     * Used when the weekday name is already in layout, so it adds only the label, the spacer and
     * the flag, giving the same row as a holiday but keeping the name's colour.
     */
    private View buildSpecialLayout(VCalendarDay day, TextView dateView, LinearLayout layout)
    {
        TextView forecastView;

        forecastView = new TextView(context);
        forecastView.setPadding((int) UiUtils.getDimension(context, R.dimen.margin), 0, 0, 0);
        forecastView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
        forecastView.setTypeface(forecastView.getTypeface(), Typeface.BOLD);
        forecastView.setText(day.getSpecialCalendarDay() == null ? ""
                : (String) day.getSpecialCalendarDay().get(
                settings.getLocale().getLanguage()));
        layout.addView(forecastView);
        TextView spacerView = new TextView(context);
        spacerView.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(spacerView);
        layout.addView(createFlagView(day));
        return layout;
    }

    /**
     * Non-working days get just the bold label after the weekday name, with no spacer or flag.
     */
    private View buildSpecialDayLayout(VCalendarDay day, LinearLayout layout) {
        TextView forecastView;

        forecastView = new TextView(context);
        forecastView.setPadding((int) UiUtils.getDimension(context, R.dimen.margin), 0, 0, 0);
        forecastView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
        forecastView.setTypeface(forecastView.getTypeface(), Typeface.BOLD);
        forecastView.setText(day.getSpecialCalendarDay() == null ? ""
                : (String) day.getSpecialCalendarDay().get(
                settings.getLocale().getLanguage()));
        layout.addView(forecastView);
        return layout;
    }

    /**
     * Sundays use the dark_red colour resource, which is distinct from the Color.RED used for
     * public holidays.
     */
    private View addRedTitle(TextView dateView, LinearLayout layout) {
        dateView.setTextColor(
                ResourcesCompat.getColor(context.getResources(), R.color.dark_red, null));
        layout.addView(dateView);
        return layout;
    }

    /**
     * A View can have only one parent in Android, so it is removed from any current parent before
     * being added to dateView.
     */
    private void attachView(ViewGroup dateView, View flagView) {
        if (flagView.getParent() != null) {
            ((ViewGroup) flagView.getParent()).removeView(flagView);
        }
        dateView.addView(flagView);
    }

    /**
     * Builds the header row in two steps. First, the weekday name is added, styled as holiday
     * (red, with label and flag), Sunday (dark red) or other (gray). Second, a non-holiday day
     * gets an observance label with flag, or else a plain label if it is a non-working day.
     */
    private View createDayView(VCalendarDay day) {
        TextView headView = new TextView(context);
        headView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
        // hasOverflow reflects the events layout already built by bindHolder; the " +" tells the
        // user that some events are not shown.
        if (hasOverflow){
            headView.setText(DateUtils.getWeekdayNameOf(day.getDate()) + " +");
        } else {
            headView.setText(DateUtils.getWeekdayNameOf(day.getDate()));
        }
        LinearLayout layout = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (isPublicHoliday(day.getDate())) {
            layout = (LinearLayout) buildHolidayLayout(day, headView, layout);
        } else {
            if (DateUtils.isSunday(day.getDate())) {
                layout = (LinearLayout) addRedTitle(headView, layout);
            } else {
                headView.setTextColor(Color.GRAY);
                layout.addView(headView);
            }
        }
        // Observance wins over non-working day. A Sunday observance, for example, gets dark red
        // text followed by the label and flag.
        if (!isPublicHoliday(day.getDate()) &&
                EventUtils.isObservanceOn(settings.getCalendarCountryIso(), day.getDate())) {
            layout = (LinearLayout) buildSpecialLayout(day, headView, layout);
        } else {
            if (!isPublicHoliday(day.getDate()) && isNonWorkingDay(day.getDate())) {
                layout = (LinearLayout) buildSpecialDayLayout(day, layout);
            }
        }
        return layout;
    }

    /**
     * Returns the inflated weekNr container. Its text stays empty on days that do not start a
     * week, so cells keep the same height.
     */
    private View createWeekNumberView(VCalendarDay day) {
        ViewGroup container;
        LayoutInflater layoutInflater;
        TextView dateView;
        int weekNr;

        layoutInflater = LayoutInflater.from(context);
        container = (ViewGroup) layoutInflater.inflate(R.layout.container_weeknr, null);
        dateView = container.findViewById(R.id.tvWeekNr);
        dateView.setTextSize(UiUtils.getDimension(context, R.dimen.medium_text));
        dateView.setGravity(Gravity.CENTER_VERTICAL);
        // The week label is shown on the configured first day of the week, and on the first day of
        // the list (dayIndex 0).
        if (DateUtils.isDayOfWeek(settings.getFirstDayInWeek(), day.getDate()) ||
                dayIndex == 0) {
            // The week number is computed with the configured first day of the week, so week
            // boundaries follow the user's setting.
            weekNr = EventUtils.getWeekOfYear(settings.getFirstDayInWeek(), day.getDate());
            // The short week label and the number are joined with no separator between them.
            dateView.setText("" + DateUtils.getShortWeekLabel(context) + Integer.toString(weekNr));
            dateView.setTextColor(Color.BLACK);
        } else {
            dateView.setText("");
        }
        return container;
    }

    /**
     * Must be called before bindHolder to have any effect, because the views are built only there.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * Example: a budget of 280 and a new total of 330 gives true, unless the title is empty, since
     * an empty title cannot be shortened.
     */
    private boolean shouldFitText(int availableWidth, int newWidth, TextView titleView) {
        return newWidth >= availableWidth && !titleView.getText().toString().equals("");
    }
}
