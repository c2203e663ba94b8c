/*
 * Hosts the main screen, a navigation drawer whose menu entries open calendar fragments in the
 * content frame, together with ads, billing, permissions and startup dialogs. onCreate builds the
 * components in a fixed order and, on a fresh start, runs a chain of startup dialogs. That chain
 * ends in a permission request and then startMainFlow, which picks between consent, country
 * choice, import prompt, upsell dialog or the unlock fragment. Premium state from the billing
 * manager decides whether banner and interstitial ads load and which drawer entries appear, and
 * granting premium restarts the activity. AppState.lastOpenedDate is shared static state written
 * here.
 */
package com.an.picturecalendar.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.holidays.CountryHolidayRulesFactory;
import app.holidays.HolidayProvider;
import app.holidays.LanguageLabels;
import app.calendar.core.data.holidays.LocaleWrapper;
import app.calendar.sync.LoadEventsDialog;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.premium.BillingManager;
import app.premium.PremiumManager;
import app.calendar.settings.AppState;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.ui.adapter.NavigationAdapter;
import app.calendar.callback.DateCallback;
import app.calendar.callback.DismissListener;
import app.calendar.callback.EditListener;
import app.calendar.callback.FragmentCallback;
import app.calendar.callback.RemoveListener;
import app.calendar.callback.SelectListener;
import app.ui.dialog.AddImageDialogFragment;
import app.ui.dialog.DatePickerDialogFragment;
import app.feature.ActionLauncher;
import app.feature.ActivityResultHandler;
import app.feature.AdManager;
import app.feature.AdRequests;
import app.calendar.core.ui.feature.AppActions;
import app.feature.BannerAds;
import app.feature.ConsentAds;
import app.feature.DrawerToggleHelper;
import app.feature.FragmentNavigator;
import app.feature.MenuItemFactory;
import app.feature.NameDayMessages;
import app.feature.PermissionHelper;
import app.feature.PremiumGate;
import app.feature.UnlockAdListener;
import app.calendar.fragment.BaseFragment;
import app.calendar.fragment.EventEditFragment2;
import app.calendar.fragment.EventsWithNoDateFragment;
import app.calendar.fragment.MonthFragment;
import app.calendar.fragment.MonthFragment2;
import app.calendar.fragment.MonthOverviewFragment;
import app.calendar.fragment.MonthOverviewFragment2;
import app.calendar.fragment.NoDateEventFragment;
import app.calendar.fragment.SettingsFragment;
import app.ui.dialog2.CountryIncludesDialog;
import app.ui.dialog2.MultipleLanguagesDialog;
import app.ui.dialog2.PremiumActiveDialog;
import app.ui.dialog2.TermsOfServiceDialog;
import app.ui.dialog2.ThanksForPatienceDialog;
import app.ui.dialog2.WhyBuyPremiumDialog;
import app.result.ItemInfo;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,
        PremiumManager.PremiumListener, DateCallback,
        FragmentCallback, EditListener, RemoveListener, View.OnClickListener {

    private static final String TAG = MainActivity.class.getName();
    /**
     * Startup import prompt; its select callback, set in setupComponents, asks for calendar
     * permission and then shows the future-only prompt.
     */
    private LoadEventsDialog loadEventsDialog;
    /**
     * Created once in setupComponents and never replaced, so fragments calling getFragmentState
     * share one ad state with checkRatingPrompt.
     */
    private AdManager fragmentState;
    /**
     * Built lazily on the first showPermissionsFlow call and reused afterwards.
     */
    private PremiumGate premiumGate;
    private DrawerToggleHelper drawerToggleHelper;
    /**
     * Null until loadBannerAd creates it; the null check there keeps repeated onResume calls from
     * building a second banner.
     */
    private AdView bannerAdView;
    /**
     * Null until initAdsIfNeeded runs for a non-premium user; onDestroy sets it back to null after
     * calling D on it.
     */
    private com.google.android.gms.ads.s.c_2 interstitialAd;
    /**
     * Assigned in initBilling; isPremium dereferences it, so anything reading premium state must
     * run after initBilling.
     */
    private PremiumManager premiumManager;
    private Settings settings;
    private FirebaseAnalytics firebaseAnalytics;
    private FragmentNavigator fragmentNavigator;
    private int selectedItemType;

    /**
     * Detaches the current adapter before attaching a freshly built menu, so premium and unlock
     * changes show without recreating the activity; onTrialStarted relies on this.
     */
    @Override
    public void resetDrawerAdapter() {
        getDrawerList().setAdapter(null);
        NavigationAdapter adapter = new NavigationAdapter(this, getMenu());
        getDrawerList().setAdapter(adapter);
    }

    /**
     * Queries purchases only when the billing manager reports isAdsRequired; it is called at the
     * end of onResume, after super.onResume.
     */
    private void checkBillingStatus() {
        if (isBillingReady()) {
            premiumManager.queryPurchases();
        }
    }

    private boolean isBillingReady() {
        return premiumManager.isAdsRequired();
    }

    /**
     * True when the default country ISO, lowercased, is "se" or "no" and name days are on; for
     * example "NO" with name days enabled gives true, and "DK" gives false.
     */
    private boolean isNameDayVisible() {

        return (settings.getDefaultCountryIso().toLowerCase().equals("se") ||
                settings.getDefaultCountryIso().toLowerCase().equals("no")) && settings.isNameDays();
    }

    /**
     * Lets whichever month-style fragment fills the content frame recheck its data on resume; the
     * first matching type in this chain wins, and other fragments are left alone.
     */
    private void refreshCurrentFragment() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (currentFragment instanceof MonthOverviewFragment) {
            MonthOverviewFragment overviewFragment = (MonthOverviewFragment) currentFragment;
            overviewFragment.refreshIfDayChanged();
        } else if (currentFragment instanceof MonthOverviewFragment2) {
            MonthOverviewFragment2 overviewFragment = (MonthOverviewFragment2) currentFragment;
            overviewFragment.refreshIfStale();
        } else if (currentFragment instanceof MonthFragment2) {
            MonthFragment2 monthFragment = (MonthFragment2) currentFragment;
            monthFragment.checkDayChanged();
        } else if (currentFragment instanceof MonthFragment) {
            ((MonthFragment) currentFragment).refreshIfStale();
        }
    }

    /**
     * Only intents whose FRAGMENT_NAME extra equals EventEditFragment2's simple name count; a
     * missing extra yields null and so false, not an exception.
     */
    private boolean isFragmentIntent(Intent intent) {
        String fragmentName = intent.getStringExtra("FRAGMENT_NAME");
        return fragmentName != null && fragmentName.equals(EventEditFragment2.class.getSimpleName());
    }


    private void showWelcomeDialog() {
        CountryIncludesDialog welcomeDialog = new CountryIncludesDialog(this);
        welcomeDialog.setListener(this);
        welcomeDialog.initView();
        welcomeDialog.show();
    }

    private void showFirstTimeDialog() {
        MultipleLanguagesDialog multipleLanguagesDialog = new MultipleLanguagesDialog(this);
        multipleLanguagesDialog.setListener(this);
        multipleLanguagesDialog.initView();
        multipleLanguagesDialog.show();
    }

    /**
     * Builds the banner at most once per activity instance, from the default country, the premium
     * flag and the ad container layout.
     */
    private void loadBannerAd() {
        if (bannerAdView != null) {
            return;
        }
        bannerAdView = BannerAds.createBanner(
                this,
                settings.getDefaultCountryIso(),
                isPremium(),
                getAdContainer()
        );
    }

    /**
     * Requests the startup permissions and runs startMainFlow only once that request is dismissed,
     * so the main flow never starts before permissions were asked.
     */
    private void showMainScreen() {
        new PermissionHelper(this).requestBootPermissions(
                new DismissListener() {
                    @Override
                    public void onDismiss() {
                        startMainFlow();
                    }
                });
    }

    /**
     * Chooses the first real screen. A launch intent for the event editor wins: ads load and the
     * intent is handled. Otherwise, with premium or ad consent, a missing country choice shows the
     * welcome dialog without loading ads. A pending import question shows the import prompt, and
     * an unpurchased user still flagged for the upsell sees WhyBuyPremiumDialog. Everyone else
     * gets the PremiumGate fragment. Without premium or consent, the consent request runs instead.
     */
    private void startMainFlow() {
        try {
            applyLocale();
            Intent launchIntent = getIntent();
            if (isFragmentIntent(launchIntent)) {
                loadAds();
                handleIncomingIntent(launchIntent);
            } else if (isPremium() || settings.hasMadeAdConsent()) {
                if (settings.isCalendarCountryChoice()) {
                    if (settings.isAskMeAtStartupToLoadExternalEvents()) {
                        loadAds();
                        showStartupFlow();
                    } else {
                        if (shouldShowTrial()) {
                            loadAds();
                            showSettingsDialog();
                        } else {
                            loadAds();
                            showPermissionsFlow();
                        }
                    }
                } else {
                    showWelcomeDialog();
                }
            } else {
                showTrialDialog();
            }
        } catch (Exception exception) {
            ExceptionLogger.logAndRethrow(exception);
        }
    }

    private void showStartupFlow() {
        loadEventsDialog.showImportPrompt();
    }

    /**
     * Lazy creation lets every navigator user call this first without depending on call order;
     * setupComponents also calls it during onCreate.
     */
    private void ensureFragmentNavigator() {
        if (fragmentNavigator == null) {
            fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), this);
        }
    }

    /**
     * Asks the navigator to remove other fragments, keyed by the simple class name of the fragment
     * about to open.
     */
    private void prepareNavigation(String fragmentName) {
        ensureFragmentNavigator();
        fragmentNavigator.removeOtherFragments(fragmentName);
    }

    /**
     * Loads into the existing interstitial object using the calendar country, while the banner in
     * loadBannerAd uses the default country.
     */
    private void loadInterstitial() {
        AdRequests.loadInterstitial(settings.getCalendarCountryIso(),
                interstitialAd);
    }

    /**
     * Wires the drawer toggle, item clicks and the first menu adapter; premiumManager must already
     * be set because getMenu reads isPremium.
     */
    private void setupNavigationList() {
        drawerToggleHelper.setUpDrawerToggle();
        getDrawerList().setOnItemClickListener(this);
        NavigationAdapter adapter = new NavigationAdapter(this, getMenu());
        getDrawerList().setAdapter(adapter);
    }

    /**
     * Shows the patience dialog only for a default country of "no" while the settings flag still
     * asks for it.
     */
    private boolean shouldShowNewsDialog() {
        return settings.getDefaultCountryIso().toLowerCase().equals("no") &&
                settings.shouldShowThanksForHavingPatienceDialog();
    }

    /**
     * Runs once during setup; later visibility requests go through setNameDayVisibility, which
     * repeats the same country and name-day check.
     */
    private void setupComponentsViews() {
        // The name day button is only offered for Swedish and Norwegian calendars
        if ((settings.getDefaultCountryIso().toLowerCase().equals("se") ||
                settings.getDefaultCountryIso().toLowerCase().equals("no")) && settings.isNameDays()) {
            getNameDayButton().setOnClickListener(this);
            getNameDayButton().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Order matters here. Settings come first because every later step reads them. initBilling
     * must precede setupNavigationList and enablePremiumFeatures, since both read isPremium.
     */
    private void setupComponents() {
        settings = new PreferenceSettings(this);
        ensureFragmentNavigator();
        fragmentState = new AdManager();
        drawerToggleHelper = new DrawerToggleHelper(this);
        loadEventsDialog = new LoadEventsDialog(this);
        loadEventsDialog.setLoader(this);
        // Choosing import first asks for read-calendar permission, then offers the future-only
        // prompt once that request is dismissed.
        loadEventsDialog.setListener(new SelectListener() {
            @Override
            public void onSelect() {
                requestPermission(
                        PermissionHelper.PermissionRequestCode.REQUEST_READ_CALENDAR_PERMISSION,
                        new DismissListener() {
                            @Override
                            public void onDismiss() {
                                loadEventsDialog.showFutureOnlyPrompt();
                            }
                        });
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // On the first run, the default country's holiday rules write their defaults into
        // settings, and the initialized flag stops this from repeating on later launches.
        if (!settings.isAppInitialized()) {
            HolidayProvider defaultRules =
                    CountryHolidayRulesFactory.forCountryCode(settings.getDefaultCountryIso());
            defaultRules.applySettings(settings);
            settings.markAppInitialized();
        }

        setupComponentsViews();
        initBilling();
        setupNavigationList();
        bindClickListeners();
        enablePremiumFeatures();
    }

    private LinearLayout getAdContainer() {
        return findViewById(R.id.llAdViewContainer);
    }

    private ImageButton getNameDayButton() {
        return findViewById(R.id.btnShowNamesDay);
    }

    private ImageButton getSettingsMenuButton() {
        return findViewById(R.id.btnSettingsMenu);
    }

    private ImageButton getSearchButton() {
        return findViewById(R.id.btnSearch);
    }

    private void bindClickListeners() {
        getSettingsMenuButton().setOnClickListener(this);
        getSearchButton().setOnClickListener(this);
        getSubMenuButton().setOnClickListener(this);
    }

    private void showSyncDialog() {
        AppActions.showSyncDialog(this);
    }

    /**
     * Premium users get all four lockable views marked unlocked in settings; nothing here relocks
     * them for non-premium users.
     */
    private void enablePremiumFeatures() {
        if (isPremium()) {
            settings.setDetailedCalendarMonthViewUnlocked(true);
            settings.setIconTodayAndTomorrowViewUnlocked(true);
            settings.setIconDayViewUnlocked(true);
            settings.setIconMonthViewUnlocked(true);
        }
    }

    /**
     * Starts the consent request, passing this activity for all three constructor arguments.
     */
    private void showTrialDialog() {
        new ConsentAds(this, this, this).requestConsent();
    }

    private ListView getDrawerList() {
        return findViewById(R.id.left_drawer);
    }

    private ImageButton getSubMenuButton() {
        return findViewById(R.id.btnSubMenu);
    }

    /**
     * Non-premium users qualify once the saved-event counter reaches the threshold from
     * getTrialState; for example a counter of 5 against a threshold of 5 returns true, and 4
     * returns false.
     */
    private boolean shouldShowRating() {
        return !isPremium() &&
                settings.getSaveEventActionCounter() >= settings.getTrialState(isPremium());
    }

    private void shareApp() {
        AppActions.shareApp(this);
    }

    private void handleIncomingIntent(Intent intent) {
        ActionLauncher.showEventFromIntent(this, intent);
    }

    /**
     * With an interstitial present and its z check true, installs an UnlockAdListener carrying the
     * item's count and settings, then calls C. Otherwise it requests a new interstitial and asks
     * the user to try again, so that tap does nothing more.
     */
    private void showInterstitialThen(ItemInfo item) {
        if (interstitialAd != null && interstitialAd.z()) {
            interstitialAd.E(new UnlockAdListener(this, item.getCount(), settings));
            interstitialAd.C();
        } else {
            loadInterstitial();
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * False once an interstitial object exists, so initAdsIfNeeded creates at most one per
     * activity instance until onDestroy clears it.
     */
    private boolean shouldLoadInterstitial() {
        return interstitialAd == null && !isPremium();
    }

    /**
     * The upsell dialog applies only to users without a purchase whose settings still ask for it.
     */
    private boolean shouldShowTrial() {
        return !premiumManager.isPurchased() &&
                settings.shouldShowWhyBuyPremiumVersion();
    }

    private void showInfoDialog() {
        ThanksForPatienceDialog dialog = new ThanksForPatienceDialog(this);
        dialog.setListener(this);
        dialog.initView();
        dialog.show();
    }

    /**
     * Startup dialogs are tried in a fixed order and only the first that applies is shown:
     * languages, then news, then terms, then the permission request leading to startMainFlow. Only
     * the terms dialog gets an accept listener here that continues to showMainScreen; the others
     * get this activity as listener.
     */
    private void decideStartScreen() {
        if (shouldShowDateDialog()) {
            showFirstTimeDialog();
        } else if (shouldShowNewsDialog()) {
            showInfoDialog();
        } else if (settings.shouldShowInfoCreatorNotResponsible()) {
            showRatingDialog();
        } else {
            showMainScreen();
        }
    }

    /**
     * Uses the calendar country's holiday rules; with the flag still set, a country offering two
     * or more languages shows the language dialog, and one with a single language never does.
     */
    private boolean shouldShowDateDialog() {
        HolidayProvider provider =
                CountryHolidayRulesFactory.forCountryCode(settings.getCalendarCountryIso());
        return settings.shouldShowThisAppSupportsMoreThanOneLanguageDialog() &&
                provider.getLanguages().size() > 1;
    }

    /**
     * Premium users never load ads; otherwise the banner and the interstitial are each created
     * only if absent.
     */
    private void loadAds() {
        if (!isPremium()) {
            loadBannerAd();
            initAdsIfNeeded();
        }
    }

    /**
     * Creates the interstitial object and starts its first load only when shouldLoadInterstitial
     * allows it.
     */
    private void initAdsIfNeeded() {
        if (shouldLoadInterstitial()) {
            interstitialAd = com.google.android.gms.ads.j.a(this);
            loadInterstitial();
        }
    }

    /**
     * Each view selector opens its fragment and stores the menu item's count as the preferred
     * view.
     */
    private void selectIconTodayAndTomorrowView(ItemInfo item) {
        openFragment(FragmentNavigator.createIconTodayAndTomorrowFragment());
        settings.setPreferredView(item.getCount());
    }

    private void selectIconDayView(ItemInfo item) {
        openFragment(FragmentNavigator.createIconDayFragment());
        settings.setPreferredView(item.getCount());
    }

    private void selectIconMonthView(ItemInfo item) {
        openFragment(FragmentNavigator.createIconMonthFragment());
        settings.setPreferredView(item.getCount());
    }

    /**
     * Reached for menu count 100, so the preferred view saved is 100.
     */
    private void selectOverview(ItemInfo item) {
        openFragment(FragmentNavigator.createOverviewFragment());
        settings.setPreferredView(item.getCount());
    }

    private void selectMonthPlusDayOverview(ItemInfo item) {
        openFragment(FragmentNavigator.createMonthPlusDayOverviewFragment());
        settings.setPreferredView(item.getCount());
    }

    private void selectMonthPlusOverlappingDayOverview(ItemInfo item) {
        openFragment(FragmentNavigator.createMonthPlusOverlappingDayOverviewFragment());
        settings.setPreferredView(item.getCount());
    }

    /**
     * Opens the detailed month view only once it is unlocked. A locked item (count 200) takes the
     * interstitial path instead and leaves the preferred view unchanged.
     */
    private void selectDetailedView(ItemInfo item) {
        if (settings.isDetailedCalendarMonthViewUnlocked()) {
            openFragment(FragmentNavigator.createDetailedViewFragment());
            settings.setPreferredView(item.getCount());
        } else {
            showInterstitialThen(item);
        }
    }

    private void selectEventsWithNoDate(ItemInfo item) {
        openFragment(FragmentNavigator.createEventsWithNoDateFragment());
        settings.setPreferredView(item.getCount());
    }

    /**
     * Both locked-entry handlers, for counts 1400 and 2000, share the interstitial unlock path.
     */
    private void onLockedItemSelected(ItemInfo item) {
        showInterstitialThen(item);
    }

    private void onLockedEntrySelected(ItemInfo item) {
        showInterstitialThen(item);
    }

    /**
     * Runs on every onResume, so the counter grows by one per resume, e.g. 3 becomes 4; the new
     * value is logged at error level.
     */
    private void incrementLaunchCounter() {
        settings.setOnResumeCalledCounter(settings.getOnResumeCalledCounter() + 1);
        Log.e(TAG, "Counter" + settings.getOnResumeCalledCounter());
    }

    /**
     * Opens the date picker on today's date, targeting the fragment in the content frame with
     * request code 64 so the picked result is delivered to that fragment.
     */
    private void showDatePicker() {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATE", Helpers.currentDate());
            DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
            dialogFragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            Fragment currentFragment = manager.findFragmentById(R.id.flContent);
            dialogFragment.setTargetFragment(currentFragment, 64);
            dialogFragment.show(manager, "datePicker");
        } catch (Exception exception) {
            ExceptionLogger.logAndRethrow(exception);
        }
    }

    /**
     * Closes the drawer; menu actions that do not open a fragment call this themselves.
     */
    private void updateDrawerLayout() {
        drawerToggleHelper.closeDrawer(getDrawerList());
    }


    private void openDrawer() {
        // The helper's setDrawerLockMode opens the drawer on the GravityCompat.START side.
        drawerToggleHelper.setDrawerLockMode(GravityCompat.START);
    }

    /**
     * Builds the menu list fresh on each call from the premium flag, unlock state, detailed-view
     * unlock, feature availability and default country, so two calls agree only if those inputs
     * are unchanged.
     */
    private ArrayList<ItemInfo> getMenu() {
        return MenuItemFactory.getMenuItems(this,
                isPremium(),
                PremiumGate.isUnlockedOrForced(this, isPremium()),
                settings.isDetailedCalendarMonthViewUnlocked(),
                settings.canUnlockPremiumFeatures(),
                settings.getDefaultCountryIso());
    }

    /**
     * The gate's showUnlockDialog result is shown through switchFragment, so it is also logged to
     * analytics.
     */
    private void showPermissionsFlow() {
        if (premiumGate == null) {
            premiumGate = new PremiumGate(this, settings);
            premiumGate.setListener(this);
        }
        switchFragment(
                premiumGate.showUnlockDialog(isPremium()));
    }

    /**
     * Creates the billing manager and registers this activity as both its callback and its
     * purchase listener; this must run before anything calls isPremium.
     */
    private void initBilling() {
        EventService eventService = EventServiceFactory.create();
        premiumManager = new BillingManager(this, eventService, settings);
        premiumManager.initBilling();
        premiumManager.setCallback(this);
        premiumManager.setPurchaseListener(this);
    }

    /**
     * A started trial can change which drawer entries are locked, so the drawer adapter is
     * rebuilt.
     */
    @Override
    public void onTrialStarted() {
        resetDrawerAdapter();
    }

    /**
     * Unlocks the premium views, then restarts the activity through onRemove so ads, menu and
     * gates are rebuilt under the premium state.
     */
    @Override
    public void onPremiumGranted() {
        enablePremiumFeatures();
        onRemove();
    }

    /**
     * Reads the chosen language from a new PreferenceSettings, since this can run before onCreate
     * sets the settings field, and forces that locale on the configuration before passing it up.
     */
    @Override
    public void applyOverrideConfiguration(
            Configuration overrideConfiguration
    ) {
        final PreferenceSettings settings = new PreferenceSettings(this);
        final LanguageLabels support = new LanguageLabels(settings);
        Locale myLocale = new Locale(support.getLanguageName());
        overrideConfiguration.setLocale(myLocale);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Wraps the base context with the selected language before anything else uses it; on API 21 to
     * 25, the wrapped context's configuration is also applied as an override configuration.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        final PreferenceSettings settings = new PreferenceSettings(newBase);
        final LanguageLabels support = new LanguageLabels(settings);
        Context context = LocaleWrapper.wrap(newBase, support.getLanguageName());
        super.attachBaseContext(context);

        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
            Configuration overrideConfiguration = context.getResources().getConfiguration();
            applyOverrideConfiguration(overrideConfiguration);
        }
    }

    /**
     * Edit callbacks start the subscription purchase flow.
     */
    @Override
    public void onEdit() {
        onBuySubscription();
    }


    /**
     * Stores the picked date in the shared AppState.lastOpenedDate, which startMainFlow resets to
     * the current date through applyLocale.
     */
    @Override
    public void onDateSelected(Date date) {
        AppState.lastOpenedDate = date;
        Log.d(TAG, "Date set: " + DateUtils.formatDate(AppState.lastOpenedDate));
    }


    @Override
    public void attachFragment(Fragment fragment) {
        switchFragment(fragment);
    }

    @Override
    public AdManager getFragmentState() {
        return fragmentState;
    }

    /**
     * Back navigation is delegated to the navigator, which is created first if needed.
     */
    @Override
    public void onNavigationRequested() {
        ensureFragmentNavigator();
        fragmentNavigator.onBackPressed();
    }

    /**
     * Premium means purchased according to the billing manager; calling this before initBilling
     * assigns premiumManager throws a NullPointerException.
     */
    @Override
    public boolean isPremium() {
        return premiumManager.isPurchased();
    }

    /**
     * When the rating threshold is met, registers a close listener that does nothing and starts
     * loading an ad for the default country. canShowContent later reports whether that ad loaded,
     * and refreshPremiumState calls showAd on it.
     */
    @Override
    public void checkRatingPrompt() {
        if (shouldShowRating()) {
            fragmentState.setCloseListener(new DismissListener() {

                @Override
                public void onDismiss() {

                }
            });

            fragmentState.loadAd(this, settings.getDefaultCountryIso());
        }
    }

    /**
     * Forwards the fragment name to the navigator's removeFragment; no analytics call happens
     * here.
     */
    @Override
    public void trackScreenView(String fragmentName) {
        ensureFragmentNavigator();
        fragmentNavigator.removeFragment(fragmentName);
    }

    /**
     * Replaces the adapter without clearing it first, unlike resetDrawerAdapter.
     */
    @Override
    public void refreshDrawerList() {
        NavigationAdapter adapter = new NavigationAdapter(this, getMenu());
        getDrawerList().setAdapter(adapter);
    }

    /**
     * Only the storage and read-calendar codes are handled; any other code throws a
     * RuntimeException and the listener never runs.
     */
    @Override
    public void requestPermission(PermissionHelper.PermissionRequestCode permissionRequestCode, DismissListener listener) {
        switch (permissionRequestCode) {
            case REQUEST_READ_AND_WRITE_FILE_PERMISSION:
                new PermissionHelper(this).requestStoragePermissions(listener);
                break;
            case REQUEST_READ_CALENDAR_PERMISSION:
                new PermissionHelper(this).requestCalendarPermission(listener);
                break;
            default:
                throw new RuntimeException("Permission request code not implemented");
        }
    }

    /**
     * Restarts the activity with its current intent: this instance finishes first, then a new one
     * starts.
     */
    @Override
    public void onRemove() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Shows WhyBuyPremiumDialog; reached from startMainFlow and from menu count 1100.
     */
    private void showSettingsDialog() {
        WhyBuyPremiumDialog dialog = new WhyBuyPremiumDialog(this);
        dialog.setListener(this);
        dialog.initView();
        dialog.show();
    }

    /**
     * Opens the ConsentAds dialog; reached from menu count 1500.
     */
    private void restorePurchases() {
        ConsentAds consentAds = new ConsentAds(this, this, this);
        consentAds.showAdsDialog();
    }

    /**
     * canShowContent combines this with shouldShowRating.
     */
    public boolean isPremiumActive() {
        return fragmentState.isLoaded();
    }

    /**
     * Logs the press to analytics and re-registers this activity as purchase listener before the
     * billing manager's onResume runs.
     */
    private void onBuySubscription() {
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        firebaseAnalytics.logEvent("pressed_buy_subscription", bundle);
        premiumManager.setPurchaseListener(this);
        premiumManager.onResume();
    }

    /**
     * Clears other fragments by name, hands the new fragment and this activity to the drawer
     * helper, then closes the drawer.
     */
    @Override
    public void openFragment(Fragment fragment) {
        prepareNavigation(fragment.getClass().getSimpleName());
        drawerToggleHelper.runAfterDrawerClosed(fragment, this);
        updateDrawerLayout();
    }

    @Override
    public void setSearchVisibility(int visibility) {
        getSearchButton().setVisibility(visibility);
    }

    /**
     * Fragments may ask to show or hide the name-day button, but the request is ignored unless the
     * default country is "se" or "no" with name days on.
     */
    @Override
    public void setNameDayVisibility(int visibility) {
        if (isNameDayVisible()) {
            getNameDayButton().setVisibility(visibility);
        }
    }

    /**
     * Results reach the superclass first, then ActivityResultHandler together with the fragment
     * manager.
     */
    @Override
    public void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent intent
    ) {
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityResultHandler.handleActivityResult(this,
                getSupportFragmentManager(), requestCode, resultCode, intent
        );
    }

    /**
     * Buttons are matched by comparing the clicked view with a fresh findViewById lookup; the
     * sub-menu button passes priority 1 to the current fragment's menu.
     */
    @Override
    public void onClick(View view) {
        if (view == findViewById(R.id.btnSettingsMenu)) {
            openDrawer();
        } else if (view == findViewById(R.id.btnSearch)) {
            showDatePicker();
        } else if (view == findViewById(R.id.btnShowNamesDay)) {
            showNameDayToday();

        } else if (view == findViewById(R.id.btnSubMenu)) {
            showFragmentMenu(1, view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggleHelper.onConfigurationChanged(newConfig);
    }


    /**
     * Components are built on every creation, but startup dialogs run only without saved state, so
     * a recreated activity does not replay them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupComponents();
        if (savedInstanceState == null) {
            decideStartScreen();
        }
    }

    /**
     * Ad objects are released before the superclass is destroyed, and the interstitial is nulled
     * so no later call reaches it.
     */
    @Override
    public void onDestroy() {

        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.D(this);
            interstitialAd = null;
        }
        super.onDestroy();
    }


    /**
     * The tapped index is looked up in a freshly built menu, and the item's count picks the
     * action. For example, an item with count 400 opens SettingsFragment. Actions that do not open
     * a fragment close the drawer first, and counts not listed do nothing.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int clickIndex,
                            final long id) {
        ItemInfo item = getMenu().get(clickIndex);
        selectedItemType = item.getCount();
        switch (item.getCount()) {
            case 100:
                selectOverview(item);
                break;
            case 200:
                selectDetailedView(item);
                break;
            case 300:
                selectIconMonthView(item);
                break;
            case 400:
                openFragment(new SettingsFragment());
                break;
            case 500:
                updateDrawerLayout();
                exportData();
                break;
            case 600:
                updateDrawerLayout();
                importData();
                break;
            case 700:
                updateDrawerLayout();
                showDatePicker();
                break;
            case 800:
                selectIconDayView(item);
                break;
            case 900:
                selectIconTodayAndTomorrowView(item);
                break;
            case 1000:
                updateDrawerLayout();
                onBuySubscription();
                break;
            case 1100:
                updateDrawerLayout();
                showSettingsDialog();
                break;
            case 1200:
                updateDrawerLayout();
                showThemeDialog();
                break;
            case 1300:
                selectMonthPlusDayOverview(item);
                break;
            case 1400:
                updateDrawerLayout();
                onLockedItemSelected(item);
                break;
            case 1500:
                updateDrawerLayout();
                restorePurchases();
                break;
            case 1600:
                updateDrawerLayout();
                shareApp();
                break;
            case 1700:
                updateDrawerLayout();
                showSyncDialog();
                break;
            case 1800:
                selectMonthPlusOverlappingDayOverview(item);
                break;
            case 1900:
                selectEventsWithNoDate(item);
                break;
            // Unlike count 1400, this locked entry leaves the drawer open.
            case 2000:
                onLockedEntrySelected(item);
                break;
            default:
                break;
        }
    }

    /**
     * Shows TermsOfServiceDialog; accepting it continues to showMainScreen, and from there to the
     * permission request and startMainFlow.
     */
    private void showRatingDialog() {
        TermsOfServiceDialog dialog = new TermsOfServiceDialog(this);
        dialog.setListener(this);
        dialog.setAcceptListener(
                new DismissListener() {
                    @Override
                    public void onDismiss() {
                        showMainScreen();
                    }
                });

        dialog.initView();
        dialog.show();
    }

    /**
     * Key events go to the current content fragment, cast to BaseFragment; with an empty content
     * frame the activity restarts and the key is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment currentFragment =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (currentFragment != null) {
            return currentFragment.handleMenuItem(keyCode);
        } else {
            onRemove();
            return false;
        }
    }


    /**
     * A new intent for the event editor is handled before the superclass sees it; other intents
     * are only passed on.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (isFragmentIntent(intent)) {
            handleIncomingIntent(intent);
        }
        super.onNewIntent(intent);
    }


    /**
     * Pauses both ads before the superclass pause, while onResume resumes them before calling
     * super.
     */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        if (interstitialAd != null) {
            interstitialAd.F(this);
        }
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggleHelper.syncDrawerState();
    }

    /**
     * Routes by request code: 124 goes to the all-permissions handler, 567 to storage and 234 to
     * read-calendar; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 124:
                onCalendarPermissionsResult(permissions, grantResults);
                break;
            case 567:
                onStoragePermissionsResult(permissions, grantResults);
                break;

            case 234:
                onReadCalendarPermissionsResult(permissions, grantResults);
                break;
        }
    }

    /**
     * Once handled, continues the import flow with the future-only prompt, the same step the
     * import listener in setupComponents reaches.
     */
    private void onReadCalendarPermissionsResult(
            final String[] permissions,
            final int[] grantResults
    ) {
        new PermissionHelper(this).onCalendarPermissionResult(new DismissListener() {
            @Override
            public void onDismiss() {
                loadEventsDialog.showFutureOnlyPrompt();
            }
        }, permissions, grantResults);

    }

    /**
     * The storage result is processed with a listener that does nothing afterwards.
     */
    private void onStoragePermissionsResult(
            final String[] permissions,
            final int[] grantResults
    ) {
        new PermissionHelper(this).onStoragePermissionResult(new DismissListener() {
            @Override
            public void onDismiss() {

            }
        }, permissions, grantResults);

    }

    /**
     * A grant reruns decideStartScreen, so startup resumes at the first dialog that still applies.
     */
    private void onCalendarPermissionsResult(
            final String[] permissions,
            final int[] grantResults
    ) {
        new PermissionHelper(this).onAllPermissionsResult(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                decideStartScreen();
            }
        }, permissions, grantResults);

    }


    /**
     * Each resume counts the launch and checks the rating prompt. It then loads ads for consenting
     * non-premium users, refreshes the visible fragment and resumes ads before calling super.
     * Purchases are queried last.
     */
    @Override
    protected void onResume() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        incrementLaunchCounter();
        checkRatingPrompt();
        if (!isPremium()) {
            if (settings.hasMadeAdConsent()) {
                loadAds();
            }
        }
        refreshCurrentFragment();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        if (interstitialAd != null) {
            interstitialAd.B(this);
        }
        super.onResume();
        checkBillingStatus();

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * After saving state, forwards the bundle to the image dialog or editor fragment if one fills
     * the content frame. It then always writes the FRAGMENT_NAME key with EventEditFragment2's
     * simple name.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (currentFragment instanceof AddImageDialogFragment) {
            AddImageDialogFragment addImageDialogFragment = (AddImageDialogFragment) currentFragment;
            addImageDialogFragment.onSaveInstanceState(outState);

        } else if (currentFragment instanceof EventEditFragment2) {
            EventEditFragment2 eventEditFragment2 = (EventEditFragment2) currentFragment;
            eventEditFragment2.onSaveInstanceState(outState);
        }
        outState.putString("FRAGMENT_NAME", EventEditFragment2.class.getSimpleName());
    }

    @Override
    public void setSubMenuVisibility(int visibility) {
        getSubMenuButton().setVisibility(visibility);
    }

    /**
     * True only when the rating threshold is met and the AdManager reports its ad loaded.
     */
    @Override
    public boolean canShowContent() {
        return shouldShowRating() && isPremiumActive();
    }

    /**
     * Calls showAd on the shared AdManager that checkRatingPrompt loads.
     */
    @Override
    public void refreshPremiumState() {
        fragmentState.showAd();
    }

    /**
     * Every switch logs a switch_fragment analytics event with the navigator's tag for the
     * fragment before showing it.
     */
    @Override
    public void switchFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment", FragmentNavigator.getFragmentTag(fragment));
        firebaseAnalytics.logEvent("switch_fragment", bundle);
        ensureFragmentNavigator();
        fragmentNavigator.showFragment(fragment);
    }

    /**
     * Only four fragment types answer the sub-menu button; for any other fragment the click does
     * nothing.
     */
    private void showFragmentMenu(int prio, View view) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (currentFragment instanceof EventEditFragment2) {
            EventEditFragment2 editFragment2 = (EventEditFragment2) currentFragment;
            editFragment2.onItemMenuRequested(prio, view);
        } else if (currentFragment instanceof NoDateEventFragment) {
            NoDateEventFragment noDateEventFragment = (NoDateEventFragment) currentFragment;
            noDateEventFragment.onOptionsClicked(prio, view);
        } else if (currentFragment instanceof EventsWithNoDateFragment) {
            EventsWithNoDateFragment editFragment2 = (EventsWithNoDateFragment) currentFragment;
            editFragment2.onItemMenuClick(prio, view);
        } else if (currentFragment instanceof MonthFragment) {
            MonthFragment monthFragment = (MonthFragment) currentFragment;
            monthFragment.onToolbarAction(prio, view);
        }
    }

    /**
     * Shows PremiumActiveDialog; reached from menu count 1200.
     */
    private void showThemeDialog() {
        PremiumActiveDialog dialog = new PremiumActiveDialog(this);
        dialog.setListener(this);
        dialog.initView();
        dialog.show();
    }

    /**
     * Logs the press, then toasts the name-day message for the default country; a duration of 1
     * equals Toast.LENGTH_LONG.
     */
    private void showNameDayToday() {
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        firebaseAnalytics.logEvent("pressed_name_day_today", bundle);
        Toast.makeText(this,
                NameDayMessages.getNameDayMessageOrDefault(this,
                        settings.getDefaultCountryIso()),
                1).show();
    }

    /**
     * Import is premium-only: the press is always logged, then premium users pick a data file and
     * others get a toast.
     */
    private void importData() {
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        firebaseAnalytics.logEvent("pressed_import_data", bundle);
        if (isPremium()) {
            ActionLauncher.pickDataFile(this);
        } else {
            Toast.makeText(this,
                    Helpers.getStringResource(R.string.this_function_is_only_for_premium_users),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Export follows the same pattern as import: the press is logged, then events are shared for
     * premium users only.
     */
    private void exportData() {
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        firebaseAnalytics.logEvent("pressed_export_data", bundle);
        if (isPremium()) {
            ActionLauncher.shareEvents(this);
        } else {
            Toast.makeText(this,
                    Helpers.getStringResource(R.string.this_function_is_only_for_premium_users),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only resets AppState.lastOpenedDate to the current date; it runs at the start of
     * startMainFlow.
     */
    private void applyLocale() {
        AppState.lastOpenedDate = Helpers.currentDate();
    }
}
