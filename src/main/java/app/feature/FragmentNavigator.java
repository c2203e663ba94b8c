/*
 * Shows the app's content fragments in the R.id.flContent container, tagging each with its class
 * simple name and keeping them in its own list, which serves as a back stack beside the
 * FragmentManager. Static factories build each calendar view with the last opened date under
 * "DATE", and createPreferredViewFragment picks one of them by the stored menu id. showFragment
 * either adds a fragment, switches to an existing instance by hiding and showing, or clears the
 * views and adds it again. onBackPressed pops the list and reshows the fragment below, or calls
 * the RemoveListener when the list is empty. Lookups go by tag, while removal from the list goes
 * by instance.
 */
package app.feature;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.an.picturecalendar.app.App;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.calendar.fragment.BaseFragment;
import app.calendar.fragment.CalendarMonthFragment;
import app.calendar.fragment.CalendarTodayFragment;
import app.calendar.fragment.DayViewFragment;
import app.calendar.fragment.EventEditFragment2;
import app.calendar.fragment.EventsFragment;
import app.calendar.fragment.EventsWithNoDateFragment;
import app.calendar.fragment.MonthFragment;
import app.calendar.fragment.MonthFragment2;
import app.calendar.fragment.MonthOverviewFragment;
import app.calendar.fragment.MonthOverviewFragment2;
import app.calendar.fragment.NoDateEventFragment;
import app.calendar.fragment.SettingsFragment;
import app.calendar.callback.RemoveListener;

public class FragmentNavigator {
    private final androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Only addFragment appends to this list. popFragment removes the last entry, removeFragment
     * removes an entry by instance, clearFragments empties the list, and replaceFragment leaves it
     * unchanged.
     */
    private final List<Fragment> fragmentStack;
    private final RemoveListener navigationCallback;
    /**
     * Set by addFragment and replaceFragment; showFragment compares against it to tell a switch
     * from a re-add.
     */
    private Fragment currentFragment;

    public FragmentNavigator(androidx.fragment.app.FragmentManager fragmentManager, RemoveListener navigationCallback) {
        this.fragmentManager = fragmentManager;
        this.navigationCallback = navigationCallback;
        this.fragmentStack = new ArrayList<>();
    }

    private void addFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added rather than replacing the container, so earlier fragments stay
        // beneath it. commitAllowingStateLoss lets the change go through after the state has been
        // saved.
        fragmentTransaction.add(R.id.flContent, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
        fragmentStack.add(fragment);

        currentFragment = fragment;
    }

    private static Date getSelectedDate() {
        // Read when each factory runs, so a fragment keeps the date that was current when it was
        // built, even if the date changes later.
        return AppState.lastOpenedDate;
    }

    /**
     * Each create method follows the same pattern: a new instance whose arguments hold the
     * selected date under "DATE".
     */
    public static Fragment createDetailedViewFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        MonthFragment fragment = new MonthFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static Fragment createEventsWithNoDateFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        Fragment fragment = new EventsWithNoDateFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The instanceof checks run in order and the first match wins; for example, a MonthFragment
     * gives "DetailedViewFragment". An unlisted class falls back to its simple name, which is also
     * the tag used inside the FragmentManager.
     */
    public static String getFragmentTag(Fragment targetFragment) {
        if (targetFragment instanceof MonthFragment) {
            return "DetailedViewFragment";
        } else if (targetFragment instanceof MonthOverviewFragment) {
            return "OverviewViewFragment";
        } else if (targetFragment instanceof CalendarMonthFragment) {
            return "IconMonthViewFragment ";
        } else if (targetFragment instanceof DayViewFragment) {
            return "IconDayViewFragment";
        } else if (targetFragment instanceof CalendarTodayFragment) {
            return "IconTodayAndTomorrowViewFragment";
        } else if (targetFragment instanceof MonthOverviewFragment2) {
            return "MonthPlusDayOverviewViewFragment";
        } else if (targetFragment instanceof MonthFragment2) {
            return "MonthPlusOverlappingDayOverviewViewFragment";
        } else if (targetFragment instanceof EventsFragment) {
            return "EventsFragment";
        } else if (targetFragment instanceof EventEditFragment2) {
            return "SetEventFragment";
        } else if (targetFragment instanceof EventsWithNoDateFragment) {
            return "EventsWithNoDateFragment";
        } else if (targetFragment instanceof NoDateEventFragment) {
            return "SetEventWithNoDateFragment";
        } else if (targetFragment instanceof SettingsFragment) {
            return "SetSettingsFragment";
        } else {
            return targetFragment.getClass().getSimpleName();
        }
    }

