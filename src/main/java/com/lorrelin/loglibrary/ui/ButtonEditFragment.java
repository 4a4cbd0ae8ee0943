/*
 * Builds the button editor dialog from one input row per INPUTS entry, placed below the label. For
 * an existing button, load fills the label, icon, toggles, prompts and fixed number from the
 * provider. When Save is pressed, the field values are turned into ContentValues keyed by the same
 * columns, and then handed on. The icon picker and the shop share the iconDefinition field through
 * setIcon, and a purchase reported back from the shop reopens the picker.
 */
package com.lorrelin.loglibrary.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.model.ButtonEditDefinition;
import com.lorrelin.loglibrary.model.input.GpsInput;
import com.lorrelin.loglibrary.model.input.IconDefinition;
import com.lorrelin.loglibrary.model.input.IconSet;
import com.lorrelin.loglibrary.model.input.InputDefinition;
import com.lorrelin.loglibrary.model.input.Quantity;
import com.lorrelin.loglibrary.model.input.SublistInput;
import com.lorrelin.loglibrary.model.input.TextInput;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.purchasing.Register$Icon;
import com.lorrelin.taglog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a button under a parent, or changes one: its label, each input turned on with its prompt,
 * its sub-list and its icon. The inputs are stored in the button's columns as ButtonsModel reads
 * them. Save runs the edit through the gates (ButtonEditDefinition.save), which hand it to the
 * activity, a CommitCallback.
 */
public class ButtonEditFragment extends DialogFragment {

	/**
	 * Argument keys; newInstance writes them and onCreateDialog and save read them back.
	 */
	private static final String ARG_BUTTON_ID = "com.lorrelin.loglibrary.ui.ButtonEditFragment.BUTTON_ID";
	private static final String ARG_PARENT_ID = "com.lorrelin.loglibrary.ui.ButtonEditFragment.PARENT_ID";
	/**
	 * Request code for the icon shop; onActivityResult acts only on this code.
	 */
	private static final int ICON_SHOP_REQUEST = 1;
	private static final Gson gson = new Gson();

	/** The inputs, each with the column it is stored in; the sub-list is the last. */
	private static final InputDefinition[] INPUTS = { Quantity.DEFAULT, Quantity.newRatingQuantityInput(null),
			TextInput.DEFAULT, GpsInput.DEFAULT, SublistInput.DEFAULT };
	/**
	 * Parallel to INPUTS, so index i names the column of input i; load's projection and save both
	 * depend on this order.
	 */
	private static final String[] COLUMNS = { "ButtonNumberTitle", "ButtonRatingTitle", "ButtonTextTitle",
			"ButtonGps", "ButtonSublistTitle" };
	/**
	 * Index of SublistInput in INPUTS and COLUMNS; moving the sub-list entry means changing this
	 * value as well.
	 */
	private static final int SUBLIST = 4;

	/**
	 * Both arrays are indexed like INPUTS and are filled by onCreateDialog before load or save
	 * reads them.
	 */
	private final CheckBox[] toggles = new CheckBox[INPUTS.length];
	private final EditText[] prompts = new EditText[INPUTS.length];
	private EditText label;
	private EditText autoQuantity;
	private Button icon;
	private IconDefinition iconDefinition;
	/**
	 * Set only by load, so a new button keeps false and save never reports a removed sub-list for
	 * it.
	 */
	private boolean hadSublist;

