/*
 * Lists every BDModel record that FavModelLab returns as vertical cards, each showing the title on
 * a button and the mopis text beside it, and lets the user edit that text. onCreateView inflates
 * the layout with a linear list, fills it through updateUI, retitles and wires the activity
 * toolbar and hides the start button. Tapping a card opens a dialog prefilled with mopis that
 * raises the soft keyboard. Confirming writes the new text to the row, to the bound model and to
 * the stored record found by id, then saves it. The adapter also offers a case-insensitive title
 * filter that rebuilds only the displayed list.
 */
package com.jalvadex.mnemonic_major_system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FavListFragment extends Fragment {

    private RecyclerView mMainRecyclerView;
    Toolbar toolbar;
    private MainAdapter mAdapter;
    private FavModelLab modelLab;
    Button butStart;


    public FavListFragment(){
    }

    public static FavListFragment newInstance() {
        return new FavListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mAdapter when the activity is recreated, so updateUI then
        // reuses it through its else branch.
        setRetainInstance(true);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view =  inflater.inflate(R.layout.fragment_list_fav, container, false);

        // updateUI below needs the RecyclerView and its layout manager in place before it attaches
        // the adapter.
        mMainRecyclerView = view.findViewById(R.id.list);
        mMainRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateUI();

        // toolbar and butStart belong to the hosting activity's layout, so they are found through
        // getActivity(); backMain needs toolbar set first.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.favstr);
        backMain();

        butStart = getActivity().findViewById(R.id.butStart);
        butStart.setVisibility(View.GONE);

        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);
        final MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }



    /**
     * The back arrow replaces the content of fragment_container with a new CatListFragment; the
     * transaction is not put on the back stack.
     */
    void backMain() {

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragmentStart = CatListFragment.newInstance();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragmentStart)
                        .commit();
            }
        });
    }

    /**
     * FavModelLab returns a new list of copies on each call; the first call creates the adapter,
     * and later ones swap that list into it and redraw everything.
     */
    void updateUI() {
        modelLab = FavModelLab.get(getActivity());
        List<BDModel> BDModels = modelLab.getModels();
        if (mAdapter == null) {
            mAdapter = new MainAdapter(getActivity().getLayoutInflater(), BDModels);
            mMainRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setModels(BDModels);
            mMainRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * mModels keeps the full list and mModelsFitr the displayed one; filter replaces only
     * mModelsFitr, while setModels resets both.
     */
    public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {
        private List<BDModel> mModels;
        List<BDModel> mModelsFitr;
        private final LayoutInflater mInflater;

        public MainAdapter(LayoutInflater inflater, List<BDModel> models) {
            mInflater = inflater;
            mModels = models;
            mModelsFitr = mModels;
        }

        @Override
        public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_fav, parent, false);
            return new MainHolder(v);
        }

        @Override
        public void onBindViewHolder(MainHolder holder, int position) {
            BDModel model = mModelsFitr.get(position);
            holder.bindMain(model);
        }

        @Override
        public int getItemCount() {
            return mModelsFitr.size();
        }

        /**
         * Builds a new displayed list of copies of the models whose lower-cased title contains the
         * lower-cased charText, so "AB" matches a title "cab". mModels is never touched, so each
         * call filters the full list again rather than the previous result.
         */
        public void filter(String charText) {
            mModelsFitr = new ArrayList<BDModel>();
            for (BDModel item : mModels) {
                if (item.mtitle.toLowerCase().contains(charText.toLowerCase())) {
                    // Rows shown after filtering hold copies, so a dialog edit to mModel.mopis
                    // changes the copy and the stored record, not the matching entry in mModels.
                    BDModel md = new BDModel(item.mid, item.mtitle, item.mopis, item.mcat);
                    mModelsFitr.add(md);
                }
            }
            notifyDataSetChanged();
        }

        public void setModels(List<BDModel> models) {
            mModels = models;
            mModelsFitr = models;
        }

        /**
         * The whole card view is the click target, and this holder is its listener.
         */
        public class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            Button numberButton;
            TextView text;
            CardView cv;
            private BDModel mModel;
            private AssetManager assets;

            public MainHolder(View itemView) {
                super(itemView);

                cv = itemView.findViewById(R.id.cv);
                text = itemView.findViewById(R.id.title);
                numberButton = itemView.findViewById(R.id.person_photo);
                itemView.setOnClickListener(this);
            }

            public void bindMain(BDModel model) {
                mModel = model;

                assets = itemView.getContext().getAssets();
                numberButton.setText(mModel.mtitle);
                text.setText(mModel.mopis);
            }

            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // getAdapterPosition gives NO_POSITION when the holder no longer maps to an
                // adapter item, and then no dialog is opened.
                int position = getAdapterPosition();
                // The stored record is looked up by mid plus one: the seeding in MainListActivity
                // gives mid values counting from 0, so a model with mid 0 is fetched as record 1.
                final long idEd = mModel.mid + 1;
                if (position != RecyclerView.NO_POSITION) {
                    // Inflated with a null parent because the dialog supplies the container once
                    // setView is called.
                    final View mView = LayoutInflater.from(context).inflate(R.layout.prompt, null);
                    final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setView(mView);
                    final EditText userInput = mView.findViewById(R.id.input_text);
                    userInput.setText(mModel.mopis);
                    // Puts the cursor after the prefilled text so typing appends to it.
                    userInput.setSelection(userInput.getText().length());

                    // The posted runnable runs after the view has been attached to the shown
                    // dialog, when focus and the soft keyboard can take effect.
                    userInput.post(new Runnable() {
                        @Override
                        public void run() {
                            userInput.requestFocus();
                            InputMethodManager inputMgr = (InputMethodManager)
                                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getSystemService can return null, so the keyboard request is skipped
                            // in that case.
                            if (inputMgr != null) {
                                inputMgr.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    });
                    // Not cancelable: back presses and outside touches do not close the dialog,
                    // only its two buttons do.
                    alert.setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The row's TextView, the bound mModel and the stored
                                    // record all take the new mopis.
                                    MainHolder.this.text.setText(userInput.getText());
                                    // The saved value is read back from the row's TextView, so the
                                    // row, the model and the record all get the same string.
                                    String newText = text.getText().toString();
                                    mModel.mopis = newText;
                                    BDModel edit = BDModel.findById(BDModel.class, idEd);
                                    edit.mopis = newText;
                                    // save writes the changed mopis back to storage for that
                                    // record.
                                    edit.save();
                                    Toast toast = Toast.makeText(getActivity(),
                                            R.string.izm_save, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            })
                            .setNegativeButton(R.string.canel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel closes the dialog and leaves the row, the model and
                                    // the record unchanged.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }

            }
        }
    }

}
