/*
 * Displays one comment in a list cell: author, a date line built from a template, the body text,
 * and an optional author avatar. Each constructor inflates the comment layout into the base cell's
 * content container. initUI must then run once to look up the child views and apply fonts,
 * background, right-to-left gravity, avatar visibility and padding. After that, refresh fills the
 * views for each comment. The nested parameters class reads one section's comment styling from
 * Settings, and the same object is passed to both initUI and refresh.
 */
package com.obvizo.v2.core.comments.standard.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentListCell extends CommonCell2 {

    private GBTextView mAuthor;
    private GBTextView mDate;
    private GBTextView mBody;
    private AuthorDefaultAvatarView mAuthorAvatar;

    public CommentListCell(Context context) {

        super(context);

        // The super call must come first, because the cell_content container is looked up on this
        // view only after it.
        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.comment_list_cell, parent, true);
    }

    public CommentListCell(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.comment_list_cell, parent, true);
    }

    public CommentListCell(Context context, AttributeSet attrs) {

        super(context, attrs);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.comment_list_cell, parent, true);
    }

    public void initUI(CommentsListCellUIParameters commentListUIParameters) {

        super.initUI(commentListUIParameters.mBorderColor, commentListUIParameters.mDividerType, commentListUIParameters.mDividerColor);

        // The child views are resolved only here, so calling refresh before initUI would use null
        // fields.
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.comment_author_avatar);
        mAuthor = (GBTextView) findViewById(R.id.comment_author);
        mDate = (GBTextView) findViewById(R.id.comment_date);
        mBody = (GBTextView) findViewById(R.id.comment_body);

        setBackgroundColor(commentListUIParameters.mListBackgroundColor);
        mAuthor.setGBSettingsFont(commentListUIParameters.mAuthorFont);
        mDate.setGBSettingsFont(commentListUIParameters.mDateFont);
        mBody.setGBSettingsFont(commentListUIParameters.mTextFont);

        // Right gravity is set only for right-to-left sections; otherwise the gravity defined in
        // the layout is kept.
        if(commentListUIParameters.mIsRtl) {
            mAuthor.setGravity(Gravity.RIGHT);
            mDate.setGravity(Gravity.RIGHT);
            mBody.setGravity(Gravity.RIGHT);
        }

        // The same mShowThumb flag also decides whether refresh loads the avatar, so a hidden
        // avatar is never populated.
        if(commentListUIParameters.mShowThumb)
            mAuthorAvatar.setVisibility(View.VISIBLE);
        else
            mAuthorAvatar.setVisibility(View.GONE);

        Resources res = getResources();
        setCustomPadding(0, res.getDimensionPixelOffset(com.obvizo.zicabazac.R.dimen.comment_cell_padding_top), 0, res.getDimensionPixelOffset(com.obvizo.zicabazac.R.dimen.comment_cell_padding_bottom));

        showDivider(true);
    }

    public void refresh(GBComment comment, CommentsListCellUIParameters commentListUIParameters) {

        mAuthor.setText(comment.getAuthor());
        // mCommentPattern is a template whose [DATE] and [HOUR] placeholders are replaced by the
        // short date and the short time of the same timestamp. For example, "Posted [DATE] at
        // [HOUR]" becomes the pattern with both parts in the default locale's format. If the date
        // cannot be parsed, both placeholders become empty strings.
        mDate.setText(commentListUIParameters.mCommentPattern.replace("[DATE]", formatDate(comment.getDate(), true)).replace("[HOUR]", formatDate(comment.getDate(), false)));
        mBody.setText(comment.getContent());

        if(commentListUIParameters.mShowThumb)
            mAuthorAvatar.setAvatarUI(comment.getAuthorAvatarUrl(), comment.getAuthor());
    }

    private String formatDate(String date, boolean isDateOnly) {

        String formatedDateTime = "";

        try {
            // Every "Z" is removed before parsing against the patterns in
            // CommonConstants.FORMATERS. A null parse result or any exception, including one from
            // a null date, leaves the result as an empty string.
            String sDate = date.replace("Z", "");
            Date parsedDate = Utils.parseDate(sDate, CommonConstants.FORMATERS);

            // isDateOnly chooses between the SHORT date style and the SHORT time style of the
            // default locale.
            if(parsedDate != null)
                formatedDateTime = isDateOnly ? DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(parsedDate) : DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(parsedDate);

        } catch (Exception e) {}

        return formatedDateTime;
    }

    public static class CommentsListCellUIParameters extends CommonListCellBaseUIParameters {

        public GBSettingsFont mAuthorFont;
        public GBSettingsFont mDateFont;
        public GBSettingsFont mTextFont;
        public int mListBackgroundColor;
        public String mCommentPattern;

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionIdentifier) {
            // The base call runs first, and the comment-specific fields are then read for the same
            // section identifier.
            super.generateParameters(sectionIdentifier);

            mCommentPattern = Settings.getGbsettingsSectionCommentsDate(sectionIdentifier);

            mListBackgroundColor= Settings.getGbsettingsSectionCommentsListbackgroundcolor(sectionIdentifier);
            float backgroundOpacity = Settings.getGbsettingsSectionCommentsListbackgroundopacity(sectionIdentifier);
            // The stored background color is the configured color with the section's configured
            // opacity applied through UiUtils.addOpacity.
            mListBackgroundColor = UiUtils.addOpacity(mListBackgroundColor, backgroundOpacity);

            mAuthorFont = Settings.getGbsettingsSectionCommentsAuthorfont(sectionIdentifier);
            mDateFont = Settings.getGbsettingsSectionCommentsDatefont(sectionIdentifier);
            mTextFont = Settings.getGbsettingsSectionCommentsTextfont(sectionIdentifier);

            // This overwrites the inherited mShowThumb with the comments-specific setting, which
            // initUI and refresh both read.
            mShowThumb = Settings.getGbsettingsSectionCommentsShowthumb(sectionIdentifier);

            // Returning this lets the caller use the filled parameters object directly.
            return this;
        }
    }
}
