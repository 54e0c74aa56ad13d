package com.obvizo.v2.core.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * The bottom sheets slides from the bottom of the screen to display additional actions on the bottom of the screen.
 */
public class GBBottomSheetDialog extends Dialog {

    /**
     * This variable is used to check if the dialog should be cancellable or not
     */
    boolean mCancelable = true;

    /**
     * This is used to check whether we can close the dialog if the user touches the screen outside of the dialog
     */
    private boolean mCanceledOnTouchOutside = true;

    /**
     * The title feature must be requested before any content is set, which is why it happens in
     * the constructor.
     */
    public GBBottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen, so touch_outside_view can catch taps above the sheet. The
        // background is black at 40% opacity.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(UiUtils.addOpacity(Color.BLACK, 0.4f)));
        // Window animations are off because show() animates only the buttons container.
        getWindow().setWindowAnimations(0);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (mCancelable != flag) {
            mCancelable = flag;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !mCancelable) {
            mCancelable = true;
        }

        mCanceledOnTouchOutside = cancel;
    }

    /**
     * Builds the sheet content from the given action views. The optional cancel
     * view is added last and dismisses the dialog when clicked.
     */
    public void initUI(List<View> alViews, View vCancelBtn) {

        FrameLayout frameResLayout = (FrameLayout) View.inflate(getContext(), R.layout.bottom_sheet_layout, null);
        final LinearLayout llButtonsContainer = (LinearLayout) frameResLayout.findViewById(com.obvizo.v2.R.id.bottom_sheet_buttons_container);

        // alViews must not be null. Views are added in list order, each at full width.
        for (View vButton: alViews) {
            llButtonsContainer.addView(vButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        frameResLayout.findViewById(com.obvizo.v2.R.id.touch_outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An outside tap cancels only when the dialog is cancelable, showing, and
                // outside-cancel is enabled.
                if (mCancelable && isShowing() && mCanceledOnTouchOutside) {
                    cancel();
                }
            }
        });

        if (vCancelBtn != null) {
            vCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() rather than cancel(), so a cancel listener is not notified from
                    // this button.
                    dismiss();
                }
            });

            llButtonsContainer.addView(vCancelBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setContentView(frameResLayout);
    }

    @Override
    public void show() {
        super.show();

        Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_bottom_to_top);
        enterAnimation.setInterpolator(new DecelerateInterpolator());

        findViewById(com.obvizo.v2.R.id.bottom_sheet_buttons_container).startAnimation(enterAnimation);
    }
}
