/*
 * Plain value holder filled once through the constructor; it has no setters, so each getter
 * returns exactly the value given at creation.
 */
package com.jalvadex.mnemonic_major_system;

// a quiz card: the word's id, title (the number), description (the word) and category
public class Model {
    private int mId;
    private String mTitle;
    private String mOpis;
    private String mCat;

    public Model(int id, String title, String opis, String cat) {
        mId = id;
        mTitle = title;
        mOpis = opis;
        mCat = cat;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getOpis() {
        return mOpis;
    }

    public String getCat() {
        return mCat;
    }
}
