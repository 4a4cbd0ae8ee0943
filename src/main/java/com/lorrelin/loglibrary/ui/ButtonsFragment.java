/*
 * Fills a grid with the children of the parent button held in its arguments, loaded through
 * ButtonsModel. When the activity intent asks for categories only, childless buttons are filtered
 * out. Each grid cell is a text view carrying the button's label with its icon above. Clicks and
 * long presses pass the chosen MyButton to the listener that the activity supplies.
 */
package com.lorrelin.loglibrary.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the buttons under one parent, read from the provider in position order. Taps and long
 * presses go to the activity's ButtonActionListener. Started for
 * ACTION_SELECT_CATEGORIES_ONLY, only buttons that have children are shown.
 */
public class ButtonsFragment extends Fragment {

	/**
	 * Intent action and extra names read by screens that host this fragment; only the first is
	 * checked in this class.
	 */
	public static final String ACTION_SELECT_CATEGORIES_ONLY = "com.lorrelin.loglibrary.ui.ButtonsFragment.ACTION_SELECT_CATEGORIES_ONLY";
	public static final String ACTION_WIDGET_BUTTON_CLICK = "com.lorrelin.loglibrary.ui.ButtonsFragment.ACTION_WIDGET_BUTTON_CLICK";
	public static final String EXTRA_WIDGET_BUTTON = "SELECTED_WIDGET_BUTTON";

	private static final String ARG_PARENT_ID = "com.lorrelin.loglibrary.ui.ButtonsFragment.PARENT_ID";

	public static ButtonsFragment newInstance(int parentId) {
		ButtonsFragment fragment = new ButtonsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARENT_ID, parentId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.buttons_fragment, container, false);
		GridView grid = (GridView) view.findViewById(android.R.id.list);
		grid.setEmptyView(view.findViewById(android.R.id.empty));

		// The mode comes from the hosting activity's intent and not from the fragment's arguments.
		boolean categoriesOnly = ACTION_SELECT_CATEGORIES_ONLY.equals(getActivity().getIntent().getAction());
		List<MyButton> buttons = new ArrayList<>();
		for (MyButton b : ButtonsModel.loadChildren(getActivity().getContentResolver(), getArguments().getInt(ARG_PARENT_ID))) {
			// In categories-only mode a leaf button is left out; for example, of three children
			// where only one has children, just that one is shown.
			if (!categoriesOnly || b.hasChildren())
				buttons.add(b);
		}
		final ArrayAdapter<MyButton> adapter = new ArrayAdapter<MyButton>(getActivity(), R.layout.button_item, buttons) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates button_item and requires a TextView root, so this cast
				// holds only for that layout.
				TextView label = (TextView) super.getView(position, convertView, parent);
				label.setText(getItem(position).getLabel());
				// The icon goes above the label; an icon id of 0 leaves the cell with text only.
				label.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIconId(), 0, 0);
				return label;
			}
		};
		grid.setAdapter(adapter);

		// The hosting activity must implement ButtonsFragment$ButtonListenerProvider, or this cast
		// throws.
		final ButtonsFragment$ButtonActionListener listener = ((ButtonsFragment$ButtonListenerProvider) getActivity())
				.getButtonActionListener();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes the filtered list, so the button passed on is the one drawn
				// in that cell.
				listener.onButtonClicked(adapter.getItem(position));
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				listener.onButtonLongClicked(adapter.getItem(position));
				// Returning true consumes the long press, so no click is also delivered for it.
				return true;
			}
		});
		return view;
	}

	/**
	 * The button whose children are shown, 0 for the top level.
	 */
	public int getParentId() {
		return getArguments().getInt(ARG_PARENT_ID);
	}
}
