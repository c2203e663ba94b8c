/*
 * Lists the stored event templates and lets the user pick one, add, edit or delete templates, and
 * return the pick to the target fragment as EVENT_TEMPLATE with RESULT_OK. setupView creates the
 * EventService, wires listeners, hides all four buttons, then loads templates. showTemplates
 * always reveals add, and reveals choose and remove only for a non-empty list, while edit appears
 * once a row is tapped. templates is the same list given to the adapter, so a row position maps
 * straight to selectedTemplate. The add and edit dialogs answer with request codes 43 and 46, and
 * either one reloads the list.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.TemplateHolder;
import app.ui.adapter.EventTemplateAdapter;
import app.util.UiUtils;

import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class EventTemplatePickerDialogFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    /**
     * Null until a row is tapped; set back to null after a delete.
     */
    private VEventTemplate selectedTemplate = null;
    private EventService templateRepository;
    /**
     * Backs the adapter, so list positions index it directly.
     */
    private List<VEventTemplate> templates;

    private void chooseTemplate() {
        // Choosing, editing and removing all refuse with the same toast while nothing is selected.
        if (selectedTemplate == null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.an_event_template_must_first_be_chosen), Toast.LENGTH_SHORT).show();
            return;
        }
        // Return the selected template back to target activity
        Intent result = new Intent();
        result.putExtra("EVENT_TEMPLATE", selectedTemplate);
        // Requires a target fragment, which receives the template as a serializable extra.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        // Close the dialog
        getDialog().dismiss();
    }

    /**
     * Empties the chosen-template preview and hides edit, which needs a selected row.
     */
    private void clearChosenTemplate() {
        getChosenText().setText("");
        getChosenImage().setImageDrawable(null);
        getChosenImage().setBackgroundColor(Color.TRANSPARENT);
        getEditButton().setVisibility(View.GONE);
    }

    private void openEditTemplateDialog() {

        if (selectedTemplate == null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.an_event_template_must_first_be_chosen), Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle args = new Bundle();
        // The selected template goes to the editor; its result comes back as request 46.
        args.putSerializable("EVENT_TEMPLATE", selectedTemplate);
        FragmentManager manager = getFragmentManager();

        EventTemplateDialog dialog = new EventTemplateDialog();
        dialog.setArguments(args);
        dialog.setTargetFragment(this, 46);
        dialog.show(manager, "fragment_edit_event_template_dialog");
    }

    private ImageButton getAddButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnAddEventTemplate);
    }

    private ImageButton getChooseButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnChooseEventTemplate);
    }

    private ImageButton getEditButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnEditEventTemplate);
    }

    private ImageButton getRemoveButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnRemoveEventTemplate);
    }

    private ImageView getChosenImage() {
        return (ImageView) rootView.findViewById(R.id.ivChosenEventTemplate);
    }

    private ListView getTemplateList() {
        return (ListView) rootView.findViewById(R.id.lstEventTemplates);
    }

    private TextView getChosenText() {
        return (TextView) rootView.findViewById(R.id.tvChosenEventTemplate);
    }

    private void setupView() {

        initRepository();

        getTemplateList().setOnItemClickListener(this);
        getEditButton().setOnClickListener(this);
        getAddButton().setOnClickListener(this);
        getRemoveButton().setOnClickListener(this);
        getChooseButton().setOnClickListener(this);

        // Hide these buttons until the templates have been shown
        getAddButton().setVisibility(View.GONE);
        // Buttons stay hidden until showTemplates decides which ones fit the list.
        getEditButton().setVisibility(View.GONE);
        getRemoveButton().setVisibility(View.GONE);
        getChooseButton().setVisibility(View.GONE);

        loadTemplates();
    }

    private void reloadTemplates() {
        try {
            // The preview is cleared before fetching so it never shows a template from the old
            // list.
            clearChosenTemplate();

            templates = templateRepository.getEventTemplates();
            showTemplates(templates);

        } catch (Exception e) {
            // Repository failures are logged and thrown again.
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void removeSelectedTemplate() {

        if (selectedTemplate == null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.an_event_template_must_first_be_chosen), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The template is wrapped in a TemplateHolder for the delete call.
            templateRepository.deleteTemplate(new TemplateHolder(selectedTemplate));
            reloadTemplates();
            // Cleared after reloading, so chooseTemplate and openEditTemplateDialog refuse until a
            // new row is tapped.
            selectedTemplate = null;

        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private String shortenHeader(String header) {
        // Headers over 10 characters are cut to 10 plus an ellipsis, for example "Birthday party"
        // becomes "Birthday p...".
        if (header.length() > 10) {
            return header.substring(0, 10) + "...";
        }
        return header;
    }

    private void showTemplates(List<VEventTemplate> templates) {
        // The cast requires the repository to return an ArrayList.
        EventTemplateAdapter adapter = new EventTemplateAdapter(getActivity(), (ArrayList<VEventTemplate>) templates);
        getTemplateList().setAdapter(adapter);
        // An empty list leaves only add visible, since there is nothing to choose, edit or remove.
        if (templates.size() == 0) {
            getChooseButton().setVisibility(View.GONE);
            getRemoveButton().setVisibility(View.GONE);
            getEditButton().setVisibility(View.GONE);
            getAddButton().setVisibility(View.VISIBLE);
        } else {
            getChooseButton().setVisibility(View.VISIBLE);
            getRemoveButton().setVisibility(View.VISIBLE);
            getAddButton().setVisibility(View.VISIBLE);
        }
    }

    private void loadTemplates() {
        try {
            templates = templateRepository.getEventTemplates();
            showTemplates(templates);

        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void initRepository() {
        templateRepository = EventServiceFactory.create();
    }

    private void openAddTemplateDialog() {
        FragmentManager manager = getFragmentManager();
        // Open the dialog
        EventTemplateDialog dialog = new EventTemplateDialog();

        // No arguments are passed, unlike the edit path; the result comes back as request 43.
        dialog.setTargetFragment(this, 43);
        dialog.show(manager, "fragment_add_event_template_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case 46:
            // Both template dialogs trigger a reload whatever their result code.
            case 43:
                reloadTemplates();
                break;
            default:
                // Other request codes go on to the base class.
                super.onActivityResult(requestCode, resultCode, result);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares view identity with one of the four buttons.
        if (v == rootView.findViewById(R.id.imgBtnChooseEventTemplate)) {
            chooseTemplate();

        } else if (v == rootView.findViewById(R.id.imgBtnAddEventTemplate)) {
            openAddTemplateDialog();

        } else if (v == rootView.findViewById(R.id.imgBtnRemoveEventTemplate)) {
            removeSelectedTemplate();

        } else if (v == rootView.findViewById(R.id.imgBtnEditEventTemplate)) {
            openEditTemplateDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentdialog_event_template_picker, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupView();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getChosenText().setText("");
        getChosenImage().setImageDrawable(null);
        getChosenImage().setBackgroundColor(Color.TRANSPARENT);

        // Uses the same templates list that was handed to the adapter, so the tapped position
        // matches.
        selectedTemplate = templates.get(position);

        // The preview shows the template's associator, whether image or color.
        UiUtils.loadAssociatorImage(getActivity(), selectedTemplate.getAssociator(), getChosenImage());

        getEditButton().setVisibility(View.VISIBLE);
        // The header text is shortened for the small preview area.
        getChosenText().setText(shortenHeader(selectedTemplate.getHeader()));
        getChosenText().setTextSize(UiUtils.getDimension(getActivity(), R.dimen.medium_text));
    }
}
