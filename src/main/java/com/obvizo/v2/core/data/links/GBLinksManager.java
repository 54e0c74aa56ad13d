/*
 * Routes a clicked link either to an in-app screen or to the system view action, which hands it to
 * a browser or another app. A link carrying gbOpenExternal=1 goes straight out. Otherwise
 * processInternalLink checks the link with shouldProcessInternalLink, translates a relative,
 * http(s) or custom-scheme link into a GBLinkScheme, and interpretInternalLink switches on its
 * type to open a section, item, profile, coupon, chat, loyalty or product screen. Item links that
 * need data are fetched asynchronously; DataManager answers through the OneItemListener callbacks,
 * whose failures fall back through processItemNotFound. Section lookups by URL read two static
 * maps that the singleton's constructor fills from the settings.
 */
package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.commerce.catalog.detail.activities.CatalogProductDetailActivity;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBVariant;
import com.obvizo.v2.core.commerce.data.requests.CatalogAPIManager;
import com.obvizo.v2.core.commerce.data.requests.data.CommerceAPIResponse;
import com.obvizo.v2.core.commerce.data.requests.interfaces.CommerceAPIManagerListener;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.NotFoundActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimation;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v2.profile.activities.ProfileCustomerActivity;
import com.obvizo.v2.core.users.v2.profile.activities.ProfileCustomerPushActivity;
import com.obvizo.v2.core.users.v2.profile.activities.ProfileOrderDetailActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/****
 *
 * Centralise the logic to manage the links and navigation in the app
 *
 */
public class GBLinksManager implements IDataManager.OneItemListener
{
    private static final String TAG = GBLinksManager.class.getSimpleName();

    // The base url need to initialise in the section
    private static Map<String, String> sectionIdToBaseurl = new HashMap<>();
    /**
     * Keyed by each section's rewritten URL from the settings. When two sections share a rewritten
     * URL, the section iterated last wins.
     */
    private static Map<String, String> rewritedUrlToSectionId = new HashMap<>();

    /**
     * Path fragments that ignoreUrlPrefix collapses to a single slash before translation, so an
     * "/amp/" page resolves like the plain page.
     */
    private static final String[] prefixesToIgnore = new String[] {"/amp/"};
    private static GBLinksManager instance;

    private GBLinksManager()
    {
        initBaseUrlData();
    }

    /**
     * Lazily created on the first call. Because the constructor is the only place the maps are
     * filled, they reflect the settings at that moment and are not rebuilt by later calls.
     */
    public static GBLinksManager instance()
    {
        if(instance == null)
            instance = new GBLinksManager();

        return instance;
    }

    /**
     * Replaces both maps before filling them, so a second call never keeps stale entries. A
     * section gets a base URL entry only when its base URL is a valid string, but every section
     * gets a rewritten URL entry. When the settings have no sections node, both maps stay empty
     * and URL-to-section lookups return null.
     */
    private void initBaseUrlData()
    {
        sectionIdToBaseurl = new HashMap<>();
        rewritedUrlToSectionId =  new HashMap<>();

        JsonNode sectionsNode = Settings.getGbsettingsSections();
        if(sectionsNode != null)
        {
            Iterator<String> sectionsKeys = sectionsNode.fieldNames();
            while(sectionsKeys.hasNext())
            {
                String sectionId =  sectionsKeys.next();
                String baseurl = Settings.getGbsettingsSectionBaseUrl(sectionId);
                if(Utils.isStringValid(baseurl))
                    sectionIdToBaseurl.put(sectionId, baseurl);

                rewritedUrlToSectionId.put(Settings.getGbsettingsSectionRewritedurl(sectionId), sectionId);
            }
        }
    }

    public static List<String> getAllVersionsOfBaseUrl(String baseUrl)
    {
        List<String> allVersions = new ArrayList<>();
        if (! Utils.isStringValid(baseUrl)) return allVersions;
        allVersions.add(baseUrl);
        String alternativeBaseUrl;
        if (baseUrl.contains("www."))
            alternativeBaseUrl = baseUrl.replace("www.", "");
        else
            alternativeBaseUrl = baseUrl.replace("://", "://www.");

        allVersions.add(alternativeBaseUrl);

        if(baseUrl.startsWith("http://"))
        {
            allVersions.add(baseUrl.replace("http://", "https://"));
            allVersions.add(alternativeBaseUrl.replace("http://", "https://"));
        }
        else if(baseUrl.startsWith("https://"))
        {
            allVersions.add(baseUrl.replace("https://", "http://"));
            allVersions.add(alternativeBaseUrl.replace("https://", "http://"));
        }

        return allVersions;
    }

