/*
 * Lets a reader post a comment on an item: the form adapts to whether a logged-in classic user is
 * present, and a background request sends the comment to a URL template supplied by the launching
 * intent. onCreate builds and styles the form and registers the activity as the text watcher of
 * all three fields, so each edit runs refreshUi, which enables the post button only when email,
 * username and body pass validation. Tapping the button runs sendRequest, which URL-encodes the
 * values, fills them into the template and finishes the screen with RESULT_OK when the server
 * accepts the comment. onStart and onStop keep an application-wide counter in step so statistics
 * tracking stops only when it drops to zero.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CommentPostActivity extends GBNavbarActivity implements TextWatcher {

	private static final String TAG = "CommentPostActivity";

	/**
	 * URL template from the intent; sendRequest replaces its [name], [email] and [content]
	 * placeholders with encoded values.
	 */
	private String postCommentUrl;

    private EditText mAuthorEmail;
    private EditText mAuthorUsername;
    private EditText mPostBody;

    private GBTextView mPostButton;

    /**
     * Assigned only when no classic user is logged in, either in onCreate or in sendRequest, and
     * used to remember an anonymous author's name and email.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Passed through only to the statistics call made after a successful post.
     */
    private String itemId, itemTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		postCommentUrl = extras.getString("postCommentUrl");
		itemId = extras.getString("itemId");
		itemTitle = extras.getString("itemTitle");

		getLayoutInflater().inflate(R.layout.comment_post_activity, mContent, true);

        findViewById(R.id.container).setBackgroundColor(Settings.getGbsettingsSectionCommentsListbackgroundcolor(mSectionId));

        final GBTextView authorName = (GBTextView)findViewById(R.id.comment_author);

        mAuthorEmail = (EditText)findViewById(R.id.comment_author_email);
        mAuthorUsername = (EditText)findViewById(R.id.comment_author_username);
        final AuthorDefaultAvatarView authorPicture = (AuthorDefaultAvatarView)findViewById(R.id.comment_author_avatar);
        mPostBody = (EditText)findViewById(R.id.comments_post_body);

        final ViewGroup header = (ViewGroup)findViewById(R.id.comment_post_header);
        final RelativeLayout.LayoutParams headerLp = (RelativeLayout.LayoutParams)header.getLayoutParams();
        // The navbar is always collapsed on this screen (see isNavbarCollapsed), so the header is
        // pushed down by exactly the collapsed navbar height.
        headerLp.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        header.setLayoutParams(headerLp);

        // Same login test as in sendRequest and refreshUi; all three must agree or the form shows
        // fields that are not sent, or blocks posting on hidden ones.
        if ( GBApiUserManager.instance().isLoggedIn()
        		&& GBAppUser.instance().isValidClassicUser() ) {

        	authorPicture.setAvatarUI(GBAppUser.instance().getClassicUser().getProfilePictureUrl(), GBAppUser.instance().getClassicUser().getDisplayName());
        	findViewById(R.id.comment_post_header_logged_user).setVisibility(View.VISIBLE);
        	findViewById(R.id.comment_post_header_logged_user_border).setVisibility(View.VISIBLE);

        	findViewById(R.id.comment_post_header_logged_user_border).setBackgroundColor(Color.LTGRAY);
        	
        	// The email field stays visible only when the account has no email, so the user can
        	// type one; its border is hidden either way.
        	if (Utils.isStringNonNull(GBAppUser.instance().getEmail())) {
        		mAuthorEmail.setVisibility(View.GONE);
        	}
        	else {
        		mAuthorEmail.setVisibility(View.VISIBLE);	
        	}

        	findViewById(R.id.comment_author_email_border).setVisibility(View.GONE);

        	mAuthorUsername.setVisibility(View.GONE);
        	findViewById(R.id.comment_author_username_border).setVisibility(View.GONE);
        	
        }
        else {
        	findViewById(R.id.comment_post_header_logged_user).setVisibility(View.GONE);
        	findViewById(R.id.comment_post_header_logged_user_border).setVisibility(View.GONE);

        	mAuthorEmail.setVisibility(View.VISIBLE);
        	findViewById(R.id.comment_author_email_border).setVisibility(View.VISIBLE);
        	mAuthorUsername.setVisibility(View.VISIBLE);
        	findViewById(R.id.comment_author_username_border).setVisibility(View.VISIBLE);

        	// The preference file name carries the sandbox prefix, so values saved in sandbox mode
        	// are kept apart from the regular ones.
        	mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_COMMENT_USER_DATA", MODE_PRIVATE);
        	// Prefills the fields with the name and email saved by the last anonymous post
        	// attempt, so a returning reader need not retype them.
        	if (Utils.isStringValid(mSharedPreferences.getString("comment_username", ""))) {
        		mAuthorUsername.setText(mSharedPreferences.getString("comment_username", ""));
        	}
        	if (Utils.isStringValid(mSharedPreferences.getString("comment_email", ""))) {
        		mAuthorEmail.setText(mSharedPreferences.getString("comment_email", ""));
        	}
        }

        if(Settings.getGbsettingsSectionsIsrtl(mSectionId))
        {
        	authorName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	mPostBody.setGravity(Gravity.RIGHT);
        	mAuthorEmail.setGravity(Gravity.RIGHT);
        	mAuthorUsername.setGravity(Gravity.RIGHT);
        }

		mNavBar.setTitle(Languages.getCommentPostTitle(), true);

		// Closing slides the screen out downward without setting a result, so the caller sees a
		// cancelled activity.
		mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
			}
		});

		mPostButton = (GBTextView)findViewById(R.id.comment_post_button);
		mPostButton.setTextColor(Settings.getGbsettingsSectionCommentsPostbariconcolor(mSectionId));
		mPostButton.setBackgroundColor(Settings.getGbsettingsSectionCommentsPostbarbackgroundcolor(mSectionId));
		mPostButton.setText(Languages.getEnvoyer());		
        mPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });		
	
        authorName.setGBSettingsFont(Settings.getGbsettingsSectionCommentsAuthorfont(mSectionId));
	    // The display name is shown whenever a classic user object exists, even if the header
	    // holding it was hidden above.
	    if (GBAppUser.instance().getClassicUser() != null)
	    	authorName.setText(GBAppUser.instance().getClassicUser().getDisplayName());

	    GBSettingsFont textFont = Settings.getGbsettingsSectionCommentsTextfont(mSectionId);

        mAuthorEmail.setTextColor(textFont.getColor());
        // A size of zero or less means no size is configured, so the layout's default text size is
        // kept.
        if(textFont.getSize() > 0)
        	mAuthorEmail.setTextSize(textFont.getSize());
        mAuthorEmail.setTypeface(DataManager.instance().getTypeface(textFont.getUrlFont()));
        mAuthorEmail.setHint(Languages.getEmail() + "*");
        mAuthorEmail.setHintTextColor(textFont.getColor());
        mAuthorEmail.addTextChangedListener(this);

        findViewById(R.id.comment_author_email_border).setBackgroundColor(Color.LTGRAY);

        mAuthorUsername.setTextColor(textFont.getColor());
        if(textFont.getSize() > 0)
        	mAuthorUsername.setTextSize(textFont.getSize());
        mAuthorUsername.setTypeface(DataManager.instance().getTypeface(textFont.getUrlFont()));
        mAuthorUsername.setHint(Languages.getCommentUsername() + "*");
        mAuthorUsername.setHintTextColor(textFont.getColor());
        mAuthorUsername.addTextChangedListener(this);

        findViewById(R.id.comment_author_username_border).setBackgroundColor(Color.LTGRAY);

        mPostBody.setTextColor(textFont.getColor());
        mPostBody.setHint(Languages.getCommentEnterText());
        mPostBody.setHintTextColor(textFont.getColor());
        mPostBody.addTextChangedListener(this);

        findViewById(R.id.comment_post_body_border).setBackgroundColor(Color.LTGRAY);

        // Sets the initial button state, because the prefilled text may already make the form
        // valid.
        refreshUi();
	}
	
    private void sendRequest() {
        final AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // Disabled while the request is in flight so repeated taps do not send the same
                // comment again.
                mPostButton.setEnabled(false);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    // Plain string replacement: the first occurrence and any others of each
                    // placeholder are replaced, and a missing placeholder simply leaves that value
                    // out.
                    String postCmt = postCommentUrl.replace("[name]", params[0]).replace("[email]", params[1]).replace("[content]", params[2]);
                    if(GBApplication.isSandboxApp())
                    	postCmt += "&local=1";
                    final HttpResult result = GBNetworkManager.instance().get(postCmt, null);

                    if (!result.is2XX()) {
                        return false;
                    }

                    final String resp = Utils.getTextFromStream(result.getDownloadStream());
                    final JSONObject respObject = new JSONObject(resp);

                    // A "pending" status, such as a comment awaiting moderation, is reported as
                    // success; otherwise success needs "stat" to equal "ok". Unparseable JSON
                    // falls into the catch and counts as failure.
                    if ("pending".equals(respObject.optString("status"))) {
                        return true;
                    }

                    return "ok".equals(respObject.optString("stat"));
                } catch (Exception e) {
                    GBLog.e(TAG, "Error while posting comment", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                final String message;
                if (result) {
                    message = Languages.getCommentPosted();
                } else {
                    message = Languages.getCommentNotPosted();
                }
                Toast.makeText(CommentPostActivity.this, message, Toast.LENGTH_LONG).show();
                // Re-enabled after both outcomes so the user can retry after a failure.
                mPostButton.setEnabled(true);

                if(result)
                {
                	StatsManager.getInstance().trackItemCommented(itemId, mSectionId, itemTitle);
                	// An empty intent with RESULT_OK tells the caller that a comment was accepted.
                	setResult(RESULT_OK, new Intent());
            		finish();
    				overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
                }

                super.onPostExecute(result);
            }
        };
        try {
        	if ( GBApiUserManager.instance().isLoggedIn()
            		&& GBAppUser.instance().isValidClassicUser() ) {
	            String authorEmail;
	            // The account email takes priority; the typed field is used only when the account
	            // has none, matching the field visibility set in onCreate.
	            if ( Utils.isStringNonNull(GBAppUser.instance().getEmail()) ) {
		            authorEmail = GBAppUser.instance().getEmail();
	            }
	            else {
	        		authorEmail = mAuthorEmail.getText().toString();
	            }
	        	if (Settings.getGbsettingsSectionsServiceName(mSectionId).contentEquals("mcms")) {
	        		authorEmail = URLEncoder.encode(authorEmail, "UTF-8");
	        	}
	            // The email arrives here already encoded once for "mcms", so this call adds the
	            // second layer described above.
	            task.execute(URLEncoder.encode(GBAppUser.instance().getClassicUser().getDisplayName(), "UTF-8"), URLEncoder.encode(authorEmail, "UTF-8"), URLEncoder.encode(mPostBody.getText().toString(), "UTF-8"));
            }
            else {

            	mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_COMMENT_USER_DATA", MODE_PRIVATE);
            	// The name and email are saved before the request is sent, so they are kept even
            	// if posting fails. commit writes synchronously on the UI thread.
            	mSharedPreferences.edit().putString("comment_email", mAuthorEmail.getText().toString()).putString("comment_username", mAuthorUsername.getText().toString()).commit();

            	String authorEmail = URLEncoder.encode(mAuthorEmail.getText().toString(), "UTF-8");
            	if (Settings.getGbsettingsSectionsServiceName(mSectionId).contentEquals("mcms")) {
            		authorEmail = URLEncoder.encode(authorEmail, "UTF-8");
            	}
            	task.execute(URLEncoder.encode(mAuthorUsername.getText().toString(), "UTF-8"), authorEmail, URLEncoder.encode(mPostBody.getText().toString(), "UTF-8"));

            }
        } catch (UnsupportedEncodingException e) {
            GBLog.e(TAG, "problem on posting comments");
        }
    }

	/**
	 * Evaluated in order: email first, then username only when the email passes. When the email
	 * fails, isUsernameOk stays true, but the button is disabled anyway. The body check uses the
	 * untrimmed length, so a body of spaces alone enables posting.
	 */
	private void refreshUi() {

		boolean isEmailOk = false;

		// As in onCreate and sendRequest, a logged-in classic user's account email makes the field
		// optional. Without one, the typed address must match the pattern.
		boolean isClassicUser = GBApiUserManager.instance().isLoggedIn() && GBAppUser.instance().isValidClassicUser();
		if (isClassicUser) {
			isEmailOk = (Utils.isStringNonNull(GBAppUser.instance().getEmail())) ||
							((Utils.isStringValid(mAuthorEmail.getText().toString().trim()) &&
							Utils.isRegexValid(mAuthorEmail.getText().toString().trim(), "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"))); 
		}
		else {
			isEmailOk = (Utils.isStringValid(mAuthorEmail.getText().toString().trim()) &&
						Utils.isRegexValid(mAuthorEmail.getText().toString().trim(), "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"));
		}

		boolean isUsernameOk = true;

		// A logged-in classic user never types a username, because the display name is sent
		// instead, so only the email result matters for them.
		if (isClassicUser && isEmailOk) {
			isUsernameOk = true;
		}
		else if (isEmailOk) {
			isUsernameOk = (Utils.isStringValid(mAuthorUsername.getText().toString().trim()));
		}

		mPostButton.setEnabled(isEmailOk && isUsernameOk && mPostBody.getText().length() > 0);
		// The faded alpha mirrors the enabled state set on the line above.
		mPostButton.setAlpha(isEmailOk && isUsernameOk && mPostBody.getText().length() > 0 ? 1.0f : 0.5f);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// The counter is shared across activities and is decremented in onStop; statistics stop
		// only when it returns to zero.
		GBApplication.incrementCounter();
		if(!StatsManager.getInstance().getIfStatManagerIsTracking())
			StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatsManager.getInstance().trackPageView("PostComment");
		FacebookManager.getInstance().activateInstallTracker(this);
		// Re-checks the form on return to the screen, since the login state or field contents may
		// differ from when onCreate last ran.
		refreshUi();
	}

	@Override
	public boolean isNavbarCollapsed() {
		// Keeps the navbar collapsed here; onCreate relies on this when it sizes the header
		// margin.
		return true;
	}

	@Override
	public void onStop() {
	    GBApplication.decrementCounter();
	    // Decrementing before the check means this activity no longer counts itself when deciding
	    // whether the app went to the background.
	    if (GBApplication.getCounterStateForBackground() == 0)
		    StatsManager.getInstance().stopTracking(); 
	    StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

    @Override
    public void onBackPressed() {
        // Same exit path as the close button, with the downward slide animation; super is not
        // called.
        finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

	@Override
	public void afterTextChanged(Editable s) {
		// The only watcher callback in use: every edit in the email, username or body field
		// revalidates the form.
		refreshUi();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
