/*
 * Inflates fragment_instr and, while creating the view, lets MainListFragment.showScreen set the
 * activity's toolbar title and back arrow.
 */
package com.jalvadex.mnemonic_major_system;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A scrolling text on the number-letter code and the app's screens.
 */
public class InstrListFragment extends Fragment {

    public static InstrListFragment newInstance() {
        return new InstrListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instr, container, false);
        // showScreen looks up toolbar and butStart on the host activity, which is attached by the
        // time onCreateView runs.
        MainListFragment.showScreen(this, R.string.instrstr);
        return view;
    }
}
