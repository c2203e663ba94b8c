/*
 * Inflates the set_recurrent_monthly_yearly_event layout into this LinearLayout as it is built
 * from XML, so that layout's views become its own children.
 */
package com.an.picturecalendar.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nerenaapps.za.calendar.R;

public class SetRecurrentMonthlyAndYearlyEvent extends LinearLayout
{
	public SetRecurrentMonthlyAndYearlyEvent(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		inflateLayout();
	}
	
	private void inflateLayout() {
		inflate(getContext(), R.layout.set_recurrent_monthly_yearly_event, this);
	}
}
