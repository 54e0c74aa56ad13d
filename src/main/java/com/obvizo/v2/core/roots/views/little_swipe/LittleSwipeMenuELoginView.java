/*
 * Login row shown in the header or footer of the little swipe menu. Each constructor only inflates
 * the login layout. initUI then looks up the container, the profile image and the title, gives the
 * image its default ellipse shape, and picks the background color from the element's location. The
 * getters return null until initUI has been called.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.zicabazac.R;

public class LittleSwipeMenuELoginView extends RelativeLayout {

    private static final String TAG = LittleSwipeMenuELoginView.class.getSimpleName();
    private LinearLayout viewRootContainer;
    private RoundedImageView viewImageProfile;
    private GBTextView viewTextTitle;

    public LittleSwipeMenuELoginView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.browsing_little_swipe_login_layout, this, true);
    }

    public LittleSwipeMenuELoginView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.browsing_little_swipe_login_layout, this, true);
    }

    public LittleSwipeMenuELoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.browsing_little_swipe_login_layout, this, true);
    }

    /**
     * Must run before any getter is used, because the child lookups happen here and not in the
     * constructors.
     */
    public void initUI(LittleSwipeBaseElementUIParams uiParams, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
        viewRootContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.layout_browsing_element_container);

        viewImageProfile = (RoundedImageView)findViewById(com.obvizo.v2.R.id.iv_browsing_element_user_photo);

        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tv_browsing_element_title);

        viewImageProfile.setImageRadius(1.f); //ellipse image by default

        //Specific UI (for the background color)
        if(location == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER){
            // Uses the header color from uiParams, so the row matches the header container it sits
            // in.
            setBackgroundColor(uiParams.mHeaderBackgroundcolor);
        }
        // The two checks are independent. A location that is neither HEADER nor FOOTER, such as
        // ROOT, leaves the background as it was.
        if(location == GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER){
            setBackgroundColor(uiParams.mFooterBackgroundcolor);
        }
    }

    /*
    * Getters
     */
    public LinearLayout getViewRootContainer() {
        return viewRootContainer;
    }

    public RoundedImageView getViewImageProfile() {
        return viewImageProfile;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
}
