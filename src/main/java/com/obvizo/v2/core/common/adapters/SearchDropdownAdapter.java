/*
 * Shows a list of strings in a spinner, tinting the closed view's text and icon with one
 * configured color. The entry that matches the localized "all" tab label is shown as a placeholder
 * string instead, so the unfiltered choice reads as a prompt rather than a value.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.zicabazac.R;

import java.util.List;

public class SearchDropdownAdapter extends ArrayAdapter<String>{
	
	private int mTextColor;
	private LayoutInflater mInflater;
	private String mPlaceholder;
	
	/**
	 * The inflater is fetched once here and reused by getView; getView inflates its own layout
	 * rather than textViewResourceId, which only feeds the superclass.
	 */
	public SearchDropdownAdapter(Context context, int textViewResourceId, List<String> objects, int textColor, String placeholder) {
		super(context, textViewResourceId, objects);
	    this.mTextColor = textColor;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPlaceholder = placeholder;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if(convertView == null)
			convertView = mInflater.inflate(R.layout.search_custom_dropdown, parent, false);
    	
    	TextView spinnerTextView = (TextView) convertView.findViewById(com.obvizo.v2.R.id.spinner_dropdown_text);
    	
        // The closed spinner uses the configured color for every selected position.
        spinnerTextView.setTextColor(this.mTextColor);
        
        String item = getItem(position);
        // For example, with placeholder "Category", the "all" entry displays "Category", while
        // every other entry shows its own text.
        spinnerTextView.setText(item.equals(Languages.getTabText("all"))? mPlaceholder: item);
     
        ImageView spinnerImageView = (ImageView) convertView.findViewById(com.obvizo.v2.R.id.spinner_dropdown_image);
        // The tint applies on every row.
        spinnerImageView.setColorFilter(this.mTextColor, PorterDuff.Mode.MULTIPLY);
        return convertView;

    }
}
