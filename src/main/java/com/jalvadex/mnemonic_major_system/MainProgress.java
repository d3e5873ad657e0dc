/*
 * Only inflates fragment_progress with attachToRoot false, since the fragment manager attaches the
 * returned view itself; it holds no state and loads nothing.
 */
package com.jalvadex.mnemonic_major_system;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown while CatTask fills the database on the first start.
 */
public class MainProgress extends Fragment {

    public static MainProgress newInstance() {
        return new MainProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }
}
