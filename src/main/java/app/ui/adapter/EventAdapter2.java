/*
 * Binds a list of events to rows that show a day label, a title, a location, a time summary and an
 * associator image. getView inflates a row only when no recycled view is passed in, and caches its
 * child views in a holder stored as the view's tag. On every call it fills those views from the
 * event at the given position. The day label and the time summary are filled only for events dated
 * today or tomorrow. All four text sizes are set again on each bind from one dimension resource.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.za.calendar.R;

import app.error.DateUtils;
import app.util.EventUtils;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Date;

public class EventAdapter2 extends ArrayAdapter<VBaseEvent>
 {
    private final Context context;
    /**
     * This is the same list given to the superclass, and getView reads rows from this reference
     * directly rather than through getItem.
     */
    private final ArrayList<VBaseEvent> events;
    private Date currentDate;
    /**
     * Forwarded to EventUtils.formatEventSummary to choose how the time summary is worded.
     */
    private final boolean compact;

    public EventAdapter2(Context context, ArrayList<VBaseEvent> values, boolean compact)
        {
        super(context, 0, values);
        this.context = context;
        this.events = values;
        this.compact = compact;
        }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
         {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle. A new row is inflated and its views
        // are looked up once into a holder, so later binds of that row skip findViewById.
        if ( convertView == null)
             {
            convertView = inflater.inflate(R.layout.item_icon_today_and_tomorrow, null);
            holder = new ViewHolder();
            holder.dayView = convertView.findViewById(R.id.tvDay);
            holder.titleView = convertView.findViewById(R.id.tvName);
            holder.locationView = convertView.findViewById(R.id.tvLocation);
            holder.timeView = convertView.findViewById(R.id.tvTime);
            holder.iconView = convertView.findViewById(R.id.ivImage);
            convertView.setTag(holder);
             }
        else holder = (ViewHolder) convertView.getTag();


        VBaseEvent value = events.get(position);

        holder.dayView.setText(dayLabel(value));
        holder.dayView.setTypeface(holder.titleView.getTypeface(), Typeface.BOLD);
        holder.titleView.setText(value.getHeader());
        holder.locationView.setText(value.getLocation());
        holder.locationView.setTypeface(holder.locationView.getTypeface(), Typeface.ITALIC);
        // Only today and tomorrow set timeView. For any other date this branch sets nothing, and a
        // recycled row keeps the text it last held.
        if(DateUtils.isToday(value.getCalendarDate()))
             {
            holder.timeView.setText( EventUtils.formatEventSummary(context, compact, value, value.getCalendarDate()));
             }else    if(DateUtils.isTomorrow(value.getCalendarDate()))
                {
                holder.timeView.setText(EventUtils.formatEventSummary(context, compact, value, value.getCalendarDate()));
                }
        UiUtils.loadAssociatorImage(context, value.getAssociator(), holder.iconView);

        applyTextSizes(holder);

        return convertView;
        }

    /**
     * Checks today first, then tomorrow, and returns the matching localized string. Any other date
     * gives an empty string, which blanks the day view.
     */
    private String dayLabel(VBaseEvent value)
        {
        return (    DateUtils.isToday(value.getCalendarDate()))? context.getResources().getString(R.string.today):
                (DateUtils.isTomorrow(value.getCalendarDate()))? context.getResources().getString(R.string.tomorrow):"";
        }

    /**
     * Every text view gets the same medium_text size, looked up again on every bind.
     */
    private void applyTextSizes(final ViewHolder holder)
        {
        holder.dayView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.medium_text));
        holder.titleView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.medium_text));
        holder.locationView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.medium_text));
        holder.timeView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.medium_text));
        }

    public void setCurrentDate(Date currentDate)
        {
        this.currentDate = currentDate;
        }

    /**
     * Stored as the tag of each inflated row. Its fields are set once at inflation and reused
     * whenever the row is recycled.
     */
    static class ViewHolder
        {
        TextView dayView;
        TextView titleView;
        TextView locationView;
        TextView timeView;
        ImageView iconView;
        }
 }