    public static Fragment createIconDayFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        DayViewFragment fragment = new DayViewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static Fragment createIconMonthFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        CalendarMonthFragment fragment = new CalendarMonthFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static Fragment createIconTodayAndTomorrowFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        CalendarTodayFragment fragment = new CalendarTodayFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static Fragment createMonthPlusDayOverviewFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        MonthOverviewFragment2 fragment = new MonthOverviewFragment2();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static Fragment createMonthPlusOverlappingDayOverviewFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        Fragment fragment = new MonthFragment2();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static Fragment createOverviewFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATE", getSelectedDate());
        MonthOverviewFragment fragment = new MonthOverviewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Maps the stored view id to its factory; for example, 200 gives a MonthFragment and 1800
     * gives a MonthFragment2.
     */
    public static Fragment createPreferredViewFragment() {
        PreferenceSettings preferenceSettings = new PreferenceSettings(App.getContext());
        int preferredView = preferenceSettings.getPreferredView();

        // The view ids are the ids of the matching menu items
        switch (preferredView) {
            case 100:
                return createOverviewFragment();
            case 200:
                return createDetailedViewFragment();
            case 300:
                return createIconMonthFragment();
            case 800:
                return createIconDayFragment();
            case 900:
                return createIconTodayAndTomorrowFragment();
            case 1900:
                return createEventsWithNoDateFragment();
            case 1300:
                return createMonthPlusDayOverviewFragment();
            case 1800:
                return createMonthPlusOverlappingDayOverviewFragment();
            default:
                // Any id outside the eight cases throws, including menu ids that are not views,
                // such as 400.
                throw new RuntimeException("PreferredView id was not found");
        }
    }

    private void popFragment() {
        // Expects a non-empty list, which onBackPressed checks before calling this method.
        Fragment previousFragment = fragmentStack.get(fragmentStack.size() - 1);
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(previousFragment);
        fragmentStack.remove(fragmentStack.size() - 1);
        fragmentTransaction.commit();

        if (fragmentStack.size() == 0) {
            // When the last fragment has been removed, control goes to the RemoveListener.
            navigationCallback.onRemove();
        } else {
            Fragment nextFragment = fragmentStack.get(fragmentStack.size() - 1);
            // The new top is looked up again by its class tag, not used as the instance in the
            // list, and it is cast to BaseFragment. A missing tag or a different type throws, and
            // onBackPressed turns that into a toast.
            BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(nextFragment.getClass().getSimpleName());
            baseFragment.updateView();

            if (AppState.isFirstLaunch) {
                baseFragment.refresh();
            }

            // The fragment is already tagged in the manager, so showFragment takes its switch
            // branch or its re-add branch, never the plain add.
            showFragment(baseFragment);
        }
    }

    private boolean isDifferentFragment(Fragment targetFragment) {
        // Compares class simple names, not instances. With no current fragment the result is
        // false, so showFragment takes its clear-and-add branch.
        return currentFragment != null && !currentFragment.getClass().getSimpleName().equals(targetFragment.getClass().getSimpleName());
    }

    private void replaceFragment(Fragment targetFragment, Fragment existingFragment) {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The current fragment is hidden, not removed, so it keeps its state and can be shown
        // again later.
        fragmentTransaction.hide(currentFragment);

        if (existingFragment != null) {
            if (AppState.isFirstLaunch) {
                ((BaseFragment) existingFragment).refresh();
            }
            fragmentTransaction.show(existingFragment);
        } else {
            fragmentTransaction.replace(R.id.flContent, targetFragment, targetFragment.getClass().getSimpleName());
        }

        fragmentTransaction.commitAllowingStateLoss();
        // The shown instance becomes current; when an existing one is reused, the targetFragment
        // passed in is dropped.
        currentFragment = existingFragment != null ? existingFragment : targetFragment;
    }

