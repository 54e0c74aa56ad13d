/*
 * Robolectric tests for the submit section and its form activity against Backend. openForm hosts
 * the section list, clicks one service cell, builds the form activity from the captured intent and
 * lays it out. fill types the author and text and presses Send. Results are checked through
 * Backend.posted. The email regex setting is cleared after each test so a value set by one test
 * does not reach the next.
 */
package com.obvizo.v2.core.submit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvizo.backend.Backend;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.submit.detail.activities.SubmitDetailClassicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The submit section: its list of services opens a service's form, which posts the author, the
 * text and (except for articles) the picked image to the backend, and refuses a bad author.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

	@Before
	public void start() {
		// Each test gets a freshly started backend before any form posts to it.
		Backend.start();
	}

	@After
	public void resetSetting() {
		// Passing null clears the regex that a test may have set.
		setSetting("submit", "emailregex", null);
	}

	/** Opens the submit section and taps its service-th cell; returns the form it starts. */
	private static Activity openForm(int service) {
		Activity list = show(FragmentFactory.getSectionFragment("submit", null, null));
		((ViewGroup) list.findViewById(com.obvizo.v2.R.id.submit_list_classic_container)).getChildAt(service).performClick();
		// The form is built from the intent the list started, so it receives the service that was
		// tapped.
		Activity form = Robolectric.buildActivity(SubmitDetailClassicActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		layout(form);
		return form;
	}

	private static void fill(Activity form, String author, String text) {
		((EditText) form.findViewById(com.obvizo.v2.R.id.submit_detail_classic_email_edittext)).setText(author);
		((EditText) form.findViewById(com.obvizo.v2.R.id.submit_detail_classic_text_edittext)).setText(text);
		// Send is found by its label anywhere in the window.
		withText(form.getWindow().getDecorView(), "Send").performClick();
	}

	/** Native graphics decode the picked file as the app's start does (it needs java.io opened). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoIsPickedAndPostedWithItsAuthorAndText() throws Exception {
		final Activity form = openForm(0);
		// A photo form asks for an image through an ACTION_CHOOSER intent started for a result.
		Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		File picked = new File(form.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// Writes a 40 by 30 PNG into the cache so the form has a real file to decode.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returning the file's Uri as the chooser result makes the form load it into the media
		// view.
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertNotNull(((ImageView) form.findViewById(com.obvizo.v2.R.id.submit_detail_classic_media)).getDrawable());

		fill(form, "ann@example.org", "The new bridge");
		// The form finishes only after a successful post, so waiting for isFinishing orders the
		// reads after the request.
		waitFor(form::isFinishing);
		List<Map<String, String>> posted = Backend.posted("submit/submit");
		// Uses the latest post, since the backend keeps earlier ones.
		Map<String, String> last = posted.get(posted.size() - 1);
		assertEquals("ann@example.org", last.get("author"));
		assertEquals("The new bridge", last.get("content"));
		assertEquals("photo", last.get("type"));
		byte[] sent = Base64.getDecoder().decode(last.get("image"));
		// The image field is Base64 text; decoding it and reading a width of 40 shows the picked
		// picture was sent.
		assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
	}

	@Test
	public void anArticleHasNoImageAndABadAuthorIsRefused() throws Exception {
		// Sets the author regex setting to the string "true" for this test; resetSetting clears it
		// afterwards.
		setSetting("submit", "emailregex", "true");
		final Activity form = openForm(1);
		// Drains every started intent and fails if any is a chooser, since an article form asks
		// for no image.
		for (Intent started; (started = shadowOf(form).getNextStartedActivity()) != null; )
			assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
		assertEquals(View.GONE, form.findViewById(com.obvizo.v2.R.id.submit_detail_classic_media).getVisibility());
		int before = Backend.posted("submit/submit").size();
		for (String author : new String[] {"", "ann@example"}) {
			fill(form, author, "Text");
			// Neither an empty author nor the second author is accepted, so the form stays open.
			assertFalse(form.isFinishing());
		}
		// The refused attempts must not have posted anything.
		assertEquals(before, Backend.posted("submit/submit").size());

		// An empty text is still sent once the author is accepted.
		fill(form, "ann@example.org", "");
		waitFor(form::isFinishing);
		assertEquals(before + 1, Backend.posted("submit/submit").size());
		// The new post sits at index before, just after those already there.
		Map<String, String> last = Backend.posted("submit/submit").get(before);
		assertEquals("ann@example.org", last.get("author"));
		assertNull(last.get("image"));
	}
}
