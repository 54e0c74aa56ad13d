package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obvizo.zicabazac.R;

/**
 * Shown instead of the app while the app is not active.
 */
public class GoneFishingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// One centred text fills the whole screen.
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.gone_fishing_text);
		setContentView(text);
	}
}
