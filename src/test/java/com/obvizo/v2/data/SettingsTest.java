/*
 * Reads the shipped settings JSON through Settings' static getters and checks values present in
 * the assets as well as the defaults returned when a key or section is missing.
 */
package com.obvizo.v2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvizo.v2.data.SettingsConstants.ButtonStyleV2;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings JSON shipped in the assets, read with the defaults the callers rely on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void sectionsAndModules() {
		assertEquals(ModuleType.ARTICLE, Settings.getGbsettingsSectionsType("articles"));
		// An unknown section id gives ModuleType.UNKNOWN instead of null.
		assertEquals(ModuleType.UNKNOWN, Settings.getGbsettingsSectionsType("no-such-section"));
		assertEquals("videos", Settings.getSectionIdForModule(ModuleType.VIDEO));
		assertEquals("account", Settings.getSectionIdForModule(ModuleType.PROFILE_COMMERCE));
		assertEquals("profile", Settings.getProfileSectionId());
		assertEquals(3, Settings.getGbsettingsSectionsTargets("nodes").length);
	}

	@Test
	public void missingValuesGetTheirDefaults() {
		// The not-found text font has no size or colour in the assets, so 15 and #555555 are the
		// getters' defaults.
		assertEquals(15, Settings.getGbsettingsNotfoundTextFont().getSize());
		assertEquals(Color.parseColor("#555555"), Settings.getGbsettingsNotfoundTextFont().getColor());
		assertEquals(14, Settings.getGbsettingsSectionsTitlefontSize("articles"));
		assertEquals(Color.WHITE, Settings.getGbsettingsSectionsBackgroundcolor("articles"));
		assertTrue(Settings.getGbsettingsSectionsShowthumb("articles"));
		assertFalse(Settings.getGbsettingsSectionsOpenexternal("articles"));
		assertFalse(Settings.getGbsettingsSectionsBackgroundcolorgradient("articles").isEnabled());
		assertEquals(ButtonStyleV2.SQUARE_ROUNDED, Settings.getGbsettingsButtonLevelObject(1).getStyle());
		// A button level with no entry gives a JSON-null object instead of throwing; callers test
		// it with isJsonNull.
		assertTrue(Settings.getGbsettingsButtonLevelObject(9).isJsonNull());
	}
}
