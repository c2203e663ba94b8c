/*
 * Builds and refreshes calendar views: day cells with the day number, colouring for today and
 * Sunday, and a special day's name and flag, plus day headers with the date, weekday and week
 * number, and associator images. createDayView adds the number row first and any name second, and
 * fitDayName relies on that order when it reads child 1. updateDayHeader runs updateDateHeader
 * first, which empties the info row, and then adds the special day into it. Sizes are read through
 * getDimension, so text sizes reach setTextSize as sp.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.za.calendar.R;

import java.util.Date;
import java.util.Map;

import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.error.ExceptionLogger;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * Text sizes (sp) come back as sp numbers, since setTextSize scales them itself; every other
     * dimension comes back in pixels.
     */
    public static float getDimension(Context context, int dimenRes) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenRes, value, true);
        // The unit is shifted down out of the packed value and masked; for sp, complexToFloat
        // returns the bare number, so 16sp gives 16.
        if ((value.data >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_SP) {
            return TypedValue.complexToFloat(value.data);
        }
        // Other units are scaled to pixels for the screen density; 8dp gives 16 on a density of
        // 2.0.
        return context.getResources().getDimension(dimenRes);
    }

    /**
     * An associator is "/empty" (no picture), a colour as a decimal integer, or an image path; the
     * view is cleared first, and a missing file leaves it cleared.
     */
    public static void loadAssociatorImage(Context context, String associator, ImageView imageView) {
        // The view is cleared first, so a reused view never keeps an earlier picture or colour
        // when the new associator shows nothing.
        imageView.setImageDrawable(null);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        if (!PathUtils.isExistingPath(associator)) {
            return;
        }
        // A value with a path separator is decoded as an image file; any other value is parsed as
        // a colour, and text that is not a number throws NumberFormatException.
        if (PathUtils.hasPathSeparator(associator)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(associator));
        } else {
            imageView.setBackgroundColor(Integer.parseInt(associator));
        }
    }

    /** The country's launcher icon (mipmap ic_launcher_<iso>, "gb" as uk); throws for other codes. */
    public static int getFlagDrawableRes(String countryIso) throws Exception {
        // The resource id is found by field name through reflection on R.mipmap; an unknown code
        // throws NoSuchFieldException, and getInt(null) works because R fields are static.
        return R.mipmap.class.getField("ic_launcher_" + ("gb".equals(countryIso) ? "uk" : countryIso)).getInt(null);
    }

    /**
     * Day-cell header: the day number (today highlighted, Sunday red) with the country flag of a
     * special day beside it, and the day's special name under it.
     */
    public static ViewGroup createDayView(Context context, String countryIso, VCalendarDay day) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout numberRow = new LinearLayout(context);
        TextView dayView = new TextView(context);
        // getDimension returns sp for a text-size dimension, which matches what setTextSize takes.
        dayView.setTextSize(getDimension(context, R.dimen.medium_text));
        dayView.setText(Integer.toString(DateUtils.getDayOfMonth(day.getDate())));
        // Sunday is red and other days gray; the today background below is set on the same view.
        colorDay(context, day.getDate(), dayView);
        if (DateUtils.isToday(day.getDate())) {
            dayView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.light_orange, null));
        }
        numberRow.addView(dayView);
        // The number row goes in first, so a special name added after it is child 1, where
        // fitDayName looks for it.
        layout.addView(numberRow);
        // The name is added to the outer layout under the number row, and the flag into the number
        // row beside the day number.
        addSpecialDay(context, countryIso, day, layout, numberRow);
        return layout;
    }

    /**
     * Shrinks the special day's name under the day number of a createDayView header until each
     * word fits the width whole and all its lines fit the height; returns the height the name then
     * takes, 0 for a day without one.
     */
    public static int fitDayName(ViewGroup dayView, int width, int height) {
        // A header holding only its number row has no name to fit.
        if (dayView.getChildCount() < 2) {
            return 0;
        }
        TextView name = (TextView) dayView.getChildAt(1);
        String[] words = name.getText().toString().split(" ");
        // The size drops one pixel at a time from the current size; if nothing fits, it stops at
        // the last size tried, the smallest one above 1 px.
        for (float size = name.getTextSize(); size > 1; size--) {
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // The name is measured at exactly the given width with no height limit, so
            // getMeasuredHeight is the full height of the wrapped text.
            name.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            boolean whole = true;
            for (String word : words) {
                // Each word must fit the inner width on its own, so no word is split across lines.
                whole &= name.getPaint().measureText(word) <= width - name.getCompoundPaddingLeft() - name.getCompoundPaddingRight();
            }
            if (whole && name.getMeasuredHeight() <= height) {
                break;
            }
        }
        // Returns the last measurement, and the text size set in the loop stays on the view.
        return name.getMeasuredHeight();
    }

    /**
     * Header before the day's data is loaded: date, weekday and week number; the info row is
     * emptied. Name days need the name-day rules (EventUtils.formatRuleDate), so showNameDays is
     * not read yet.
     */
    public static void updateDateHeader(Activity activity, int year, int month, int day, int firstDayOfWeek,
            boolean showNameDays, TextView dateText, TextView weekDayText, LinearLayout infoLayout,
            LinearLayout dateLayout) {
        Date date = DateUtils.createDate(year, month, day);
        // month is one-based here: it indexes the month names at month - 1 and is passed unchanged
        // to createDate.
        dateText.setText(day + " " + activity.getResources().getStringArray(R.array.months)[month - 1] + " " + year);
        weekDayText.setText(DateUtils.getWeekdayNameOf(date) + ", " + DateUtils.getShortWeekLabel(activity)
                + " " + EventUtils.getWeekOfYear(firstDayOfWeek, date));
        colorDay(activity, date, weekDayText);
        // Other days are reset to transparent, which is needed when the same views are reused for
        // another date.
        dateLayout.setBackgroundColor(DateUtils.isToday(date)
                ? ResourcesCompat.getColor(activity.getResources(), R.color.light_orange, null) : Color.TRANSPARENT);
        // Emptied so a header moved to another day does not keep the previous day's names.
        infoLayout.removeAllViews();
    }

    /** Header of a loaded day: as updateDateHeader, plus the day's holiday/observance names. */
    public static void updateDayHeader(Activity activity, int year, int month, int dayOfMonth, int firstDayOfWeek,
            String countryIso, TextView dateText, TextView weekDayText, LinearLayout infoLayout,
            LinearLayout dateLayout, VCalendarDay day) {
        // Runs first so the info row is cleared before the special day is added below, and names
        // never pile up.
        updateDateHeader(activity, year, month, dayOfMonth, firstDayOfWeek, false, dateText, weekDayText,
                infoLayout, dateLayout);
        LinearLayout row = new LinearLayout(activity);
        // One row takes both the name and the flag, so the flag sits beside the name.
        addSpecialDay(activity, countryIso, day, row, row);
        infoLayout.addView(row);
    }

    private static void colorDay(Context context, Date date, TextView view) {
        view.setTextColor(DateUtils.isSunday(date)
                ? ResourcesCompat.getColor(context.getResources(), R.color.dark_red, null) : Color.GRAY);
    }

    /**
     * Name (keyed by language) of a special day into layout, its country flag into flagLayout; a
     * day without a name adds nothing.
     */
    private static void addSpecialDay(Context context, String countryIso, VCalendarDay day, LinearLayout layout,
            LinearLayout flagLayout) {
        Map<String, String> names = day.getSpecialCalendarDay();
        // A null name map, or no name in the user's language, counts as no special day.
        String name = names == null ? null : names.get(new PreferenceSettings(context).getLocale().getLanguage());
        if (name == null || name.isEmpty()) {
            return;
        }
        TextView nameView = new TextView(context);
        // Left padding by the margin dimension keeps the name apart from the day number or row
        // start before it.
        nameView.setPadding((int) getDimension(context, R.dimen.margin), 0, 0, 0);
        nameView.setTextSize(getDimension(context, R.dimen.medium_text));
        nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        nameView.setText(name);
        layout.addView(nameView);
        // Inflated against its parent for layout params but not attached; it is added only once
        // the flag image is set.
        ViewGroup flagContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.container_flag, flagLayout, false);
        // A country without a flag resource is logged and the name stays without a flag.
        try {
            ((ImageView) flagContainer.findViewById(R.id.ivFlag)).setImageResource(getFlagDrawableRes(countryIso));
            flagLayout.addView(flagContainer);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }
}
