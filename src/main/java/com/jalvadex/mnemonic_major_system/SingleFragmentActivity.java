/*
 * Template for activities that host one fragment: a subclass supplies the layout and the fragment,
 * and onCreate wires them together in this order.
 */
package com.jalvadex.mnemonic_major_system;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout, makes its Toolbar the action bar, hands the drawer's items to the subclass and
 * puts createFragment() into fragment_container when that holds nothing yet.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    protected abstract Fragment createFragment();

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, which find toolbar and nav_view in this layout; if
        // nav_view is missing, the call on it throws NullPointerException.
        setContentView(getLayoutResId());
        setSupportActionBar(findViewById(R.id.toolbar));
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the old fragment into the
        // container, so this check keeps a second copy from being added.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }
}