    /*****
     *
     * Open the link internally when possible, otherwise with the "view" action (browser / external apps)
     *
     *****/
    public boolean processLink(Context context, String link, String sectionId)
    {
        // The internal link can conduct to an item detail, a section, the profile, the home, or open in the Obvizo browser

        if(!Utils.isStringValid(link))
            return false;

        // Returns true when either the internal route or the view action ran without throwing.
        // False comes only from an invalid link or an exception, whose message is logged and
        // swallowed.
        try
        {
            // The bundle records the context, the link and the section the click came from. A
            // false result means the link is not an app link, so tel:, mailto: and web links go to
            // the system instead.
            if(! instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(context, link, sectionId)))
            {
                 // If it's not processed as internal link, the link can redirect to mailto, tel etc
                IntentUtils.doActionView(context, link);
            }
        }catch(Exception e)
        {
            GBLog.w(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    public String ignoreUrlPrefix(String inputLink) {
        String outputLink = inputLink;
        for (String prefixToIgnore : prefixesToIgnore) {
            if (inputLink.contains(prefixToIgnore)) {
                outputLink = inputLink.replace(prefixToIgnore, "/");
            }
        }
        return outputLink;
    }

    /*****
     *
     * When a link is clicked, process the navigation according to the type of link
     *
     ***/
    public boolean processInternalLink(String link, GBLinkContextBundle linkContextBundle)
    {
        GBLog.d(TAG, "Clicked url: " + link);
        // The external flag is checked before anything else, so even links on the app's own domain
        // leave the app. The parameter is stripped before the view action receives the URL.
        if (isGBOpenExternal(link)) {
            String cleanUrl = removeOpenExternalParamFromUrl(link);

            IntentUtils.doActionView(linkContextBundle.getContext(), cleanUrl);
            return true;
        }

        // A false return here lets processLink fall back to the system view action.
        if (!shouldProcessInternalLink(link))
            return false;

        GBLinkScheme gbLinkScheme = null;
        // The cleaned link is used both for translation and as the scheme's URL. Later handlers
        // that read getUrl(), such as the browsers, share and getItemByUrl, therefore never see
        // the ignored prefix.
        String cleanLink = ignoreUrlPrefix(link);
        // Relative paths and web URLs go through the URL translator. Custom-scheme links go
        // through the custom translator.
        if(cleanLink.startsWith("/") || cleanLink.startsWith("http://")  || cleanLink.startsWith("https://"))
        {
            gbLinkScheme = (new GBSchemeFromUrlTranslator()).translateIntoScheme(cleanLink, linkContextBundle);
        }
        else if(cleanLink.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || cleanLink.startsWith("obvizo://"))
        {
            gbLinkScheme = (new GBSchemeFromCustomTranslator()).translateIntoScheme(cleanLink, linkContextBundle);
        }

        // Stores the cleaned link on the scheme, replacing any URL set during translation.
        gbLinkScheme.setUrl(cleanLink);

        // The bundle receives the scheme before interpretation because every handler reads the
        // scheme back from the bundle.
        if(isGBSchemeValid(gbLinkScheme))
        {
            linkContextBundle.setGbLinkScheme(gbLinkScheme);
            interpretInternalLink(linkContextBundle);
            return true;
        }
        else
            return false;
    }


    /********
     *
     * Check all the situation to ignore the link and not process it as internal ObviZo link
     *
     **********/
    private static boolean shouldProcessInternalLink(String link)
    {
        if (!Utils.isStringValid(link))
            return false;

        // A relative link is accepted when it yields a section id, a main slug, or a protected
        // action path. Any other relative path is left to the caller.
        if(link.startsWith("/"))
        {
            String sectionId = GBSchemeFromUrlTranslator.retrieveV4SectionIdFromRelativeUrl(link);

            // A relative URL may not contain any section id but only a main slug, we have to open it
            String slug = GBSchemeFromUrlTranslator.getMainSlugUrl(link);

            // check for particular protected actions
            boolean protectedAction = GBSchemeFromUrlTranslator.isProtectedActionWithRelativePath(link);


            return (Utils.isStringValid(sectionId) || Utils.isStringValid(slug) || protectedAction);
        }

        // An absolute link is accepted when it starts with a custom scheme (the configured
        // constant is lowercased for this check) or with any variant of the CDN, mobile or base
        // URL.
        boolean shouldProcess = false;
        shouldProcess |= link.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.toLowerCase());
        shouldProcess |= link.startsWith("obvizo://");

        String baseUrl = getBaseUrlCorrespondingToUrl(link);
        shouldProcess |= Utils.isStringValid(baseUrl);
        if(shouldProcess)
            return shouldProcess;

        // Last chance: a prefix match against each section's base URL. Only the exact stored form
        // is tried, with no www or http/https variants.
        for(Map.Entry<String, String> entry : sectionIdToBaseurl.entrySet()) {
            baseUrl = entry.getValue();

            if(Utils.isStringValid(baseUrl) && link.startsWith(baseUrl))
            {
                shouldProcess = true;
                break;
            }

        }

        return shouldProcess;
    }

    /******
     *
     * Check if the link contains a base url that belong to the app
     * Don't have to be used for relative url
     *
     * *******/
    public static String getBaseUrlCorrespondingToUrl(String url)
    {
        if(Utils.isStringValid(Settings.getWhiteLabelCDN()))
        {
            for (String base : getAllVersionsOfBaseUrl(Settings.getWhiteLabelCDN())) {
                if(url.startsWith(base))
                    return base;
            }
        }

        if(Utils.isStringValid(Settings.getMobileUrl()))
        {
            for (String base : getAllVersionsOfBaseUrl(Settings.getMobileUrl())) {
                if (url.startsWith(base))
                    return base;
            }
        }

        if(Utils.isStringValid(Settings.getBaseUrl()))
        {
            for (String base : getAllVersionsOfBaseUrl(Settings.getBaseUrl())) {
                if (url.startsWith(base))
                    return base;
            }
        }

        return "";
    }

    public String getSectionTypeUrl(String link) {
        String sectionTypeUrl;
        if ((link !=  null) && link.contains("#!section_type=")) {
            String linkPart = link.substring(link.indexOf("#!section_type="));
            if ((linkPart !=  null) && linkPart.contains("&")) {
                String firstParamLink = linkPart.substring(0, linkPart.indexOf("&"));
                if ((firstParamLink !=  null) && firstParamLink.contains("=")){
                    String[] sectionTypeUrlLinkPart = firstParamLink.split("=");
                    if (sectionTypeUrlLinkPart != null && sectionTypeUrlLinkPart.length > 1) {
                        sectionTypeUrl = sectionTypeUrlLinkPart[1];
                    } else {
                        sectionTypeUrl = firstParamLink;
                    }
                } else {
                    sectionTypeUrl = firstParamLink;
                }
            } else {
                sectionTypeUrl = null;
            }
        } else {
            sectionTypeUrl = null;
        }
        return sectionTypeUrl;
    }

    /*=============================================
            BEGIN Implementing  OneItemListener
    ==============================================*/
    @Override
    public void itemRetrieved(GBLinkContextBundle linkContextBundle, GBItem retrievedItem)
    {
        // if the linkContextBundle is not valid or the scheme is not valid
        if(linkContextBundle == null || !isSectionTypeValid(retrievedItem, linkContextBundle.getGbLinkScheme().getSectionId()))
            processItemNotFound(linkContextBundle);
        else
            navigateToItem(linkContextBundle, linkContextBundle.getGbLinkScheme().getSectionId(), retrievedItem);
    }

    /**
     * Both callbacks answer DataManager requests started by processItemByIdLink and
     * processItemByUrlLink, with this manager as listener. itemRetrieved opens the item only when
     * its class matches the section type. A mismatch, a null bundle or a failed request all go
     * through processItemNotFound.
     */
    @Override
    public void itemNotRetrieved(GBLinkContextBundle linkContextBundle)
    {
        processItemNotFound(linkContextBundle);
    }

    /*=============================================
            END Implementing  OneItemListener
     ==============================================*/


    /**
     * Check that the GBapi type of the object is the same than the GBsettings section type
     *
     * @param item, the object retrieving from GBapi
     * @param sectionId, the id of the recurrent section in the GBsettings
     * @return true if the types match
     */
    public boolean isSectionTypeValid(GBItem item, String sectionId)
    {
        // Maps the section's module type from the settings to the model class it must hold.
        // Example: an EVENT section returning a GBArticle gives false, so itemRetrieved takes the
        // not-found path. Every type not listed gives false.
        SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
        switch (type)
        {
            case ARTICLE:
                return  (item instanceof GBArticle);
            case EVENT:
                return  (item instanceof GBEvent);
            case PHOTO:
                return (item instanceof  GBPhoto);
            case SOUND:
                return ( item instanceof GBSound);
            case TWITTER:
                return ( item instanceof GBTwitter);
            case VIDEO:
                return (item instanceof GBVideo);
            case MAPS_DISTANT:
                return (item instanceof GBMaps);
            case USERLIST:
                return (item instanceof GBUser);
            default:
                return false;
        }
    }

    /**
     * Open a section (recurrent activity) with an potential filter on the category
     *
     */
    public void navigateToSection(GBLinkContextBundle linkContextBundle,  String sectionId, String categoryIndex)
    {
        // Non-Activity contexts do nothing, because the screen launch needs an Activity for the
        // transition.
        if(linkContextBundle.getContext() != null && linkContextBundle.getContext() instanceof Activity)
        {

            Activity contextActivity = (Activity) linkContextBundle.getContext();
            // Click-to sections open no screen. Their configured navigation link is opened
            // instead.
            if(Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CLICKTO)
            {
                instance().manageClickToCallLink(contextActivity, sectionId);
            }
            else
            {
                // Other sections open in the root activity, which receives the section id, the
                // optional category filter and the whole scheme.
                Intent intent = new Intent(contextActivity, HomeRootActivity.class);
                intent.putExtra("sectionId", sectionId);
                if(Utils.isStringValid(categoryIndex))
                    intent.putExtra("EXTRA_CATEGORY_SUBSECTION", categoryIndex);
                intent.putExtra("EXTRA_LINK_SCHEME", linkContextBundle.getGbLinkScheme());
                startActivityWithAnimation(intent,linkContextBundle);
            }
        }
    }

    /***
     * @param url the link to open in the in-app browser, recognized as internal link (contains the domain)
     ***/
    private void openInternalBrowser(GBLinkContextBundle linkContextBundle, String sectionId, String url)
    {
        // Only an Activity context can launch the in-app browser here; any other context does
        // nothing.
        if (linkContextBundle.getContext() != null && linkContextBundle.getContext() instanceof Activity) {
            Activity contextActivity = (Activity) linkContextBundle.getContext();
            Intent intent = new Intent(contextActivity, CustomBrowserActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("url", url);
            startActivityWithAnimation(intent, linkContextBundle);
        }
    }

    /**
     * The single item is wrapped in a list at position 0 because the factory builds detail screens
     * from item lists. A null intent, meaning the factory produced no detail screen, means no
     * navigation.
     */
    private void navigateToItem(GBLinkContextBundle linkContextBundle, String sectionId, GBItem item)
    {
        if(linkContextBundle.getContext() != null && linkContextBundle.getContext() instanceof Activity)
        {
            ArrayList<GBItem> itemList = new ArrayList<>(Arrays.asList(item));
            Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(linkContextBundle.getContext(), sectionId, itemList, 0, -1);

            if (intent != null) {
                // Tells the detail screen whether the link arrived from another app.
                intent.putExtra("isExternalDeepLink", linkContextBundle.isFromOtherApp());
                startActivityWithAnimation(intent, linkContextBundle);
            }
        }
    }

    /**
     * Starts the not-found screen directly with any context. Unlike startNotFoundPage, it adds no
     * animation and no deep-link flag.
     */
    public void navigateToNotfound(Context context, String sectionId)
    {
        NotFoundActivity.startActivity(context, sectionId);
    }


    /**
     * Finish the existing stack to open the home (root) from its main module.
     *
     */
    public void navigateToRoot(Context context)
    {
        // A null section id asks the factory for the main navigation intent. CLEAR_TOP with
        // SINGLE_TOP removes the activities above an existing instance and reuses it. The back
        // animation makes the jump look like going back.
        if(context != null && context instanceof Activity) {
            Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, null);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("navigateToRoot", true);

                NavigationAnimation backAnimation = NavigationAnimationUtils
                        .getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(backAnimation.getEnterAnimation(), backAnimation.getExitAnimation());
            }
        }
    }

