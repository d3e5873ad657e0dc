/*
 * Fetches the stored number-word pairs from FavModelLab once per view creation and shows them
 * through an anonymous RecyclerView adapter that reads that same list for its count and its rows.
 * Each row puts mtitle on a button and mopis on a text view, and no row gets a click handler. The
 * static showScreen is shared with the other screens to set up the activity's toolbar for a screen
 * opened from the category list.
 */
package com.jalvadex.mnemonic_major_system;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * A read-only list of every stored number with its word.
 */
public class MainListFragment extends Fragment {

    public static MainListFragment newInstance() {
        return new MainListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_fav, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter below uses this one list for both getItemCount and onBindViewHolder, so the
        // two agree as long as the list is unchanged.
        final List<BDModel> models = FavModelLab.get(getActivity()).getModels();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty braces make an anonymous subclass because RecyclerView.ViewHolder is
                // abstract; the row's views are looked up by id at every bind rather than cached.
                return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_fav, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // position runs from 0 to models.size() - 1, so with 100 pairs position 99 shows
                // the last one.
                BDModel model = models.get(position);
                ((Button) holder.itemView.findViewById(R.id.person_photo)).setText(model.mtitle);
                ((TextView) holder.itemView.findViewById(R.id.title)).setText(model.mopis);
            }

            @Override
            public int getItemCount() {
                return models.size();
            }
        });
        showScreen(this, R.string.mainstr);
        return view;
    }

    /**
     * Titles the toolbar, hides butStart and makes the back arrow return to the category screen.
     */
    static void showScreen(final Fragment fragment, int titleId) {
        // Works on the host activity, so the fragment must be attached; both callers invoke it
        // from onCreateView.
        Toolbar toolbar = fragment.getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(titleId);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the activity again at click time and replaces the container with a new
                // CatListFragment without adding to the back stack.
                fragment.getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, CatListFragment.newInstance())
                        .commit();
            }
        });
        fragment.getActivity().findViewById(R.id.butStart).setVisibility(View.GONE);
    }
}
