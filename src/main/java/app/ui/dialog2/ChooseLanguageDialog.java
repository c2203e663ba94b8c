/*
 * Shows a non-cancelable list of the languages offered for the user's stored default country.
 * initView inflates the layout and fills the list right away, building one LanguageItem per
 * language code and handing the ConfirmListener to a LanguageAdapter. The dialog has no buttons of
 * its own, so picking a language is handled only through the adapter and that listener.
 * setListener must therefore be called before initView, because the listener is copied into the
 * adapter only once.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.calendar.callback.ConfirmListener;
import app.calendar.settings.PreferenceSettings;
import app.error.ExceptionLogger;
import app.holidays.CountryHolidayRulesFactory;
import app.holidays.LanguageLabels;
import app.ui.adapter.LanguageAdapter;
import app.ui.adapter.model.LanguageItem;

import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseLanguageDialog extends AlertDialog
{
    private final Activity activity;

    public ChooseLanguageDialog(Activity activity)
    {
        super(activity);

        this.activity = activity;
    }

    private View view;

    public void initView()
    {
        this.view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_choose_calendar_language, null);
        setView(this.view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        populateLanguageList();
    }

    /**
     * Looks up the holiday rules for the stored default country ISO and turns each of their
     * language codes into a LanguageItem, keeping the same order. The code is lowercased only for
     * the name-resource lookup, and the item keeps the code as given. Example: "EN" looks up the
     * name for "en" but the item stores "EN". An empty code list gives an empty list.
     */
    private ArrayList<LanguageItem> loadLanguages()
    {
        final List<String> languageCodes = CountryHolidayRulesFactory.forCountryCode(new PreferenceSettings(this.activity).getDefaultCountryIso()).getLanguages();
        final ArrayList<LanguageItem> languages = new ArrayList<>();
        for (String languageCode : languageCodes)
        {
            final int languageResId = LanguageLabels.getLanguageNameResId(languageCode.toLowerCase());
            languages.add(new LanguageItem(languageCode, languageResId));
        }
        return languages;
    }

    private void populateLanguageList()
    {
        try
        {
            ListView lstLanguages = (ListView) this.view.findViewById(R.id.lstLanguages);

            LanguageAdapter adapter = new LanguageAdapter(this.activity, loadLanguages());
            adapter.setListener(this.listener);
            lstLanguages.setAdapter(adapter);
        } catch (Exception e)
        {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener)
    {
        this.listener = listener;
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
}
