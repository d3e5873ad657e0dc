/*
 * Checks the all-words screen (entry 0), my words (2), the number-letter code (3), the
 * instructions (4) and the large-screen layout. Each test gets a seeded app from StartTest.start,
 * opens an entry, takes the root view of the fragment in the container, and most leave through the
 * toolbar's navigation button. The row helpers scroll first, because a RecyclerView only has view
 * holders for rows it has laid out.
 */
package com.jalvadex.mnemonic_major_system;

import static android.os.Looper.getMainLooper;
import static com.jalvadex.mnemonic_major_system.QuizTest.buttons;
import static com.jalvadex.mnemonic_major_system.QuizTest.press;
import static com.jalvadex.mnemonic_major_system.QuizTest.text;
import static com.jalvadex.mnemonic_major_system.StartTest.openEntry;
import static com.jalvadex.mnemonic_major_system.StartTest.pressNavigation;
import static com.jalvadex.mnemonic_major_system.StartTest.shown;
import static com.jalvadex.mnemonic_major_system.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out; without this,
        // findViewHolderForAdapterPosition returns null for an off-screen row such as 99, and
        // reading itemView throws NullPointerException.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static String title(MainListActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void allWordsListsEveryNumber() {
        MainListActivity activity = start();
        openEntry(activity, 0);
        // The cast needs the root of fragment_list_fav to be the RecyclerView that
        // MainListFragment finds by R.id.list.
        RecyclerView list = (RecyclerView) shown(activity, R.id.fragment_container).getView();
        assertEquals(activity.getString(R.string.mainstr), title(activity));
        // 100 rows, one for each number from 00 to 99, as the first and last rows show.
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("00", rowText(list, 0, R.id.person_photo));
        assertEquals("sauce", rowText(list, 0, R.id.title));
        assertEquals("99", rowText(list, 99, R.id.person_photo));
        assertEquals("pipe", rowText(list, 99, R.id.title));
        // MainListFragment sets no click handler on its rows, so no dialog has been shown in this
        // test.
        row(list, 99).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pressNavigation(activity);
        assertTrue(shown(activity, R.id.fragment_container) instanceof CatListFragment);
    }

    /** Opens the row of 05 in my words and gives the dialog's text field. */
    static EditText edit05(MainListActivity activity) {
        // Works on a fresh activity's category screen and clicks row 5 after scrolling it into
        // view.
        openEntry(activity, 2);
        RecyclerView list = (RecyclerView) shown(activity, R.id.fragment_container).getView();
        row(list, 5).performClick();
        // Idling lets the dialog that the click opens be shown before it is looked up.
        shadowOf(getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input_text);
    }

    @Test
    public void myWordsKeepsAnEditedWord() {
        // The activity returned by start() is not used; a controller-built one is needed so the
        // test can call recreate later.
        start();
        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        MainListActivity activity = controller.get();
        EditText input = edit05(activity);
        assertEquals(activity.getString(R.string.favstr), title(activity));
        // In a freshly seeded database the word of 05 is sail.
        assertEquals("sail", input.getText().toString());
        input.setText("seal");
        // The positive button stores the edit: row 5 then shows seal and an izm_save toast
        // appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = (RecyclerView) shown(activity, R.id.fragment_container).getView();
        assertEquals("seal", rowText(list, 5, R.id.title));
        assertEquals(activity.getString(R.string.izm_save), ShadowToast.getTextOfLatestToast());

        // the same row again shows the new word; cancel keeps it
        row(list, 5).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText again = dialog.findViewById(R.id.input_text);
        assertEquals("seal", again.getText().toString());
        again.setText("soul");
        // The negative button discards the typed soul, so the row keeps seal.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("seal", rowText(list, 5, R.id.title));

        // a configuration change keeps the list filled
        list = (RecyclerView) shown(controller.recreate().get(), R.id.fragment_container).getView();
        assertEquals("seal", rowText(list, 5, R.id.title));

        // A separate, newly built activity still shows seal, so the edit outlives the activity
        // that made it.
        MainListActivity restarted = Robolectric.buildActivity(MainListActivity.class).setup().get();
        assertEquals("seal", edit05(restarted).getText().toString());
        // Cancelling, going back and opening all words shows seal there too, so the change reaches
        // that screen as well.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        pressNavigation(restarted);
        openEntry(restarted, 0);
        list = (RecyclerView) shown(restarted, R.id.fragment_container).getView();
        assertEquals("seal", rowText(list, 5, R.id.title));
    }

    @Test
    public void numberLetterCodeShowsTenDigitsInFourColumns() {
        start();
        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        MainListActivity activity = controller.get();
        openEntry(activity, 3);
        RecyclerView list = (RecyclerView) shown(activity, R.id.fragment_container).getView();
        assertEquals(activity.getString(R.string.cbcod), title(activity));
        // Four columns with default qualifiers; with large-land the same grid has five.
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(10, list.getAdapter().getItemCount());
        // Cells 0 and 9 are the first and last of the ten digit entries.
        assertEquals("0 - s, z", rowText(list, 0, R.id.item_button));
        assertEquals("9 - p, b", rowText(list, 9, R.id.item_button));

        // a configuration change keeps the grid filled
        activity = controller.recreate().get();
        list = (RecyclerView) shown(activity, R.id.fragment_container).getView();
        assertEquals("9 - p, b", rowText(list, 9, R.id.item_button));
        pressNavigation(activity);
        assertTrue(shown(activity, R.id.fragment_container) instanceof CatListFragment);
    }

    @Test
    public void instructionsShowTheirText() {
        MainListActivity activity = start();
        openEntry(activity, 4);
        ViewGroup scroll = (ViewGroup) shown(activity, R.id.fragment_container).getView();
        assertEquals(activity.getString(R.string.instrstr), title(activity));
        // Only the first child of the root scroll view is read, and it must contain this part of
        // the code text.
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("0 s, z; 1 t, d"));
        pressNavigation(activity);
        assertTrue(shown(activity, R.id.fragment_container) instanceof CatListFragment);
    }

    /**
     * With large-land qualifiers the category list stays in fragment_container, and the chosen
     * screen opens in detail_fragment_container beside it.
     */
    @Test
    @Config(qualifiers = "large-land")
    public void largeScreenOpensScreensInTheDetailPane() {
        MainListActivity activity = start();
        openEntry(activity, 3);
        assertTrue(shown(activity, R.id.fragment_container) instanceof CatListFragment);
        RecyclerView code = (RecyclerView) shown(activity, R.id.detail_fragment_container).getView();
        // Five columns here, against four on the default layout.
        assertEquals(5, ((GridLayoutManager) code.getLayoutManager()).getSpanCount());

        // The quiz also opens in the detail pane, with its usual 9 buttons, and moves on to
        // question 2 after a right answer.
        openEntry(activity, 1);
        View quiz = shown(activity, R.id.detail_fragment_container).getView();
        assertEquals(9, buttons(quiz).size());
        press(quiz, true);
        assertEquals("Question 2 of 10", text(quiz, R.id.questionNumberTextView));
    }
}
