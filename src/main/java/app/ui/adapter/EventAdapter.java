/*
 * Lists events as rows, each with a header, a summary line and an image keyed by the event's
 * associator. The summary comes from EventUtils.formatEventSummary, which receives the showTime
 * flag and the date stored by setDate, so that date should be set before rows are bound. Rows are
 * inflated from item_event or reused through the tag holder, and every bind resets both text
 * sizes.
 */
package app.ui.adapter;

import android.content.Context;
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

public class EventAdapter extends ArrayAdapter<VBaseEvent> {
	
	private final Context context;
    private ArrayList<VBaseEvent> events;
    private final boolean showTime;
    /**
     * Null until setDate is called, and passed unchanged into every row's summary.
     */
    private Date date;
	
	public EventAdapter(Context context, ArrayList<VBaseEvent> events, boolean showTime) {
		super(context, 0, events);
		
		this.context = context;
		this.events = events;
		this.showTime = showTime;
	}
	
	private void applyTextSize(EventHolder holder) {
		float textSize = UiUtils.getDimension(getContext(), R.dimen.medium_text);
		
		holder.nameView.setTextSize(textSize);
		holder.timeView.setTextSize(textSize);
	}

    /**
     * Changing the date does not refresh rows already on screen; it only affects later getView
     * calls.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		EventHolder holder;
		if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item_event, null);
            holder = new EventHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
            holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
            holder.imageView = (ImageView)convertView.findViewById(R.id.ivImage);
            
            convertView.setTag(holder);
        } else {
            holder = (EventHolder)convertView.getTag();
        }

        // The position indexes the list given to the constructor, which is the same list handed to
        // the superclass, so it stays within the adapter's count.
        VBaseEvent event = this.events.get(position);
        holder.nameView.setText(event.getHeader());
        holder.timeView.setText(EventUtils.formatEventSummary(this.context, this.showTime,
                event, this.date));
        UiUtils.loadAssociatorImage(this.context, event.getAssociator(), holder.imageView);

        applyTextSize(holder);
        
        return convertView;
    }
	
	static class EventHolder {
		TextView nameView;
		ImageView imageView;
		TextView timeView;
    }
	
}
