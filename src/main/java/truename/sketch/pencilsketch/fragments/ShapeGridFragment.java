package truename.sketch.pencilsketch.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.f.a.d;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.Splash;
import truename.sketch.pencilsketch.AdManager;
import truename.sketch.pencilsketch.ads.ShapeGridAdapter;
import truename.sketch.pencilsketch.state.AppCatalog;

/**
 * Same as the sketch grid, but it lists AppCatalog.shapeEntries through ShapeGridAdapter.
 */
public class ShapeGridFragment extends d {
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    AppCatalog helper;
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_frame, container, false);
        try {
            bindViews(inflate);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // On an existing shared manager the interstitial is shown. Otherwise a manager is created
        // and only loaded, so nothing is shown this time.
        if(Splash.adManager!=null){
            Splash.adManager.showInterstitial();
        }
        else{
            Splash.adManager = new AdManager(m());
            Splash.adManager.loadInterstitial();
        }
        return inflate;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.AppAddRecyclerView);
        ((TextView) view.findViewById(R.id.txtHeaderName)).setTypeface(Typeface.createFromAsset(m().getAssets(), "fonts/the unseen.ttf"));
        // The header font is set first. If the asset fails, the caller's catch swallows the
        // exception and the grid is never set up.
        setupGrid();
    }
    private void setupGrid() {
        layoutManager = new GridLayoutManager(m(), 3);
        recyclerView.setLayoutManager(this.layoutManager);
        helper = new AppCatalog(m());
        try {
            // Exceptions from building the adapter are ignored, which leaves the grid empty.
            recyclerView.setAdapter(new ShapeGridAdapter(m(), AppCatalog.shapeEntries));
        } catch (Exception e) {
        }
    }
}
