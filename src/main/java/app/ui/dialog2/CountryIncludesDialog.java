/*
 * Shows a non-cancelable list of what the selected calendar country includes, and marks the
 * country choice as confirmed when OK is tapped. initView creates the PreferenceSettings first,
 * then inflates the layout and calls loadIncludes. loadIncludes reads the stored calendar country
 * id, maps it through getIncludesForCountry to LabeledValue rows and shows them through a
 * CountryAdapter. On OK the dialog dismisses itself, sets the calendar-country-choice flag and
 * calls the RemoveListener. An id that no case handles makes building the list fail rather than
 * show an empty list.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import app.calendar.callback.RemoveListener;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.error.ExceptionLogger;
import app.holidays.LabeledValue;
import app.ui.adapter.CountryAdapter;

import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

/**
 * Shows a dialog with the information what a country includes i.e. public holidays, flag days, etc.
 *
 */
public class CountryIncludesDialog extends AlertDialog implements View.OnClickListener
{

    private final Context context;
    /**
     * Created in initView and read by both loadIncludes and confirmSettings, so both of them
     * depend on initView having run.
     */
    private PreferenceSettings settings;
    private View view;

    public CountryIncludesDialog(Context context)
    {
        super(context);

        this.context = context;
    }

    private Button getOkButton()
    {
        return (Button) this.view.findViewById(R.id.btnOk);
    }

    /**
     * Picks a list builder by country id. Only the nine ids in the switch are handled, and any
     * other id falls through to the throw. Ids 70 and 79 give three rows, and every other handled
     * id gives one row whose label ends in a year range. Example: id 105 gives one row, the public
     * holidays and Sundays label followed by " 2022 - 2030", paired with 71.
     */
    private ArrayList<LabeledValue> getIncludesForCountry(int countryId) throws Exception
    {
        switch (countryId)
        {
            case 70:

                return getAllIncludes();

            //Country includes 2017-2030
            case 77:
                return getHolidays2017To2030A();

            //Country includes 2017-2030
            case 78:
                return getHolidays2017To2030B();

            //Country includes 2017-2025
            case 76:
                return getHolidays2017To2025();

            //Country with list of flags and name days
            case 79:
                return getHolidaysFlagsAndNames2017();

            //Country includes 2021 - 2030
            case 103:
                return getHolidays2021A();

            //Country includes 2021 - 2030
            case 101:
                return getHolidays2021B();

            //Country includes 2021 - 2030
            case 104:
                return getHolidays2021C();

            //Country includes 2021 - 2030
            case 102:
                return getHolidays2021D();

            //Country includes 2022 - 2030
            case 105:
                return getHolidays2022();
        }

        throw new Exception("Country has no includes set. CountryId: " + countryId);
    }

    /**
     * Ids 103, 101, 104 and 102 each have their own builder, but all four build the same single
     * row with the 2021 - 2030 range.
     */
    private ArrayList<LabeledValue> getHolidays2021A()
    {
        final ArrayList<LabeledValue> holidays2021A = new ArrayList<>();

        holidays2021A.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2021 - 2030"));

        return holidays2021A;
    }

    private ArrayList<LabeledValue> getHolidays2021B()
    {
        final ArrayList<LabeledValue> holidays2021B = new ArrayList<>();

        holidays2021B.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2021 - 2030"));

        return holidays2021B;
    }

    private ArrayList<LabeledValue> getHolidays2022()
    {
        final ArrayList<LabeledValue> holidays2022 = new ArrayList<>();

        holidays2022.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2022 - 2030"));

        return holidays2022;
    }

    private ArrayList<LabeledValue> getHolidays2017To2025()
    {
        final ArrayList<LabeledValue> holidays2017To2025 = new ArrayList<>();

        holidays2017To2025.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2017 - 2025"));

        return holidays2017To2025;
    }

    private ArrayList<LabeledValue> getHolidays2021C()
    {
        final ArrayList<LabeledValue> holidays2021C = new ArrayList<>();

        holidays2021C.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2021 - 2030"));

        return holidays2021C;
    }

