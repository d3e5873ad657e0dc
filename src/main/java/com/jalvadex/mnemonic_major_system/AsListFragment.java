package com.jalvadex.mnemonic_major_system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Quiz screen: each card shows one word from the selected categories, and the user picks its match
 * from up to three rows of three buttons. A round lasts cardsInQuiz correct answers.
 */
public class AsListFragment extends Fragment implements View.OnClickListener {

    /**
     * True: the card shows the title and the buttons offer descriptions. False swaps the two.
     * btnUp toggles it.
     */
    private boolean titleOnCard = true;
    /**
     * Cards per round. updateCardCount replaces it from "seekBarPreference", which defaults to 10.
     */
    public int cardsInQuiz = 10;
    Button butStart;
    Model mModel;
    BDModel mBDModel;
    private Animation grow2,
            grow;
    double length2;
    private static final String TAG = "FlagQuiz Activity";

    Toolbar toolbar;
    AsListFragment quizFragment;
    private List<Model> wordList; // all words of the selected categories
    private List<Model> quizWordList; // words in current quiz
    private Set<String> regionsSet; // categories in current quiz
    private String correctAnswer; // correct answer for the current card
    private String cardText; // text shown on the current card
    private int correctAnswerId; // id of the current card

    private int totalGuesses; // number of guesses made
    private int correctAnswers; // number of correct guesses
    private int guessRows; // number of rows displaying guess Buttons
    private SecureRandom random; // used to randomize the quiz
    private Handler handler; // used to delay loading next card
    private Animation shakeAnimation,shrink; // animation for incorrect guess
    ImageButton btnUp;
    // Buttons for guesses

    private LinearLayout[] guessLinearLayouts; // rows of answer Buttons
    private TextView answerTextView; // displays Correct! or Incorrect!
    private LinearLayout quizLinearLayout; // layout that contains the quiz
    private LinearLayout mLinearLayout;  // layout that contains the quiz except first screen
    private TextView questionNumberTextView;
    private Button cardButton; // card showing the current question
    private SharedPreferences.OnSharedPreferenceChangeListener preferencesChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        // called when the user changes the app's preferences
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any change marks the quiz for rebuilding at the next onStart.
            preferencesChanged = true;

