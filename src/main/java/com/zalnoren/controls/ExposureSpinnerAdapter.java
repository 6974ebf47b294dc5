/*
 * Position 0 is the prompt row and every later position p maps to p - 1 in the wrapped adapter.
 * The prompt is inflated fresh from promptLayout, has a null item and id -1, and is disabled.
 * Counts, id stability, emptiness and observers are delegated to the wrapped adapter.
 */
package com.zalnoren.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Shows a prompt row first, then the rows of the wrapped adapter
 */
public class ExposureSpinnerAdapter implements SpinnerAdapter, ListAdapter {
    /**
     * Rows added before the wrapped rows. With a wrapped count of 3, getCount is 4 and position 2
     * reads wrapped item 1.
     */
    private static final int EXTRA = 1;
    private SpinnerAdapter adapter;
    private Context context;
    private int promptLayout;
    private String prompt;

    public ExposureSpinnerAdapter(SpinnerAdapter adapter, int promptLayout, String prompt, Context context) {
        this.adapter = adapter;
        this.promptLayout = promptLayout;
        this.prompt = prompt;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0)
            return getPromptView(parent);

        // the spinner may hand back the prompt row, so the wrapped adapter gets no convertView
        return adapter.getView(position - EXTRA, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0)
            return getPromptView(parent);

        return adapter.getDropDownView(position - EXTRA, convertView, parent);
    }

    private View getPromptView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(promptLayout, parent, false);

        // The prompt text goes on the root if it is a TextView, otherwise on a child with id
        // text1. A layout with neither shows no prompt text.
        TextView textView = null;
        if (view instanceof TextView)
            textView = (TextView) view;
        else if (view.findViewById(android.R.id.text1) instanceof TextView)
            textView = (TextView) view.findViewById(android.R.id.text1);

        if (textView != null)
            textView.setText(prompt);

        return view;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : adapter.getItemId(position - EXTRA);
    }

    @Override
    public int getItemViewType(int position) {
        // The prompt reports IGNORE_ITEM_VIEW_TYPE, so it adds no view type and getViewTypeCount
        // stays the wrapped adapter's count.
        return position == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - EXTRA);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Follows the wrapped adapter, so with zero wrapped rows this reports empty even though
        // getCount is 1.
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because position 0 is disabled, as isEnabled enforces.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
