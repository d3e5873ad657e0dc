/*
 * Drives the quiz screen the way a user would: open entry 1 of the category screen, read the card
 * and the answer buttons from its view, and press a button chosen by looking the card up in the
 * titleString and opisString arrays. The helpers buttons, text, match and press are shared with
 * ScreensTest. press idles the main looper for 2000 ms, so the work the quiz posts after an answer
 * runs before the next check. One test plays a full round and then swaps the sides; the other
 * changes settings through SettingsActivity and checks that the same quiz view applies them on
 * resume.
 */
package com.jalvadex.mnemonic_major_system;

import static android.os.Looper.getMainLooper;
import static com.jalvadex.mnemonic_major_system.StartTest.openEntry;
import static com.jalvadex.mnemonic_major_system.StartTest.pressNavigation;
import static com.jalvadex.mnemonic_major_system.StartTest.shown;
import static com.jalvadex.mnemonic_major_system.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.preference.SeekBarPreference;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** The visible answer buttons of the quiz in the given view. */
    static List<Button> buttons(View quiz) {
        List<Button> buttons = new ArrayList<>();
        // A row that is not VISIBLE adds nothing, because the loop condition fails before its
        // first child, so the count follows the settings: 9 buttons by default, 6 after CHOICES is
        // set to 6.
        for (int id : new int[] {R.id.row1LinearLayout, R.id.row2LinearLayout, R.id.row3LinearLayout}) {
            LinearLayout row = quiz.findViewById(id);
            for (int i = 0; row.getVisibility() == View.VISIBLE && i < row.getChildCount(); i++) {
                // Every child of a visible row is cast to Button; any other view type would throw
                // ClassCastException.
                buttons.add((Button) row.getChildAt(i));
            }
        }
        return buttons;
    }

    static String text(View quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** The other side of the card: the word of a number or the number of a word. */
    static String match(View quiz) {
        List<String> numbers = Arrays.asList(quiz.getResources().getStringArray(R.array.titleString));
        List<String> words = Arrays.asList(quiz.getResources().getStringArray(R.array.opisString));
        String card = text(quiz, R.id.flagImageView);
        // If the card is in the numbers array, the word at the same index is returned, otherwise
        // the number at the word's index. A card in neither array makes indexOf return -1, and get
        // then throws an IndexOutOfBoundsException.
        return numbers.contains(card) ? words.get(numbers.indexOf(card)) : numbers.get(words.indexOf(card));
    }

    /** Presses a button that holds the answer, or one that does not, and lets the next card load. */
    static Button press(View quiz, boolean right) {
        String answer = match(quiz);
        for (Button button : buttons(quiz)) {
            // Takes the first button in row order whose text equals the answer when right is true,
            // or differs from it when false.
            if (button.getText().toString().equals(answer) == right) {
                button.performClick();
                // Advances the paused looper's clock by 2 seconds so that handler posts delayed by
                // up to that long run before the caller checks the screen.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
                return button;
            }
        }
        // Reached only when no visible button fits, such as a wanted answer that no button holds.
        throw new AssertionError("no such button");
    }

    static String question(int n, int of) {
        return "Question " + n + " of " + of;
    }

    /**
     * The round is one wrong press and then ten right ones, so 11 presses in all, which the
     * results dialog reports.
     */
    @Test
    public void quizRoundGivesResultsAndStartsAgain() {
        MainListActivity activity = start();
        openEntry(activity, 1);
        View quiz = shown(activity, R.id.fragment_container).getView();
        assertEquals(activity.getString(R.string.asstr), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(question(1, 10), text(quiz, R.id.questionNumberTextView));
        assertEquals(9, buttons(quiz).size());
        // With default settings every card is a number from 00 to 09, the same range the
        // default_region fallback gives in the settings test.
        assertTrue(text(quiz, R.id.flagImageView).matches("0[0-9]"));

        String card = text(quiz, R.id.flagImageView);
        // A wrong press shows incorrect_answer and disables only that button, and the card stays
        // the same.
        Button wrong = press(quiz, false);
        assertEquals(activity.getString(R.string.incorrect_answer), text(quiz, R.id.answerTextView));
        assertFalse(wrong.isEnabled());
        assertEquals(card, text(quiz, R.id.flagImageView));

        press(quiz, true);
        assertEquals(question(2, 10), text(quiz, R.id.questionNumberTextView));
        Set<String> cards = new HashSet<>(Collections.singleton(card));
        // Cards 2 to 9 are collected inside the loop, and card 10 after it, before its final
        // press, so the set sees all ten.
        for (int i = 2; i <= 9; i++) {
            cards.add(text(quiz, R.id.flagImageView));
            press(quiz, true);
        }
        cards.add(text(quiz, R.id.flagImageView));
        assertEquals(question(10, 10), text(quiz, R.id.questionNumberTextView));
        assertEquals(10, cards.size()); // no card comes twice in a round
        // The tenth right answer ends the round: correct_answer shows and the pressed button stays
        // disabled under the results dialog.
        Button last = press(quiz, true);
        assertEquals(activity.getString(R.string.correct_answer), text(quiz, R.id.answerTextView));
        assertFalse(last.isEnabled());

        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        // The arguments are 11 presses and 1000 / 11.0, that is 10 right out of 11 times 100,
        // about 90.91.
        assertEquals(activity.getString(R.string.results, 11, 1000 / 11.0),
                shadowOf(results).getMessage().toString());
        // The positive button starts a new round at question 1 with the buttons enabled again.
        results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(question(1, 10), text(quiz, R.id.questionNumberTextView));
        assertTrue(buttons(quiz).get(0).isEnabled());

        // btnUp swaps the sides: a word on the card, numbers on the buttons
        quiz.findViewById(R.id.btnUp).performClick();
        // After the swap, match finds the card in opisString and expects a number from 00 to 09 on
        // a button.
        assertTrue(text(quiz, R.id.flagImageView).matches("[a-z]+"));
        assertTrue(buttons(quiz).get(0).getText().toString().matches("0[0-9]"));
        press(quiz, true);
        assertEquals(question(2, 10), text(quiz, R.id.questionNumberTextView));

        // The toolbar's navigation button leads back to the category screen.
        pressNavigation(activity);
        assertTrue(shown(activity, R.id.fragment_container) instanceof CatListFragment);
    }

    /**
     * start() seeds the database; a separate activity is then built through a controller so that
     * its lifecycle can be driven around the settings change.
     */
    @Test
    public void settingsChangeRowsCategoriesAndCardCount() {
        StartTest.start();
        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        MainListActivity activity = controller.get();
        openEntry(activity, 1);
        View quiz = shown(activity, R.id.fragment_container).getView();

        // The settings item sits on the toolbar menu and is visible while the quiz is shown.
        MenuItem settings = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings);
        assertTrue(settings.isVisible());
        activity.onOptionsItemSelected(settings);
        // Under Robolectric the start request is only recorded, so the test builds
        // SettingsActivity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Stopping the quiz first means the later restart, start and resume is the point where it
        // has to pick up the new values.
        controller.pause().stop();
        SettingsActivity prefs = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((ListPreference) prefs.findPreference(MainListActivity.CHOICES)).setValue("6");
        ((MultiSelectListPreference) prefs.findPreference(MainListActivity.REGIONS))
                .setValues(new HashSet<>(Collections.singleton("30-39")));
        ((SeekBarPreference) prefs.findPreference(MainListActivity.PREFERENCE_KEY)).setProgress(12);
        // The same activity and the quiz view captured earlier are reused, so the values must
        // reach the existing quiz without recreating it.
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();

        // 6 buttons from CHOICES, 12 questions from the seek bar, and only cards 30 to 39 from
        // REGIONS.
        assertEquals(6, buttons(quiz).size());
        assertEquals(question(1, 12), text(quiz, R.id.questionNumberTextView));
        for (int i = 1; i <= 3; i++) {
            assertTrue(text(quiz, R.id.flagImageView).matches("3[0-9]"));
            press(quiz, true);
        }

        // emptying the categories falls back to default_region
        controller.pause().stop();
        ((MultiSelectListPreference) prefs.findPreference(MainListActivity.REGIONS))
                .setValues(new HashSet<String>());
        // The fallback already happens when the value is stored: before the quiz resumes, the
        // shared preferences hold only default_region.
        assertEquals(Collections.singleton(activity.getString(R.string.default_region)),
                PreferenceManager.getDefaultSharedPreferences(prefs).getStringSet(MainListActivity.REGIONS, null));
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        // The round length of 12 survives the category change, while the cards return to the 00 to
        // 09 range.
        assertEquals(question(1, 12), text(quiz, R.id.questionNumberTextView));
        assertTrue(text(quiz, R.id.flagImageView).matches("0[0-9]"));
    }
}