            if (key.equals("pref_numberOfChoices")) {
                updateGuessRows(sharedPreferences);
            } else if (key.equals("pref_regionsToInclude")) {
                Set<String> regions = sharedPreferences.getStringSet("pref_regionsToInclude", null);

                // An empty or missing set would leave resetQuiz with no words to draw from.
                if (regions != null && regions.size() > 0) {
                    updateRegions(sharedPreferences);
                } else {
                    // at least one category has to be selected, fall back to the default one
                    Set<String> defaultRegions = regions == null ? new HashSet<String>() : new HashSet<>(regions);
                    // Writing the default set fires this listener again, now with a non-empty set,
                    // and that call reaches updateRegions.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    defaultRegions.add(getString(R.string.default_region));
                    editor.putStringSet("pref_regionsToInclude", defaultRegions);
                    editor.apply();
                }
            } else if (key.equals("seekBarPreference")) {
                updateCardCount(sharedPreferences);
            }
        }
    }; // end OnSharedPreferenceChangeListener


    //makes a new instance of this object
    public static AsListFragment newInstance() {
        AsListFragment fragment = new AsListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With false, values the user already set are kept and only missing keys get defaults.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.preferences, false);
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(preferencesChangeListener);

        setHasOptionsMenu(true);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(preferencesChangeListener);
    }

    /**
     * Starts true so the first onStart always configures the quiz.
     */
    private boolean preferencesChanged = true; // did preferences change?

    @Override
    public void onStart() {
        super.onStart();
        // Record 1 serves as a check that the database holds words. Without it nothing is
        // configured and preferencesChanged stays true for the next onStart.
        BDModel firstWord = BDModel.findById(BDModel.class, 1);
        // if the app's preferences have changed, reconfigure the quiz
        if (firstWord!=null && preferencesChanged) {
            // On large and xlarge screens the quiz sits in the detail container. The cast
            // requires the fragment found there to be an AsListFragment.
            int screenSize = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            if ((screenSize==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                    ||(screenSize==Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                quizFragment = (AsListFragment)
                        getFragmentManager().findFragmentById(R.id.detail_fragment_container);
            } else {
                quizFragment = (AsListFragment)
                        getFragmentManager().findFragmentById(R.id.fragment_container);
            }

            // Rows, categories and card count must all be read before resetQuiz, which uses
            // guessRows, regionsSet and cardsInQuiz.
            quizFragment.updateGuessRows(PreferenceManager.getDefaultSharedPreferences(getActivity()));
            quizFragment.updateRegions(PreferenceManager.getDefaultSharedPreferences(getActivity()));
            quizFragment.updateCardCount(PreferenceManager.getDefaultSharedPreferences(getActivity()));
            quizFragment.resetQuiz();
            preferencesChanged = false;
            butStart.setVisibility(View.GONE);
        }
    } // end method onStart




    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);// this is on the overflow
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_as, container, false);
        // butStart lives in the activity layout, so the activity view must already contain
        // R.id.butStart.
        butStart = getActivity().findViewById(R.id.butStart);
        butStart.setVisibility(View.GONE);
        setHasOptionsMenu(true);




        mLinearLayout = view.findViewById(R.id.quizLinearLayout);
        mLinearLayout.setVisibility(View.VISIBLE);
        btnUp = view.findViewById(R.id.btnUp);
        btnUp.setOnClickListener(this);
        wordList = new ArrayList<Model>();
        quizWordList = new ArrayList<Model>();

        random = new SecureRandom();
        handler = new Handler();
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.incorrect_shake);
        // A repeat count of 3 plays the shake four times in total.
        shakeAnimation.setRepeatCount(3);
        shrink = AnimationUtils.loadAnimation(getActivity(),R.anim.shrink);
        grow = AnimationUtils.loadAnimation(getActivity(),R.anim.grow);
        grow2 =  AnimationUtils.loadAnimation(getActivity(),R.anim.grow);



        quizLinearLayout = view.findViewById(R.id.quizLinearLayout);
        questionNumberTextView =
                view.findViewById(R.id.questionNumberTextView);
        cardButton = view.findViewById(R.id.flagImageView);



        guessLinearLayouts = new LinearLayout[3];
        guessLinearLayouts[0] =
                view.findViewById(R.id.row1LinearLayout);
        guessLinearLayouts[1] =
                view.findViewById(R.id.row2LinearLayout);
        guessLinearLayouts[2] =
                view.findViewById(R.id.row3LinearLayout);

        answerTextView = view.findViewById(R.id.answerTextView);



        // configure listeners for the guess Buttons
        for (LinearLayout row : guessLinearLayouts) {
            // Every child of a row is cast to Button, so the rows must hold only buttons.
            for (int column = 0; column < row.getChildCount(); column++) {
                Button button = (Button) row.getChildAt(column);
                button.setOnClickListener(guessButtonListener);
            }
        }
        // display question number
        questionNumberTextView.setText(
                getString(R.string.question, 1, cardsInQuiz));

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.asstr);
        backMain();
        return view;
    }

    /**
     * Pressing the toolbar arrow replaces this screen with the category list.
     */
    void backMain(){
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = CatListFragment.newInstance();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment).commit();
            }
        });

    }

    // update guessRows based on value in SharedPreferences
    public void updateGuessRows(SharedPreferences sharedPreferences) {
        // get the number of guess buttons that should be displayed
        String choices =
                sharedPreferences.getString("pref_numberOfChoices", null);
        // Example: "6" gives 2 rows, "9" gives 3. A value of 12 or more would ask for a fourth row
        // that does not exist. A null value makes parseInt throw NumberFormatException.
        guessRows = Integer.parseInt(choices) / 3;

        // All rows are hidden first so that lowering the count also hides the extra rows.
        for (LinearLayout layout : guessLinearLayouts)
            layout.setVisibility(View.GONE);

        // arrange the guess Buttons
        for (int row = 0; row < guessRows; row++)
            guessLinearLayouts[row].setVisibility(View.VISIBLE);



    }
    // update categories for quiz based on values in SharedPreferences
    public void updateRegions(SharedPreferences sharedPreferences) {
        // May be null if the key is unset. resetQuiz iterates this set.
        regionsSet =
                sharedPreferences.getStringSet("pref_regionsToInclude", null);

    }
    // Выбор количества карточек
    public void updateCardCount(SharedPreferences sharedPreferences) {
        // Takes effect at the next resetQuiz. A running round keeps its drawn cards.
        cardsInQuiz = sharedPreferences.getInt("seekBarPreference",10);

    }
     /**
      * Answers are matched by button text, so any button showing correctAnswer counts as correct.
      */
     private View.OnClickListener guessButtonListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Button guessButton = ((Button) v);
                    String guess = guessButton.getText().toString();
                    // Counts right and wrong guesses alike. Together with correctAnswers it gives
                    // the result percentage.
                    ++totalGuesses; // increment number of guesses the user has made

                    if (guess.equals(correctAnswer)) { // if the guess is correct

                        ++correctAnswers; // increment the number of correct answers

                        // display correct answer in green text
                        answerTextView.setText(R.string.correct_answer);
                        answerTextView.setTextColor(
                                ContextCompat.getColor(getActivity(), R.color.correct_answer));

                        // Stops further guesses on this card while the next one loads.
                        disableButtons(); // disable all guess Buttons

                        // if the user has correctly answered cardsInQuiz cards
                        if (correctAnswers == cardsInQuiz) {

                            // Example: 10 correct in 12 guesses gives 1000 / 12.0 = 83.33.
                            double percentCorrectAnswers = (correctAnswers * 100) / (double) totalGuesses;
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(getActivity());
                            builder.setMessage(
                                    getString(R.string.results, totalGuesses, percentCorrectAnswers));
                            // Not cancelable, so a new round only starts through the OK button.
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            resetQuiz();
                                            dialog.cancel();
                                        }
                                    }
                            ); // end call to setPositiveButton

                            // create AlertDialog from the Builder
                            AlertDialog resetDialog = builder.create();
                            resetDialog.show(); // display the Dialog
                            guessButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_button2));
                            guessButton.setTextColor(
                                    ContextCompat.getColor(getActivity(), R.color.correct_answer));

                        }
                        else// answer was correct but quiz not over
                        {
                            // load the next card after a 1-second delay
                            handler.postDelayed(
                                    new Runnable() {
                                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                        @Override
                                        public void run() {

                                            // Shrinks the card. The next card is loaded when the
                                            // shrink ends.
                                            animate(true);

                                        }
                                    }, 1000); // 1000 milliseconds for 1-second delay
                         // if right answer was clicked paint it to dark holo_green
                            guessButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_button2));
                            guessButton.setTextColor(
                                    ContextCompat.getColor(getActivity(), R.color.correct_answer));
                        }
                    } // endif
                    else // answer was incorrect
                    {
                        // A wrong guess keeps the same card. Only the pressed button changes.
                        cardButton.startAnimation(shakeAnimation); // play shake
                        // display "Incorrect!" in red
                        answerTextView.setText(R.string.incorrect_answer);
                        answerTextView.setTextColor(
                                ContextCompat.getColor(getActivity(), R.color.incorrect_answer));
                        // A disabled wrong button cannot be pressed again, so each wrong option
                        // counts at most once per card.
                        guessButton.setEnabled(false); // disable incorrect answer
                        guessButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_button2));
                        guessButton.setTextColor(
                                ContextCompat.getColor(getActivity(), R.color.WhiteText));
                    } //end else

                }

            }; // end answerButtonListener
    // sets up and starts the next quiz

    public void resetQuiz() {
        // The pool is rebuilt from the database each round so category changes apply.
        wordList.clear(); // empty list of words
        // loop through the database and keep the words whose category is in regionsSet
        List<BDModel> words = BDModel.listAll(BDModel.class);
        for (BDModel word : words) {

            // regionsSet must be non-null here. A word has one category and the set holds each
            // name once, so a word enters the pool at most once.
            for (String region : regionsSet) {
                if (word.mcat.equals(region)) {
                    wordList.add(new Model(word.mid,word.mtitle,word.mopis, word.mcat));
                }

            }

        }

        // Must be zero before loadNextCard, which shows correctAnswers + 1 as the question number
        // and skips animation while it is 0.
        correctAnswers = 0; // reset the number of correct answers made
        totalGuesses = 0; // reset the total number of guesses the user made
        quizWordList.clear(); // clear current quiz word list

        int cardCounter = 1;
        int numberOfWords = wordList.size();
        List<String> chosenTitles = new ArrayList<>(); // titles drawn for this round
        // add cardsInQuiz random words to the quizWordList
        while (cardCounter <= cardsInQuiz) {
            // nextInt needs a positive bound, so an empty pool throws IllegalArgumentException
            // here.
            int randomIndex = random.nextInt(numberOfWords);

            // get a random word
            mModel = wordList.get(randomIndex);
            int kid = mModel.getId();
            String ktitle = mModel.getTitle();
            String kopis = mModel.getOpis();
            String kcat = mModel.getCat();
            // if it hasn't already been chosen, or every word of the pool already has been
            if (!chosenTitles.contains(ktitle) || cardCounter > numberOfWords) {
                chosenTitles.add(ktitle);
                quizWordList.add(new Model(kid, ktitle,kopis,kcat)); // add the word to the list
                ++cardCounter;
            }
        }
        length2 = cardsInQuiz;



        mLinearLayout.setVisibility(View.VISIBLE);
        // The first card is removed here and each correct answer removes one more. The
        // cardsInQuiz drawn cards therefore run out exactly when the round's last correct answer
        // ends it.
        loadNextCard(); // start the quiz by loading the first card
    } // end method resetQuiz

    // after the user guesses correctly, load the next card
    private void loadNextCard() {
        // get the next word and remove it from the list
        Model card = quizWordList.remove(0);
        // The card shows one side of the word and the buttons offer the other, depending on
        // titleOnCard.
        if (titleOnCard) {
            correctAnswer = card.getOpis();

            cardText = card.getTitle();
        } else {
            correctAnswer = card.getTitle();

            cardText = card.getOpis();
        }

        correctAnswerId= card.getId();
        // Clears the verdict left from the previous card.
        answerTextView.setText(""); // clear answerTextView

        // display current question number
        questionNumberTextView.setText(
                getString(R.string.question, (correctAnswers + 1),
                        cardsInQuiz));


        // display the card
        cardButton.setText(cardText);


        animate(false);
            // shuffle the words
            Collections.shuffle(wordList);

        for(int row = 0; row < guessRows; row++)
        {
            for (int column = 0;
                 column < guessLinearLayouts[row].getChildCount(); column++)
            {
                Button newGuessButton =
                        (Button) guessLinearLayouts[row].getChildAt(column);
                newGuessButton.setEnabled(true);
                newGuessButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bgbut_green));
                newGuessButton.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.WhiteText));
                // Options are the first guessRows * 3 words of the shuffled pool, so the pool
                // needs at least that many. Example: 2 rows need 6 words.
                Model option = wordList.get(row * 3 + column);

                if (titleOnCard) {
                    newGuessButton.setText(option.getOpis());
                } else {
                    newGuessButton.setText(option.getTitle());
                }
            }
        }
        // assign correct answer to a random guess Button
        int row = random.nextInt(guessRows); // pick random row
        // The correct answer overwrites one random button. Picking column 0 to 2 assumes three
        // buttons per row.
        int column = random.nextInt(3); // pick random column
        LinearLayout randomRow = guessLinearLayouts[row]; // get the row
        ((Button) randomRow.getChildAt(column)).setText(correctAnswer);
    } // end method loadNextCard
    // in case of right answer change cards and animate them
    private void animate(boolean animateOut) {
        // prevent animation into the quiz's first screen
        if (correctAnswers == 0)
            return;

        // Returns while no correct answer is recorded, so the first card of a round appears
        // without animation.
        if (animateOut) {
            cardButton.startAnimation(shrink);

            // The listener runs when the shrink finishes. The next card is therefore swapped in
            // while the card is shrunk, and then grows back.
            shrink.setAnimationListener(
                    new Animation.AnimationListener() {
                        // called when the animation finishes
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            loadNextCard();
                            cardButton.startAnimation(grow);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    }
            );
        }
    }

    private void disableButtons() {
        // Only the visible rows are touched.
        for (int row = 0; row < guessRows; row++) {
            LinearLayout guessRow = guessLinearLayouts[row];
            for (int i = 0; i < guessRow.getChildCount(); i++)
                guessRow.getChildAt(i).setEnabled(false);
        }
    } // end method disableButtons
    @Override
    public void onClick(View v) {
        // switches the quiz direction between title and description
        switch (v.getId()) {
            case R.id.btnUp:
                // Switching direction restarts the round so cards and buttons use the new side.
                if (titleOnCard) {
                    // The card will now show descriptions, so its text becomes smaller and regular
                    // weight.
                    cardButton.setTypeface(null, Typeface.NORMAL);
                    cardButton.setTextSize(16.0f);
                    titleOnCard = false;
                } else {

                    // The card will now show titles again, in larger bold text.
                    cardButton.setTypeface(null, Typeface.BOLD);
                    cardButton.setTextSize(20.0f);
                    titleOnCard = true;
                }
                resetQuiz();
                break;
            default:
                break;
        }
    }

}
