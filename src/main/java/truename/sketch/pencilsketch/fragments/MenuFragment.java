/*
 * Shows the main menu, a set of image buttons, and sends each tap to an image pick, to another
 * fragment or to the gallery screen. onCreateView inflates the layout and fills the ad container
 * through the shared Splash.adManager, creating the manager first when it is null. It then binds
 * the buttons so that every tap reaches onClick. The sketch, blend and color buttons write a
 * target code and crop mode into MainActivity's static fields and then call its pickImage. The
 * shape and photo buttons swap in a grid fragment, and my-work closes MainActivity and opens
 * GalleryView.
 */
package truename.sketch.pencilsketch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import truename.sketch.pencilsketch.AdManager;
import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.GalleryView;
import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.activities.Splash;

public class MenuFragment extends Fragment implements   View.OnClickListener {
    /**
     * Set by bindViews. All six use this fragment as their click listener, and onClick tells them
     * apart by view id.
     */
    ImageView  sketchButton,blendButton,shapeButton,colorButton,photoButton,myWorkButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main1, container, false);
        LinearLayout adContainer= rootView.findViewById(R.id.ad_view);
        // The manager sits in a static field shared across screens. Only when it is missing does
        // this screen create it and also start loading an interstitial, which the click handlers
        // show later.
        if(Splash.adManager!=null){
            Splash.adManager.loadNativeBanner(getActivity(),adContainer);
        }
        else
        {
            Splash.adManager = new AdManager(getActivity());
            Splash.adManager.loadNativeBanner(getActivity(),adContainer);
            Splash.adManager.loadInterstitial();
        }
        bindViews(rootView);
        return rootView;


    }

    private void bindViews(View view) {
        sketchButton= view.findViewById(R.id.ic_sketch);
        blendButton= view.findViewById(R.id.ic_blenmd);
        shapeButton=view.findViewById(R.id.ic_shape);
        colorButton= view.findViewById(R.id.ic_color);
        photoButton= view.findViewById(R.id.ic_photo);
        myWorkButton= view.findViewById(R.id.mywork);
        sketchButton.setOnClickListener(this);
        blendButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        myWorkButton.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Fetched on each click and used by the two replace transactions below.
        FragmentManager fragmentManager = getFragmentManager();
        switch (v.getId()){
            case R.id.ic_sketch:
            {
                // The target code differs per button (1 for sketch, 3 for blend, 4 for color),
                // while cropMode is 1 for all three. Both are written before pickImage, so they
                // already hold this button's values when it runs.
                MainActivity.pendingTarget = 1;
                MainActivity.cropMode = 1;
                MainActivity.pickImage();
                // When the manager is missing, this tap only creates it and loads an interstitial.
                // Nothing is shown until a later tap finds the manager present.
                if(Splash.adManager!=null){
                    Splash.adManager.showInterstitial();
                }
                else{
                    Splash.adManager = new AdManager(getActivity());
                    Splash.adManager.loadInterstitial();
                }
            }
            break;
            case R.id.ic_shape:
            {
                // Adding to the back stack lets Back pop ShapeGridFragment and bring this menu
                // back into MainContainer.
                fragmentManager.beginTransaction().replace(R.id.MainContainer, new ShapeGridFragment()).addToBackStack(null).commit();
            }
            break;
            case R.id.ic_blenmd:
            {
                MainActivity.pendingTarget = 3;
                MainActivity.cropMode = 1;
                MainActivity.pickImage();
                if(Splash.adManager!=null){
                    Splash.adManager.showInterstitial();
                }
                else{
                    Splash.adManager = new AdManager(getActivity());
                    Splash.adManager.loadInterstitial();
                }
            }
                            break;
            case R.id.ic_color:
            {
                MainActivity.pendingTarget = 4;
                MainActivity.cropMode = 1;
                MainActivity.pickImage();
                if(Splash.adManager!=null){
                    Splash.adManager.showInterstitial();
                }
                else{
                    Splash.adManager = new AdManager(getActivity());
                    Splash.adManager.loadInterstitial();
                }
            }
            break;
            case R.id.ic_photo:
            {
                fragmentManager.beginTransaction().replace(R.id.MainContainer, new SketchGridFragment()).addToBackStack(null).commit();
            }
                break;
            case R.id.mywork:
            {
                // MainActivity is finished through its static instance before GalleryView is
                // started, with this fragment's host activity as the context.
                MainActivity.instance.finish();
                startActivity(new Intent(getActivity(), GalleryView.class));
            }
                            break;

        }
    }

}
