/*
 * Shows status messages as one-line menu rows, taking each row's text from its message. It
 * inflates rows with the activity's own layout inflater and recycles them through a holder kept in
 * the view tag. The medium_text size is applied again on every bind.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nerenaapps.za.calendar.R;

import app.result.StatusMessage;
import app.util.UiUtils;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<StatusMessage>
 {
    private final Activity activity;
    private final ArrayList<StatusMessage> items;

    public MenuAdapter(Activity activity, ArrayList<StatusMessage> items)
         {
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
         }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
         {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder = null;
        // The title view is looked up only for a newly inflated row. A recycled row gets its
        // holder back from the tag.
        if ( convertView == null)
             {
            convertView = inflater.inflate(R.layout.item_menu, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tvMenuItem);
            convertView.setTag(holder);
             }
        else holder = (ViewHolder) convertView.getTag();


        StatusMessage item = items.get(position);
        holder.titleView.setText(item.getMessage());

        applyTextSize(holder);

        return convertView;
         }

    private void applyTextSize(final ViewHolder holder)
        {
        holder.titleView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.medium_text));
        }

    static class ViewHolder
        {
        TextView titleView;
        }
 }
