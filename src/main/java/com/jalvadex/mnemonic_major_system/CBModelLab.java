/*
 * Turns a string-array resource into list items: get hands out one shared instance holding the
 * application context, and getModels builds a new list with one CBModel per array entry on every
 * call.
 */
package com.jalvadex.mnemonic_major_system;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CBModelLab {

    private static CBModelLab sModelLab;


    private Context mContext;
    List<CBModel> mModels;
    CBModel allModel;
    String[] title;

    public CBModelLab(Context context) {
        mContext = context.getApplicationContext();
    }


    public static CBModelLab get(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (sModelLab == null) {
            sModelLab = new CBModelLab(context);
        }
        return sModelLab;
        }
    public List<CBModel> getModels() {
        mModels = new ArrayList<>();

        title = mContext.getResources().getStringArray(R.array.cislobuk_list);
        for (String item : title) {
            allModel = new CBModel(item);
            mModels.add(allModel);
        }
        return mModels;
    }
}
