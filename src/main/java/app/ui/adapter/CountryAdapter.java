/*
 * Shows a list of labeled values, one text row for each entry, using the item_calendar_country
 * layout. getView inflates a row or reuses one with its cached TextView, writes the entry's label
 * and then sets the medium text size.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nerenaapps.za.calendar.R;

import app.holidays.LabeledValue;
import app.util.UiUtils;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<LabeledValue> {
	
	private final Context context;
    private final ArrayList<LabeledValue> countries;
	
	public CountryAdapter(Context context, ArrayList<LabeledValue> countries) {
		super(context, 0, countries);
		
		this.context = context;
		this.countries = countries;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CountryHolder holder;
		// The holder is created only along with a new row and is stored as its tag, so reused rows
		// skip the findViewById lookup.
		if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item_calendar_country, null);
            holder = new CountryHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tvCountry);
            
            convertView.setTag(holder);
        } else {
            holder = (CountryHolder)convertView.getTag();
        }
		
		LabeledValue country = this.countries.get(position);
		holder.nameView.setText(country.getLabel());
		applyTextSize(holder);
		
		return convertView;
	}
    
    private void applyTextSize(CountryHolder holder) {
    	// Read again on every bind rather than cached in a field, and applied as scaled pixels.
    	float textSize = UiUtils.getDimension(getContext(), R.dimen.medium_text);
    	
    	holder.nameView.setTextSize(textSize);
    }
	
	static class CountryHolder {
        TextView nameView;
    }

}
