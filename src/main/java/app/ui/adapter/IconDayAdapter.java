/*
 * Lists one day's events, with each row showing the header, the location, a summary and the
 * associator image, built from item_icon_day. The summary text depends on the showTime flag and on
 * the date set through setDate, which stays null until that call. Rows are reused through a tag
 * holder, and each bind sets the texts, the italic location style and all three text sizes.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Date;

import app.util.EventUtils;
import app.util.UiUtils;

public class IconDayAdapter extends ArrayAdapter<VBaseEvent> {
	
	private final Activity activity;
    private final ArrayList<VBaseEvent> events;
    private final boolean showTime;
    /**
     * Shared by all rows: this single date is passed to formatEventSummary for every event.
     */
    private Date date;
	
	public IconDayAdapter(Activity activity, ArrayList<VBaseEvent> events, boolean showTime) {
		super(activity, 0, events);
		
		this.activity = activity;
		this.events = events;
		this.showTime = showTime;
	}
	
	/**
	 * All three text views get the same medium size, which is read from resources on every bind.
	 */
	private void applyTextSize(IconDayHolder holder) {
		float textSize = UiUtils.getDimension(getContext(), R.dimen.medium_text);
		
		holder.nameView.setTextSize(textSize);
		holder.locationView.setTextSize(textSize);
		holder.timeView.setTextSize(textSize);
	}

    public void setDate(Date aDate) {
        this.date = aDate;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IconDayHolder holder;
		if (convertView == null) {
	    	LayoutInflater inflater = LayoutInflater.from(this.activity);
	    	convertView = inflater.inflate(R.layout.item_icon_day, null);
	    	
	    	holder = new IconDayHolder();
	    	holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
	    	holder.locationView = (TextView)convertView.findViewById(R.id.tvLocation);
	    	holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
	    	holder.imageView = (ImageView)convertView.findViewById(R.id.ivImage);
	    	
	        convertView.setTag(holder);
        } else {
            holder = (IconDayHolder)convertView.getTag();
        }

    	VBaseEvent event = this.events.get(position);
    	holder.nameView.setText(event.getHeader());
    	holder.locationView.setText(event.getLocation());
        // Italic is requested over the view's current typeface on every bind, including for reused
        // rows.
        holder.locationView.setTypeface(holder.locationView.getTypeface(), Typeface.ITALIC);
        holder.timeView.setText(EventUtils.formatEventSummary(this.activity, this.showTime,
                event, this.date));
    	UiUtils.loadAssociatorImage(this.activity, event.getAssociator(), holder.imageView);

    	applyTextSize(holder);
    	
        return convertView;
    }
	
	static class IconDayHolder {
        TextView nameView;
        TextView locationView;
        TextView timeView;
        ImageView imageView;
    }
	
}