	/**
	 * @param buttonId the button to change, 0 for a new one
	 */
	public static ButtonEditFragment newInstance(int buttonId, int parentId) {
		ButtonEditFragment fragment = new ButtonEditFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_BUTTON_ID, buttonId);
		args.putInt(ARG_PARENT_ID, parentId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.button_edit, null);
		label = (EditText) view.findViewById(R.id.button_edit_label);
		autoQuantity = (EditText) view.findViewById(R.id.button_edit_auto_quantity);
		icon = (Button) view.findViewById(R.id.button_edit_icon);
		// The names are indexed by input, so this resource array needs at least INPUTS.length
		// entries in the same order.
		String[] names = getResources().getStringArray(R.array.button_edit_inputs);
		for (int i = 0; i < INPUTS.length; i++) {
			View row = getActivity().getLayoutInflater().inflate(R.layout.button_edit_input, view, false);
			toggles[i] = (CheckBox) row.findViewById(R.id.button_edit_toggle);
			toggles[i].setText(names[i]);
			prompts[i] = (EditText) row.findViewById(R.id.button_edit_prompt);
			// the sub-list has no hint
			if (INPUTS[i].getTitleHintResourceId() != 0)
				prompts[i].setHint(INPUTS[i].getTitleHintResourceId());
			// Each row goes in at position 1 + i, keeping the rows in INPUTS order just after the
			// layout's first child.
			view.addView(row, 1 + i);
		}
		// 0 marks a new button, so nothing is loaded and every row starts unchecked and empty.
		int buttonId = getArguments().getInt(ARG_BUTTON_ID);
		if (buttonId != 0)
			load(buttonId);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIconPicker();
			}
		});
		return new AlertDialog.Builder(getActivity())
				.setView(view)
				.setPositiveButton(R.string.log_edit_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						save();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	private void load(int buttonId) {
		hadSublist = ButtonsModel.loadButton(getActivity().getContentResolver(), buttonId).hasChildren();
		// Projection order matters: 0 is the label, 1 the icon, and 2 + i is COLUMNS[i].
		Cursor c = getActivity().getContentResolver().query(TagInfoContract.ButtonInfo.buildButtonUri(buttonId),
				new String[] { "ButtonText", "ButtonIcon", COLUMNS[0], COLUMNS[1], COLUMNS[2], COLUMNS[3], COLUMNS[4] },
				null, null, null);
		try {
			c.moveToFirst();
			label.setText(c.getString(0));
			if (!c.isNull(1))
				setIcon(gson.fromJson(c.getString(1), IconDefinition.class));
			for (int i = 0; i < INPUTS.length; i++) {
				String stored = c.getString(2 + i);
				// A null column means the input is off; a stored value is JSON whose title becomes
				// the prompt.
				toggles[i].setChecked(stored != null);
				if (stored != null)
					prompts[i].setText(gson.fromJson(stored, InputDefinition.class).title);
			}
			// a button with sub-buttons has its sub-list on, whether or not it has a prompt
			toggles[SUBLIST].setChecked(hadSublist);
			// The fixed number comes from the number column (projection index 2); a stored
			// autoQuantity of 2.5 shows as "2.5", and none shows as an empty field.
			Double fixed = c.isNull(2) ? null : gson.fromJson(c.getString(2), Quantity.class).autoQuantity;
			autoQuantity.setText(fixed == null ? "" : fixed.toString());
		} finally {
			c.close();
		}
	}

	private void save() {
		ContentValues values = new ContentValues();
		values.put("ButtonText", label.getText().toString());
		// with no digit (empty, a lone "-" or ".") the number is asked, as NumberFragment stores none
		String fixedText = autoQuantity.getText().toString();
		// With "-" the replace leaves "", so fixed is null; with "-3" it leaves "3", so fixed
		// becomes -3.0.
		Double fixed = TextUtils.isEmpty(fixedText.replaceAll("[-.]", "")) ? null : Double.valueOf(fixedText);
		for (int i = 0; i < INPUTS.length; i++) {
			String title = prompts[i].getText().toString();
			// Only the number input (i == 0) takes the fixed value; the others keep their default
			// form with the new title.
			InputDefinition input = i == 0 && fixed != null ? Quantity.newNumberPadInput(title, fixed)
					: INPUTS[i].copyWithNewTitle(title);
			// An unchecked toggle writes null, which clears the column even if a prompt was typed.
			values.put(COLUMNS[i], toggles[i].isChecked() ? input.getStoredValue(gson) : null);
		}
		values.put("ButtonIcon", iconDefinition == null ? null : gson.toJson(iconDefinition));
		// The last argument is true only when the button had sub-buttons and its sub-list toggle
		// is now off.
		new ButtonEditDefinition(getArguments().getInt(ARG_BUTTON_ID), getArguments().getInt(ARG_PARENT_ID), values,
				hadSublist && !toggles[SUBLIST].isChecked())
				.save(getActivity(), (ButtonEditDefinition.CommitCallback) getActivity());
	}

	private void setIcon(IconDefinition definition) {
		iconDefinition = definition;
		// The icon is shown to the left of the button's text.
		icon.setCompoundDrawablesWithIntrinsicBounds(definition.getResourceId(), 0, 0, 0);
	}

	/**
	 * Lists the icons of the default set and of the sets the icon register owns; the shop sells
	 * the others.
	 */
	private void showIconPicker() {
		Register$Icon register = TapLogApp.getInstance(getActivity()).getIconRegister();
		final List<IconDefinition> icons = new ArrayList<>();
		for (IconSet set : IconSet.values()) {
			// The default set is always listed; every other set is listed only if the register
			// reports its sku as owned.
			if (set == IconSet.DEFAULT || register.isOwned(set.getSku())) {
				for (int i = 0; i < set.getIconCount(); i++)
					icons.add(new IconDefinition(set, i));
			}
		}
		ArrayAdapter<IconDefinition> adapter = new ArrayAdapter<IconDefinition>(getActivity(), R.layout.item_icon_grid, icons) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled view when there is one, so item_icon_grid must inflate to a
				// bare ImageView.
				ImageView view = (ImageView) (convertView != null ? convertView
						: getActivity().getLayoutInflater().inflate(R.layout.item_icon_grid, parent, false));
				view.setImageResource(getItem(position).getResourceId());
				return view;
			}
		};
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.button_edit_icon)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes icons directly, because the adapter shows that same list
						// in the same order.
						setIcon(icons.get(which));
					}
				})
				.setNeutralButton(R.string.icon_shop_title, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The shop's answer comes back through this fragment's onActivityResult
						// under ICON_SHOP_REQUEST.
						startActivityForResult(new Intent(getActivity(), IconShopActivity.class), ICON_SHOP_REQUEST);
					}
				})
				.show();
	}

	/**
	 * The shop answers 55 when a set was bought: the picker opens again with it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the shop, leaves the picker closed until the
		// icon button is tapped again.
		if (requestCode == ICON_SHOP_REQUEST && resultCode == 55)
			showIconPicker();
	}
}
