/*
 * Lists events that carry no date, with each row showing the header and the associator image from
 * the item_event_with_no_date layout. getView reuses rows through a tag holder, binds the two
 * views and sets the medium text size on the name.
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
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

import app.util.UiUtils;

public class NoDateEventAdapter extends ArrayAdapter<VEventWithNoDate> {

    private final Context context;
    private ArrayList<VEventWithNoDate> events;

    public NoDateEventAdapter(Context context, ArrayList<VEventWithNoDate> events) {
        super(context, 0, events);

        this.context = context;
        this.events = events;
    }

    private void applyTextSize(NoDateEventHolder holder) {
        float textSize = UiUtils.getDimension(getContext(), R.dimen.medium_text);

        holder.nameView.setTextSize(textSize);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoDateEventHolder holder;
        // A new row caches its two child views in a holder that is stored as its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item_event_with_no_date, null);
            holder = new NoDateEventHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.imageView = (ImageView) convertView.findViewById(R.id.ivImage);

            convertView.setTag(holder);
        } else {
            holder = (NoDateEventHolder) convertView.getTag();
        }

        // The element is read as a VBaseEvent, because only the header and the associator are
        // needed.
        VBaseEvent event = this.events.get(position);
        holder.nameView.setText(event.getHeader());
        UiUtils.loadAssociatorImage(this.context, event.getAssociator(), holder.imageView);

        applyTextSize(holder);

        return convertView;
    }

    static class NoDateEventHolder {
        TextView nameView;
        ImageView imageView;
    }

}
