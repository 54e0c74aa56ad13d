/*
 * Runs the launch screen: it shows a progress bar while DataManager loads content, then decides
 * which screen the app opens on. DataManager reports back through onInitProgress and onInitDone.
 * On success, onInitDone updates the rating-popup launch counter and prepares navigation paths. It
 * may ask for location permission first; the answer then arrives in onRequestPermissionsResult.
 * Either way the flow ends in finishInitialization. That method starts stats, geofences and
 * commerce preloading, picks the target intent (push, shortcut or deep link) and always finishes
 * this activity.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.services.CommercePreloadService;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ShortcutHelper;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.data.stats.UTMParamsManager;
import com.obvizo.v2.core.geofence.GBGeofenceManager;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsStrategy;
import com.obvizo.zicabazac.R;

public class SplashscreenActivity extends Activity implements IDataManager.InitListener {
	
	private final static String TAG = SplashscreenActivity.class.getSimpleName();
	private ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashcreen_activity);

		// Sandbox builds replace the layout's splash image with a bitmap supplied at runtime by
		// GBApplication.
		if (GBApplication.isSandboxApp()) {
			((ImageView) findViewById(com.obvizo.v2.R.id.splashcreen_image)).setImageBitmap(GBApplication.getAppSplashscreen());
		}

		mProgress = (ProgressBar)findViewById(com.obvizo.v2.R.id.progress);
		//If we have transparent status bar we have to manually add some margin to the progress bar
		//otherwise it will appear on the back of the status bar
		if(Utils.hasLollipop_API21()) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgress.getLayoutParams();
			layoutParams.topMargin = UiUtils.getStatusBarHeight(this);
			mProgress.setLayoutParams(layoutParams);
		}

		// Starts content loading with this activity as listener, so the rest of startup only
		// continues from onInitDone.
		DataManager.instance().init(this);
	}

	/**
	 * Keeps a rolling launch counter used by the rating popup, only while that popup is enabled in
	 * settings.
	 */
	private void updateRateDialogPreferences() {
		if (Settings.getGbsettingsRatingpopupEnabled()) {
			final SharedPreferences preferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, MODE_PRIVATE);
			int count = preferences.getInt("GB_START_COUNT", 0);
			// The counter wraps at launchingrate + 1. With a rate of 3, successive launches store
			// 1, 2, 3, 0, 1 and so on.
			count = (count + 1) % (Settings.getGbsettingsRatingpopupLaunchingrate() + 1);
			preferences.edit().putInt("GB_START_COUNT", count).commit();
		}
	}

	@Override
	public void onInitDone(boolean success) {

		if (success) {
			Utils.reinitFormatters();
			updateRateDialogPreferences();
			NavigationAndDetailsFactory.instance().createNavigationPathForEachSection();
			UTMParamsManager.getInstance().startSession(getIntent(),this);
			SharedPreferences preferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, MODE_PRIVATE);
			// A missing flag reads as true, so a first launch is treated like a fresh start and
			// may prompt for location.
			if (preferences.getBoolean("AppWasKilled", true)) {
				if (CommonConstants.LOCATION_ENABLED) {
					if(!PermissionsUtils.isLocationPermissionGranted()) {
						// Does not continue here; finishInitialization runs from
						// onRequestPermissionsResult once the user answers.
						PermissionsUtils.requestLocationPermissionFromActivity(this);
					} else {
						finishInitialization();
					}
				} else {
					finishInitialization();
				}
			} else {
				finishInitialization();
			}
		}
		else {
			// On failed loading the user sees a toast and the splash closes without opening any
			// other screen.
			Toast.makeText(GBApplication.getAppContext(), "A problem occured on the first launch. Please retry.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Builds and launches the first real screen. The intent extras decide the target in this
	 * order: a notification id, then a shortcut sectionId, then deep-link data.
	 */
	private void finishInitialization() {
		Intent intent = null;
			//Checks if the application is active
			if (GBApplication.isAppActive()) {
				//We manage the stats		
				StatsManager.getInstance().initStats(this);
				//We get the current instance of the ads strategy
				AdsStrategy.getInstance();	

				//Check if you have to activate the geofences
				if(PermissionsUtils.isLocationPermissionGranted()) {
					// Geofences are set up only with location permission. When disabled in
					// settings, any existing geofences are reset and removed from the cache.
					if (!Settings.getGbsettingsGeofenceDisabled())
						GBGeofenceManager.getInstance().initGeofences();
					else {
						if(GBGeofenceManager.getInstance().hasGeofences()) {
							GBGeofenceManager.getInstance().resetGeofences();
							GBGeofenceManager.getInstance().removeGeofencesFromCache();
						}
					}
				}

				// Commerce data is preloaded only when some section is configured for the commerce
				// profile module.
				if (Settings.getSectionIdForModule(SettingsConstants.ModuleType.PROFILE_COMMERCE)!=null) {
					CommerceRepository.getInstance();
					CommercePreloadService.startService();
				}

				if (GBAppUser.instance().isValid()) {
					GBApiUserManager.instance().doUpdateGeolocAsync();
				}

				//The root type
				BrowsingSettings.GBBrowsingModeType rootType = Settings.getGbsettingsRootType();

				GBLog.i(TAG, "RootType "+rootType.toString());

				//We launch the correct homepage
				intent =  NavigationAndDetailsFactory.getNavigationIntent(this, null);
				// When the navigation factory returns null, nothing is started, and the splash
				// still finishes below.
				if(intent != null){
					/**
					 * This intent can be filled in case of push,
					 * a shortcut icon click or a deep linking.
					 */
					String deepLinkingIntentData = getIntent().getDataString();
					String notifIdFound = getIntent().getStringExtra("notif_id");
					String goToSectionId = getIntent().getStringExtra("sectionId");
					if (notifIdFound != null){
						int notifType = getIntent().getIntExtra("notifType", 0);

						//GeopushPing || LBAPushPing
						if(notifType != 101 &&
								notifType != 102){
							doPushPing(notifIdFound);
						}
						else{
							//doGeopushPing
							GeopushManager.getInstance().doGeopushPing(notifIdFound, "opened");
						}

						//Push that have link to a "deep" detail.
						String notificationUrl = getIntent().getStringExtra("url");
						// A notification carrying a url replaces the home intent with
						// NotificationActivity, so any sectionId extras below are added to that
						// intent.
						if(notificationUrl != null){
							intent = new Intent(this, NotificationActivity.class);
							intent.putExtra("url", notificationUrl);
							intent.putExtra("notifType", notifType);
						}
						//Push that have a link to a section home
						if (goToSectionId != null) {
							// Notification launches forward every original extra; other launches
							// forward only the section id.
							if(this.getIntent().getBooleanExtra("isNotification", false)){
								intent.putExtras(getIntent());
							}
							else{
								intent.putExtra("sectionId", goToSectionId);
							}
						}
					} 
					//Check if there is a sectionId from a shortcutIcon click 
					else if(Utils.isStringValid(goToSectionId)){
						intent.putExtra("sectionId", goToSectionId);
					} 
					else if(deepLinkingIntentData != null && 
							(deepLinkingIntentData.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) ||
									deepLinkingIntentData.startsWith(getString(R.string.deep_link_custom_scheme)) || 
									deepLinkingIntentData.startsWith("https"))){

						intent = new Intent(this, DeepLinkActivity.class);
						intent.putExtra("externalLinkIntentData", deepLinkingIntentData);
					}
					//We create shortcuts on homescreen
					ShortcutHelper.addShortcuts(getBaseContext());

					startActivity(intent);
				}
				
			} else {
				// When the app is inactive, a placeholder screen is shown instead of any content.
				startActivity(new Intent(this, GoneFishingActivity.class));
			}
			// Reached on every path, so the splash never stays in the back stack.
			finish();
	}

	/**
	 * receives the result of ActivityCompat.requestPermissions()
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Continues startup whatever the user chose; finishInitialization itself checks the
		// permission again.
		finishInitialization();
	}

	@Override
	public void onInitProgress(final int percentage) {
		// Wraps the update in runOnUiThread so the progress bar is always changed on the UI
		// thread, whichever thread reports progress.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgress.setVisibility(View.VISIBLE);
				mProgress.setProgress(percentage);
			}
		});
	}

	/**
	 * Send push ping when the app opens thanks to a push
	 */
	private void doPushPing(String notifIdFound) {
		new doPushAsync().execute(notifIdFound);
	}

	/**
	 * Runs the push ping off the main thread. Any exception is caught and logged, so a failed ping
	 * never stops the launch.
	 */
	private class doPushAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				String notifId = params[0];
				PushAPIUtils.doPushPing(notifId);
			} catch (Exception e) {
				GBLog.e(TAG, "Error while doing doPing", e);
			}	
			return null;
		}
	}
}
