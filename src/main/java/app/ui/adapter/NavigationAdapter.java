/*
 * Renders navigation entries as an icon beside a title. The text comes from each item's label, and
 * the item's index is used as a drawable resource id. Rows are recycled through a holder kept in
 * the view tag, and titles get the large_text size on every bind.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.nerenaapps.za.calendar.R;

import app.result.ItemInfo;
import app.util.UiUtils;

import java.util.ArrayList;

public class NavigationAdapter extends ArrayAdapter<ItemInfo>
 {
    /**
     * Held as a plain Context although the constructor takes an Activity. It is used only for the
     * inflater and for resources.
     */
    private final Context activity;
    private final ArrayList<ItemInfo> items;

    public NavigationAdapter(Activity activity, ArrayList<ItemInfo> items)
         {
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
         }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
         {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewHolder holder = null;
        if ( convertView == null)
             {
            convertView = inflater.inflate(R.layout.item_navigation, null);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.ivIcon);
            holder.titleView = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
             }
        else holder = (ViewHolder) convertView.getTag();


        ItemInfo item = items.get(position);
        holder.titleView.setText(item.getLabel());
        // An index of 0 means no icon, and then nothing is set, so a recycled row keeps its
        // previous drawable. Any nonzero index must name a drawable resource, or getDrawable
        // throws a NotFoundException.
        if(item.getIndex() != 0)
             {
            Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), item.getIndex(), null);
            holder.iconView.setImageDrawable(drawable);
             }
        applyTextSize(holder);

        return convertView;
         }

    private void applyTextSize(final ViewHolder holder)
        {
        holder.titleView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.large_text));
        }

    static class ViewHolder
        {
        ImageView iconView;
        TextView titleView;
        }
 }
