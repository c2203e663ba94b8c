/*
 * Lists selectable languages as text rows, and a tap on a row stores that language in preferences
 * and then notifies a listener. getView recycles rows through a holder kept in the view tag and
 * sets each label from the item's string resource. It attaches a fresh click handler on every
 * bind, so the handler captures the item now at that position. setListener must be called before
 * any row is tapped, because the handler calls the listener directly.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nerenaapps.za.calendar.R;

import app.calendar.callback.ConfirmListener;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.ui.adapter.model.LanguageItem;
import app.util.UiUtils;

import java.util.ArrayList;

public class LanguageAdapter extends ArrayAdapter<LanguageItem> {

    private Context context;
    private ConfirmListener listener;
    private ArrayList<LanguageItem> languages;

    public LanguageAdapter(Context context, ArrayList<LanguageItem> languages)
         {
        super(context, 0, languages);
        this.context = context;
        this.languages = languages;
         }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
         {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder = null;

        if ( convertView == null)
             {
            convertView = inflater.inflate(R.layout.item_language, null);
            holder = new ViewHolder();
            holder.labelView = convertView.findViewById(R.id.tvLanguageItem);
            convertView.setTag(holder);
             }
        else holder = (ViewHolder) convertView.getTag();

        final LanguageItem language = languages.get(position);
        holder.labelView.setText(Helpers.getStringResource(language.getNameResId()));

        // Setting the listener again on each bind replaces the earlier one, so a recycled row
        // never acts for the language it showed before.
        holder.labelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both settings are written before onConfirm fires, so code reacting to it already
                // sees the new language code and the dialog flag.
                Settings settings = new PreferenceSettings(context);
                settings.setLanguageIso(language.getCode());
                settings.setShouldShowLanguagesDialog(true);

                listener.onConfirm();
            }
        });

        applyTextSize(holder);

        return convertView;
         }

    private void applyTextSize(final ViewHolder holder)
        {
        holder.labelView.setTextSize(UiUtils.getDimension(getContext(),  R.dimen.medium_text));
        }

    public void setListener(ConfirmListener listener)
        {
        this.listener = listener;
        }

    static class ViewHolder
        {
        TextView labelView;
        }
 }
