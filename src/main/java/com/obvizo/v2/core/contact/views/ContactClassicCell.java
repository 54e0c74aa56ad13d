/*
 * Borderless contact cell that inflates the contact_button_borderless layout with its own state
 * selector. It can show a top divider, or top and bottom dividers, in a given color.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;

public class ContactClassicCell extends ContactBaseCell {

    public ContactClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor inflates the layout, and setDividers looks its divider views up in
     * that layout.
     */
    public ContactClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutId(), this, true);
    }

    public ContactClassicCell(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.obvizo.zicabazac.R.layout.contact_button_borderless;
    }

    @Override
    protected int getStateSelectorId() {
        return com.obvizo.zicabazac.R.drawable.contact_button_borderless_selector;
    }

    public enum DividerPosition {
        TOP, BOTH
    }

    @Override
    public void setDividers(DividerPosition position, int color){
        View topDivider = findViewById(R.id.top_divider);
        View bottomDivider = findViewById(R.id.bottom_divider);

        // Dividers are only made visible here, never hidden, so one shown by an earlier call stays
        // shown; TOP leaves the bottom divider as the layout has it.
        switch (position){
            case TOP:
                topDivider.setVisibility(VISIBLE);
                break;
            case BOTH:
                topDivider.setVisibility(VISIBLE);
                bottomDivider.setVisibility(VISIBLE);
                break;
            default:
        }
        // Both dividers are colored whatever the position.
        topDivider.setBackgroundColor(color);
        bottomDivider.setBackgroundColor(color);
    }
}
