/*
 * Shows the list of CBModel items from CBModelLab as a grid of buttons, one button per model, each
 * showing its title. onCreateView inflates the layout, builds a four-column and a five-column grid
 * manager, fills the list through updateUI, retitles the activity toolbar, wires its back arrow
 * and hides the activity's start button. onResume then reads the screen size class, locks the
 * activity's orientation and picks the matching grid, so it relies on onCreateView having set
 * mMainRecyclerView and both managers first. The fragment is retained across configuration changes
 * and adds the main menu with its settings item hidden.
 */
package com.jalvadex.mnemonic_major_system;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

public class CisBukListFragment  extends Fragment {
    private RecyclerView mMainRecyclerView;
    Toolbar toolbar;
    private MainAdapter mAdapter;
    private CBModelLab modelLab;
    Button butStart;
    /**
     * Four-column grid for screens below the large size class; built in onCreateView and chosen
     * again in onResume.
     */
    private GridLayoutManager gridLayoutManagerV;
    /**
     * Five-column grid for large and extra-large screens, chosen in onResume.
     */
    private GridLayoutManager gridLayoutManagerHp;

    public CisBukListFragment() {
    }

    public static CisBukListFragment newInstance() {
        return new CisBukListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps mAdapter when the activity is recreated, so the next updateUI
        // takes its else branch and reuses the adapter instead of building a new one.
        setRetainInstance(true);

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        int orientation = this.getResources().getConfiguration().orientation;
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size class, so other
        // bits packed into screenLayout do not affect the comparisons below.
        int sizeScreen = this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and extra-large screens get landscape and five columns; small, normal and
        // undefined sizes fall to the else branch with portrait and four columns.
        if (sizeScreen == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                sizeScreen == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Вы находитесь на планшете — включаем горизонтальную ориентацию
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMainRecyclerView.setLayoutManager(gridLayoutManagerHp);
        } else {
            // Вы находитесь на телефоне — включаем вертикальную ориентацию
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMainRecyclerView.setLayoutManager(gridLayoutManagerV);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The shared main menu is reused, but its settings item is hidden on this screen.
        inflater.inflate(R.menu.main, menu);
        final MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view =  inflater.inflate(R.layout.fragment_list_cb, container, false);

        //определяем экран
        gridLayoutManagerV = new GridLayoutManager(getActivity(),4, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerHp = new GridLayoutManager(getActivity(),5, GridLayoutManager.VERTICAL, false);

        mMainRecyclerView = view.findViewById(R.id.list);
        // vertical grid with 4 columns by default
        mMainRecyclerView.setLayoutManager(gridLayoutManagerV);

        // updateUI attaches the adapter to mMainRecyclerView, so it must run after the lookup
        // above.
        updateUI();

        // toolbar and butStart live in the hosting activity's layout, not in this fragment's view,
        // so they are found through getActivity(); backMain needs toolbar assigned before it runs.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cbcod);
        backMain();

        butStart = getActivity().findViewById(R.id.butStart);
        butStart.setVisibility(View.GONE);

        return view;

    }

    /**
     * Gives the activity toolbar a back arrow; a click replaces the content of fragment_container
     * with a new CatListFragment, without adding the transaction to the back stack.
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
     * The first call creates the adapter over the lab's list; later calls hand the new list to the
     * same adapter, reattach it and request a full redraw.
     */
    void updateUI() {
        modelLab = CBModelLab.get(getActivity());
        List<CBModel> CBModels = modelLab.getModels();
        if (mAdapter == null) {
            mAdapter = new MainAdapter(getActivity().getLayoutInflater(), CBModels);
            mMainRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setModels(CBModels);
            mMainRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * mModels holds the source list and mModelsFitr the displayed one; both start as the same
     * list, and item count and binding read only mModelsFitr.
     */
    public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {
        private List<CBModel> mModels;
        List<CBModel> mModelsFitr;
        private final LayoutInflater mInflater;

        public MainAdapter(LayoutInflater inflater, List<CBModel> models) {
            mInflater = inflater;
            mModels = models;
            mModelsFitr = mModels;
        }

        @Override
        public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with parent passed but not attached, so the RecyclerView's
            // layout params apply and the RecyclerView adds the view itself.
            View v = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_cb, parent, false);
            return new MainHolder(v);
        }

        @Override
        public void onBindViewHolder(MainHolder holder, int position) {
            CBModel model = mModelsFitr.get(position);
            holder.bindMain(model);
        }

        @Override
        public int getItemCount() {
            return mModelsFitr.size();
        }

        /**
         * Both references point to the new list; the caller must still call notifyDataSetChanged,
         * as updateUI does.
         */
        public void setModels(List<CBModel> models) {
            mModels = models;
            mModelsFitr = models;
        }

        public class MainHolder extends RecyclerView.ViewHolder {
            Button numberButton;
            private CBModel mModel;

            public MainHolder(View itemView) {
                super(itemView);
                numberButton = itemView.findViewById(R.id.item_button);
            }

            /**
             * Only the title reaches the button; the model is kept on the holder.
             */
            public void bindMain(CBModel model) {
                mModel = model;
                numberButton.setText(mModel.getTitle());

            }
        }
    }
}
