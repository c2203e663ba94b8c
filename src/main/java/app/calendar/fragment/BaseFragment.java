/*
 * Gives the calendar fragments shared host references, the selected date and a
 * double-press-to-quit back handler. On attach the host is stored as both the activity and the
 * DateCallback listener, so any host that does not implement DateCallback makes attaching fail
 * with a ClassCastException. handleBackPress checks which fragment fills the content frame: on the
 * listed calendar screens a first press opens a three-second window and shows a toast, and a
 * second press inside that window finishes the activity.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.calendar.settings.Helpers;
import app.calendar.callback.DateCallback;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseFragment extends Fragment {
    public abstract void refresh();
    public abstract void updateView();
    public abstract boolean handleMenuItem(int id);

    protected Activity activity;
    protected View rootView;
    protected DateCallback listener;
    protected Date selectedDate;

    /**
     * Null until the first press on a listed screen; it is only read after quitPending has been
     * set, and quitPending is set only in the same step that assigns it.
     */
    private Date quitDeadline;
    private boolean quitPending = false;

    public void handleBackPress() {
        // Looks up whichever fragment currently fills flContent, which need not be this instance.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.flContent);
        Date now = Helpers.currentDate();
        // Example: a first press at second 0 sets the deadline to second 3; a press at second 2
        // finishes the activity, while a press at second 4 fails this check and opens a new window
        // instead.
        if (quitPending && now.before(quitDeadline)) {
            activity.finish();
        } else {
            // Indicate that back button has been pressed only on certain fragments
            if (fragment instanceof MonthFragment || fragment instanceof MonthOverviewFragment ||
                    fragment instanceof MonthOverviewFragment2 || fragment instanceof MonthFragment2 ||
                    fragment instanceof CalendarMonthFragment || fragment instanceof DayViewFragment ||
                    fragment instanceof CalendarTodayFragment || fragment instanceof EventsWithNoDateFragment) {
                quitPending = true;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                calendar.add(Calendar.SECOND, 3);
                quitDeadline = calendar.getTime();
                Toast.makeText(App.getContext(), getResources().getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT).show();
            } else {
                // On any other screen the flag is cleared, so a later press on a listed screen
                // starts a fresh window instead of quitting.
                quitPending = false;
            }
        }
    }

    /**
     * Requires the host to be a BaseActivity; any other host makes this cast throw.
     */
    protected void showFragment(Fragment fragment) {
        ((BaseActivity) activity).switchFragment(fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        try {
            listener = (DateCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnDateSelectedListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets the same two fields from the same host as the Context overload, so the fields hold
        // the same values whichever overload runs.
        this.activity = activity;
        try {
            listener = (DateCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDateSelectedListener");
        }
    }
}
