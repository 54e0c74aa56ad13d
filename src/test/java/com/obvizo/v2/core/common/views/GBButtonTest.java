/*
 * Styles a new button at level 1 with a null second argument, then checks its minimum size against
 * the level-1 dimension resources and its text colour for an enabled state and for an enabled and
 * selected state.
 */
package com.obvizo.v2.core.common.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import com.obvizo.zicabazac.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Buttons styled by level from the settings' "buttons" (level1: white title, #DDE6F5 when
 * selected).
 */
@RunWith(RobolectricTestRunner.class)
public class GBButtonTest {

	@Test
	public void levelOneButtonTakesTheLevelSizesAndTheSettingsColours() {
		Context context = RuntimeEnvironment.getApplication();
		GBButton button = new GBButton(context);
		button.styleButtonWithLevel(1, null);

		assertEquals(context.getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_width), button.getMinWidth());
		assertEquals(context.getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height), button.getMinHeight());
		// The 0 is only the default that getColorForState returns when no entry of the colour list
		// matches the given states.
		int normal = button.getTextColors().getColorForState(new int[] { android.R.attr.state_enabled }, 0);
		int selected = button.getTextColors().getColorForState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, 0);
		assertEquals(Color.WHITE, normal);
		assertEquals(Color.parseColor("#DDE6F5"), selected);
	}
}