    /**
     * Finish the existing stack to open the home (root) but from its absolute origin.
     * I mean, we consider the home as the home of the SWITCHER while the main module is the root
     *
     */
    public void navigateToHome(Context context)
    {
        // Built like navigateToRoot, except that the extra is "navigateToHome". This lets the
        // receiving screen choose the switcher's home instead of the main module.
        if(context != null && context instanceof Activity)
        {
            Intent intent =  NavigationAndDetailsFactory.getNavigationIntent(context, null);

            if(intent != null)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("navigateToHome", true);

                NavigationAnimation backAnimation = NavigationAnimationUtils
                        .getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(backAnimation.getEnterAnimation(), backAnimation.getExitAnimation());
            }
        }
    }

    /**
     * Finish the existing stack to open the profile section.
     *
     */
    public void navigateToProfile(Context context)
    {
        // Targets the profile section id from the settings and carries the same "navigateToHome"
        // extra and back animation as navigateToHome.
        if(context != null && context instanceof Activity)
        {
            Intent intent =  NavigationAndDetailsFactory.getNavigationIntent(context, Settings.getProfileSectionId());

            if(intent != null)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("navigateToHome", true);

                NavigationAnimation backAnimation = NavigationAnimationUtils
                        .getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(backAnimation.getEnterAnimation(), backAnimation.getExitAnimation());
            }
        }
    }

    
    /**
     * The tel:, mailto: and sms: checks are case-sensitive prefix tests, so an uppercase "TEL:"
     * falls through to the later branches of manageContactLink.
     */
    private boolean isTelLink(String link)
    {
        return link.startsWith("tel:");
    }

    private void startTel(Context context, String link)
    {
        IntentUtils.dialNumber(context, link);
    }

    private boolean isMailLink(String link)
    {
        return link.startsWith("mailto:");
    }

    private void startMail(Context context, String link)
    {
        IntentUtils.sendMail(context, "", "", link);
    }

    private boolean isSMSLink(String link)
    {
        return link.startsWith("sms:");
    }

    private void startSMS(Context context, String link, String message)
    {
        IntentUtils.sendSMS(context, link, message);
    }

    private void startExternalBrowser(Context context, String link)
    {
        IntentUtils.doActionView(context, link);
    }

    /******
     *
     * Process the link in the contact section, supporting mailto, tel, sms links, opening internal links and others externally
     *
     *******/
    public void manageContactLink(Activity activity, String link)
    {
        // The prefix tests run in order: tel, mailto, then sms. Anything else is first tried as an
        // internal link marked as coming from a section.
        if(isTelLink(link)){
            startTel(activity, link);
        }else if(isMailLink(link)){
            startMail(activity,link);
        }else if(isSMSLink(link)){
            startSMS(activity,link,"");
        }else{
            if(!processInternalLink(link, new GBLinkContextBundle.Builder(activity, link).setFromSection(true).build()))
            {
                // When no installed app can resolve the link, the user sees a localized toast
                // instead of a silent failure.
                if(!IntentUtils.doActionViewAndGetCanResolveIntent(activity, link))
                {
                    Toast.makeText(activity, Languages.getApplicationNotInstalledPopup(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*****
     *
     * @param context The context from where the click happen
     * @param sectionId the id of the clickto section
     *
     * process the specific link to open the click to api, simply open it as an internal link
     *
     ******/
    public void manageClickToCallLink(Context context, String sectionId)
    {
        // The click-to section's own navigation link from the settings is what gets opened, not
        // any link the user clicked.
        String link = Settings.getGbsettingsSectionNavigationLink(sectionId);
        GBLinkNavigationController.openLinkNavigation(context, link, false);
    }

    /*****
     *
     * @param activity the activity where the link was clicked
     * @param url the url to open
     * @param sectionId the section id where the link was clicked
     *
     * Open an url either internally in a new webview
     * or externally by opening a browser
     * or by opening any application that already can open the URL
     *
     ********/

    public void goToCustomOrExternalWeb(Activity activity, String url, String sectionId) {
        // Defaults to the vertical animation.
        goToCustomOrExternalWeb(activity, url, sectionId, NavigationAnimationUtils.NavigationAnimationType.VERTICAL);
    }

    public void goToCustomOrExternalWeb(Activity activity, String url, String sectionId, NavigationAnimationUtils.NavigationAnimationType animation) {
        // Only check if the section or the url asks to open externally
        if (Settings.getGbsettingsSectionsOpenexternal(sectionId) || isGBOpenExternal(url))
            startExternalBrowser(activity, removeOpenExternalParamFromUrl(url));
        else
            IntentUtils.startCustomBrowser(activity, url, sectionId, animation );
    }

    /**
     * Checks if the url contains the "gbOpenExternal=1" param indicating
     * that the user wants to open the link in the external browser
     * @param url the url to check
     * @return true if the url contains gbOpenExternal=1 param
     */
    private boolean isGBOpenExternal(String url)
    {
        // find() with a greedy ".*" matches when the parameter follows either "?" or "&" anywhere
        // in the URL. An invalid string is never treated as external.
        return Utils.isStringValid(url) && Pattern.compile(".*([?&]gbOpenExternal=1)").matcher(url).find();
    }

    /**
     * Removes the "gbOpenExternal=1" param from a given url
     * @param url the url we want to clean
     * @return the cleaned url
     */
    private String removeOpenExternalParamFromUrl(String url)
    {
        Matcher matcher = Pattern.compile(".*([?&]gbOpenExternal=1)").matcher(url);
        if (matcher.find()) {
            // A leading "?" stays when other params follow the removed one.
            if (matcher.group(1).startsWith("?") && url.contains(matcher.group(1) + "&"))
                return url.replace(matcher.group(1) + "&", "?");
            // String.replace removes every copy of the matched text, not only the one found.
            return url.replace(matcher.group(1), "");
        }
        return url;
    }
    /**
     * Creates an absolute url if it is relative
     * By adding the base url to the path
     * @param url the relative url
     * @param baseUrl  either mobileUrl or baseUrl
     * @return absolute url or null in case it's impossible to create an absolute url
     */
    public static String buildAbsoluteUrl(String url, String baseUrl){
        if(Utils.isStringValid(url) && url.startsWith("/")){
            url = baseUrl + url;
        }
        return !isResourceUrlValid(url) ? null : url;
    }

    private static boolean isResourceUrlValid(String url){
        return Utils.isStringValid(url)
                && (url.startsWith("http://") || url.startsWith("https://"));
    }


    /**
     * Reads from the given settings node, not the current settings. The priority is CDN, then
     * mobile URL, then base URL, then the bundled base_url string resource.
     */
    public static String getResourceBaseURLFromSettings(JsonNode gbsettings)
    {
        String baseUrl = Settings.getString(gbsettings,  "whiteLabelCDN", null);
        if (!Utils.isStringValid(baseUrl)) {
            baseUrl = Settings.getString(gbsettings, "mobileUrl", null);
            if (!Utils.isStringValid(baseUrl)) {
                baseUrl = Settings.getString(gbsettings, "baseUrl", null);
                if (!Utils.isStringValid(baseUrl)) {
                    baseUrl = GBApplication.getAppResources().getString(R.string.base_url);
                }
            }
        }
        return baseUrl;
    }

    /**
     * The same priority as getResourceBaseURLFromSettings, read from the current settings, so it
     * always ends with at least the bundled resource. processItemByUrlLink builds its API URL from
     * it.
     */
    public static String getAppBaseURL()
    {
        String baseUrl = Settings.getWhiteLabelCDN();

        if(!Utils.isStringValid(baseUrl))
                baseUrl = Settings.getMobileUrl();
        if(!Utils.isStringValid(baseUrl))
                baseUrl = Settings.getBaseUrl();
        if(!Utils.isStringValid(baseUrl))
                baseUrl = GBApplication.getAppResources().getString(R.string.base_url);

        return baseUrl;
    }


    // Try to find a recurrent section id in the link in param, in the gbsettings
    public String getSectionIdCorresponding(String url, String preferredSectionId)
    {
        // The preferred section wins when its base URL prefixes the URL. Otherwise the first
        // matching entry of a HashMap is returned, so which section wins among several with the
        // same prefix depends on iteration order. Null means no section matched; the url must not
        // be null.
        if(Utils.isStringValid(preferredSectionId))
        {
            String baseurl = sectionIdToBaseurl.get(preferredSectionId);
            if(Utils.isStringValid(baseurl) && url.startsWith(baseurl))
                return preferredSectionId;
        }

        for(Map.Entry<String, String> entry : sectionIdToBaseurl.entrySet()) {
            String sectionId = entry.getKey();
            String baseurl = entry.getValue();
            if (Utils.isStringValid(baseurl) && url.startsWith(baseurl))
                return sectionId;
        }
        return null;
    }


    public String getSectionIdCorrespondingToRewritedUrl(String rewritedurl)
    {
        // Exact-match lookup. An unknown rewritten URL returns null.
        return rewritedUrlToSectionId.get(rewritedurl);
    }


    /*=======================================================================
                END Methodes to  manage the processing of the link
    =========================================================================*/


    /******************
     *
     * Methods to interpret the scheme and initiate the correct navigation accordance to the type of the link
     *
     ******************/

    private boolean isGBSchemeValid(GBLinkScheme gbLinkScheme)
    {

        if(gbLinkScheme == null)
            return false;

        String scheme = gbLinkScheme.getScheme();
        if(!Utils.isStringValid(scheme))
            return false;

        boolean isGbCustomScheme = scheme.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || scheme.startsWith("obvizo://");
        return isGbCustomScheme && gbLinkScheme.getType() != GBLinkScheme.GBLinkType.UNKNOWN;
    }


    private void interpretInternalLink(GBLinkContextBundle linkBundle)
    {
        // Handlers below read the scheme from the bundle, so a missing scheme stops here with an
        // error log.
        if(linkBundle.getGbLinkScheme() == null)
        {
            GBLog.e(TAG, "LINK is NOT VALID");
            return;
        }

        switch (linkBundle.getGbLinkScheme().getType())
        {
            case  SECTION :
                navigateToSection(linkBundle, linkBundle.getGbLinkScheme().getSectionId(), linkBundle.getGbLinkScheme().getCategoryIndexString());
                break;
            case ITEM_BY_ID:
                processItemByIdLink(linkBundle);
                break;

            case ITEM_BY_URL:
                processItemByUrlLink(linkBundle);
                break;

            case HOME:
                navigateToHome(linkBundle.getContext());
                break;
            // The cast requires the bundle's context to be an Activity.
            case ACTION_LOGOUT:
                GBApiUserManager.instance().doLogout((Activity) linkBundle.getContext(), null);
                break;
            // Action links name their number or address where other links name their section,
            // e.g. obvizo://action_call/0102030405.
            case ACTION_SMS:
            case ACTION_SMSTO:
                startSMS(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), "");
                break;
            // Opens the cleaned link, so an "/amp/" prefix is already collapsed.
            case EXTERN_BROWSER:
                startExternalBrowser(linkBundle.getContext(),  linkBundle.getGbLinkScheme().getUrl());
                break;
            // STORE links end without navigation. UNKNOWN cannot arrive from processInternalLink,
            // because isGBSchemeValid rejects it there.
            case STORE:
                break;
            case SCREEN_SAVED_COUPONS:
                CouponingFavoritesSavedActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
                break;
            case SCREEN_PUSH_HISTORY:
                ProfilePushsListActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), false );
                break;
            case SCREEN_PUSH_SETTINGS:
                ProfilePushsListActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), true);
                break;
            // Does nothing when the app has no profile section. A valid classic user goes to the
            // profile section; anyone else reaches the login screen, which receives the scheme.
            case ACTION_LOGIN:
                if(Utils.isStringValid(Settings.getProfileSectionId()))
                {
                    if (GBAppUser.instance().isValidClassicUser())
                    {
                        navigateToSection(linkBundle, Settings.getProfileSectionId(), null);
                    }
                    else
                    {
                        GBLoginActivity.startActivity(linkBundle.getContext(), 1000, false, linkBundle.getGbLinkScheme());
                    }
                }
                break;
            case COMMERCE_PRODUCT_DETAIL:
                // The link of a product can redirect to an association product ID and variant ID
                // In this case, get the product by its slug and the variant ID
                String slugUrlPart = linkBundle.getGbLinkScheme().getLastPathParam();
                // Example: a last path parameter of "my-shirt#42" gives slug "my-shirt" and
                // variant "42". Without "#", the whole parameter is the slug and the variant stays
                // null.
                String[] associations = slugUrlPart.split("#");
                String variantId = null;
                if (associations.length > 1) {
                    slugUrlPart = associations[0];
                    variantId = associations[1];
                }
                processProductDetails(slugUrlPart, variantId, linkBundle);
                break;

            case INTERN_BROWSER:
                // Uses the bundle's section id, the section of the click, rather than the
                // scheme's.
                openInternalBrowser(linkBundle, linkBundle.getSectionId(), linkBundle.getGbLinkScheme().getUrl());
                break;
            case ACTION_SHARE:
                // Opens the system share chooser with the link URL as plain text and no chooser
                // title.
                linkBundle.getContext().startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, linkBundle.getGbLinkScheme().getUrl()), null));
                break;
            case ACTION_MAILTO:
                startMail(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
                break;
            case ACTION_CALL:
                startTel(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
                break;
            case CUSTOM_TYPELINK:
                processSectionByTypeLink(linkBundle);
                break;
            case SCREEN_MYGIFTS:
                LoyaltyGiftListActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
                break;
            case SCREEN_CHAT_NEW_MESSAGE:
                com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), new ArrayList<com.obvizo.v2.core.data.models.GBUserChat>());
                break;
            case SCREEN_COUPON_HISTORY:
                CouponingHistoricalActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
                break;
            case SCREEN_CHAT_MESSAGE:
                // The link's item id is the other user's.
                com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity.startActivity((Activity) linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), null, new com.obvizo.v2.core.data.models.GBUserChat(linkBundle.getGbLinkScheme().getItemId(), null, null));
                break;
            case UNKNOWN:
                break;
            case SCREEN_CLUBCARD:
            {
                // The section screen opens on the club card tab. The forward animation cast
                // requires an Activity context, and a null intent means no navigation.
                Intent intent = NavigationAndDetailsFactory.createSectionIntent(linkBundle.getContext(),linkBundle.getGbLinkScheme().getSectionId());
                if (intent != null) {
                    intent.putExtra("EXTRA_TAB_SELECTION", LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD);
                    linkBundle.getContext().startActivity(intent);
                    NavigationAnimationUtils.overrideForwardAnimation((Activity) linkBundle.getContext(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                }
            }
            break;
            default:
                // Any type not handled above opens the not-found page.
                startNotFoundPage(linkBundle);
                break;

        }

    }

    private void processSectionByTypeLink(GBLinkContextBundle linkBundle)
    {
        // Only PROFILE_COMMERCE sections are handled. Every other section type ends without
        // navigation.
        switch (Settings.getGbsettingsSectionsType(linkBundle.getGbLinkScheme().getSectionId())) {

            case PROFILE_COMMERCE: {
              ProfileCustomerActivity.ProfileScreenType screenType =ProfileCustomerActivity.ProfileScreenType.getTypeLink(linkBundle.getGbLinkScheme().getTypeLink());
              // The screen type comes from the link's typeLink. MYPUSHS opens the push screen;
              // ORDERS, INFOS, ADDRESSES and MYCARDS open the customer screen on that type; any
              // other value does nothing.
              switch (screenType)
              {
                  case MYPUSHS:
                      ProfileCustomerPushActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(),false, linkBundle.isFromOtherApp());
                      break;
                  case ORDERS:
                  case INFOS:
                  case ADDRESSES:
                  case MYCARDS:
                      ProfileCustomerActivity.startActivity(linkBundle.getContext(), screenType, linkBundle.getGbLinkScheme().getSectionId(), linkBundle.isFromOtherApp());
                      break;
              }
                break;
            }
            default:
                break;
        }
    }


    private void processProductDetails(String slug, String variantId, GBLinkContextBundle linkContextBundle)
    {
        // The lookup is asynchronous, and navigation happens in the callback. The detail screen
        // receives the product id and the variant id chosen by the response, not the ones from the
        // link.
        CatalogAPIManager.getProductDetailsBySlug(slug, variantId, new CommerceAPIManagerListener<GBVariant>()
        {
            @Override
            public void onRequestResponse(CommerceAPIResponse<GBVariant> response) {
                if (response.isSuccess()) {
                    String productId = response.getDataResponse().getProduct().getId();
                    String selectedVid = response.getDataResponse().id;
                    CatalogProductDetailActivity.ProductDetailsDataExtra productDetailsExtras = new CatalogProductDetailActivity.ProductDetailsDataExtra(selectedVid, productId, null);

                    productDetailsExtras.addVariantId(productId, selectedVid);
                    CatalogProductDetailActivity.startActivity(linkContextBundle.getContext(), productDetailsExtras, true);
                } else {
                    // In case the association is not valid, retry with the slug only
                    // when a variant id was given, otherwise open the not found page
                    if (Utils.isStringValid(variantId)) {
                        processProductDetails(slug, null, linkContextBundle);
                    } else {
                        GBLog.e(TAG, "Was not possible to open the expected link");
                        navigateToNotfound(linkContextBundle.getContext(), linkContextBundle.getSectionId());
                    }
                }
            }
        });

    }

    private void processItemByIdLink(GBLinkContextBundle linkBundle)
    {
       // Chooses how to load an item by the type of its section in the settings.
       switch (Settings.getGbsettingsSectionsType(linkBundle.getGbLinkScheme().getSectionId()))
       {
           case PROFILE_COMMERCE :
           {
               // A logged-in user reaches the order detail only when the first extra path
               // parameter names ORDERS and an item id is present; any other case ends without
               // navigation.
               if(GBApiUserManager.instance().isLoggedIn())
               {
                   if(linkBundle.getGbLinkScheme().hasExtraPathParams()
                           && ProfileCustomerActivity.ProfileScreenType.getTypeLinkFromUrl(linkBundle.getGbLinkScheme().getExtraPathParams().get(0)) == ProfileCustomerActivity.ProfileScreenType.ORDERS
                           && Utils.isStringValid(linkBundle.getGbLinkScheme().getItemId()))
                   {
                       ProfileOrderDetailActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), linkBundle.getGbLinkScheme().getItemId(), linkBundle.isFromOtherApp());
                   }
               }
               else
               {
                   // A user who is not logged in gets a scheme that generateLoginScheme rewrites
                   // in place, and the switch in interpretInternalLink then runs again on its new
                   // type.
                   linkBundle.getGbLinkScheme().generateLoginScheme();
                   interpretInternalLink(linkBundle);
               }

           }
           break;

           case USERLIST:
               // The result comes back through itemRetrieved or itemNotRetrieved with this bundle.
               DataManager.instance().getUser(linkBundle.getGbLinkScheme().getItemId(), this, linkBundle);
               break;

           case COUPONING:
               // A found coupon opens its detail screen. A failure is only logged and opens
               // nothing.
               GBCouponingApiManager.getInstance(linkBundle.getContext()).getCouponDetails(linkBundle.getGbLinkScheme().getSectionId(), linkBundle.getGbLinkScheme().getItemId(), false,
		               new GBCouponingApiManager.OnCouponingApiResponseListener()
                       {
                           @Override
                           public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean fromLocal)
                           {
                               CouponingDetailsActivity.startActivityFromLink(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), (GBCoupon)response.getResponseObject());
                           }

                           @Override
                           public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response)
                           {
                               Log.d(TAG, "The coupon was not found");
                           }
                       });
           break;
           case COMMERCE:
           {
               // Get the section ID and the item Slug in the item, to be able to launch a product detail
               // the slug conatins the id and the associationID
               String associationID = null;

               GBLinkScheme linkScheme = linkBundle.getGbLinkScheme();
               // The association id is the digits-only path parameter right after the one equal to
               // the item id, ignoring case. Example: ["shop", "p12", "345"] with item id "p12"
               // gives "345". If none matches, it stays null.
               if(linkScheme.hasExtraPathParams())
               {
                   for(int i=0; i < linkScheme.getExtraPathParams().size(); i++ )
                   {
                       String extra = linkScheme.getExtraPathParams().get(i);
                        if(extra.equalsIgnoreCase(linkScheme.getItemId()) && linkScheme.getExtraPathParams().size() > (i + 1))
                        {
                            String association = linkScheme.getExtraPathParams().get( i + 1);
                            if(TextUtils.isDigitsOnly(association))
                            {
                                associationID = association;
                                break;
                            }
                        }
                   }
               }
               final CatalogProductDetailActivity.ProductDetailsDataExtra productDetailsExtras = new CatalogProductDetailActivity.ProductDetailsDataExtra(associationID, linkBundle.getGbLinkScheme().getItemId(), linkBundle.getGbLinkScheme().getSectionId());
               productDetailsExtras.addVariantId(linkBundle.getGbLinkScheme().getItemId(), associationID);

               // The dialog shows while the variant loads. It is held only weakly by the callback,
               // so the pending request does not keep it alive, and a collected dialog is simply
               // not dismissed.
               ProgressDialog progressDialog = new ProgressDialog(linkBundle.getContext());
               progressDialog.setMessage(Languages.getPullToRefreshLoading());
               progressDialog.setCancelable(true);
               progressDialog.show();
               final WeakReference refProgressDialog = new WeakReference(progressDialog);


               CommerceRepository.getInstance().loadVariantDetails(productDetailsExtras.getSelectedProductId(),
                                                                    productDetailsExtras.getSelectedVariantId(),
                                                                    new CommerceAPIManagerListener()
                       {
                           @Override
                           public void onRequestResponse(CommerceAPIResponse response)
                           {

                               // A null or failed response takes the same fallback as any missing
                               // item.
                               if(response != null && response.isSuccess())
                               {
                                   CatalogProductDetailActivity.startActivity(linkBundle.getContext(), productDetailsExtras,  linkBundle.isFromOtherApp());
                               }
                               else
                               {
                                   processItemNotFound(linkBundle);
                               }

                               // Dismissal is posted to the main looper so the dialog is touched
                               // on the UI thread whatever thread delivers the response.
                               Handler handler = new Handler(linkBundle.getContext().getMainLooper());
                               handler.post(new Runnable()
                               {
                                   @Override
                                   public void run() {
                                       if (refProgressDialog != null && refProgressDialog.get() != null)
                                           ((ProgressDialog) refProgressDialog.get()).dismiss();
                                   }
                               });

                           }
                       });


           }
           break;

           default :
               // Every other section type uses the generic lookup by section and item id, which
               // answers through the OneItemListener callbacks.
               DataManager.instance().getItemById(this, linkBundle.getGbLinkScheme().getSectionId(), linkBundle.getGbLinkScheme().getItemId(), linkBundle);

       }
    }

    private void processItemByUrlLink(GBLinkContextBundle linkContextBundle)
    {
        String url = getAppBaseURL() + "/apiv3/getItemByUrl/" + linkContextBundle.getGbLinkScheme().getSectionId() + "/"+ linkContextBundle.getGbLinkScheme().getUrl();
        DataManager.instance().getItemByUrl(this, url,  linkContextBundle);
    }

    private void processItemNotFound(GBLinkContextBundle linkContextBundle)
    {
        // Without an Activity context, nothing is shown at all.
        if(linkContextBundle == null ||
                linkContextBundle.getContext() == null ||
                 ! (linkContextBundle.getContext() instanceof Activity) )
            return;

        // check the original link and open it in custom browser for a Item by Link
        if(Utils.isStringValid(linkContextBundle.getOriginalLink())
                    && isResourceUrlValid(linkContextBundle.getOriginalLink())
                    && linkContextBundle.getGbLinkScheme().getType() == GBLinkScheme.GBLinkType.ITEM_BY_URL)
        {
            IntentUtils.startCustomBrowser((Activity) linkContextBundle.getContext(), linkContextBundle.getOriginalLink(), linkContextBundle.getSectionId(), NavigationAnimationUtils.getAnimationType(linkContextBundle));
        }
        else if(linkContextBundle.getGbLinkScheme().getType() == GBLinkScheme.GBLinkType.ITEM_BY_ID
                && Utils.areStringValid(linkContextBundle.getGbLinkScheme().getItemId(), linkContextBundle.getGbLinkScheme().getSectionId()))
        {
            // The cache key is the section's item-type string followed by the item id, the form in
            // which DataManager stores items.
            String cacheKey = DataManager.getTypeStringOfItemFromCache(linkContextBundle.getGbLinkScheme().getSectionId()) + linkContextBundle.getGbLinkScheme().getItemId();
            GBItem item =  DataManager.instance().getItemByIdInCache(cacheKey);
            if(item != null)
            {
                navigateToItem(linkContextBundle, linkContextBundle.getGbLinkScheme().getSectionId(), item);
            }
            else if(linkContextBundle.isFromOtherApp())
            {
                navigateToRoot(linkContextBundle.getContext());
            }
            else
            {
                startNotFoundPage(linkContextBundle);
            }
        }
        else if(linkContextBundle.isFromOtherApp())
        {
            navigateToRoot(linkContextBundle.getContext());
        }
        else
        {
            startNotFoundPage(linkContextBundle);
        }

    }

    /**
     * Non-Activity contexts launch nothing. The animation type goes into the intent, and the
     * matching forward transition is applied after the launch.
     */
    private void startActivityWithAnimation(Intent intent, GBLinkContextBundle linkContextBundle) {
        if(linkContextBundle.getContext() != null && linkContextBundle.getContext() instanceof Activity){
            Activity activity = (Activity) linkContextBundle.getContext();
            NavigationAnimation forwardAnimation = NavigationAnimationUtils
                    .getForwardAnimationFromContext(linkContextBundle);
            intent.putExtra("navigationAnimation", NavigationAnimationUtils.getAnimationType(linkContextBundle));
            activity.startActivity(intent);
            activity.overridePendingTransition(forwardAnimation.getEnterAnimation(), forwardAnimation.getExitAnimation());
        }
    }

    private void startNotFoundPage(GBLinkContextBundle linkContextBundle)
    {
        // Although only a null context is checked here, startActivityWithAnimation still needs an
        // Activity, so other contexts show nothing.
        if(linkContextBundle.getContext() != null )
        {
            Intent intent = new Intent(linkContextBundle.getContext(), NotFoundActivity.class);
            intent.putExtra("sectionId", linkContextBundle.getSectionId());
            intent.putExtra("isExternalDeepLink", linkContextBundle.isFromOtherApp());
            startActivityWithAnimation(intent, linkContextBundle);
        }
    }

}
