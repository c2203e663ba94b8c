/*
 * Feeds an overview grid whose items mix Integer week numbers with VCalendarDay days, eight cells
 * per row with the week number first. getItemViewType picks the layout from the position alone,
 * getView inflates and binds according to that type, and isEnabled lets only used days respond to
 * selection. Each day's header and events views come from a DayViews array indexed by the same
 * position as items, and they are moved into the cell from any earlier parent. Unused days get a
 * light gray background and keep their header but show no content.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.za.calendar.R;

import java.util.List;

import app.calendar.view.DayViews;

public class OverviewAdapter extends ArrayAdapter<Object> {
	
	private final Context context;
	
	/**
	 * Positions 0, 8, 16 and so on are expected to hold Integer week numbers and the rest to hold
	 * days, as getItemViewType assumes.
	 */
	private final List<Object> items; // day and week nrs
	/**
	 * Indexed by item position, so it must be as long as items; the slots at week-number positions
	 * are never read.
	 */
	private final DayViews[] dayViews;
	/**
	 * Applied as the minimum height of every new cell of either type.
	 */
	private final int rowHeight;
	
	public OverviewAdapter(Context context, List<Object> items, DayViews[] dayViews,
			int rowHeight) {
		super(context, 0, items);
		
		this.context = context;
		this.items = items;
		this.dayViews = dayViews;
		this.rowHeight = rowHeight;
	}
	
	/**
	 * Items that are not days are ignored, and the cell is left unchanged.
	 */
	private void bindDay(OverviewHolder holder, int position, View convertView) {
		Object item = this.items.get(position);
		
		if (item instanceof VCalendarDay) {
			VCalendarDay day = (VCalendarDay)item;
			// Clears the recycled row's header and content before attaching this day's cell group.
			holder.headerContainer.removeAllViews();
			holder.contentContainer.removeAllViews();
			attachHeader(holder, this.dayViews[position]);
			
			// SET COLOR
			if (day.isNotUsed()) {
				markUnusedDay(convertView);
			
			} else {
				// used day
				showDayContent(holder, this.dayViews[position], convertView);
			
			}
			
		}
	}
	
	private void showDayContent(OverviewHolder holder, DayViews wDayViews, View convertView) {
		// attach the day content
		convertView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.white,
				null));
		
		ViewGroup eventsGroup = wDayViews.getEventsGroup();
		// The view is moved out of its previous parent first, because a view can belong to only
		// one parent.
		if (eventsGroup.getParent() != null) {
			((ViewGroup)eventsGroup.getParent()).removeView(eventsGroup);
		}
		
		holder.contentContainer.addView(eventsGroup);
	}
	
	private void markUnusedDay(View convertView) {
		// mark as not used
		convertView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), 
				R.color.light_gray, null));
	}
	
	private void attachHeader(OverviewHolder holder, DayViews dayViews) {
		ViewGroup cellGroup = dayViews.getCellGroup();
		if (cellGroup.getParent() != null) {
			((ViewGroup)cellGroup.getParent()).removeView(cellGroup);
		}
		
		holder.headerContainer.addView(cellGroup);
	}

	private void bindWeekNumber(OverviewHolder holder, int position) {
		Object item = this.items.get(position);
		
		if (item instanceof Integer) {
			Integer weekNr = (Integer)item;
			holder.weekNumberView.setText(Integer.toString(weekNr));
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 and every multiple of 8 is a week-number cell (type 0); for example,
		// positions 8 and 16 are week cells, while 9 to 15 are days (type 1).
		return (position == 0) || (position % 8 == 0) ?
				0 : 1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		int type = getItemViewType(position);
		
		OverviewHolder holder;
		if (convertView == null) {
			holder = new OverviewHolder();
			// The layout chosen here matches the type, and the list only recycles a view into a
			// position of the same type, so the tag holder always has the fields that type needs.
			switch (type) {
				case 0 :
					// week nr only
					convertView = inflater.inflate(R.layout.item_calendar_overview_weeknr_item, null);
					convertView.setMinimumHeight(this.rowHeight);
					
					holder.weekNumberView = (TextView)convertView.findViewById(R.id.tvWeekNr);
					convertView.setTag(holder);
					break;
				case 1 :
					// day
					convertView = inflater.inflate(R.layout.item_calendar_overview_item, null);
					convertView.setMinimumHeight(this.rowHeight);
					
					holder = new OverviewHolder();
					holder.headerContainer = (LinearLayout)convertView.findViewById(R.id.llItemHeaderContainer);
					holder.contentContainer = (LinearLayout)convertView.findViewById(R.id.llCalendarInfoContainer);
					convertView.setTag(holder);
					break;
				default :
					throw new RuntimeException("Is not implemented");
			}
			
		} else {
            holder = (OverviewHolder)convertView.getTag();
        }
		
		switch (type) {
			case 0 :
				// week nr
				bindWeekNumber(holder, position);
				
				break;
			case 1 :
				// day
				bindDay(holder, position, convertView);
				
				break;
		}
        
        return convertView;
    }
	
	@Override
	public boolean isEnabled(int position) {
		Object item = this.items.get(position);
		
		if (item instanceof VCalendarDay) {
			VCalendarDay day = (VCalendarDay)item;
			// Unused days and week numbers are disabled, so only used days can be selected.
			return !day.isNotUsed();
		}
		
		return false;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so that recycling keeps the two
		// layouts apart.
		return 2;
	}
	
	private static class OverviewHolder {
        LinearLayout headerContainer;
        LinearLayout contentContainer;
        TextView weekNumberView;
    }

}
