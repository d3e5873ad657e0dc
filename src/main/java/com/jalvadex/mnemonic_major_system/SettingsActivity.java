/*
 * Builds its screen entirely from the preferences resource; QuizTest finds the CHOICES, REGIONS
 * and PREFERENCE_KEY entries on it and changes them there.
 */
package com.jalvadex.mnemonic_major_system;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The quiz settings from xml/preferences, started by the quiz's overflow item action_settings.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
