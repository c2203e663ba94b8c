/*
 * Edit screen for an event with no date: header, location, description and an associator image,
 * filled from an EVENT argument, from defaults or from a picked template. The fragment is the
 * EventSource for the SingleEventBuilder it creates, which builds the EventEntry on save. A plain
 * save leaves the screen. Save-and-set-date saves only when something changed, then opens
 * EventEditFragment2 with the event. A successful save sets AppState.isFirstLaunch and nulls
 * AppState.currentLanguage, which makes MonthFragment2.refresh empty its whole month cache.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.error.ExceptionLogger;
import app.event.model.EventEntry;
import app.event.single.EventSource;
import app.event.single.SingleEventBuilder;
import app.feature.PremiumGate;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.ui.dialog.EventTemplatePickerDialogFragment;
import app.ui.error.ErrorDisplay;
import app.util.EventUtils;
import app.util.UiUtils;

import com.an.picturecalendar.common.enums.ActualVEventType;
import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nerenaapps.za.calendar.R;

import java.util.Date;

/**
 * This fragment is used when an event has to be set without a date element
 */
public class NoDateEventFragment extends EventEditFragment implements EventSource, View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	private static final String TAG = NoDateEventFragment.class.getName();

	/**
	 * The event being edited; null while creating one, and replaced by the saved event in
	 * saveAndSetDate.
	 */
	private VBaseEvent event;

	private EventType eventType;
	private SingleEventBuilder presenter;

	private Settings preferences;
	private FirebaseAnalytics analytics;
	private EventService dataManager;

	private void exitEdit() {
		closeActivity();
	}

	private boolean isNewEventDirty() {
		// A new event is dirty when its header is non-empty or its associator is not "". After
		// setDefaults the associator is "/empty", so an untouched new form already counts as
		// dirty.
		if (event == null
				&& (!getHeaderField().getText().toString().equals("") || !getAssociator().equals(""))
				) {
			return true;
		} else {
			return false;
		}
	}

	private Button getSaveAndDateButton() {
		return (Button) rootView.findViewById(R.id.btnSaveAndSetDate);
	}

	private void openNoDateFragment(VBaseEvent event) {
		Bundle bundle = new Bundle();
		// EventEditFragment2 gets the event under EVENT_WITH_NO_DATE, with the current time as
		// DATE.
		bundle.putSerializable("EVENT_WITH_NO_DATE", event);
		bundle.putSerializable("DATE", new Date());
		bundle.putBoolean("HAS_NO_DATE_OR_TIME", true);

		Fragment fragment = new EventEditFragment2();
		fragment.setArguments(bundle);

		showFragment(fragment);
	}

	private boolean isEventChanged() {
		// Each field is compared with the loaded event; a null stored value never equals the field
		// text, so it counts as changed.
		if (event != null
				&& (
				!getHeaderField().getText().toString().equals(event.getHeader())
						|| !getLocationField().getText().toString().equals(event.getLocation())
						|| !getDescriptionField().getText().toString().equals(event.getDescription())
						|| !getAssociator().equals(event.getAssociator())
		)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasImagePermission() {
		// The cast requires the host to be MainActivity; its premium state is passed to
		// showEventMenu.
		return ((MainActivity) activity).isPremium();
	}

	private void setupViews() {
		initSettings();
		preferences = new PreferenceSettings(activity);

		analytics = FirebaseAnalytics.getInstance(activity);

		// dataManager must exist before updateView, which asks it whether it is ready.
		dataManager = EventServiceFactory.create();
		presenter = new SingleEventBuilder(this, dataManager);

		updateView();

		getSaveButton().setOnClickListener(this);
		getImageView().setOnClickListener(this);
		getSaveAndDateButton().setOnClickListener(this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read before loadEventArgs, which loads this event or, when it is null, the defaults.
			event = (VBaseEvent) bundle.getSerializable("EVENT");
		}

		loadEventArgs();
	}

	private void initSettings() {
		preferences = new PreferenceSettings(activity);
	}

	private void applyTemplateFromIntent(Intent data) {
		VBaseEvent template = (VBaseEvent) data.getSerializableExtra("EVENT_TEMPLATE");

		try {
			applyTemplate(template);
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
	}

	private void applyTemplate(VBaseEvent template) {
		this.eventAssociator = template.getAssociator();

		// Clears the current image and background before the template's associator image is
		// loaded.
		getImageView().setImageDrawable(null);
		getImageView().setBackgroundColor(Color.TRANSPARENT);
		getHeaderField().setText(template.getHeader());
		getLocationField().setText(template.getLocation());
		getDescriptionField().setText(template.getDescription());

		UiUtils.loadAssociatorImage(activity, template.getAssociator(), getImageView());

		ActualVEventType actualType = EventUtils.getActualVEventType(template);

		// Only single-event templates are accepted; any other type throws after the fields are
		// already filled.
		switch (actualType) {
			case SingleEvent:
				eventType = EventType.SingleEvent;
				break;
			default:
				throw new RuntimeException("Is not supported");
		}
	}

	private void loadEvent(VBaseEvent event) {
		this.eventType = EventUtils.getEventType(event);
		this.eventAssociator = event.getAssociator();

		UiUtils.loadAssociatorImage(getActivity(), event.getAssociator(), getImageView());

		getHeaderField().setText(event.getHeader());
		getLocationField().setText(event.getLocation());
		getDescriptionField().setText(event.getDescription());
	}

	private void onBackRequested() {
		exitEdit();
	}

	private void setDefaults() {
		eventType = EventType.SingleEvent;
		// "/empty" is both the default associator and the image loaded for a new event.
		eventAssociator = "/empty";

		UiUtils.loadAssociatorImage(activity, "/empty", getImageView());
	}

	private void clearPendingEvent() {
		AppState.currentLanguage = null;
	}

	private void saveEvent() {
		EventEntry entry = presenter.build();

		// isDefaultKind marks a successful build; otherwise the entry's position goes to
		// ErrorDisplay.
		if (entry.isDefaultKind()) {

			// getBaseEvent still returns the loaded event here, so null gives the created message
			// and an existing event the saved one.
			showSavedToast(getBaseEvent());

			// Makes MonthFragment2.refresh clear its cached months so the change shows.
			AppState.isFirstLaunch = true;

			clearPendingEvent();

			exitEdit();
		} else {
			ErrorDisplay.showError(entry.getPosition(), null);
		}
	}

	private void saveAndSetDate() {
		// Builds only when a new form is dirty or a loaded event changed; otherwise the date
		// screen opens with the event as it is.
		if (isNewEventDirty() || isEventChanged()) {
			EventEntry entry = presenter.build();

			if (entry.isDefaultKind()) {
				showSavedToast(getBaseEvent());

				AppState.isFirstLaunch = true;

				clearPendingEvent();

                // The saved event replaces the field, so the date screen receives the stored
                // version.
                event = entry.getEvent();

				((BaseActivity) activity).trackScreenView(NoDateEventFragment.class
						.getSimpleName()
				);

				openNoDateFragment(event);
			} else {
				ErrorDisplay.showError(entry.getPosition(), null);
			}
		} else {
			((BaseActivity) activity).trackScreenView(NoDateEventFragment.class
					.getSimpleName()
			);

			openNoDateFragment(event);
		}
	}

	private void loadEventArgs() {
		if (event != null) {
			loadEvent(event);
		} else {
			setDefaults();
		}
	}

	private void showTemplatePicker() {
		FragmentManager fm = getFragmentManager();
		EventTemplatePickerDialogFragment editNameDialogFragment = new EventTemplatePickerDialogFragment();
		editNameDialogFragment.setTargetFragment(this, 7);

		editNameDialogFragment.show(fm, "fragment_pick_event_template_dialog");
	}

	private void showOptionsMenu(View v) {
		PopupMenu menu = new PopupMenu(activity, v);

		menu.setOnMenuItemClickListener(this);
		menu.getMenu().add(0, R.id.load_event_template, 1, R.string.load_event_template);

		menu.show();
	}

	private void showSavedToast(VBaseEvent event) {
		if (event == null) {
			showToast(R.string.event_created);
		} else {
			showToast(R.string.event_saved);
		}
	}

	private void showToast(int message) {
		Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(message), Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public boolean handleMenuItem(int id) {
		if (id == 4) {
			// Menu id 4 leaves the screen and is consumed; other ids are left to the caller.
			onBackRequested();
			return true;
		}
		return false;
	}

	@Override
	public void refresh() {
		setupViews();
	}

	@Override
	public void updateView() {
		BaseActivity activity = (BaseActivity) this.activity;

		try {
			// The sub menu is shown only when PremiumGate.isUnlockedOrForced returns true for this
			// activity and the service's readiness; name-day and search stay hidden either way.
			if (!PremiumGate.isUnlockedOrForced(activity, dataManager.isReady())) {
				activity.setSubMenuVisibility(View.GONE);
			} else {
				activity.setSubMenuVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}

		activity.setNameDayVisibility(View.GONE);
		activity.setSearchVisibility(View.GONE);
	}

	@Override
	public String getDescription() {
		// These getters read the form as it is now and supply the EventSource values to the
		// SingleEventBuilder created with this fragment.
		return getDescriptionField().getText().toString();
	}

	@Override
	public String getLocation() {
		return getLocationField().getText().toString();
	}

	@Override
	public String getHeader() {
		return getHeaderField().getText().toString();
	}

	@Override
	public String getAssociator() {
		return eventAssociator;
	}

	public void closeActivity() {
		((BaseActivity) activity).onNavigationRequested();
	}

	@Override
	public EventType getEventType() {
		return eventType;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 7: {
				if (resultCode == Activity.RESULT_OK) {
					// Request code 7 comes from the picker opened in showTemplatePicker; its
					// EVENT_TEMPLATE extra fills the form.
					applyTemplateFromIntent(data);
				}
				break;
			}

			default: {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity with lookups by id; the three branches are exclusive.
		if (v == rootView.findViewById(R.id.ivEventImage)) {
			showEventMenu(hasImagePermission());
		}
		else if (v == rootView.findViewById(R.id.imgBtnSaveEvent)) {
			saveEvent();
		}
		else if (v == rootView.findViewById(R.id.btnSaveAndSetDate)) {
			saveAndSetDate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_set_event_with_no_date, container, false);
		// rootView has to be inflated first, since setupViews finds every view through it.
		setupViews();
		return rootView;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.load_event_template) {
			showTemplatePicker();
			return true;
		}

		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onOptionsClicked(int buttonId, View v) {
		// Only button id 1 opens the popup, which holds the single load-template item.
		if (buttonId == 1) {
			showOptionsMenu(v);
		}
	}

	@Override
	public final VBaseEvent getBaseEvent() {
		return event;
	}

}
