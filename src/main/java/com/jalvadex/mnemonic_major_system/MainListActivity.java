/*
 * Hosts the app's screens and swaps list fragments in response to the category callback and the
 * navigation drawer. createFragment checks whether record id 1 exists. If it does not, it starts
 * CatTask to seed BDModel records from three parallel string arrays and shows a progress fragment;
 * when seeding ends, the task restarts the activity so the check finds data and shows the category
 * list. Each list choice puts its fragment in detail_fragment_container when the current layout
 * has one, otherwise in fragment_container, and sets the isStarted and isStarted2 flags. Drawer
 * items can also open links from string resources or finish the activity.
 */
package com.jalvadex.mnemonic_major_system;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

public class MainListActivity extends SingleFragmentActivity
    implements CatListFragment.Callbacks {
    /**
     * Reassigned by the background seeding loop for each row it saves.
     */
    BDModel mBDModel;
    TextView mTextView;
    public static final String CHOICES = "pref_numberOfChoices";
    public static final String REGIONS = "pref_regionsToInclude";
    public static final String PREFERENCE_KEY = "seekBarPreference";
    /**
     * isStarted becomes true for the all and as lists, isStarted2 for the fav and cb lists; both
     * are false on the category and instruction screens.
     */
    private boolean isStarted = true;
    private boolean isStarted2 = false;
    private boolean preferencesChanged = true;

    @Override
    protected Fragment createFragment() {
        // The presence of record id 1 stands for an already seeded store, and the restart after
        // seeding makes this check run again.
        BDModel m1 = BDModel.findById(BDModel.class, 1);
        if (m1 == null){
            // execute runs the seeding off the main thread; the progress fragment is returned at
            // once, without waiting for it.
            new CatTask().execute();
            isStarted = false;
            isStarted2 = false;
            return MainProgress.newInstance();
        }
        isStarted = false;
        isStarted2 = false;
        return CatListFragment.newInstance();
    }

    @Override
    public void onMainSelected(int mainId) {
        if (mainId == 0) {
            // findViewById returns null when the current layout has no detail container, and then
            // the single fragment_container is used.
            if (findViewById(R.id.detail_fragment_container) == null) {
                Fragment fragmentStart = MainListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragmentStart)
                        .commit();
            } else {
                Fragment fragmentStart = MainListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.detail_fragment_container, fragmentStart)
                        .commit();
            }
            // These flags change only here and in the drawer handler, always in pairs.
            isStarted = true;
            isStarted2 = false;
        } else
            if (mainId == 1) {
                if (findViewById(R.id.detail_fragment_container) == null) {
                    Fragment fragmentStart = AsListFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, fragmentStart)
                            .commit();
                } else {
                    Fragment fragmentStart = AsListFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.detail_fragment_container, fragmentStart)
                            .commit();
                }
                isStarted = true;
                isStarted2 = false;
            }
        else
            if (mainId == 2) {
                if (findViewById(R.id.detail_fragment_container) == null) {
                    Fragment fragmentStart = FavListFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, fragmentStart)
                            .commit();
                } else {
                    Fragment fragmentStart = FavListFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.detail_fragment_container, fragmentStart)
                            .commit();
                }
                // The fav list sets isStarted2 instead of isStarted.
                isStarted = false;
                isStarted2 = true;
            }
        else
                if (mainId == 3) {
                    if (findViewById(R.id.detail_fragment_container) == null) {
                        Fragment fragmentStart = CisBukListFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, fragmentStart)
                                .commit();
                    } else {
                        Fragment fragmentStart = CisBukListFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.detail_fragment_container, fragmentStart)
                                .commit();
                    }
                    isStarted = false;
                    isStarted2 = true;
                } else
                if (mainId == 4) {
                    if (findViewById(R.id.detail_fragment_container) == null) {
                        Fragment fragmentStart = InstrListFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, fragmentStart)
                                .commit();
                    } else {
                        Fragment fragmentStart = InstrListFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.detail_fragment_container, fragmentStart)
                                .commit();
                    }
                    isStarted = false;
                    isStarted2 = false;
                }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_masterdetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * onPreExecute and onPostExecute run on the main thread, while doInBackground runs on a worker
     * thread and touches only resources and storage.
     */
    class CatTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Выводим Toast
            Toast.makeText(getApplicationContext(), R.string.load_bd_wait,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // All three arrays are read before the loop, so a missing one throws here, before
                // anything is saved; onPostExecute still runs afterward.
                Resources res = getResources();
                String[] titleString = res.getStringArray(R.array.titleString);
                String[] opisString = res.getStringArray(R.array.opisString);
                String[] catString = res.getStringArray(R.array.catString);
                String title, opis, cat;
                // The count comes from titleString alone, so opisString and catString must hold at
                // least as many entries, matched by index.
                int length = titleString.length;
                for (int i = 0; i < length; i++) {
                    title = titleString[i];
                    opis = opisString[i];
                    cat = catString[i];
                    // Each row gets mid equal to its array index, so the first title is stored
                    // with mid 0.
                    mBDModel = new BDModel(i, title, opis, cat);
                    mBDModel.save();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Toast.makeText(getApplicationContext(), R.string.bd_updated,
                    Toast.LENGTH_SHORT).show();

            // Starting a new MainListActivity and finishing this one reruns createFragment, which
            // now finds the seeded record and shows the category list.
            Intent intent = new Intent(MainListActivity.this, MainListActivity.class);
            startActivity(intent);
            MainListActivity.this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the settings item is handled here; every other item goes to the superclass.
        if (id == R.id.action_settings) {
            Intent preferencesIntent = new Intent(this, SettingsActivity.class);
            startActivity(preferencesIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The category list always goes into fragment_container, even when the layout has a detail
        // container.
        if (id == R.id.cat) {
            Fragment fragmentStart = CatListFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragmentStart)
                    .commit();
            isStarted = false;
            isStarted2 = false;
        } else if (id == R.id.all) {
            if (findViewById(R.id.detail_fragment_container) == null) {
                Fragment fragmentStart = MainListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragmentStart)
                        .commit();
            } else {
                Fragment fragmentStart = MainListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.detail_fragment_container, fragmentStart)
                        .commit();
            }
            isStarted = true;
            isStarted2 = false;
        } else if (id == R.id.as) {
            if (findViewById(R.id.detail_fragment_container) == null) {
                Fragment fragmentStart = AsListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragmentStart)
                        .commit();
            } else {
                Fragment fragmentStart = AsListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.detail_fragment_container, fragmentStart)
                        .commit();
            }
            isStarted = true;
            isStarted2 = false;
        } else if (id == R.id.fav) {
            if (findViewById(R.id.detail_fragment_container) == null) {
                Fragment fragmentStart = FavListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragmentStart)
                        .commit();
            } else {
                Fragment fragmentStart = FavListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.detail_fragment_container, fragmentStart)
                        .commit();
            }
            isStarted = false;
            isStarted2 = true;
        } else if (id == R.id.cb) {
            if (findViewById(R.id.detail_fragment_container) == null) {
                Fragment fragmentStart = CisBukListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragmentStart)
                        .commit();
            } else {
                Fragment fragmentStart = CisBukListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.detail_fragment_container, fragmentStart)
                        .commit();
            }
            isStarted = false;
            isStarted2 = true;
        } else if (id == R.id.instr) {
            if (findViewById(R.id.detail_fragment_container) == null) {
                Fragment fragmentStart = InstrListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragmentStart)
                        .commit();
            } else {
                Fragment fragmentStart = InstrListFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.detail_fragment_container, fragmentStart)
                        .commit();
            }
            isStarted = false;
            isStarted2 = false;
        } else if (id == R.id.ocen) {
            // The three link items open URL strings from resources with ACTION_VIEW and leave the
            // fragments and flags unchanged.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(getString(R.string.urlocen)));
            startActivity(intent);
        } else if (id == R.id.drugpril) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(getString(R.string.urldrugpril)));
            startActivity(intent);
        } else if (id == R.id.vkgroop) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(getString(R.string.urlvk)));
            startActivity(intent);
        } else if (id == R.id.exit) {
            // Exit finishes only this activity.
            finish();
        }

        // The drawer is closed after every item, links and exit included, and true marks the item
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
