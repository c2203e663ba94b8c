/*
 * Binds each calendar day to a grid cell built from item_calendar_item and fills it with prebuilt
 * views taken from a DayCellViews array kept in step with the day list. getView reuses or inflates
 * the cell and caches its child views in a holder. bindDay then sets the day-of-month text, colors
 * the cell by week parity and by today, moves the per-day views into the cell's two containers and
 * applies the text size. The array owns the per-day views, not any one cell, so attaching a view
 * first detaches it from whichever cell held it before.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

import app.calendar.settings.Settings;
import app.calendar.view.DayCellViews;
import app.error.DateUtils;
import app.util.EventUtils;
import app.util.UiUtils;

public class CalendarDayAdapter extends ArrayAdapter<VCalendarDay> {
	
	private final Context context;
    private final ArrayList<VCalendarDay> days;
    /**
     * Indexed by adapter position in step with days, so it must hold at least as many entries as
     * that list.
     */
    private final DayCellViews []dayViews; // per day
    private final Settings settings;

	public CalendarDayAdapter(Context context, Settings settings,
			ArrayList<VCalendarDay> days, DayCellViews []dayViews) {
		super(context, 0, days);
		
		this.context = context;
        this.settings = settings;
		this.days = days;
		this.dayViews = dayViews;
	}
	
	/**
	 * Order matters here: each container is emptied before views are attached to it, so a recycled
	 * cell never keeps views from the day it showed before.
	 */
	private void bindDay(DayCellViews dayInfoViews, View innerContainer, 
			CalendarDayHolder holder, VCalendarDay day) {
		// day number
    	holder.dateView.setText(Integer.toString(DateUtils.getDayOfMonth(day.getDate())));

        applyBackground(innerContainer, holder, day);
    	
    	// add week nr
    	holder.weekNrContainer.removeAllViews();
    	// The events view goes into the week-number container, while the day-number, flag and
    	// cell-group views follow in that order inside the info container.
    	attachView(holder.weekNrContainer, dayInfoViews.getEventsView());
 
    	// attach a view for the information of one day
        holder.infoContainer.removeAllViews();

        attachView(holder.infoContainer, dayInfoViews.getDayNumberView());
        attachView(holder.infoContainer, dayInfoViews.getFlagView());

        attachView(holder.infoContainer, dayInfoViews.getCellGroup());

        applyTextSize(holder);
	}

    private void applyBackground(View innerContainer, CalendarDayHolder holder, VCalendarDay day) {
        int bgColor;

        // Even weeks get light gray and odd weeks white, so neighbouring weeks alternate; for
        // example, week 14 gives light gray and week 15 white. The chosen resource id is kept in
        // bgColor for the date label.
        if (EventUtils.getWeekOfYear(this.settings.getFirstDayInWeek(), day.getDate()) % 2 == 0) {
            innerContainer.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(),
                    R.color.light_gray, null));
            bgColor = R.color.light_gray;
        } else {
            bgColor = R.color.white;
            innerContainer.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(),
                    R.color.white, null));
        }

        // highlight today
        if (DateUtils.isCurrentDay(day.getDate())) {
            // Today's date label is marked light orange so it stands out from the rest of the
            // week.
            holder.dateView.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(),
                    R.color.light_orange, null));
        } else {
            // Any other day's label takes bgColor, the week's own background, so it blends into
            // its cell.
            holder.dateView.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(),
                    bgColor, null));
        }

        // alternate background color for week
        if (EventUtils.getWeekOfYear(this.settings.getFirstDayInWeek(), day.getDate()) % 2 == 0) {
            // The container background is set again by the same week test, and the odd case uses
            // the platform white constant rather than the white resource.
            innerContainer.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(),
                    R.color.light_gray, null));
        } else {
            innerContainer.setBackgroundColor(Color.WHITE);
        }
    }

    private void applyTextSize(CalendarDayHolder holder) {
        // Read through UiUtils on every bind; setTextSize treats the float as scaled pixels.
        float textSize = UiUtils.getDimension(getContext(), R.dimen.medium_text);

        holder.dateView.setTextSize(textSize);
    }

    private void attachView(ViewGroup container, View view) {
        // A view can have only one parent and addView throws if it already has one, so the shared
        // view is first removed from the cell that showed it last.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }

        container.addView(view);
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		
		CalendarDayHolder holder;
		// A null convertView means there is no cell to reuse, so a fresh one is inflated and its
		// child views are looked up once and stored as the tag; a reused cell hands them back
		// through the tag.
		if (convertView == null) {
	    	convertView = inflater.inflate(R.layout.item_calendar_item, null);
	    	
	    	holder = new CalendarDayHolder();
            holder.dateView = (TextView)convertView.findViewById(R.id.tvDate);
            holder.weekNrContainer = (LinearLayout) convertView.findViewById(R.id.llWeekNr);
            holder.infoContainer = (LinearLayout)convertView.findViewById(R.id.llCalendarInfoContainer);

            convertView.setTag(holder);
        } else {
            holder = (CalendarDayHolder)convertView.getTag();
        }
		
    	// Both lookups use the same position, so the view array and the day list must stay
    	// aligned.
    	DayCellViews dayInfoViews = this.dayViews[position];
    	VCalendarDay day = this.days.get(position);
    	bindDay(dayInfoViews, convertView, holder, day);
        
        return convertView;
    }
	
	/**
	 * Caches a cell's child views so that rebinding skips repeated findViewById lookups.
	 */
	private static class CalendarDayHolder {
		LinearLayout weekNrContainer;
        TextView dateView;
        LinearLayout infoContainer;
    }
	
}
