/*
 * Hosts the users search screen. It inflates a container layout and, on first creation only, adds
 * a UsersSearchFragment built from the "sectionId" intent extra. On back press it runs the default
 * handling and then swaps in a lateral exit animation.
 */
package com.obvizo.v2.core.users.v1.search.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.core.users.v1.search.fragments.UsersSearchFragment;
import com.obvizo.zicabazac.R;

public class UsersSearchActivity extends FragmentActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        this.setContentView( R.layout.search_activity );
        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = fm.findFragmentById( com.obvizo.v2.R.id.container );

        // A non-null fragment means it was restored after recreation, so adding another one would
        // stack a duplicate in the same container.
        if ( fragment == null )
        {
            String sectionId = getIntent().getStringExtra("sectionId");

            fm.beginTransaction()
              .add( com.obvizo.v2.R.id.container, UsersSearchFragment.newInstance( sectionId ) )
              .commit();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Called after super.onBackPressed so that this transition replaces the default one for
        // the screen being closed.
        overridePendingTransition( R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation );
    }

}
