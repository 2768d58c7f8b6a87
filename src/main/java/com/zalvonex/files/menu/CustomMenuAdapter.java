/*
 * Builds the list rows for the app's custom menu dialogs. Subclasses supply a table of caption/id
 * pairs through getMenu. update turns each pair into a CustomMenuItem via createItem, which asks
 * isItemEnabled for the item's enabled flag. getView then draws each item as a text row, black
 * when enabled and grey when not. Rows and flags are recomputed only when update runs.
 */
package com.zalvonex.files.menu;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomMenuAdapter extends ArrayAdapter<CustomMenuItem> {
	
	protected CustomMenuAdapter(final Context context) {
		super(context, R.layout.custom_menu_item);
		
		// Runs while the base constructor is still executing, so overrides of getMenu, createItem
		// and isItemEnabled must not rely on subclass fields assigned later.
		update();
	}
	
	public void update() {
		this.clear();
		
		final List<CustomMenuItem> items = createItems(getContext());
		for (int i = 0; i < items.size(); i++) {
			add(items.get(i));
		}
	}
	
	private List<CustomMenuItem> createItems(Context context) {
		Check.notNull(context);
		
		final int[][] menu = getMenu();
		
		final List<CustomMenuItem> items = new ArrayList<>(menu.length);
		for (int i = 0; i < menu.length; i++) {
			final int captionId = menu[i][0];
			final int itemid = menu[i][1];
			
			final CustomMenuItem item = createItem(context, captionId, itemid);
			// A null from createItem drops that row, so adapter positions stop matching table
			// indexes.
			if (item != null)
				items.add(item);
		}
		
		return items;
	}
	
	protected abstract int[][] getMenu();
	
	protected boolean isItemEnabled(int id) {
		return true;
	}
	
	protected CustomMenuItem createItem(Context context, int captionId, int itemid) {
		return new CustomMenuItem(captionId, itemid, isItemEnabled(itemid));
	}
	
	@NonNull
	@Override
	public View getView(int position, View view, @NonNull ViewGroup parent) {
		final View v;
		
		if (view != null) {
			v = view;
		} else {
			final LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.custom_menu_item, null);
		}
		
		CustomMenuItem item = getItem(position);
		if (item != null) {
			// The inflated layout root is cast straight to TextView, so custom_menu_item must
			// remain a bare TextView.
			TextView itemView = (TextView)v;
			itemView.setText(item.caption);
			
			int color = (item.enabled ? Color.BLACK : Color.GRAY);
			itemView.setTextColor(color);
		}
		
		return v;
	}
	
}