    /**
     * Only the classes listed are removed, and each call removes at most the fragment held under
     * that tag; the stack is then emptied whatever stayed in the manager.
     */
    public void clearFragments() {
        removeFragment(MonthOverviewFragment.class.getSimpleName());
        removeFragment(MonthOverviewFragment2.class.getSimpleName());
        removeFragment(MonthFragment.class.getSimpleName());
        removeFragment(DayViewFragment.class.getSimpleName());
        removeFragment(CalendarMonthFragment.class.getSimpleName());
        removeFragment(CalendarTodayFragment.class.getSimpleName());
        removeFragment(SettingsFragment.class.getSimpleName());
        removeFragment(EventEditFragment2.class.getSimpleName());
        removeFragment(EventsFragment.class.getSimpleName());
        removeFragment(MonthFragment2.class.getSimpleName());
        removeFragment(EventsWithNoDateFragment.class.getSimpleName());

        // The list must be cleared last, because removeFragment does nothing while the list is
        // empty; clearing it first would leave every fragment in the container.
        fragmentStack.clear();
    }

    /**
     * Keeps the view fragment whose class simple name matches fragmentName and removes the other
     * listed views; for example, "MonthFragment" keeps only MonthFragment. With an empty list,
     * nothing is removed.
     */
    public void removeOtherFragments(String fragmentName) {
        if (!fragmentName.equals(MonthOverviewFragment.class.getSimpleName())) {
            removeFragment(MonthOverviewFragment.class.getSimpleName());
        }
        if (!fragmentName.equals(MonthOverviewFragment2.class.getSimpleName())) {
            removeFragment(MonthOverviewFragment2.class.getSimpleName());
        }
        if (!fragmentName.equals(MonthFragment2.class.getSimpleName())) {
            removeFragment(MonthFragment2.class.getSimpleName());
        }
        if (!fragmentName.equals(MonthFragment.class.getSimpleName())) {
            removeFragment(MonthFragment.class.getSimpleName());
        }
        if (!fragmentName.equals(DayViewFragment.class.getSimpleName())) {
            removeFragment(DayViewFragment.class.getSimpleName());
        }
        if (!fragmentName.equals(CalendarMonthFragment.class.getSimpleName())) {
            removeFragment(CalendarMonthFragment.class.getSimpleName());
        }
        if (!fragmentName.equals(CalendarTodayFragment.class.getSimpleName())) {
            removeFragment(CalendarTodayFragment.class.getSimpleName());
        }
        if (!fragmentName.equals(SettingsFragment.class.getSimpleName())) {
            removeFragment(SettingsFragment.class.getSimpleName());
        }
        if (!fragmentName.equals(EventsWithNoDateFragment.class.getSimpleName())) {
            removeFragment(EventsWithNoDateFragment.class.getSimpleName());
        }

        // The editing and events fragments are removed whatever name is passed.
        removeFragment(EventEditFragment2.class.getSimpleName());
        removeFragment(EventsFragment.class.getSimpleName());
    }

    public void onBackPressed() {
        // Any exception thrown while going back is shown as a long toast with its message instead
        // of reaching the caller.
        try {
            if (fragmentStack.size() == 0) {
                navigationCallback.onRemove();
            } else {
                popFragment();
            }
        } catch (Exception e) {
            Toast.makeText(App.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the fragment held under this tag, from the manager and the stack. With an empty
     * stack nothing happens and no transaction is opened.
     */
    public void removeFragment(String tag) {
        if (fragmentStack.size() > 0) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

            if (existingFragment != null) {
                fragmentTransaction.remove(existingFragment);
                // Removal from the list goes by instance, so a fragment found in the manager but
                // absent from the list leaves the list unchanged.
                fragmentStack.remove(existingFragment);
            }

            // The transaction is committed even when no fragment was found, in which case it is
            // empty.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Example: showing MonthOverviewFragment and then MonthFragment adds both. Showing a new
     * MonthOverviewFragment after that finds the tagged one, which differs from the current
     * MonthFragment, so it is switched to. Showing the same class as the current fragment clears
     * the views and adds the new instance.
     */
    public void showFragment(Fragment targetFragment) {
        Fragment existingFragment = fragmentManager.findFragmentByTag(targetFragment.getClass().getSimpleName());

        if (existingFragment == null) {
            addFragment(targetFragment);
        } else if (isDifferentFragment(targetFragment)) {
            replaceFragment(targetFragment, existingFragment);
        } else {
            // The old fragments are cleared before the add, so the new instance does not share its
            // tag with an older fragment still in the manager.
            clearFragments();
            addFragment(targetFragment);
        }
    }
}
