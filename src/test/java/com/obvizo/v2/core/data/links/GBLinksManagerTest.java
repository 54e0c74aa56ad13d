/*
 * Checks link handling in two layers. The first tests feed strings straight to the URL and custom
 * translators, which turn a link into a GBLinkScheme of type, section, item id, path and query
 * parameters; they also cover the static base-URL and section-id helpers. The remaining tests pass
 * links to GBLinksManager from a bare activity, or through DeepLinkActivity as another app's link
 * arrives. They read the intent that gets started, waiting up to a timeout via AppHost.next
 * because some links first load data from the backend or the users service. Each test that needs
 * the backend or the users service starts it itself.
 */
package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.commerce.catalog.detail.activities.CatalogProductDetailActivity;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.DeepLinkActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.NotFoundActivity;
import com.obvizo.v2.core.common.activities.PhotoSlideshowActivity;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.data.UsersTestSupport;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v2.profile.activities.ProfileOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules by which links are read into schemes (sections, items, actions, base urls) and the
 * gbOpenExternal marker; then each kind of link, tapped in a section, opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GBLinksManagerTest {

	private static GBLinkScheme url(String link) {
		// instance() is called first, its result unused, so the manager exists before a translator
		// is used on its own. The context is a section context with no activity, the link itself
		// and the articles section.
		GBLinksManager.instance();
		return new GBSchemeFromUrlTranslator().translateIntoScheme(link, GBLinkContextBundle.createSectionContext(null, link, "articles"));
	}

	@Test
	public void urlsGiveTheTypeAndSectionOfTheirPath() {
		// Relative paths resolve against the app's site. The root gives the home, a known section
		// path gives its section, and a path that matches nothing falls to the in-app browser.
		assertEquals(GBLinkScheme.GBLinkType.HOME, url("/").getType());
		GBLinkScheme section = url("/places");
		assertEquals(GBLinkScheme.GBLinkType.SECTION, section.getType());
		// The path segment and the section id differ here; the translator maps the path to its
		// section.
		assertEquals("maps", section.getSectionId());
		GBLinkScheme item = url("http://127.0.0.1:18080/videos/town");
		// An absolute URL with a section path and a slug is looked up by URL, while the coupons
		// path with a bare id becomes an item by id.
		assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_URL, item.getType());
		assertEquals("videos", item.getSectionId());
		GBLinkScheme coupon = url("/coupons/42");
		assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, coupon.getType());
		assertEquals("42", coupon.getItemId());
		assertEquals(GBLinkScheme.GBLinkType.INTERN_BROWSER, url("/about-us").getType());
	}

	@Test
	public void resetPasswordUrlIsALoginWithItsParams() {
		// The first path segment becomes an extra path parameter, and the percent-encoded plus
		// sign in the query is decoded.
		GBLinkScheme login = url("/reset-password?user_id=7&JWT=a%2Bb");
		assertEquals(GBLinkScheme.GBLinkType.ACTION_LOGIN, login.getType());
		assertEquals("reset-password", login.getExtraPathParams().get(0));
		assertEquals("7", login.getQparams().get("user_id"));
		assertEquals("a+b", login.getQparams().get("JWT"));
	}

	@Test
	public void sectionIdComesFromTheIdOrTheRewrittenUrl() {
		// retrieveV4SectionIdFromRelativeUrl only finds a section named in the path itself; the
		// full translator also resolves the other path to the same section.
		assertEquals("maps", GBSchemeFromUrlTranslator.retrieveV4SectionIdFromRelativeUrl("/maps/town-hall"));
		assertNull(GBSchemeFromUrlTranslator.retrieveV4SectionIdFromRelativeUrl("/places/town-hall"));
		assertEquals("maps", url("/places/town-hall").getSectionId());
	}

	@Test
	public void customLinksGiveTheirTypeSectionAndParams() {
		GBSchemeFromCustomTranslator translator = new GBSchemeFromCustomTranslator();
		// Custom links are read from the string alone, hence the null context; the trailing number
		// becomes the category index string.
		GBLinkScheme section = translator.translateIntoScheme("obvizo://section/articles/2", null);
		assertEquals(GBLinkScheme.GBLinkType.SECTION, section.getType());
		assertEquals("2", section.getCategoryIndexString());
		GBLinkScheme product = translator.translateIntoScheme("obvizo://commerce_product_detail/shop/shoe#17", null);
		// The last path parameter keeps its '#' and what follows, so a variant suffix survives
		// translation.
		assertEquals("shoe#17", product.getLastPathParam());
		// An unrecognised host gives the UNKNOWN type rather than null or an exception.
		assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, translator.translateIntoScheme("obvizo://nothing/articles", null).getType());
	}

	@Test
	public void baseUrlVersionsIncludeTheWwwVariant() {
		// Each base URL expands into its http, https and www variants, in both directions.
		List<String> versions = GBLinksManager.getAllVersionsOfBaseUrl("https://site.com");
		assertTrue(versions.contains("https://www.site.com"));
		assertTrue(versions.contains("http://www.site.com"));
		assertTrue(GBLinksManager.getAllVersionsOfBaseUrl("http://www.site.com").contains("https://site.com"));
	}

	@Test
	public void openExternalMarkerIsRemovedBeforeTheViewAction() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The marker comes first among the query parameters. It is removed along with its
		// separator, and the remaining parameter is kept.
		String link = "http://other.site/page?gbOpenExternal=1&a=b";
		// processInternalLink returns true here because it handled the link by starting a VIEW
		// intent.
		assertTrue(GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(activity, link, "articles")));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://other.site/page?a=b", view.getDataString());
	}

	@Test
	public void contactLinksStartThePhoneSmsAndMail() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each manageContactLink call starts one intent on the given activity, and each is taken
		// off the shadow's queue in turn.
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
		// A missing item is only found out by asking the backend: a missing URL then falls back to
		// the custom browser, and a missing id leads to NotFoundActivity.
		String link = "http://127.0.0.1:18080/articles/no-such-article";
		GBLinksManager.instance().processLink(activity, link, "articles");
		// AppHost.next waits up to 5000 ms for the next started intent, since the lookup answers
		// later.
		assertEquals(CustomBrowserActivity.class.getName(), AppHost.next(activity, 5000).getComponent().getClassName());
		GBLinksManager.instance().processLink(activity, "obvizo://item_by_id/articles/no-such-id", "articles");
		assertEquals(NotFoundActivity.class.getName(), AppHost.next(activity, 5000).getComponent().getClassName());
	}

	/** Taps the link in the articles section and returns the screen it starts (null after 5 s). */
	private static Intent open(String link) throws Exception {
		// A new activity for each call keeps intents from earlier links out of its queue.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(GBLinksManager.instance().processLink(activity, link, "articles"));
		return AppHost.next(activity, 5000);
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void itemByIdOpensItsDetailAndHomeTheRoot() throws Exception {
		Backend.start();
		Intent detail = open("obvizo://item_by_id/articles/a2");
		assertEquals(ArticleDetailClassicActivity.class.getName(), screen(detail));
		// The detail receives a list of items under "items", with the linked article first.
		assertEquals("a2", ((List<GBItem>) detail.getSerializableExtra("items")).get(0).getId());
		Intent home = open("obvizo://home");
		assertEquals(HomeRootActivity.class.getName(), screen(home));
		// The home link starts the root activity with a flag that asks it to navigate to the home.
		assertTrue(home.getBooleanExtra("navigateToHome", false));
	}

	@Test
	public void photoLinkOpensTheSlideshowOfItsImages() throws Exception {
		Backend.start();
		Intent slideshow = open("zicabazac://item_by_id/photos/p1");
		// The slideshow lists each image of the linked photo's set and selects the linked one; its
		// URLs are built on the backend base.
		assertEquals(PhotoSlideshowActivity.class.getName(), screen(slideshow));
		PhotoSlideshowActivity.PhotoSlideshowInfos infos = (PhotoSlideshowActivity.PhotoSlideshowInfos) slideshow.getSerializableExtra(PhotoSlideshowActivity.EXTRA_INFOS);
		String images = Backend.baseUrl() + "/images/";
		assertEquals(Arrays.asList(images + "p1.png", images + "p2.png"), infos.getListUrls());
		assertEquals(images + "p1.png", infos.getSelectedUrl());
	}

	@Test
	public void browserLinksOpenTheirPageInTheAppOrOutside() throws Exception {
		// AppHost.start builds the started browser screen so its WebView can be checked. The
		// relative path has been loaded against the backend host.
		Activity browser = AppHost.start(open("/about-us"));
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18080/about-us", shadowOf(web).getLastLoadedUrl());
		// The url parameter is percent-decoded both for the in-app browser's extra and for the
		// external VIEW intent.
		Intent intern = open("obvizo://intern_browser?url=http%3A%2F%2Fother.site%2Fa");
		assertEquals(CustomBrowserActivity.class.getName(), screen(intern));
		assertEquals("http://other.site/a", intern.getStringExtra("url"));
		Intent extern = open("obvizo://extern_browser?url=http%3A%2F%2Fother.site%2Fb");
		assertEquals(Intent.ACTION_VIEW, extern.getAction());
		assertEquals("http://other.site/b", extern.getDataString());
	}

	@Test
	public void actionLinksCallTextMailAndShare() throws Exception {
		Intent call = open("obvizo://action_call/0102030405");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0102030405", call.getDataString());
		assertEquals("sms:0102030405", open("obvizo://action_smsto/0102030405").getDataString());
		assertEquals("mailto:hello@town.example", open("obvizo://action_mailto/hello@town.example").getDataString());
		// Share starts a chooser whose EXTRA_INTENT carries the shared URL as its text.
		Intent share = open("obvizo://action_share?url=http%3A%2F%2Fother.site%2Fc");
		assertEquals("http://other.site/c", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void loginLinkOpensTheLoginOrTheProfileAndLogoutSignsOut() throws Exception {
		// When signed out, the login path opens the login screen. After signing in, the login
		// action goes to the profile section instead.
		UsersTestSupport.start();
		assertEquals(GBLoginActivity.class.getName(), screen(open("/login")));
		UsersTestSupport.signIn("alice", "secret1");
		assertEquals("profile", open("obvizo://action_login").getStringExtra("sectionId"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Logout completes later; the wait ends once the app user is no longer valid.
		GBLinksManager.instance().processLink(activity, "obvizo://action_logout", "articles");
		UsersTestSupport.waitFor(() -> !GBAppUser.instance().isValid());
	}

	@Test
	public void pushAndClubCardLinksOpenTheirScreens() throws Exception {
		Intent history = open("obvizo://screen_push_history/profile");
		assertEquals(ProfilePushsListActivity.class.getName(), screen(history));
		// Each default passed to getBooleanExtra is the opposite of the expected value, so a
		// missing extra fails the check.
		assertFalse(history.getBooleanExtra(ProfilePushsListActivity.EXTRA_OPEN_PUSH_SETTINGS, true));
		assertTrue(open("obvizo://screen_push_settings/profile").getBooleanExtra(ProfilePushsListActivity.EXTRA_OPEN_PUSH_SETTINGS, false));
		Intent clubCard = open("obvizo://screen_clubcard/loyalty");
		assertEquals("loyalty", clubCard.getStringExtra("sectionId"));
		// The club card link opens the loyalty section with the club card tab chosen through
		// EXTRA_TAB_SELECTION.
		assertEquals(LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD, clubCard.getSerializableExtra(LoyaltyListMainFragment.EXTRA_TAB_SELECTION));
	}

	private static void assertProduct(Intent intent, String productId, String variantId) {
		assertEquals(CatalogProductDetailActivity.class.getName(), screen(intent));
		CatalogProductDetailActivity.ProductDetailsDataExtra extra = (CatalogProductDetailActivity.ProductDetailsDataExtra) intent.getSerializableExtra("productDetailsDataExtra");
		assertEquals(productId, extra.getSelectedProductId());
		assertEquals(variantId, extra.getSelectedVariantId());
	}

	@Test
	public void productLinksOpenTheProductBySlugOrId() throws Exception {
		Backend.start();
		// A slug with a '#' variant suffix, a backend URL by slug and an id link with product and
		// variant segments all resolve to product and variant ids.
		assertProduct(open("obvizo://commerce_product_detail/bag/linen-shirt#1012"), "101", "1012");
		assertProduct(open("http://127.0.0.1:18080/bag/canvas-tote"), "102", "1021");
		assertProduct(open("obvizo://item_by_id/bag/101/1011"), "101", "1011");
		// An unknown variant is asked again without it: the product's first variant.
		assertProduct(open("obvizo://commerce_product_detail/bag/linen-shirt#9"), "101", "1011");
	}

	/** Opens the link as the app does for another app's link (DeepLinkActivity); returns the screen it starts. */
	private static Intent openFromOtherApp(String link) throws Exception {
		// The link goes in the externalLinkIntentData extra that DeepLinkActivity reads.
		// AppHost.start builds that activity, and next waits up to 5 s for the screen it starts.
		return AppHost.next(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).putExtra("externalLinkIntentData", link)), 5000);
	}

	@Test
	public void profileLinksShowTheSignedInCustomersOrdersAndOtherwiseTheLogin() throws Exception {
		UsersTestSupport.start();
		// When signed out, an order link goes straight to the login.
		assertEquals(GBLoginActivity.class.getName(), screen(openFromOtherApp("zicabazac://item_by_id/account/orders/1001")));
		// The pushes and orders screens make way for the login that they ask for, which reopens
		// them, with no home over it.
		for (String link : Arrays.asList("mypushs", "orders")) {
			Activity screen = AppHost.start(openFromOtherApp("zicabazac://custom_typelink/account/" + link));
			Intent login = AppHost.next(screen, 1000);
			assertEquals(GBLoginActivity.class.getName(), screen(login));
			// The login gets the calling screen's class under "nextaction" so it can reopen that
			// screen after sign-in.
			assertEquals(screen.getClass(), login.getSerializableExtra("nextaction"));
			// No further intent within 500 ms shows that nothing else, such as a home screen, was
			// started over the login.
			assertNull(AppHost.next(screen, 500));
		}

		UsersTestSupport.signIn("alice", "secret1");
		Activity orders = AppHost.start(openFromOtherApp("zicabazac://custom_typelink/account/orders"));
		UsersTestSupport.waitFor(() -> AppHost.withText(orders.getWindow().getDecorView(), "Order 1002") != null);
		((ListView) orders.findViewById(com.obvizo.v2.R.id.customer_list)).performItemClick(null, 0, 0);
		// The order detail started from the list is built and polled until its total shows.
		Activity detail = AppHost.start(AppHost.next(orders, 1000));
		UsersTestSupport.waitFor(() -> AppHost.withText(detail.getWindow().getDecorView(), "59.90 EUR") != null);
		Intent order = openFromOtherApp("zicabazac://item_by_id/account/orders/1002");
		// Once signed in, an order link opens the order detail directly, with the order id passed
		// as an extra.
		assertEquals(ProfileOrderDetailActivity.class.getName(), screen(order));
		assertEquals("1002", order.getStringExtra("orderId"));
	}
}
