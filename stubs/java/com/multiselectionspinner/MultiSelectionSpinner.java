/*
 * Stand-in for the multi-selection spinner (not served): a field that shows the picked items and,
 * when tapped, a dialog to tick or untick each of them.
 */
package com.multiselectionspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionSpinner extends AppCompatTextView {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, boolean isSelected, int position);

        void onSelectionCleared();
    }

    private List<String> items = new ArrayList<>();
    private boolean[] selected = new boolean[0];
    private OnItemSelectedListener listener;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        setOnClickListener(v -> showDialog());
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        selected = new boolean[items.size()];
        show();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public List<Object> getSelectedItems() {
        List<Object> picked = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                picked.add(items.get(i));
            }
        }
        return picked;
    }

    private void showDialog() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items.toArray(new String[0]), selected, (dialog, which, isChecked) -> {
                    selected[which] = isChecked;
                    show();
                    if (listener != null) {
                        listener.onItemSelected(this, isChecked, which);
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton("Clear", (dialog, which) -> {
                    selected = new boolean[items.size()];
                    show();
                    if (listener != null) {
                        listener.onSelectionCleared();
                    }
                })
                .show();
    }

    private void show() {
        List<Object> picked = getSelectedItems();
        setText(picked.isEmpty() ? "" : TextUtils.join(", ", picked));
    }
}
