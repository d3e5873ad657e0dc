/*
 * Shows the main category list in a RecyclerView and passes taps on it to the hosting activity.
 * onAttach casts the activity to Callbacks, so the host must implement that interface, and
 * onDetach drops the reference again. onCreateView sets the shared toolbar's title, wires its
 * navigation button to the drawer, hides the activity's start button and fills the list through
 * updateUI. updateUI makes one ModelCat per CatMain string and either creates the adapter or hands
 * it the new list. Each row's holder reports its adapter position through onMainSelected.
 */
package com.jalvadex.mnemonic_major_system;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CatListFragment extends Fragment {

    private MainAdapter mAdapter;

    private RecyclerView mMainRecyclerView;
    Toolbar toolbar;
    DrawerLayout drawer;
    Button butStart;
    private boolean isStarted = false;
    private boolean isStarted2 = false;

    // implement  callbacks interface
    private Callbacks mCallbacks;

    public interface Callbacks {
        void onMainSelected(int position);
    }
    public static CatListFragment newInstance() {
        Bundle args = new Bundle();
        CatListFragment fragment = new CatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException when the activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);








    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        drawer = getActivity().findViewById(R.id.drawer_layout);
        setHasOptionsMenu(false);
        // Binds the toolbar's navigation button to opening and closing the drawer; syncState makes
        // the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        View view = inflater.inflate(R.layout.fragment_list_cat, container, false);
        mMainRecyclerView = view.findViewById(R.id.list);
        mMainRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run after mMainRecyclerView is found and given a layout manager, since updateUI
        // attaches the adapter to it.
        updateUI();

        toolbar.setTitle(R.string.app_name);
        butStart = getActivity().findViewById(R.id.butStart);
        butStart.setVisibility(View.GONE);
        return view;
    }


    /**
     * With setHasOptionsMenu(false), the framework does not call this for this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem item2 = menu.findItem(R.id.action_settings);
        item2.setVisible(false);// this is on the overflow

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list each time the fragment comes to the foreground, so on first display it
        // is built once here and once in onCreateView.
        updateUI();
    }

    void updateUI() {
        List<ModelCat> models = new ArrayList<>();

        String[] posmain = getResources().getStringArray(R.array.CatMain);
        // Backgrounds are chosen by index, so CatMain may hold at most five entries; more would
        // throw ArrayIndexOutOfBoundsException. For example, the third category (i = 2) gets
        // bgbut_red.
        int[] cards = {R.drawable.bgbut, R.drawable.bgbut_green, R.drawable.bgbut_red,R.drawable.bgbut,R.drawable.bgbut_green};

            for (int i = 0; i < posmain.length; i++) {
                models.add(new ModelCat(i, posmain[i], cards[i]));
            }


        // The first call creates the adapter and attaches it; later calls swap its list and redraw
        // every row.
        if (mAdapter == null) {
            mAdapter = new MainAdapter(getActivity().getLayoutInflater(), models);
            mMainRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setModels(models);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that row clicks after detaching no longer reach the old activity.
        mCallbacks = null;
    }

    // Classes for RecyclerView
    public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {
        private List<ModelCat> mModels;
        private final LayoutInflater mInflater;
        List<ModelCat>mModelsFitr;
        public MainAdapter(LayoutInflater layoutInflater, List<ModelCat> models) {
            mInflater = layoutInflater;
            mModels = models;
            // mModelsFitr is the list that onBindViewHolder and getItemCount read; it starts as
            // the same list as mModels, and setModels replaces both together.
            mModelsFitr = this.mModels;

        }
        public class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ModelCat mModel;
            TextView text;
            CardView cv;


            Button numberButton;

            private AssetManager assets;

            public MainHolder(View itemView) {

                super(itemView);


                cv = itemView.findViewById(R.id.cv);
                text = itemView.findViewById(R.id.title);
                numberButton = itemView.findViewById(R.id.person_photo);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION comes back when the holder no longer matches an item in the adapter,
                // and such clicks are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    mCallbacks.onMainSelected(position);
                }
            }

            public void bindMain(ModelCat models) {

                mModel = models;
                 assets = itemView.getContext().getAssets();
                // Shows the 0-based id as a 1-based number: the item with id 0 shows "1".
                String illItem = Integer.toString(mModel.getId() + 1);
                numberButton.setText(illItem);
                text.setText(mModel.getTitle());
                numberButton.setBackground(ContextCompat.getDrawable(getActivity(), mModel.getBut()));

            }
        }

//INSTANCIATE THE CARD HOLDER
        @Override
        public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached, because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_fav, parent, false);
            return new MainHolder(view);

        }

        //BIND THE ITEMS TO THE CARDHOLDER
        @Override
        public void onBindViewHolder(MainHolder holder, int position) {

            ModelCat model = mModelsFitr.get(position);//has gotten your data for this position
            holder.bindMain(model);
        }

        //DISPLAY THE SIZE OF THE LIST
        @Override
        public int getItemCount() {
            return mModelsFitr.size();
        }
        public void setModels(List<ModelCat> models) {
            mModels = models;
            mModelsFitr = models;
        }
    }
}
