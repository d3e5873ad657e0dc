/*
 * Holds an id, a title and the int mBut, all fixed by the constructor and returned unchanged by
 * the getters.
 */
package com.jalvadex.mnemonic_major_system;

// an entry of the category screen with its button background
public class ModelCat {
    private int mId;
    private String mTitle;
    private int mBut;

    public ModelCat(int id, String title, int but) {
        mId = id;
        mTitle = title;
        mBut = but;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getBut() {
        return mBut;
    }
}
