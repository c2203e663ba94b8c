/*
 * Lists events that have no date. The user can add, open, sort alphabetically and delete them.
 * After each delayed task, one background thread reads all undated events into the events field,
 * then posts onLoadComplete to the main thread. That handler joins the worker, sorts by the saved
 * direction and shows the list. Choosing a direction in the sort popup stores it and re-sorts at
 * once. A long press remembers the event and opens a one-item action dialog, and its result comes
 * back through onActivityResult to delete that event.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.EventFlagHolder;
import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.ui.adapter.NoDateEventAdapter;
import app.calendar.callback.RemoveListener;
import app.ui.dialog.MenuDialog;
import app.result.StatusMessage;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EventsWithNoDateFragment extends ProgressFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener,
		RemoveListener {

	private static final String TAG = EventsWithNoDateFragment.class.getName();
	private PreferenceSettings settings;
	/**
	 * Written by the worker thread and read on the main thread only after the worker has been
	 * joined.
	 */
	private List<VEventWithNoDate> events;
	private ArrayList<Thread> threads;
	/**
	 * Set by a long press and used later when the action dialog returns, since that result is read
	 * only for its menu id.
	 */
	private VEventWithNoDate selectedEvent;
	private EventService repository;

	private Thread createLoadThread() {
		return new Thread(new Runnable() {
			public void run() {

				try {
					// If this throws, events keeps its previous value, which is null on the first
					// load. The completion callback is still posted below, and sorting then skips
					// the missing list in applySortAndShow.
					events = repository.getEventsWithoutDate();

				} catch (Exception e) {
					ExceptionLogger.log(e);
				}

				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
							public void run() {
								onLoadComplete();
							}
						});
			}
		});
	}

	private ImageButton getAddButton() {
		return (ImageButton) rootView.findViewById(R.id.imgBtnAddEvent);
	}

	private ListView getEventsList() {
		return (ListView) rootView.findViewById(R.id.lstEvents);
	}

	private void openEvent(VBaseEvent selected) {

		Bundle state = new Bundle();
		state.putSerializable("EVENT", selected);

		Fragment fragment = new NoDateEventFragment();
		fragment.setArguments(state);

		showFragment(fragment);

	}

	private void addEvent() {
		Fragment fragment = new NoDateEventFragment();
		showFragment(fragment);
	}

	public void onItemMenuClick(int menuId, View view) {
		if (menuId == 1) {
			showSortMenu(view);
		}
	}

	private void showSortMenu(View anchor) {
		PopupMenu popup = new PopupMenu(activity, anchor);
		popup.setOnMenuItemClickListener(this);
		// The order arguments 1 and 2 place ascending above descending.
		popup.getMenu().add(
				0,
				R.id.sort_alphabetically_in_ascending_order,
				1,
				R.string.sort_alphabetically_in_ascending_order);
		popup.getMenu().add(
				0,
				R.id.sort_alphabetically_in_descending_order,
				2,
				R.string.sort_alphabetically_in_descending_order);

		popup.show();
	}

	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.sort_alphabetically_in_ascending_order:
			sortAscending();
			return true;

		case R.id.sort_alphabetically_in_descending_order:
			sortDescending();
			return true;

		default:
			return false;
		}
	}

	private void sortAscending() {
		// The preference is saved before the null check, so the choice still applies to the next
		// load when no list exists yet.
		settings.setSortEventsAlphabeticallyInAscendingOrder(true);
		if (events == null)
			return;
		// Uses the events' natural ordering, sorting the shared list in place.
		Collections.sort(events);
		showEvents(events);
	}

	private void sortDescending() {
		settings.setSortEventsAlphabeticallyInAscendingOrder(false);
		if (events == null)
			return;
		// Descending is the ascending sort reversed, e.g. [b, a, c] becomes [a, b, c] and then [c,
		// b, a].
		Collections.sort(events);
		Collections.reverse(events);
		showEvents(events);
	}

	private void startLoading() {
		try {
			showProgress();
			// One worker per load. The list exists so applySortAndShow can join what was started.
			threads = new ArrayList<Thread>();
			threads.add(createLoadThread());

			for (Thread current : threads) {
				current.start();
			}
		} catch (Exception e) {
			ExceptionLogger.log(e);

		}
	}

	private void initialize() {
		createSettings();
		repository = EventServiceFactory.create();
		
		// Sets the inherited selectedDate from the last opened date, or from now. It is not read
		// anywhere else in this fragment.
		selectedDate = AppState.lastOpenedDate == null ? new Date()
				: AppState.lastOpenedDate;
		setupViews();

	}

	private void setListListeners() {
		getEventsList().setOnItemClickListener(this);
		getEventsList().setOnItemLongClickListener(this);
	}

	private void createSettings() {
		settings = new PreferenceSettings(activity);
	}

	private void setupViews() {
		updateView();
		getAddButton().setOnClickListener(this);
		setListListeners();
        repository = EventServiceFactory.create();
        // Posts the delayed task, and onDelayedTask starts the load.
        refreshData();
	}

	private void showEvents(List<VEventWithNoDate> events) {
		ArrayAdapter<VEventWithNoDate> adapter = new NoDateEventAdapter(
				activity, (ArrayList) events);
		getEventsList().setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void refreshData() {
		try {
			postDelayedTask();
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
	}

	@Override
	public void updateView() {
		((BaseActivity) activity).setSubMenuVisibility(View.VISIBLE);
		((BaseActivity) activity).setSearchVisibility(View.GONE);
		((BaseActivity) activity).setNameDayVisibility(View.GONE);
	}

	public void onLoadComplete() {
		applySortAndShow();
	}

	private void applySortAndShow() {
		try {
			// Runs on the main thread. onLoadComplete is posted as the worker's last step, so the
			// join waits at most for that thread to finish.
			waitForThreads();

			// Sorting also shows the list, so the saved direction decides the first order the user
			// sees.
			if (settings.isSortEventsAlphabeticallyInAscendingOrder())
				sortAscending();
			else
				sortDescending();

			// Skipped if anything above throws, and the exception is only logged.
			dismissProgress();

		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(
				R.layout.fragment_events_with_no_date, container,
				false);
		initialize();

		return rootView;
	}

	public void onClick(View v) {

		if (v == rootView.findViewById(R.id.imgBtnAddEvent)) {
			addEvent();
		}

	}

	private void showActionDialog() {
		MenuDialog menuDialog = new MenuDialog();
		menuDialog.setTitle(activity.getResources().getString(
				R.string.choose_action));
		ArrayList<StatusMessage> menuItems = new ArrayList<StatusMessage>();
		// The dialog offers one action, id 53, which handleDeleteResult checks for.
		menuItems.add(new StatusMessage(53,
				getResources().getString(R.string.remove_event)));
		Bundle state = new Bundle();
		state.putSerializable("MENU_ITEMS", (ArrayList) menuItems);
		FragmentManager fm = getFragmentManager();
		menuDialog.setArguments(state);
		// Request code 54 routes the dialog's result to the matching case in onActivityResult.
		menuDialog.setTargetFragment(this, 54);
		menuDialog.show(fm, "fragment_delete_event_dialog");
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the adapter at the clicked position, so the current sort order
		// decides which event opens.
		ListView eventsList = (ListView) parent
				.findViewById(R.id.lstEvents);
		VBaseEvent event = (VBaseEvent) eventsList.getAdapter().getItem(
				position);

		openEvent(event);

	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		ListView eventsList = (ListView) parent
				.findViewById(R.id.lstEvents);
		selectedEvent = (VEventWithNoDate) eventsList.getAdapter().getItem(
				position);
		showActionDialog();
		return true;
	}

	private void waitForThreads() {
		if (threads != null) {
			for (int i = 0; i < threads.size(); i++) {
				try {
					threads.get(i).join();
				} catch (InterruptedException e) {
					Log.e(TAG, Log.getStackTraceString(e));

				}
			}
		}
	}

	@Override
	public boolean handleMenuItem(int id) {
		if (id == 4) {
			handleBackPress();
			return true;
		}
		return false;
	}

	@Override
	public void refresh() {
		initialize();

	}

	@Override
	public void onDelayedTask() {
		startLoading();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 54:
			if (resultCode == Activity.RESULT_OK) {
				handleDeleteResult(data);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);

		}
	}

	private void handleDeleteResult(Intent intent) {
		int vafctionId = intent.getIntExtra("MENU_ITEM_ID", -1);
		// Any other id, including the -1 default, leaves the list unchanged.
		if (vafctionId == 53) {
			deleteEvent(selectedEvent);
		}
	}

	private void deleteEvent(VEventWithNoDate event) {
		try {
			EventFlagHolder holder = new EventFlagHolder(event, false);
			// The event leaves the repository first. The adapter is updated only if that call did
			// not throw, so the list does not drop an event that was not removed.
			repository.removeEvent(holder);
			NoDateEventAdapter adapter = (NoDateEventAdapter) getEventsList()
					.getAdapter();
			adapter.remove(event);
			// Set after a successful delete. Setting up the day view clears it again.
			AppState.isFirstLaunch = true;
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
	}

	@Override
	public void onRemove() {
		// Restarts the host activity with its launch intent, so every screen reloads.
		Intent intent = activity.getIntent();
		activity.finish();
		startActivity(intent);

	}
}
