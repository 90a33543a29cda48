/*
 * Builds a three-column grid of shape items when its view is created, then triggers the shared
 * interstitial. onCreateView inflates the frame layout and calls bindViews. bindViews finds the
 * RecyclerView, sets the header font from an asset and hands off to setupGrid, which sets the
 * layout manager and the ShapeGridAdapter.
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

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.Splash;
import truename.sketch.pencilsketch.AdManager;
import truename.sketch.pencilsketch.ads.ShapeGridAdapter;
import truename.sketch.pencilsketch.utils.AppCatalog;

/**
 * Same as the sketch grid, but it lists AppCatalog.shapeIcons through ShapeGridAdapter.
 */
public class ShapeGridFragment extends Fragment {
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    AppCatalog catalog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frame, container, false);
        // Any exception from binding, such as a missing view or font asset, is printed and the
        // view is still returned without a working grid. The ad step below runs either way.
        try {
            bindViews(rootView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // If no manager exists yet, this visit only creates it and loads an interstitial, so
        // nothing is shown this time.
        if(Splash.adManager!=null){
            Splash.adManager.showInterstitial();
        }
        else{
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
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(this.layoutManager);
        // The catalog is constructed with the activity before AppCatalog.shapeIcons is read for
        // the adapter.
        catalog = new AppCatalog(getActivity());
        try {
            // An exception while building the adapter is swallowed. The RecyclerView then keeps
            // its layout manager but has no adapter.
            recyclerView.setAdapter(new ShapeGridAdapter(getActivity(), AppCatalog.shapeIcons));
        } catch (Exception e) {
        }
    }
}
