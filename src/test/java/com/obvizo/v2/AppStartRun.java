/*
 * Drives the app one screen at a time. It builds the first intent from the launcher intent plus
 * the argument lines, then loops: it starts the activity the intent names, lets AppHost.next run
 * the app for up to 5 s to get the next intent, and prints and saves the screen it started. The
 * loop ends when no further activity starts or when the next intent names no component.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.v2.core.users.data.UsersTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, run by AppStart (not a test): starts the stand-in backend, then the splash
 * screen with the launcher's intent or with the extras and data of the "app.args" property
 * (lines key=value: sectionId, notif_id, notifType, url, isNotification, data; login=user:password
 * signs the user in first), and follows each
 * activity the app starts. Each screen's class and texts are printed, its picture saved under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {

	@Test
	public void start() throws Exception {
		Backend.start();
		Intent intent = AppHost.launcherIntent();
		// AppStart joins the arguments with newlines; a line without '=' is skipped, including the
		// single empty line when the property is unset. Only the first '=' splits, so "url=a=b"
		// gives key url and value "a=b".
		for (String arg : System.getProperty("app.args", "").split("\n")) {
			int equal = arg.indexOf('=');
			if (equal < 0)
				continue;
			String key = arg.substring(0, equal), value = arg.substring(equal + 1);
			// data turns the intent into ACTION_VIEW with that link; the launcher category stays.
			if (key.equals("data"))
				intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(value));
			else if (key.equals("notifType"))
				intent.putExtra(key, Integer.parseInt(value));
			else if (key.equals("isNotification"))
				intent.putExtra(key, Boolean.parseBoolean(value));
			else if (key.equals("login"))
				UsersTestSupport.signIn(value.substring(0, value.indexOf(':')), value.substring(value.indexOf(':') + 1));
			else
				intent.putExtra(key, value);
		}
		// Relative to the working directory; mkdirs does nothing when it already exists.
		File dir = new File("target/screens");
		dir.mkdirs();
		// The counter starts at 1 and names each picture, for example
		// "1-SplashscreenActivity.png".
		for (int screen = 1; intent != null; screen++) {
			// An intent with no component, such as a link for another app, cannot be started here,
			// so the run stops.
			if (intent.getComponent() == null) {
				System.out.println("Outside the app: " + intent);
				break;
			}
			Activity activity = AppHost.start(intent);
			// The next intent is fetched before printing, so the texts and picture show the screen
			// after up to 5 s of work.
			intent = AppHost.next(activity, 5000);
			System.out.println("== Screen " + screen + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
			printTexts(activity.getWindow().getDecorView());
			// This is the latest toast of the whole run, so a toast from an earlier screen can be
			// printed again.
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
		}
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void save(View view, File file) throws Exception {
		// A view that was never laid out has zero size, and Bitmap.createBitmap rejects a zero
		// width or height.
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file.getPath());
	}
}
