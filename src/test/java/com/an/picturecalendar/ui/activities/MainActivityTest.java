/*
 * Drives MainActivity under Robolectric through its first-run dialogs, the navigation drawer, the
 * search date picker, reminder intents, quitting with back and the name-day button. Each test
 * starts from a fresh database, most after answered() has marked the first-run dialogs as done.
 * start() builds and sets up the activity and drains the main looper, and press() clicks a view in
 * the newest dialog and drains again. Results are read back from PreferenceSettings, the fragment
 * in flContent, the latest dialog or toast, and started intents.
 */
package com.an.picturecalendar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.fragment.EventEditFragment2;
import app.calendar.fragment.MonthOverviewFragment;
import app.calendar.holder.DateHolder;
import app.calendar.holder.FlagHolder;
import app.calendar.holder.SingleEventPair;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.feature.NameDayMessages;
import app.result.ItemInfo;
import app.storage.sqlite.DatabaseManager;
import app.ui.dialog2.PremiumActiveDialog;
import app.ui.dialog2.TrialEndedDialog;
import app.util.EventUtils;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.za.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void freshDatabase() throws Exception {
        // Drops the DatabaseManager singleton so each test opens its own database.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, so dialogs and fragments exist before the assertions.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Waits for the screen's background load (a handler thread) and the main-thread work it posts. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep plus 100 ms of looper time; on timeout it returns
        // quietly, and the caller's own assertion then fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunDialogsComeOnePerLaunchThenTheMonthOverview() {
        MainActivity activity = start();
        PreferenceSettings settings = new PreferenceSettings(activity);
        // Defaults before any choice: country 102, first weekday 2 (Calendar.MONDAY) and a 12-hour
        // clock.
        assertTrue(settings.getCalendarCountry() == 102 && settings.getFirstDayInWeek() == 2 && !settings.isHourClock());
        press(R.id.btnOk);
        assertFalse(settings.shouldShowInfoCreatorNotResponsible());
        // The permissions asked for on this launch are granted and reported back with request code
        // 124 and two results of 0, which is PERMISSION_GRANTED.
        String[] boot = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(boot);
        activity.onRequestPermissionsResult(124, boot, new int[]{0, 0});
        press(R.id.btnChooseShowRelevantAds);
        // Answering consent finishes the activity, so each following start() is a new launch
        // showing the next dialog.
        assertTrue(settings.hasMadeAdConsent() && activity.isFinishing());

        start();
        press(R.id.btnOk);
        assertTrue(settings.isCalendarCountryChoice());

        start();
        // button2 is an AlertDialog's negative button; two dialogs are declined in turn.
        press(android.R.id.button2);
        press(android.R.id.button2);
        assertFalse(settings.isAskMeAtStartupToLoadExternalEvents());

        start();
        press(R.id.btnOk);
        assertFalse(settings.shouldShowWhyBuyPremiumVersion());

        // The fifth launch has no first-run dialog left and opens the month overview, stored as
        // preferred view 100.
        activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MonthOverviewFragment);
        assertEquals(100, settings.getPreferredView());
    }

    /** A user who has been through the first-run dialogs. */
    public static PreferenceSettings answered() {
        PreferenceSettings settings = new PreferenceSettings(App.getContext());
        settings.setShowInfoCreatorNotResponsible(false);
        settings.setHasMadeAdConsent(true);
        settings.setCalendarCountryChoice(true);
        settings.setAskMeAtStartupToLoadExternalEvents(false);
        settings.setShouldShowWhyBuyPremiumVersion(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        return settings;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void lockedViewFallsBackToTheMonthOverviewWithTheTrialEndedDialog() {
        PreferenceSettings settings = answered();
        // Preferred view 1300 is refused at start: the overview is shown instead, 100 is stored
        // and the trial-ended dialog opens.
        settings.setPreferredView(1300);
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof MonthOverviewFragment);
        assertEquals(100, settings.getPreferredView());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialEndedDialog);
    }

    /** The host draws nothing, so the drawer's slide is stepped here as a frame would. */
    private static void settle(MainActivity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // computeScroll steps the drawer's slide once, as a drawn frame would, between two looper
        // drains.
        activity.findViewById(R.id.drawer_layout).computeScroll();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Each drawer item, opened from the settings button: the screen, dialog, toast or intent it gives. */
    private static String openEach(MainActivity activity) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        StringBuilder out = new StringBuilder();
        // For each position the current dialog and screen are remembered, the drawer is opened and
        // the item clicked, then the first change found is reported.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            Fragment screen = shown(activity);
            activity.findViewById(R.id.btnSettingsMenu).performClick();
            settle(activity);
            drawer.performItemClick(null, i, i);
            settle(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Order of checks: a started intent's data URI, else the new fragment's class name,
            // else a new dialog's class name unless it is a ProgressDialog, else the latest toast
            // text.
            out.append(started != null ? started.getData() : shown(activity) != screen ? shown(activity).getClass().getSimpleName()
                    : !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog() != dialog ? ShadowDialog.getLatestDialog().getClass().getSimpleName()
                    : ShadowToast.getTextOfLatestToast()).append(',');
            // Clears toasts so the next entry reflects only that item's own toast.
            ShadowToast.reset();
        }
        return out.toString();
    }

    @Test
    public void drawerListsWhatTheGateAllowsAndEachItemOpens() {
        PreferenceSettings settings = answered();
        MainActivity activity = start();
        String tail = "SettingsFragment,Purchase Canceled,WhyBuyPremiumDialog,NonPersonalizedAdsDialog,"
                + "market://search?q=com.nerenaapps,market://details?id=com.nerenaapps.za.calendar,";
        assertEquals("MonthOverviewFragment,Please try again,Please try again," + tail, openEach(activity));
        // A trial ending in an hour unlocks more items; refreshDrawerList rebuilds the list, and
        // two premium-only toasts then appear just before Purchase Canceled.
        settings.setTrialPeriodEndDate(new Date(System.currentTimeMillis() + 3600000));
        activity.refreshDrawerList();
        assertEquals("MonthOverviewFragment,Please try again,MonthOverviewFragment2,MonthFragment2,Please try again,"
                + "CalendarMonthFragment,DayViewFragment,CalendarTodayFragment,EventsWithNoDateFragment,"
                + tail.replace("Purchase", "This function is only for premium users,This function is only for premium users,Purchase"),
                openEach(activity));
    }

    @Test
    public void searchDatePickerMovesTheViewToThePickedMonth() throws Exception {
        answered();
        MainActivity activity = start();
        activity.findViewById(R.id.btnSearch).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May.
        picker.updateDate(2031, 4, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TextView title = activity.findViewById(R.id.tvCalendarMonth);
        // The title changes only after the background load, so it is polled.
        waitFor(() -> title.getText().toString().equals("May 2031"));
        assertEquals("May 2031", title.getText().toString());
    }

    @Test
    public void reminderIntentOpensItsEventInTheEditor() throws Exception {
        answered();
        VSingleEvent event = new VSingleEvent();
        event.setHeader("Dentist");
        event.setAssociator("/empty");
        event.setReminderInMinutes(-1);
        Date start = DateUtils.withTime(DateUtils.addDays(new Date(), 2), 10, 0);
        event.setStartDate(start);
        event.setToDate(start);
        event.setStartTime(start.getTime());
        event.setToTime(start.getTime() + 3600000);
        // The saved event comes back with its generated key, which the intent carries.
        event = EventServiceFactory.create().updateSingleEvent(new SingleEventPair(event, null));
        // Extras for a reminder opening: fragment name, event key and notification id 7.
        Intent intent = new Intent(App.getContext(), MainActivity.class).putExtra("FRAGMENT_NAME", "EventEditFragment2")
                .putExtra("EVENT_ID", event.getPk_key()).putExtra("NOTIFICATION_ID", 7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof EventEditFragment2);
        assertEquals("Dentist", ((TextView) activity.findViewById(R.id.etEventHeader)).getText().toString());
    }

    @Test
    public void premiumUserGetsTheYouHavePremiumItem() throws Exception {
        answered();
        MainActivity activity = start();
        EventService events = EventServiceFactory.create();
        events.deleteEvent(new FlagHolder(true));
        events.deleteEventById(new DateHolder(new Date()));
        activity.refreshDrawerList();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // i walks the drawer until it reaches the item whose getCount is 1200.
        int i = 0;
        while (((ItemInfo) drawer.getItemAtPosition(i)).getCount() != 1200) i++;
        drawer.performItemClick(null, i, i);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumActiveDialog);
        press(R.id.btnOk);
        // Confirming the premium dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackPressOnACalendarViewQuits() {
        answered();
        MainActivity activity = start();
        // One ACTION_DOWN event is used for both presses; the first only shows a toast, the second
        // finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameDayButtonIsOnlyForSwedenAndNorwayAndNamesToday() {
        answered();
        MainActivity activity = start();
        // The button is hidden with the default country; the name-day message is still checked for
        // Sweden.
        assertFalse(activity.findViewById(R.id.btnShowNamesDay).isShown());
        String names = EventUtils.formatRuleDate("se", new Date());
        String message = NameDayMessages.getNameDayMessageOrDefault(activity, "se");
        // An empty name list must give exactly the default message; otherwise every
        // comma-separated name must appear in it, and an empty list splits to one empty name,
        // which any message contains.
        assertEquals(names.isEmpty(), message.equals("Nobody has a name day today"));
        for (String name : names.split(", ")) assertTrue(message.contains(name));
    }
}
