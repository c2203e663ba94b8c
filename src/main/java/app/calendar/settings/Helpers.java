/*
 * Supplies the current time and resolves string resource ids through the context returned by
 * App.getContext().
 */
package app.calendar.settings;

import com.an.picturecalendar.app.App;

import java.util.Date;

public class Helpers {

	public static Date currentDate() {
		return new Date();
	}

	public static String getStringResource(int stringResource) {
		return App.getContext().getResources().getString(stringResource);
	}
}
