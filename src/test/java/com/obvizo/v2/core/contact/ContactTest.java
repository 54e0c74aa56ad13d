package com.obvizo.v2.core.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.contact.fragments.ContactListButtonFragment;
import com.obvizo.v2.core.data.languages.Languages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact section of each template: the title and one row or button per link; a tap starts
 * the link's intent (dial, mail, sms), routes an internal link in the app, or tells that no app
 * opens an outside link.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	/**
	 * Taps the view holding the text, walking up to the first ancestor with a click listener,
	 * since the label itself may not take clicks. The walk assumes such an ancestor exists.
	 * Returns the next started intent, which getNextStartedActivity also removes, or null if the
	 * tap started nothing.
	 */
	private static Intent tap(Activity activity, String title) {
		View view = withText(activity.getWindow().getDecorView(), title);
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachRowOfTheListStartsItsLink() {
		Activity activity = show(FragmentFactory.getSectionFragment("contact", null, null));
		assertNotNull(withText(activity.getWindow().getDecorView(), "Zicabazac town hall"));
		ViewGroup rows = (ViewGroup) activity.findViewById(com.obvizo.v2.R.id.contact_buttons_container);
		// Five links, one row each.
		assertEquals(5, rows.getChildCount());
		// Every row has a divider on top; the last one also below.
		assertEquals(View.GONE, rows.getChildAt(3).findViewById(com.obvizo.v2.R.id.bottom_divider).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(4).findViewById(com.obvizo.v2.R.id.bottom_divider).getVisibility());

		Intent call = tap(activity, "Call us");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+33100000000", call.getDataString());
		assertEquals("mailto:contact@zicabazac.example", tap(activity, "Write to us").getDataString());
		Intent sms = tap(activity, "Text us");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:+33600000000", sms.getDataString());
		Intent internal = tap(activity, "Our news");
		// An internal link opens its section in the app.
		assertEquals("articles", internal.getStringExtra("sectionId"));
		// The outside link starts nothing; the app shows a toast instead.
		assertNull(tap(activity, "Website"));
		assertEquals(Languages.getApplicationNotInstalledPopup(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theButtonTemplateShowsButtonsThatStartTheirLinks() {
		// The "contactbuttons" template maps to the button fragment, unlike "contact".
		assertTrue(FragmentFactory.getSectionFragment("contactbuttons", null, null) instanceof ContactListButtonFragment);
		Activity activity = show(FragmentFactory.getSectionFragment("contactbuttons", null, null));
		assertEquals("tel:+33100000000", tap(activity, "Call us").getDataString());
	}
}
