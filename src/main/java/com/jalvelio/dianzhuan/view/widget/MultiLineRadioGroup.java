/*
 * Puts plain RadioButtons into horizontal rows inside this vertical layout and keeps them
 * exclusive by hand, since no RadioGroup holds them. setItems rebuilds the buttons and clears the
 * choice without an event; each click goes through setItemChecked, which sets every button and
 * tells the listener only when checkedIndex changes.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jalvelio.dianzhuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio options laid out in rows of three, with one checked option across all rows.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckChangedListener {
        void onOptionChecked(MultiLineRadioGroup group, int checkedIndex, boolean checked);
    }

    private static final int COLUMNS = 3;

    private final List<RadioButton> buttons = new ArrayList<>();
    private int checkedIndex = -1;
    private OnCheckChangedListener listener;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the options. A flag of 1 marks the option as one with a bonus ("赠").
     */
    public void setItems(List<String> texts, List<Integer> flags) {
        removeAllViews();
        buttons.clear();
        checkedIndex = -1;
        LinearLayout row = null;
        // flags is read at the same index as texts, so it needs at least as many entries, and a
        // null flag fails on unboxing.
        for (int i = 0; i < texts.size(); i++) {
            // A new row starts at every third option: 7 options give rows at indices 0, 3 and 6,
            // the last holding one button.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // Each button has weight 1 of a sum of 3, so a short last row keeps its buttons a
                // third wide instead of stretching them.
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            RadioButton button = new RadioButton(getContext());
            button.setText(flags.get(i) == 1 ? markBonus(texts.get(i)) : texts.get(i));
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(index);
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons.add(button);
        }
    }

    private CharSequence markBonus(String text) {
        SpannableString marked = new SpannableString("赠 " + text);
        // Only the first character, the bonus mark, is coloured; the space and the option text
        // keep their default colour.
        marked.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_background_red)),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }

    /**
     * Checks the option at index and unchecks the rest; the listener hears of a changed choice.
     */
    public void setItemChecked(int index) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setChecked(i == index);
        }
        // Clicking the option already chosen re-checks it but sends no event; an index outside 0
        // to size - 1 unchecks every button and, if new, is still reported. The listener always
        // gets checked as true.
        if (index != checkedIndex) {
            checkedIndex = index;
            if (listener != null) {
                listener.onOptionChecked(this, index, true);
            }
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }
}
