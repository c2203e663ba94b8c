/*
 * Shows a dialog for creating or editing an event template, filling the header, location,
 * description and associator image from a serialized EVENT_TEMPLATE argument or, when there is
 * none, from a blue default associator. The dialog is itself the EventTemplateSource that
 * EventTemplateBuilder reads, and its getters pull the current text from the editor views. As a
 * result, build() sees whatever the user has typed at the moment of saving. A save either shows a
 * toast, sets the shared first-launch flag and reports RESULT_OK to the target fragment, or shows
 * the error message id carried by the built entry.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.calendar.event.EventServiceFactory;
import app.calendar.settings.AppState;
import app.error.ExceptionLogger;
import app.event.model.EventEntry;
import app.event.template.EventTemplateBuilder;
import app.event.template.EventTemplateSource;
import app.ui.error.ErrorDisplay;
import app.util.UiUtils;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.nerenaapps.za.calendar.R;

public class EventTemplateDialog extends AbstractEventEditorFragment implements EventTemplateSource,
        View.OnClickListener {

    /**
     * Null means add mode and non-null means edit mode; this choice drives both the title text and
     * the toast shown after saving.
     */
    private VEventTemplate template;
    /**
     * Created in initViews with this dialog as its source, so the builder reads the live field
     * values back through the overridden getters.
     */
    private EventTemplateBuilder presenter;

    private ImageButton getSaveButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnSaveEventTemplate);
    }

    private TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.tvTitle);
    }

    private void initViews() {
        // Removes the platform title bar; the layout's tvTitle view shows the title instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getImageView().setOnClickListener(this);
        getSaveButton().setOnClickListener(this);

        // The repository is created before the builder because the builder receives it in its
        // constructor.
        eventRepository = EventServiceFactory.create();
        presenter = new EventTemplateBuilder(this, eventRepository);
        // Runs last, after the listeners are set and the builder exists, so the views it fills are
        // already inflated.
        loadArguments();
    }

    private void populateFromTemplate(VEventTemplate eventTemplate) {
        // Keeping the template's associator here makes getAssociator return it unless the
        // associator dialog replaces it.
        eventAssociator = eventTemplate.getAssociator();
        UiUtils.loadAssociatorImage(getActivity(),
                eventTemplate.getAssociator(), getImageView());
        getHeaderView().setText(eventTemplate.getHeader());
        getLocationView().setText(eventTemplate.getLocation());
        getDescriptionView().setText(eventTemplate.getDescription());
    }

    private void useDefaultAssociator() {
        int primaryColor = ContextCompat.getColor(getActivity(), R.color.blue);
        // The associator is stored as the resolved ARGB colour int written as decimal text, not as
        // a file path.
        eventAssociator = Integer.toString(primaryColor);
        UiUtils.loadAssociatorImage(getActivity(), eventAssociator, getImageView());
    }


    private void onSaveClicked() {
        // build() pulls the header, location, description, associator and event type from this
        // dialog's getters.
        EventEntry entryPresenter = presenter.build();

        // A default-kind entry is treated as success; any other kind is handled as a validation
        // failure.
        if (entryPresenter.isDefaultKind()) {
            showSavedToast(getTemplate());
            AppState.isFirstLaunch = true;
            returnResult();
        } else {
            // On failure the entry's position holds the string resource id of the message to show.
            int errorMsgId = entryPresenter.getPosition();
            ErrorDisplay.showError(errorMsgId, null);
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();

        try {
            // A missing arguments bundle leaves template null, so the dialog opens in add mode.
            if (args != null) {
                template = (VEventTemplate) args.getSerializable("EVENT_TEMPLATE");
            }

            if (template != null) {
                populateFromTemplate(template);
            } else {
                useDefaultAssociator();
            }

            updateTitle();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void updateTitle() {
        if (template != null) {
            String editEventTemplateStr = getActivity().getResources().getString(R.string.edit_event_template);
            getTitleView().setText(editEventTemplateStr);
        } else {
            String addEventTemplateStr = getActivity().getResources().getString(R.string.add_event_template);
            getTitleView().setText(addEventTemplateStr);
        }
    }

    private void showSavedToast(VEventTemplate eventTemplate) {
        if (eventTemplate == null) {
            String eventTemplateCreatedStr = getResources().getString(R.string.event_template_created);
            Toast.makeText(getActivity(), eventTemplateCreatedStr, Toast.LENGTH_LONG).show();
        } else {
            String eventTemplateSavedStr = getResources().getString(R.string.event_template_saved);
            Toast.makeText(getActivity(), eventTemplateSavedStr, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Pressing back only dismisses the dialog and never calls returnResult, so the target
        // fragment receives no result.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getDialog().dismiss();
            }
        };
        return dialog;
    }

    @Override
    public final VEventTemplate getTemplate() {
        return template;
    }

    @Override
    public String getDescription() {
        return getDescriptionView().getText().toString();
    }

    @Override
    public String getLocation() {
        return getLocationView().getText().toString();
    }

    @Override
    public String getHeader() {
        return getHeaderView().getText().toString();
    }

    public void returnResult() {
        Intent returnIntent = new Intent();
        // Delivers the result straight to the target fragment with an empty intent, which needs
        // setTargetFragment to have been called before the dialog was shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        getDialog().dismiss();
    }

    @Override
    public EventType getEventType() {
        // Templates are always built as single events.
        return EventType.SingleEvent;
    }

    @Override
    public String getAssociator() {
        return eventAssociator;
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing view identity with the views looked up in rootView, so a
        // listener on any other view does nothing here.
        if (v == rootView.findViewById(R.id.ivEventImage)) {
            showEventAssociatorDialog();
        } else if (v == rootView.findViewById(R.id.imgBtnSaveEventTemplate)) {
            onSaveClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentdialog_set_event_template, container);
        initViews();
        return rootView;
    }
}
