/*
 * Shows weekday names as grid cells built from item_calendar_overview_weekday_item, one name per
 * position. getView inflates a cell or reuses one with its cached TextView, then writes the name
 * found at that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

public class WeekDayAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> names;

    public WeekDayAdapter(Context context, ArrayList<String> aNames) {
        super(context, 0, aNames);
        this.context = context;
        this.names = aNames;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        WeekDayHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_calendar_overview_weekday_item, null);
            holder = new WeekDayHolder();
            holder.dayView = (TextView) convertView.findViewById(R.id.tvWeekDay);
            convertView.setTag(holder);
        } else {
            holder = (WeekDayHolder) convertView.getTag();
        }
        // The position indexes the same list given to the superclass, so it stays within the
        // adapter's count.
        String sDay = names.get(position);
        holder.dayView.setText(sDay);

        return convertView;
    }

    private static class WeekDayHolder {
        TextView dayView;
    }

}
