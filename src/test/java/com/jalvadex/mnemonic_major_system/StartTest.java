/*
 * Tests app start, the category screen and the navigation drawer, and provides the helpers that
 * the other test classes import. start, shown, openEntry and pressNavigation wrap the Robolectric
 * steps: AsyncTask work runs on the calling thread, the paused main looper is idled before every
 * fragment lookup, and screens are opened by clicking RecyclerView rows and toolbar buttons. The
 * first-start test checks that an empty database shows MainProgress, gets 100 words and relaunches
 * MainListActivity, while a later start goes straight to CatListFragment.
 */
package com.jalvadex.mnemonic_major_system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app on an empty database, lets CatTask seed it, and starts it again. */
    static MainListActivity start() {
        // Runnable::run makes an AsyncTask's background work run inline when it is executed, so no
        // real thread is needed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This first activity finds the database empty and starts the seeding; its instance is not
        // kept.
        Robolectric.buildActivity(MainListActivity.class).setup();
        // Idling runs what the task posted to the main thread, so the database is full before the
        // next activity is built.
        shadowOf(getMainLooper()).idle();
        // Every test that calls start() works with this second activity, which shows
        // CatListFragment.
        return Robolectric.buildActivity(MainListActivity.class).setup().get();
    }

    static Fragment shown(MainListActivity activity, int containerId) {
        // Idling first runs pending fragment transactions, because commit() does not apply them at
        // once; without it findFragmentById can still return the previous fragment.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Taps entry i of the category screen. */
    static void openEntry(MainListActivity activity, int i) {
        // No scrolling is done, so row i must already be laid out, which holds for the five
        // category rows used here.
        View list = shown(activity, R.id.fragment_container).getView();
        ((RecyclerView) list).findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Presses the toolbar's navigation button: the back arrow or the drawer toggle. */
    static void pressNavigation(MainListActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton among the toolbar's direct children is clicked, on the
            // assumption that no other image button comes before the navigation one.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void firstStartSeedsTheWordsAndRestarts() {
        // Repeats start()'s executor override, because this test builds the first activity itself
        // to watch the empty-database path.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainListActivity first = Robolectric.buildActivity(MainListActivity.class).setup().get();
        // The first activity puts MainProgress in the container and shows the load_bd_wait toast.
        assertTrue(shown(first, R.id.fragment_container) instanceof MainProgress);
        assertTrue(ShadowToast.showedToast(first.getString(R.string.load_bd_wait)));

        // shown() above has idled the looper, so seeding is complete: 100 words, with entry 25
        // checked as an example.
        assertEquals(100, BDModel.count(BDModel.class));
        BDModel word = FavModelLab.get(first).getMain(25);
        assertEquals("25", word.mtitle);
        assertEquals("nail", word.mopis);
        assertEquals("20-29", word.mcat);
        // When seeding ends, bd_updated is shown, MainListActivity is started again and the first
        // activity finishes.
        assertEquals(first.getString(R.string.bd_updated), ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(first).getNextStartedActivity();
        assertEquals(MainListActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The relaunch finds the data already present, so it opens CatListFragment, starts nothing
        // further and leaves the count at 100 instead of seeding twice.
        MainListActivity second = Robolectric.buildActivity(MainListActivity.class, again).setup().get();
        assertTrue(shown(second, R.id.fragment_container) instanceof CatListFragment);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(100, BDModel.count(BDModel.class));
    }

    @Test
    public void categoryScreenOpensEachScreen() {
        MainListActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Before any screen is opened, the toolbar shows app_name and its navigation button is the
        // drawer toggle, not the back arrow.
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertEquals(activity.getString(R.string.navigation_drawer_open),
                toolbar.getNavigationContentDescription());
        RecyclerView list = (RecyclerView) shown(activity, R.id.fragment_container).getView();
        // Five entries in the order of the CatMain array and of the screens array below; each
        // button shows its 1-based position.
        assertEquals(5, list.getAdapter().getItemCount());
        String[] names = activity.getResources().getStringArray(R.array.CatMain);
        Class<?>[] screens = {MainListFragment.class, AsListFragment.class, FavListFragment.class,
                CisBukListFragment.class, InstrListFragment.class};
        for (int i = 0; i < 5; i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(String.valueOf(i + 1),
                    ((Button) card.findViewById(R.id.person_photo)).getText().toString());
            assertEquals(names[i], ((TextView) card.findViewById(R.id.title)).getText().toString());

            openEntry(activity, i);
            assertEquals(screens[i], shown(activity, R.id.fragment_container).getClass());
            pressNavigation(activity);
            assertTrue(shown(activity, R.id.fragment_container) instanceof CatListFragment);
            // Fetched again because going back puts a new CatListFragment with a new RecyclerView
            // in place, and the old reference would be detached.
            list = (RecyclerView) shown(activity, R.id.fragment_container).getView();
        }
    }

    @Test
    public void drawerItemsOpenScreensAndLinksThenClose() {
        MainListActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays, and R.id.cat returns to the category screen
        // itself.
        int[] items = {R.id.all, R.id.as, R.id.fav, R.id.cb, R.id.instr, R.id.cat};
        Class<?>[] screens = {MainListFragment.class, AsListFragment.class, FavListFragment.class,
                CisBukListFragment.class, InstrListFragment.class, CatListFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation makes the drawer open at once, so each selection starts
            // from an open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i], shown(activity, R.id.fragment_container).getClass());
            // Closing is animated, so the clock is advanced by a second and computeScroll is
            // called to let the drawer settle before isDrawerOpen is checked.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();
            shadowOf(getMainLooper()).idle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Each link item starts an ACTION_VIEW intent with the matching URL string resource, and
        // each getNextStartedActivity call takes one recorded intent.
        int[] links = {R.id.ocen, R.id.drugpril, R.id.vkgroop};
        int[] urls = {R.string.urlocen, R.string.urldrugpril, R.string.urlvk};
        for (int i = 0; i < links.length; i++) {
            menu.performIdentifierAction(links[i], 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(urls[i]), intent.getDataString());
        }
        assertFalse(activity.isFinishing());
        // Only the exit item finishes the activity; the link items left it running.
        menu.performIdentifierAction(R.id.exit, 0);
        assertTrue(activity.isFinishing());
    }
}
