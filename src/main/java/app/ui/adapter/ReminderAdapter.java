/*
 * Shows reminder items as single text rows, each reading its text from the item at its position.
 * Rows are recycled through a holder kept in the view tag, and the medium_text size is applied
 * again on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.an.picturecalendar.ui.notification.ReminderItem;
import com.nerenaapps.za.calendar.R;

import app.util.UiUtils;

import java.util.ArrayList;

public class ReminderAdapter extends ArrayAdapter<ReminderItem>
 {
    private final Context context;
    private final ArrayList<ReminderItem> reminders;

    public ReminderAdapter(Context context, ArrayList<ReminderItem> values)
         {
        super(context, 0, values);
        this.context = context;
        this.reminders = values;
         }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
         {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder = null;

        // Inflation and the view lookup happen only for a new row. A recycled row gets its holder
        // back from the tag.
        if ( convertView == null)
             {
            convertView = inflater.inflate(R.layout.item_reminder, null);
            holder = new ViewHolder();
            holder.reminderView = convertView.findViewById(R.id.tvReminder);
            convertView.setTag(holder);
             }
        else holder = (ViewHolder) convertView.getTag();


        // Reads from the list given to the constructor, the same list the superclass uses for its
        // count.
        ReminderItem value = reminders.get(position);
        holder.reminderView.setText(value.getText());

        applyTextSize(holder);

        return convertView;
         }

    private void applyTextSize(final ViewHolder holder)
        {
        holder.reminderView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.medium_text));
        }

    static class ViewHolder
        {
        TextView reminderView;
        }
 }
