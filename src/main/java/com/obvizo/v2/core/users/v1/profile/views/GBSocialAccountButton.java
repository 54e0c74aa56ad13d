/*
 * Shows one social-network account as a round icon whose colour reflects whether an account value
 * is set, plus an add/remove indicator that appears in edit mode. initUI fixes the mode and
 * listener, then routes everything through setAccountAndManageUI, which stores the value and
 * switches the selected state of both icons. In view mode a tap hands the stored value to the
 * SocialButtonListener, and a button with no value hides itself. In edit mode a tap either clears
 * the value or opens a dialog that validates a typed username before storing it. The result is
 * read back with getAccountUrl.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.zicabazac.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GBSocialAccountButton extends FrameLayout {

    //region Variables
    private SocialButtonListener mListener;

    private String mAccountUrl;
    private boolean mIsEditMode;
    private String mSocialService;

    private ImageView mAccountIcon;
    private ImageView mAddOrDeleteAccountIcon;
    //endregion

    //region Constructor
    public GBSocialAccountButton(Context context) {
        super(context);

        inflateViews();
    }

    public GBSocialAccountButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateViews();
    }

    public GBSocialAccountButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateViews();
    }
    //endregion

    private View inflateViews() {
        // Inflating with this view as root attaches the layout as its children and returns this
        // button. Every constructor calls it, so the icon fields exist before initUI.
        View view = inflate(getContext(), R.layout.profile_social_account_button, this);

        mAccountIcon = (ImageView) view.findViewById(com.obvizo.v2.R.id.social_icon);
        mAddOrDeleteAccountIcon = (ImageView) view.findViewById(com.obvizo.v2.R.id.social_add_or_remove_icon);

        return view;
    }

    //region Init
    public void initUI(String iconUrl, int selected, int notSelected, String accountUrl, boolean isEditMode, String socialService, SocialButtonListener listener) {
        mListener = listener;

        mAccountIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(iconUrl));
        mAccountIcon.setBackground(createBackgroundButton(selected, notSelected));

        // Must be set before the two calls below. One picks the click listener from it, and the
        // other uses it to decide whether an empty button hides.
        mIsEditMode = isEditMode;
        mSocialService = socialService;

        setRightClickListener();
        setAccountAndManageUI(accountUrl);

        if (mIsEditMode) {
            mAddOrDeleteAccountIcon.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region Views manager
    private void setAccountAndManageUI(String accountUrl) {
        // Setting selected on both views switches their selected-state drawables together. For the
        // icon, that is the colour pair built in createBackgroundButton.
        mAccountUrl = accountUrl;

        if (Utils.isStringValid(mAccountUrl)) {
            updateUIWithOnColor();
        } else {
            updateUIWithOffColor();
        }
    }

    private void updateUIWithOnColor() {
        mAccountIcon.setSelected(true);
        mAddOrDeleteAccountIcon.setSelected(true);
    }

    private void updateUIWithOffColor() {
        mAccountIcon.setSelected(false);
        mAddOrDeleteAccountIcon.setSelected(false);

        // In view mode an empty account is removed from layout. In edit mode it stays, because a
        // tap is how a value gets added.
        if (!mIsEditMode) {
            setVisibility(GONE);
        }
    }
    //endregion

    //region Click management
    private void setRightClickListener() {
        setOnClickListener(mIsEditMode ? mEditModeOnClickListener : mViewModeOnClickListener);
    }

    private OnClickListener mEditModeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on a filled account clears it by passing null. A tap on an empty one opens the
            // username dialog.
            if (Utils.isStringValid(mAccountUrl)) {
                setAccountAndManageUI(null);
            } else {
                showFillAccountUrlAlertDialog();
            }
        }
    };

    private OnClickListener mViewModeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on an empty account, or with no listener set, do nothing.
            if (Utils.isStringValid(mAccountUrl) && mListener != null) {
                mListener.onSocialButtonClick(mAccountUrl);
            }
        }
    };
    //endregion

    //region Background button
    private static StateListDrawable createBackgroundButton(int selected, int notSelected) {
        // Builds two oval fills: one for the selected state and one for every other state. The
        // empty state set matches everything, and StateListDrawable uses the first matching entry,
        // so that entry must be added last.
        StateListDrawable drawable = new StateListDrawable();

        // Selected state
        GradientDrawable selectedColor = new GradientDrawable();
        selectedColor.setShape(GradientDrawable.OVAL);
        selectedColor.setColor(selected);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedColor);

        // Not selected state
        GradientDrawable notSelectedColor = new GradientDrawable();
        notSelectedColor.setShape(GradientDrawable.OVAL);
        notSelectedColor.setColor(notSelected);
        drawable.addState(new int[]{}, notSelectedColor);

        return drawable;
    }
    //endregion

    //region AlertDialog
    private void showFillAccountUrlAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        // Configure message and buttons
        alertDialogBuilder.setMessage(Languages.getProfileAccountWithType(mSocialService));
        // Back and outside taps do not close the dialog; only Cancel or an accepted Save does.
        alertDialogBuilder.setCancelable(false);

        // Inflate the custom layout
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_social_username, null);

        final EditText usernameInput = (EditText) view.findViewById(com.obvizo.v2.R.id.username_input);
        final GBTextView errorMessage = (GBTextView) view.findViewById(com.obvizo.v2.R.id.error_message);
        errorMessage.setTextColor(Color.RED);
        errorMessage.setText(Languages.getNoSpecialCharactersAndSpacesAllowed());

        alertDialogBuilder.setView(view);

        // Save button
        alertDialogBuilder.setPositiveButton(Languages.getOk(), null);

        // Cancel button
        alertDialogBuilder.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // OnShowListeners
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Replacing the button's own click listener after show bypasses the dialog's
                // automatic dismiss, so a rejected username keeps the dialog open with the error
                // shown. getButton only returns the button once the dialog is showing, which is
                // why this runs in onShow.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String username = usernameInput.getText().toString();

                        //Check if username is valid
                        boolean isUsernameValid = false;

                        try {
                            // A username passes only if URL encoding leaves it unchanged, which
                            // holds for letters, digits and . - * _. For example, "jane_doe"
                            // passes, while "jane doe" becomes "jane+doe" and "a@b" becomes
                            // "a%40b", so both fail. An empty string encodes to itself and passes.
                            isUsernameValid = username.equals(URLEncoder.encode(username, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is always available in Java. If this branch did run, the flag
                            // would stay false and the error would show.
                            e.printStackTrace();
                        }

                        //If yes
                        if (isUsernameValid) {
                            setAccountAndManageUI(usernameInput.getText().toString());
                            errorMessage.setVisibility(GONE);
                            alertDialog.dismiss();
                        } else {//if no
                            errorMessage.setVisibility(VISIBLE); //show the label
                        }
                    }
                });
            }
        });

        // Open the dialog
        alertDialog.show();
    }
    //endregion

    //region Getters
    public String getSocialService() {
        return mSocialService;
    }

    /**
     * Returns whatever was stored last: the value given to initUI, a username accepted in the
     * dialog, or null after a clear in edit mode.
     */
    public String getAccountUrl() {
        return mAccountUrl;
    }
    //endregion

    //region Interface
    public interface SocialButtonListener {
        void onSocialButtonClick(String url);
    }
    //endregion
}
