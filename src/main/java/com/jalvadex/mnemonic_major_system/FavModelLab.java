/*
 * Keeps one process-wide instance, built from the application context on the first get call, that
 * reads BDModel records from storage. getModels returns copies of every stored record in a new
 * list, so callers can change them without touching stored rows. getMain returns the first stored
 * record whose mid equals the id, or null.
 */
package com.jalvadex.mnemonic_major_system;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FavModelLab {
    private Context mContext;
    private static FavModelLab sModelLab;

    public FavModelLab(Context context) {
        // Holding the application context keeps the static instance from pinning the activity that
        // first called get.
        mContext = context.getApplicationContext();
    }

    public static FavModelLab get(Context context) {
        if (sModelLab == null) {
            sModelLab = new FavModelLab(context);
        }
        return sModelLab;
    }

    private void loadSounds() {

    }

    public List<BDModel> getModels() {
        List<BDModel> tempList = new ArrayList<>();
        List<BDModel> temp = BDModel.listAll(BDModel.class);
        for (BDModel n : temp) {
            BDModel md = new BDModel(n.mid, n.mtitle, n.mopis, n.mcat);
            tempList.add(md);
        }
        return tempList;
    }

    public BDModel getMain(int id) {
        BDModel m1 = null;
        List<BDModel> tempList1 = BDModel.listAll(BDModel.class);
        for (BDModel n : tempList1) {
            if (n.mid == id) {
                m1 = n;
                return m1;
            }
        }
        return m1;
    }

}