    /**
     * Used for id 79. The holidays row carries the 2017 - 2030 range, while the flag days and name
     * days rows, paired with 72 and 73, carry no range.
     */
    private ArrayList<LabeledValue> getHolidaysFlagsAndNames2017()
    {
        final ArrayList<LabeledValue> holidaysFlagsAndNames2017 = new ArrayList<>();

        holidaysFlagsAndNames2017.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2017 - 2030"));
        holidaysFlagsAndNames2017.add(new LabeledValue(72, Helpers.getStringResource(R.string.flag_days)));
        holidaysFlagsAndNames2017.add(new LabeledValue(73, Helpers.getStringResource(R.string.name_days)));

        return holidaysFlagsAndNames2017;
    }


    private ArrayList<LabeledValue> getHolidays2021D()
    {
        final ArrayList<LabeledValue> holidays2021D = new ArrayList<>();

        holidays2021D.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2021 - 2030"));

        return holidays2021D;
    }

    /**
     * Used for id 70. It builds the same three values as for id 79, but no year range is appended
     * to the holidays label.
     */
    private ArrayList<LabeledValue> getAllIncludes()
    {
        final ArrayList<LabeledValue> allIncludes = new ArrayList<>();

        allIncludes.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays)));
        allIncludes.add(new LabeledValue(72, Helpers.getStringResource(R.string.flag_days)));
        allIncludes.add(new LabeledValue(73, Helpers.getStringResource(R.string.name_days)));

        return allIncludes;
    }

    /**
     * Ids 77 and 78 use this builder and the next one, which produce identical rows.
     */
    private ArrayList<LabeledValue> getHolidays2017To2030A()
    {
        final ArrayList<LabeledValue> holidays2017To2030A = new ArrayList<>();

        holidays2017To2030A.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2017 - 2030"));

        return holidays2017To2030A;
    }

    private ArrayList<LabeledValue> getHolidays2017To2030B()
    {
        final ArrayList<LabeledValue> holidays2017To2030B = new ArrayList<>();

        holidays2017To2030B.add(new LabeledValue(71, Helpers.getStringResource(R.string.public_holidays_and_sundays) + " 2017 - 2030"));

        return holidays2017To2030B;
    }

    private RemoveListener listener;

    /**
     * Dismisses the dialog before saving the flag and notifying the listener, so the listener runs
     * with the dialog already closing. Any exception from these steps goes to
     * ExceptionLogger.logAndRethrow.
     */
    private void confirmSettings()
    {
        try
        {
            dismiss();
            this.settings.setCalendarCountryChoice(true);
            this.listener.onRemove();
        } catch (Exception e)
        {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Reads the stored calendar country id and shows its rows. An unknown id throws from
     * getIncludesForCountry, and that exception reaches ExceptionLogger.logAndRethrow while
     * initView is still running.
     */
    private void loadIncludes()
    {
        try
        {
            ListView lstIncludes = (ListView) this.view.findViewById(R.id.lstIncludesForCalendarCountry);
            lstIncludes.setAdapter(new CountryAdapter(this.context, getIncludesForCountry(this.settings.getCalendarCountry())));
        } catch (Exception e)
        {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    public void initView()
    {
        // Must come before loadIncludes below, which reads the calendar country through it.
        this.settings = new PreferenceSettings(this.context);

        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_show_calendar_country_includes, null);
        setView(this.view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.getOkButton().setOnClickListener(this);

        loadIncludes();
    }

    @Override
    public void onClick(View view)
    {
        // Only the OK button is registered as a click source, so no other view reaches this
        // handler's branch.
        if (view == this.view.findViewById(R.id.btnOk))
        {
            confirmSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The title feature has to be requested before super.onCreate adds the dialog content.
        if (this.getWindow() == null)
        {
            throw new RuntimeException("getWindow is null!");
        }

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    public void setListener(RemoveListener listener)
    {
        this.listener = listener;
    }
}
