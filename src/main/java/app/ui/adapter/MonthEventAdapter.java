/*
 * Lists events across a month. Each row shows the date in bold, a relative-day label, the weekday
 * name with its week number, the header, a summary and the associator image. getView reuses or
 * inflates an item_icon_month row, stores the event's calendar date in eventDate and derives every
 * date label from it. The date text turns red when EventUtils.isOccurrenceOn reports a match for
 * calendarId on that date, and dark gray otherwise. Week numbers are computed with calendarStart
 * as the first day of the week.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.calendar.settings.Helpers;
import app.calendar.view.AssociatorHolder;
import app.error.DateUtils;
import app.util.EventUtils;
import app.util.UiUtils;

public class MonthEventAdapter extends ArrayAdapter<VBaseEvent> {
	
	private final Context context;
    private final ArrayList<VBaseEvent> events;

    /**
     * Overwritten at the start of each row bind and read by the helpers called from there, so it
     * only holds the date of the row currently being bound.
     */
    private Date eventDate;
    private final int calendarStart;
    private final boolean showTime;
    private final boolean lowercaseDay;
    private final String calendarId;

    private AssociatorHolder []eventCells;
	
	public MonthEventAdapter(Context context, ArrayList<VBaseEvent> events, int calendarStart,
			String calendarId, boolean showTime, boolean lowercaseDay, AssociatorHolder []eventCells) {
		super(context, 0, events);
		
		this.context = context;
		this.events = events;
        this.calendarStart = calendarStart;
        this.calendarId = calendarId;
        this.showTime = showTime;
        this.lowercaseDay = lowercaseDay;
        this.eventCells = eventCells;
	}

    /**
     * Today and tomorrow get their lowercased string resources. Any other date fills the in_days
     * text by replacing its [1] placeholder with one less than the number of dates
     * DateUtils.getDaysBetween returns from the current date; for example, a list of 4 dates
     * yields 3.
     */
    private String relativeDayLabel(Date date) {
        if (DateUtils.isToday(date)) {
            return getContext().getResources().getString(R.string.today).toLowerCase();
        }

        if (DateUtils.isTomorrow(date)) {
            return getContext().getResources().getString(R.string.tomorrow).toLowerCase();
        }

        List<Date> days = DateUtils.getDaysBetween(Helpers.currentDate(), date);
        String nrDays = getContext().getResources().getString(R.string.in_days);
        nrDays = nrDays.replace("[1]", Integer.toString(days.size() - 1));

        return nrDays;
    }

    /**
     * Inflates a fresh associator container on every bind; getView empties the holder's container
     * first, so only one is shown at a time.
     */
    private ViewGroup buildAssociatorView(VBaseEvent event) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewGroup associatorView = (ViewGroup) inflater.inflate(R.layout.container_event_associator,
                null);

        ImageView imageView = (ImageView) associatorView.findViewById(R.id.ivImage);
        UiUtils.loadAssociatorImage(this.context, event.getAssociator(), imageView);

        return associatorView;
    }
	
	private void applyTextSize(MonthEventHolder holder) {
		float textSize = UiUtils.getDimension(getContext(), R.dimen.medium_text);
		
		holder.nameView.setTextSize(textSize);
        holder.timeView.setTextSize(textSize);
        holder.dateView.setTextSize(textSize);
        holder.extDateView.setTextSize(textSize);
        holder.weekDayView.setTextSize(textSize);
	}

    /**
     * Builds the weekday name followed by the short week label and the week number in parentheses;
     * for week 12 the text ends with the short label, a space, 12 and a closing parenthesis. The
     * name is lowercased only when lowercaseDay is false.
     */
    private String formatDateLabel(Date date) {
        String result = DateUtils.getWeekdayNameOf(date);
        if (!this.lowercaseDay) {
            result = result.toLowerCase();
        }

        // add weeknr
        String sWeek = " (";
        sWeek += DateUtils.getShortWeekLabel(this.context);
        sWeek += " " + EventUtils.getWeekOfYear(this.calendarStart, date);
        sWeek += ")";

        result += sWeek;

        return result;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MonthEventHolder holder;
		if (convertView == null) {
	    	LayoutInflater inflater = LayoutInflater.from(this.context);
	    	convertView = inflater.inflate(R.layout.item_icon_month, null);
	    	
	    	holder = new MonthEventHolder();
	    	holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
	    	holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
	    	holder.associatorContainer = (LinearLayout)convertView.findViewById(R.id.llEventAssociator);
            holder.dateView = (TextView)convertView.findViewById(R.id.tvDate);
            holder.extDateView = (TextView)convertView.findViewById(R.id.tvDateExt);
            holder.weekDayView = (TextView)convertView.findViewById(R.id.tvWeekDay);
	    	
	        convertView.setTag(holder);
        } else {
            holder = (MonthEventHolder)convertView.getTag();
        }

        VBaseEvent event = this.events.get(position);

        this.eventDate = event.getCalendarDate();

        // Removing the old associator view first keeps a reused row from stacking up one image per
        // bind.
        holder.associatorContainer.removeAllViews();
        holder.associatorContainer.addView(buildAssociatorView(event));

        holder.dateView.setText(DateUtils.formatDate(this.eventDate));
        // style of day label
        if (EventUtils.isOccurrenceOn(this.calendarId, this.eventDate)) {
            holder.dateView.setTextColor(Color.RED);
        } else {
            holder.dateView.setTextColor(Color.DKGRAY);
        }
        // Bold is requested over the current typeface on every bind.
        holder.dateView.setTypeface(holder.dateView.getTypeface(), Typeface.BOLD);

        holder.extDateView.setText(relativeDayLabel(this.eventDate));
        // This label starts from dateView's typeface, which was just made bold, before italic is
        // requested.
        holder.extDateView.setTypeface(holder.dateView.getTypeface(), Typeface.ITALIC);

        holder.weekDayView.setText(formatDateLabel(this.eventDate));
        holder.weekDayView.setTypeface(holder.weekDayView.getTypeface(), Typeface.ITALIC);

        holder.nameView.setText(event.getHeader());
        // The summary uses this row's own date, not a date shared across rows.
        holder.timeView.setText(EventUtils.formatEventSummary(this.context, this.showTime,
                event, this.eventDate));
    	
    	applyTextSize(holder);
    	
        return convertView;
    }
	
	static class MonthEventHolder {
        TextView nameView;
        TextView timeView;
        TextView dateView;
        TextView extDateView;
        TextView weekDayView;
        LinearLayout associatorContainer;
    }
	
}
