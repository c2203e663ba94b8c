/*
 * Lists the StatusMessage items passed in the MENU_ITEMS argument. On the first tap it returns
 * that item's code as MENU_ITEM_ID, together with the OBJECT argument unchanged, to the target
 * fragment, and then closes. The arguments bundle must be present, because loadArguments reads it
 * without a null check. setTitle must be called before the view is built, since the title is
 * applied only once, during onCreateView.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.result.StatusMessage;
import app.ui.adapter.MenuAdapter;

import com.nerenaapps.za.calendar.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private String title;
    private ArrayList<StatusMessage> menuItems;
    private StatusMessage selectedItem;
    /**
     * Passed back unchanged with the selection, so the caller gets the argument it supplied along
     * with the chosen code.
     */
    private Serializable object;

    public void setTitle(String title) {
        this.title = title;
    }

    private void returnSelection() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MENU_ITEM_ID", selectedItem.getCode());
        returnIntent.putExtra("OBJECT", object);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        getDialog().dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentdialog_menu, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupListeners();
        return rootView;
    }

    private ListView getListView() {
        return (ListView) rootView.findViewById(R.id.lstMenuItems);
    }

    private TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.tvTitle);
    }

    private void setupListeners() {
        getListView().setOnItemClickListener(this);
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // An unchecked cast: the bundle must hold an ArrayList of StatusMessage under this key, or
        // a ClassCastException can surface later.
        menuItems = (ArrayList<StatusMessage>) args.getSerializable
                ("MENU_ITEMS");
        object = args.getSerializable("OBJECT");

        getTitleView().setText(title);
        populateList(menuItems);
    }

    private void populateList(ArrayList<StatusMessage> items) {
        MenuAdapter listAdapter = new MenuAdapter(getActivity(), items);
        getListView().setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The index is valid in menuItems because the adapter was built from that same list.
        selectedItem = menuItems.get(index);
        returnSelection();
    }

}
