/*
 * Joins several child adapters into one list, with a header row before each. A position is
 * resolved by walking the sections in insertion order and subtracting each section's size, which
 * is its item count plus one for the header. Headers are drawn by an ArrayAdapter of section
 * names, and items by their own adapter. The first filter pass copies the sections into
 * `original`. Each later pass builds, from that copy, one RowListAdapter of matching item text per
 * section and drops sections with no match. clear discards the copy, so the next filter takes a
 * fresh one.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionRowListAdapter extends BaseAdapter implements Filterable {

	/**
	 * section headers
	 */
	protected ArrayAdapter<String> headers;
	/**
	 * unfiltered sections
	 */
	protected Map<String, Adapter> original = null;
	
	/**
	 * currently displayed sections
	 */
	protected Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	protected Context context;
	/**
	 * type section header
	 */
	public final static int TYPE_SECTION_HEADER = 0;

	/**
	 * SectionRowListAdapter constructor
	 * @param context context
	 */
	public SectionRowListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.section_row);
		this.context = context;
	}

	/**
	 * add section
	 * @param section section
	 * @param adapter adapter
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
		if (original != null)
			original.put(section, adapter);
	}

	/**
	 * clear
	 */
	public void clear() {
		headers.clear();
		sections.clear();
		original = null;
	}

	@Override
	public Object getItem(int position) {
		// Example with section A of 2 items and B of 3: position 0 gives "A", 1–2 give A's items
		// 0–1, and 3 gives "B" after subtracting 3. Positions past the end return null.
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return (section);
			if (position < size)
				return (adapter.getItem(position - 1));

			position -= size;
		}
		return (null);
	}

	@Override
	public int getCount() {

		int total = 0;

		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;

		return (total);
	}

	@Override
	public int getViewTypeCount() {

		// One type for headers, plus every view type of each child.
		int total = 1;

		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();

		return (total);
	}

	@Override
	public int getItemViewType(int position) {
		// Each child's types are offset by the sum of the type counts before it. If A has 1 type
		// and B has 2, A's items get 1 and B's get 2 or 3. Positions past the end give -1.
		int type = 1;
		
		for (Object section : this.sections.keySet()) {

			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return (TYPE_SECTION_HEADER);
			if (position < size)
				return (type + adapter.getItemViewType(position - 1));

			position -= size;
			type += adapter.getViewTypeCount();
		}
		return (-1);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return (false);
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are not clickable, and child rows are enabled whatever the child adapter
		// reports.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Object section : this.sections.keySet()) {

			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return (headers.getView(headers.getPosition((String) section), convertView, parent));
			if (position < size)
				return (adapter.getView(position - 1, convertView, parent));

			position -= size;
		}
		return (null);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the flattened position, so it changes whenever filtering changes the
		// layout of the list.
		return (position);
	}

	@Override
	public Filter getFilter() {
		return (new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				if (constraint != null)
					constraint = constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();

				// The copy is a separate map, so replacing `sections` with a filter result leaves
				// the unfiltered sections available.
				if (original == null) {
					original = new LinkedHashMap<String, Adapter>();

					for (String key : sections.keySet()) {
						original.put(key, sections.get(key));
					}
				}

				if (constraint != null && constraint.toString().length() > 0) {
					LinkedHashMap<String, Adapter> filtered = new LinkedHashMap<String, Adapter>();
					for (String section : original.keySet()) {
						Adapter adapter = original.get(section);
						List<Object> founded = new ArrayList<Object>();
						for (int i = 0; i < adapter.getCount(); i++) {
							Object obj = adapter.getItem(i);
							if (isMatch(constraint, obj)) {
								founded.add(obj);
							}
						}

						if (founded.size() > 0) {
							// Matching items are turned into strings in a RowListAdapter, so
							// filtered sections use plain text rows and not the child's own views.
							filtered.put(section, addItems(founded));
						}
					}

					results.values = filtered;
					results.count = filtered.size();
				} else {
					// An empty or null constraint restores the unfiltered map itself.
					results.values = original;
					results.count = original.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				sections = (LinkedHashMap<String, Adapter>) results.values;
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * is match
	 * @param constraint lower-case filter text
	 * @param obj item to test
	 * @return true if the item's text contains the constraint
	 */
	protected boolean isMatch(CharSequence constraint, Object obj) {
		// performFiltering has already lowercased the constraint, so only the item text is
		// lowercased here.
		return (obj.toString().toLowerCase().contains(constraint));
	}

	/**
	 * add items
	 * @param objects objects
	 * @return adapter showing the objects as text rows
	 */
	protected Adapter addItems(List<Object> objects){
		List<String> strs = new ArrayList<String>();
		for(Object obj : objects){
			// Null items stay null and are not turned into "null".
			strs.add(obj == null?null:obj.toString());
		}
		return (new RowListAdapter(strs, this.context));
	}
}
