/*
 * Lists event templates, each as a row showing the template's header and the image loaded for its
 * associator. getView inflates item_event_template or reuses a row along with its holder, binds
 * the text and the image, then applies the medium text size to the name.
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
import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

import app.util.UiUtils;

public class EventTemplateAdapter extends ArrayAdapter<VEventTemplate> {

    private final Context context;
    private final ArrayList<VEventTemplate> events;

    public EventTemplateAdapter(Context context, ArrayList<VEventTemplate> events) {
        super(context, 0, events);

        this.context = context;
        this.events = events;
    }

    private void applyTextSize(EventTemplateHolder holder) {
        float textSize = UiUtils.getDimension(getContext(), R.dimen.medium_text);

        holder.nameView.setTextSize(textSize);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EventTemplateHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item_event_template, null);
            holder = new EventTemplateHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.imageView = (ImageView) convertView.findViewById(R.id.ivImage);

            convertView.setTag(holder);
        } else {
            // A reused row carries the holder that was set as its tag when the row was first
            // inflated.
            holder = (EventTemplateHolder) convertView.getTag();
        }

        // Each template is handled as a VBaseEvent here, since only the header and the associator
        // are read.
        VBaseEvent event = this.events.get(position);
        holder.nameView.setText(event.getHeader());
        UiUtils.loadAssociatorImage(this.context, event.getAssociator(), holder.imageView);

        applyTextSize(holder);

        return convertView;
    }

    static class EventTemplateHolder {
        TextView nameView;
        ImageView imageView;
    }

}
