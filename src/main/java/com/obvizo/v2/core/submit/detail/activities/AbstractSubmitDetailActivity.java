package com.obvizo.v2.core.submit.detail.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the submit forms: reads the service from the intent, lets the user pick an image (camera
 * or gallery) for the services other than "article", and posts the author, the text and the image
 * to the backend.
 */
public abstract class AbstractSubmitDetailActivity extends Activity {

	private static final String TAG = "AbstractSubmitDetail";
	public static final String EXTRA_SECTION_ID = "sectionId";
	public static final String EXTRA_SERVICE_INDEX = "serviceIndex";
	public static final String EXTRA_SUBMIT_TYPE = "submitType";
	private static final String STATE_FILE_PATH = "filePath";
	private static final int REQUEST_IMAGE = 1;

	protected String mSectionId;
	protected int mServiceIndex;
	protected String mSubmitType;
	protected String mPostAuthor;
	protected String mPostContent;
	protected Bitmap mSelectedImage;
	/** The file the picked image is in (file uri). */
	protected Uri mOutputFileUri;
	protected String mFilePath;

	/** Checks the fields and copies them into mPostAuthor and mPostContent; false refuses the post. */
	protected abstract boolean prepareAndCheckFieldsForSubmission();

	/** Shows the image of mOutputFileUri (or mFilePath), decoding it into mSelectedImage. */
	protected abstract void takeBitmapAndSetItInImageView();

	/** Runs after the subclass's setContentView. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
		mServiceIndex = getIntent().getIntExtra(EXTRA_SERVICE_INDEX, 0);
		mSubmitType = getIntent().getStringExtra(EXTRA_SUBMIT_TYPE);
		// Every pick, from camera or gallery, lands in this single file, so each new image
		// overwrites the last.
		mOutputFileUri = Uri.fromFile(new File(new File(getCacheDir(), "submit"), "image.jpg"));
		// A re-created activity restores the path instead of asking again. Only a first launch of
		// a non-article form opens the chooser.
		if (savedInstanceState != null)
			mFilePath = savedInstanceState.getString(STATE_FILE_PATH);
		else if (!isArticle())
			startImageChooser();
	}

	private boolean isArticle() {
		return "article".equals(mSubmitType);
	}

	/** Asks for an image from the gallery or the camera; the camera writes into mOutputFileUri. */
	protected void startImageChooser() {
		File file = new File(mOutputFileUri.getPath());
		// The camera and the gallery copy both write here, so the directory must exist first.
		file.getParentFile().mkdirs();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match a FileProvider declared for the app whose paths cover the
		// cache's submit directory. Otherwise getUriForFile throws.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".submitfiles", file));
		// Lets the camera app write into our file.
		camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
		// Puts the camera next to the gallery pickers in the same chooser.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
		startActivityForResult(chooser, REQUEST_IMAGE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows the image again when the activity comes back (e.g. after the camera).
		if (mFilePath != null)
			takeBitmapAndSetItInImageView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the picked image across re-creation, for example when the process is killed while
		// the camera is open.
		outState.putString(STATE_FILE_PATH, mFilePath);
	}

	/** A gallery pick is copied into mOutputFileUri's file, so both sources end up there. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or another request, leaves the current image as it was.
		if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK)
			return;
		try {
			// Only a gallery pick returns data. A camera result has already written the fixed
			// file.
			if (data != null && data.getData() != null) {
				try (InputStream in = getContentResolver().openInputStream(data.getData());
						OutputStream out = new FileOutputStream(mOutputFileUri.getPath())) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0)
						out.write(buffer, 0, n);
				}
			}
			mFilePath = mOutputFileUri.getPath();
			// Drops the old bitmap so the subclass decodes the new file.
			mSelectedImage = null;
			takeBitmapAndSetItInImageView();
		} catch (Exception e) {
			GBLog.e(TAG, "image not read", e);
		}
	}

	/** Shakes the field and tints it with color for the time of the shake. */
	protected void animateFieldError(final EditText field, int color) {
		// Saved so the original background comes back when the shake ends.
		final Drawable background = field.getBackground();
		field.setBackgroundColor(color);
		// A 20 px horizontal move that CycleInterpolator(3) turns into three back-and-forth swings
		// within 400 ms.
		Animation shake = new TranslateAnimation(0, 20, 0, 0);
		shake.setDuration(400);
		shake.setInterpolator(new CycleInterpolator(3));
		shake.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				field.setBackground(background);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		field.startAnimation(shake);
		field.requestFocus();
	}

	/** Posts the submission in the background; closes the form once the backend took it. */
	protected void doSubmission() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("serviceindex", String.valueOf(mServiceIndex));
		params.put("type", mSubmitType);
		params.put("author", mPostAuthor);
		params.put("content", mPostContent);
		// The image is sent only for non-article services that have a decoded bitmap. It goes as
		// JPEG at quality 85, Base64 encoded with NO_WRAP so there are no line breaks.
		if (!isArticle() && mSelectedImage != null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			mSelectedImage.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
			params.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
		}
		// The section id is encoded because it forms part of the path.
		final String url = GBLinksManager.getAppBaseURL() + "/apiv3/submit/" + Uri.encode(mSectionId);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... voids) {
				try {
					// Runs off the main thread. Any exception counts as a failed post.
					HttpResult result = GBNetworkManager.instance().post(url, params);
					return result.is2XX();
				} catch (Exception e) {
					GBLog.e(TAG, "submission failed", e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				Toast.makeText(AbstractSubmitDetailActivity.this, sent ? Languages.getContentSent() : Languages.getSomethingWrongHappened(), Toast.LENGTH_LONG).show();
				// On failure the form stays open with its fields, so the user can send again.
				if (sent)
					finish();
			}
		}.execute();
	}
}
