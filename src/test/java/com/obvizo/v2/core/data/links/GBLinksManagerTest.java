package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.NotFoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules by which links are read into schemes (sections, items, actions, base urls) and the
 * gbOpenExternal marker.
 */
@RunWith(RobolectricTestRunner.class)
public class GBLinksManagerTest {

	private static GBLinkScheme url(String link) {
		GBLinksManager.instance();
		return new GBSchemeFromUrlTranslator().translateIntoScheme(link, GBLinkContextBundle.createSectionContext(null, link, "articles"));
	}

	@Test
	public void urlsGiveTheTypeAndSectionOfTheirPath() {
		assertEquals(GBLinkScheme.GBLinkType.HOME, url("/").getType());
		GBLinkScheme section = url("/places");
		assertEquals(GBLinkScheme.GBLinkType.SECTION, section.getType());
		assertEquals("maps", section.getSectionId());
		GBLinkScheme item = url("http://127.0.0.1:18080/videos/town");
		assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_URL, item.getType());
		assertEquals("videos", item.getSectionId());
		GBLinkScheme coupon = url("/coupons/42");
		assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, coupon.getType());
		assertEquals("42", coupon.getItemId());
		assertEquals(GBLinkScheme.GBLinkType.INTERN_BROWSER, url("/about-us").getType());
	}

	@Test
	public void resetPasswordUrlIsALoginWithItsParams() {
		GBLinkScheme login = url("/reset-password?user_id=7&JWT=a%2Bb");
		assertEquals(GBLinkScheme.GBLinkType.ACTION_LOGIN, login.getType());
		assertEquals("reset-password", login.getExtraPathParams().get(0));
		assertEquals("7", login.getQparams().get("user_id"));
		assertEquals("a+b", login.getQparams().get("JWT"));
	}

	@Test
	public void sectionIdComesFromTheIdOrTheRewrittenUrl() {
		assertEquals("maps", GBSchemeFromUrlTranslator.retrieveV4SectionIdFromRelativeUrl("/maps/town-hall"));
		assertNull(GBSchemeFromUrlTranslator.retrieveV4SectionIdFromRelativeUrl("/places/town-hall"));
		assertEquals("maps", url("/places/town-hall").getSectionId());
	}

	@Test
	public void customLinksGiveTheirTypeSectionAndParams() {
		GBSchemeFromCustomTranslator translator = new GBSchemeFromCustomTranslator();
		GBLinkScheme section = translator.translateIntoScheme("obvizo://section/articles/2", null);
		assertEquals(GBLinkScheme.GBLinkType.SECTION, section.getType());
		assertEquals("2", section.getCategoryIndexString());
		GBLinkScheme product = translator.translateIntoScheme("obvizo://commerce_product_detail/shop/shoe#17", null);
		assertEquals("shoe#17", product.getLastPathParam());
		assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, translator.translateIntoScheme("obvizo://nothing/articles", null).getType());
	}

	@Test
	public void baseUrlVersionsIncludeTheWwwVariant() {
		List<String> versions = GBLinksManager.getAllVersionsOfBaseUrl("https://site.com");
		assertTrue(versions.contains("https://www.site.com"));
		assertTrue(versions.contains("http://www.site.com"));
		assertTrue(GBLinksManager.getAllVersionsOfBaseUrl("http://www.site.com").contains("https://site.com"));
	}

	@Test
	public void openExternalMarkerIsRemovedBeforeTheViewAction() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String link = "http://other.site/page?gbOpenExternal=1&a=b";
		assertTrue(GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(activity, link, "articles")));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://other.site/page?a=b", view.getDataString());
	}

	@Test
	public void contactLinksStartThePhoneSmsAndMail() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GBLinksManager.instance().manageContactLink(activity, "tel:0102030405");
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		GBLinksManager.instance().manageContactLink(activity, "sms:0102030405");
		assertEquals("sms:0102030405", shadowOf(activity).getNextStartedActivity().getDataString());
		GBLinksManager.instance().manageContactLink(activity, "mailto:hello@town.example");
		assertEquals("mailto:hello@town.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void unknownItemUrlFallsBackToTheBrowserAndUnknownIdToNotFound() throws Exception {
		Backend.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String link = "http://127.0.0.1:18080/articles/no-such-article";
		GBLinksManager.instance().processLink(activity, link, "articles");
		assertEquals(CustomBrowserActivity.class.getName(), AppHost.next(activity, 5000).getComponent().getClassName());
		GBLinksManager.instance().processLink(activity, "obvizo://item_by_id/articles/no-such-id", "articles");
		assertEquals(NotFoundActivity.class.getName(), AppHost.next(activity, 5000).getComponent().getClassName());
	}
}
