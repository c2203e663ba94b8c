/*
 * Builds the navigation drawer's item list in a fixed order, each item holding an id, an icon and
 * a label. The ids match the view ids that FragmentNavigator.createPreferredViewFragment switches
 * on, such as 100 and 200. Three flags decide which items appear: isPremium, isTrial and
 * shouldUnlockOneDay. Example: not premium, not trial, no detailed view and unlocking allowed give
 * nine items: 100, 2000, 200 with the unlock label, 400, 1000, 1100, 1500, 1600 and 1700.
 */
package app.feature;

import android.app.Activity;

import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

import app.result.ItemInfo;

public class MenuItemFactory {
    public static ArrayList<ItemInfo> getMenuItems(Activity activity, boolean isPremium, boolean isTrial, boolean showDetailedView, boolean shouldUnlockOneDay, String todayDate) {
        ArrayList<ItemInfo> menuItems = new ArrayList<ItemInfo>();

        // The month overview is always the first item.
        menuItems.add(new ItemInfo(100, R.drawable.ic_menu_item_view_month, activity.getResources().getString(R.string.calendar_month_overview_view)));

        if (!isPremium && shouldUnlockOneDay) {
            // Shown only to users who are not premium and only when unlocking for a day is
            // allowed.
            menuItems.add(new ItemInfo(2000, R.drawable.no_menu_icon, activity.getResources().getString(R.string.unlock_premium_features_for_a_day)));
        }

        if (isTrial)
            menuItems.add(new ItemInfo(1300, R.drawable.ic_menu_item_view_month, activity.getResources().getString(R.string.calendar_month_plus_day_overview_view)));

        if (isTrial)
            menuItems.add(new ItemInfo(1800, R.drawable.ic_menu_item_view_month, activity.getResources().getString(R.string.calendar_month_plus_overlapping_day_overview_view)));

        // Id 200 is always present and only its label changes, so click handling sees the same id
        // whether or not the view is unlocked.
        if (showDetailedView) {
            menuItems.add(new ItemInfo(200, R.drawable.ic_menu_item_view_detail, activity.getResources().getString(R.string.detailed_calendar_month_view)));
        } else {
            menuItems.add(new ItemInfo(200, R.drawable.ic_menu_item_view_detail, activity.getResources().getString(R.string.unlock_detailed_calendar_month_view)));
        }

        if (isTrial)
            menuItems.add(new ItemInfo(300, R.drawable.ic_menu_item_view_icons, activity.getResources().getString(R.string.calendar_icon_month_view)));
        if (isTrial)
            menuItems.add(new ItemInfo(800, R.drawable.ic_menu_item_view_icons, activity.getResources().getString(R.string.calendar_icon_day_view)));
        if (isTrial)
            menuItems.add(new ItemInfo(900, R.drawable.ic_menu_item_view_icons, activity.getResources().getString(R.string.calendar_icon_today_and_tomorrow_view)));
        if (isTrial)
            menuItems.add(new ItemInfo(1900, R.drawable.no_menu_icon, activity.getResources().getString(R.string.tasks_or_events_with_no_date)));
        // Settings, 1600 and 1700 always appear, so the list never has fewer than five items: 100,
        // 200, 400, 1600 and 1700.
        menuItems.add(new ItemInfo(400, R.drawable.ic_menu_item_settings,
                activity.getResources().getString(R.string.settings)));
        if (isTrial)
            menuItems.add(new ItemInfo(500, R.drawable.no_menu_icon, activity.getResources().getString(R.string.export_events)));
        if (isTrial)
            menuItems.add(new ItemInfo(600, R.drawable.no_menu_icon, activity.getResources().getString(R.string.import_events)));
        // Users who are not premium get 1000, 1100 and 1500, while premium users get only 1200;
        // exactly one of these two groups appears.
        if (!isPremium)
            menuItems.add(new ItemInfo(1000, R.drawable.no_menu_icon, activity.getResources().getString(R.string.buy_premium_version)));
        if (!isPremium)
            menuItems.add(new ItemInfo(1100, R.drawable.no_menu_icon, activity.getResources().getString(R.string.why_buy_premium_version)));
        if (isPremium)
            menuItems.add(new ItemInfo(1200, R.drawable.no_menu_icon, activity.getResources().getString(R.string.you_have_the_premium_version)));
        if (!isPremium)
            menuItems.add(new ItemInfo(1500, R.drawable.no_menu_icon, activity.getResources().getString(R.string.consent)));
        menuItems.add(new ItemInfo(1600, R.drawable.no_menu_icon, activity.getResources().getString(R.string.other_apps)));
        menuItems.add(new ItemInfo(1700, R.drawable.no_menu_icon, activity.getResources().getString(R.string.rate_app)));

        return menuItems;
    }
}
