/*
 * Wraps one title string that is set in the constructor and never changed afterwards.
 */
package com.jalvadex.mnemonic_major_system;

// a digit with its consonants, one entry of cislobuk_list
public class CBModel {
    private String mTitle;

    public CBModel(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
