package com.jalvadex.mnemonic_major_system;

import com.orm.SugarRecord;

// database record of a word with its description and category
public  class BDModel extends SugarRecord {

    /**
     * SugarRecord stores these fields as columns. mcat is compared with the names in
     * pref_regionsToInclude.
     */
    int mid;
    String mtitle;
    String mopis;
    String mcat;

    // default constructor needed for SugarOrm
    public BDModel() {
    }

    // constructor setting id, title, description and category
    public BDModel(int id, String title, String opis, String cat) {
        mid = id;
        mtitle = title;
        mopis = opis;
        mcat = cat;
    }
}
