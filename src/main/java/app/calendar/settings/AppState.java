/*
 * Holds a first-launch flag, the last-opened date and the current language in mutable static
 * fields.
 */
package app.calendar.settings;

import java.util.Date;

public class AppState {
   public static boolean isFirstLaunch;
   public static Date lastOpenedDate;
   public static String currentLanguage;
}
