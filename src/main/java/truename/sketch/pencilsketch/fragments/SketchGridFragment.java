/*
 * Fills the fragment_frame layout with a grid of frame items. onCreateView inflates the layout and
 * runs bindViews, which locates the RecyclerView, applies the header typeface from the fonts asset
 * and calls setupGrid. Only after that does it use the shared ad manager. setupGrid needs
 * recyclerView already set by bindViews.
 */
package truename.sketch.pencilsketch.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import truename.sketch.pencilsketch.AdManager;
import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.Splash;
import truename.sketch.pencilsketch.ads.AppGridAdapter;
import truename.sketch.pencilsketch.utils.AppCatalog;

/**
 * Shows AppCatalog.frames in a three-column grid. Each time the view is created it also shows
 * the shared interstitial, or creates the manager if it does not exist yet.
 */
public class SketchGridFragment extends Fragment {
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    AppCatalog catalog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frame, container, false);
        // Binding errors are printed rather than thrown. The fragment still returns its view and
        // the ad step still runs, but the grid may be empty.
        try {

            bindViews(rootView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (Splash.adManager != null) {
            Splash.adManager.showInterstitial();
        } else {
            Splash.adManager = new AdManager(getActivity());
            Splash.adManager.loadInterstitial();
        }

        return rootView;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.AppAddRecyclerView);
        ((TextView) view.findViewById(R.id.txtHeaderName)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));
        setupGrid();
    }

    private void setupGrid() {
        // Three columns, so with 7 frames, for example, the rows hold 3, 3 and 1 items.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(this.layoutManager);
        catalog = new AppCatalog(getActivity());
        // A failure while building AppGridAdapter is dropped silently. The RecyclerView then has
        // its layout manager but shows no items.
        try {
            recyclerView.setAdapter(new AppGridAdapter(getActivity(), AppCatalog.frames));
        } catch (Exception e) {
        }
    }
}
