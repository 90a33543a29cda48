/*
 * Turns the loaded image into a pure black-and-white bitmap and shows it in a GPU view under a
 * chain of saturation, screen-blend texture and vignette filters. The user picks overlays, sets
 * the vignette strength and the overlay opacity, then saves the result. onCreateView binds the
 * views, thresholds ImageHolder.loadedBitmap into ImageHolder.resultBitmap and builds the chain.
 * Each list click sets selectedResId and rebuilds the chain. currentPanel is shared statically
 * with goBack() and records which panel is open, so the action button either closes that panel or,
 * from the main menu, captures the view, writes a JPEG, registers it with the media store and
 * opens FinalImageActivity.
 */
package truename.sketch.pencilsketch.SketchArt;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.SketchArt.activities.CropResultActivity;
import truename.sketch.pencilsketch.SketchArt.adapters.BlendAdapter;
import truename.sketch.pencilsketch.SketchArt.adapters.NaturalAdapter;
import truename.sketch.pencilsketch.SketchArt.adapters.TextureAdapter;
import truename.sketch.pencilsketch.activities.FinalImageActivity;
import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.utils.ImageHolder;
import truename.sketch.pencilsketch.filters.FilterAdjuster;

/**
 * Shows a black-and-white version of the loaded image through a saturation, texture and vignette
 * chain, with panels for each option, and saves the result. The views and context are static so
 * the static goBack() can reach them. They always refer to the most recently created instance.
 */
public class SketchEditorFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set at the end of the try block in onCreateView, so it is null if an earlier step there
     * throws. switchPanel, animateInPanel and both confirmation dialogs build with it.
     */
    private static Context appContext;
    /**
     * Holds whichever panel animation was loaded last; every switchPanel and animateInPanel call
     * overwrites it.
     */
    private static Animation animation;
    /**
     * Visible only while the blend panel is open; every onClick and goBack call hides it first.
     */
    public static LinearLayout fragmentPadding;
    static int currentPanel; // 0 = main menu, 1 = Vignette, 2 = Blend, 3 = Natural, 4 = Texture
    static int initialMode = 2;
    static LinearLayout mainMenuLayout;
    static LinearLayout toolbarArea;
    static LinearLayout textureArea;
    static LinearLayout naturalArea;
    static LinearLayout seekbarLayout;
    static ImageView actionButton;
    ImageView clearButton;
    private FilterAdjuster saturationOperation;
    private FilterAdjuster vignetteOperation;
    /**
     * Empty until the vignette panel is first opened, after which it stays "Vignette". The clear
     * button and onProgressChanged act only when it holds that value.
     */
    String currentEffect = "";
    /**
     * intensity is the vignette level, truncated to int before it is passed to
     * FilterAdjuster.adjust. It starts at 5, and the reset dialog restores 5.
     */
    float initialLevelA = 50, initialLevelB = 50, intensity = 5;
    /**
     * Display width in pixels, used for both sides of the square drawing container.
     */
    int screenWidth;
    HListView blendList, naturalList, textureList;
    LinearLayout blendLayout;
    LinearLayout naturalLayout;
    LinearLayout vignetteLayout;
    LinearLayout textureLayout;
    RelativeLayout drawingContainer;
    SeekBar intensitySeekBar;
    SeekBar marginSeekBar;
    TextView marginValueText;
    ImageView clearMarginButton;
    GPUImageView gpuImageView;
    /**
     * Position i in the blend list selects blendResIds[i], so the adapter must offer no more than
     * these 16 entries. Index 0 holds the same drawable in all three arrays, and reset selects it.
     */
    int[] blendResIds = {
            R.drawable.ic_full_transperent,
            R.drawable.img1,
            R.drawable.img2,
            R.drawable.img3,
            R.drawable.img4,
            R.drawable.img5,
            R.drawable.img6,
            R.drawable.img7,
            R.drawable.img8,
            R.drawable.img9,
            R.drawable.img10,
            R.drawable.img11,
            R.drawable.img12,
            R.drawable.img13,
            R.drawable.img14,
            R.drawable.img15,
    };
    /**
     * One id is shared by all three lists, and the most recent pick from any list wins because
     * applyFilters decodes only this value.
     */
    int selectedResId = blendResIds[0];
    /**
     * Natural-list positions index these 21 entries directly.
     */
    int[] naturalResIds = {
            R.drawable.ic_full_transperent,
            R.drawable.n1,
            R.drawable.n2,
            R.drawable.n3,
            R.drawable.n4,
            R.drawable.n5,
            R.drawable.n6,
            R.drawable.n7,
            R.drawable.n8,
            R.drawable.n9,
            R.drawable.n10,
            R.drawable.n11,
            R.drawable.n12,
            R.drawable.n13,
            R.drawable.n14,
            R.drawable.n15,
            R.drawable.n16,
            R.drawable.n17,
            R.drawable.n18,
            R.drawable.n19,
            R.drawable.n20,
    };
    /**
     * Texture-list positions index these 24 entries directly.
     */
    int[] textureResIds = {
            R.drawable.ic_full_transperent,
            R.drawable.sm1,
            R.drawable.sm2,
            R.drawable.sm3,
            R.drawable.sm4,
            R.drawable.sm5,
            R.drawable.sm6,
            R.drawable.sm7,
            R.drawable.sm8,
            R.drawable.sm9,
            R.drawable.sm10,
            R.drawable.sm11,
            R.drawable.sm12,
            R.drawable.sm13,
            R.drawable.sm14,
            R.drawable.sm15,
            R.drawable.sm16,
            R.drawable.sm17,
            R.drawable.sm18,
            R.drawable.sm19,
            R.drawable.sm20,
            R.drawable.sm21,
            R.drawable.sm22,
            R.drawable.sm23,
    };
    /**
     * These four are replaced on each applyFilters call. MarginFilterTask sets its faded bitmap on
     * whichever textureFilter is current when it runs.
     */
    GPUImageSaturationFilter saturationFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageTwoInputFilter textureFilter;
    GPUImageFilterGroup filterGroup;
    /**
     * Holds the dialog from the latest showLoadingDialog call, so each dismiss elsewhere acts on
     * that one.
     */
    ProgressDialog progressDialog;
    ImageView resetButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment, container, false);
        // Any exception during binding or thresholding is only printed, and the inflated view is
        // still returned, possibly half set up.
        try {
            bindViews(view);
            // Width is used for both dimensions, so a 1080-pixel-wide display gives a 1080 by 1080
            // container.
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
            // Runs on the main thread with one getPixel and one setPixel call per pixel, so large
            // images stall the UI here. loadedBitmap must already be set.
            ImageHolder.resultBitmap = toBinaryBitmap(ImageHolder.loadedBitmap);
            gpuImageView.setImage(ImageHolder.resultBitmap);
            appContext = getActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Finds every view and attaches listeners, then builds the chain and the lists. applyFilters
     * must come after gpuImageView is assigned, and setupFilterLists after the three list views
     * are assigned.
     */
    private void bindViews(View view) {
        mainMenuLayout = view.findViewById(R.id.LL_MainMenu);
        blendLayout = view.findViewById(R.id.LL_Blend);
        vignetteLayout = view.findViewById(R.id.LL_Vignette);
        textureLayout = view.findViewById(R.id.LL_Texture);
        naturalLayout = view.findViewById(R.id.LL_Natural);
        toolbarArea = view.findViewById(R.id.toolbar_area);
        textureArea = view.findViewById(R.id.texture_area);
        naturalArea = view.findViewById(R.id.natural_area);
        seekbarLayout = view.findViewById(R.id.LL_Seekbar);
        blendList = view.findViewById(R.id.blend_List);
        textureList = view.findViewById(R.id.texture_list);
        naturalList = view.findViewById(R.id.natural_list);
        gpuImageView = view.findViewById(R.id.MainGPUImageView);
        ((TextView) view.findViewById(R.id.txtHeaderName)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));
        drawingContainer = view.findViewById(R.id.drawing_view_container);
        drawingContainer.setDrawingCacheEnabled(true);
        drawingContainer.buildDrawingCache();
        clearButton = view.findViewById(R.id.ic_clear);
        actionButton = view.findViewById(R.id.imgButtonImage);
        resetButton=view.findViewById(R.id.imgReset);
        intensitySeekBar = view.findViewById(R.id.seekbar);
        blendLayout.setOnClickListener(this);
        vignetteLayout.setOnClickListener(this);
        textureLayout.setOnClickListener(this);
        naturalLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        intensitySeekBar.setOnSeekBarChangeListener(this);
        fragmentPadding = view.findViewById(R.id.fragment_padding);
        clearMarginButton = view.findViewById(R.id.ic_clear_margin);
        marginSeekBar = view.findViewById(R.id.seekBarMargin);
        marginValueText = view.findViewById(R.id.txtMarginProgressValue);
        marginSeekBar.setOnSeekBarChangeListener(this);
        // The 0 to 255 range matches the alpha byte that applyOpacity takes. It starts at 255,
        // meaning full opacity, shown as 100%.
        marginSeekBar.setMax(255);
        marginSeekBar.setProgress(255);
        marginValueText.setText("100%");
        applyFilters();
        setupFilterLists();
    }

    /**
     * Each call builds new saturation, texture and vignette filters and a new group. The vignette
     * starts from its constructor values, not from intensity, until adjust is called on the new
     * vignetteOperation. Set selectedResId before calling, because the texture is decoded from it
     * here.
     */
    private void applyFilters() {
        // A saturation of 1.0 leaves the colours unchanged. The bitmap is already black and white,
        // so this stage passes it through unchanged.
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        saturationOperation = new FilterAdjuster(saturationFilter);
        textureFilter = new GPUImageScreenBlendFilter();
        // The texture is also kept as textureBitmap, the picture MarginFilterTask fades.
        CropResultActivity.textureBitmap = BitmapFactory.decodeResource(getResources(), selectedResId);
        textureFilter.setBitmap(CropResultActivity.textureBitmap);
        PointF center = new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        // The centre (0.5, 0.5) is the middle of the image in normalised coordinates; the vignette
        // colour is black, with start 0 and end 1.
        vignetteFilter = new GPUImageVignetteFilter(center, new float[]{0f, 0f, 0f}, 0f, 1f);
        vignetteOperation = new FilterAdjuster(vignetteFilter);
        filterGroup = new GPUImageFilterGroup();
        // Filters run in the order added: saturation first, then the texture over that result, then
        // the vignette last.
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(textureFilter);
        filterGroup.addFilter(vignetteFilter);
        // Installing the new group drops the previous filters, including any margin fade applied
        // to the old texture filter.
        gpuImageView.setFilter(filterGroup);
    }

    // Thresholds the luminance of each pixel to pure black or white, keeping alpha
    public Bitmap toBinaryBitmap(Bitmap bitmap) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        // The output has the same size and config as the source, which is only read.
        Bitmap binaryBitmap = Bitmap.createBitmap(imageWidth, imageHeight, bitmap.getConfig());
        for (int x = 0; x < imageWidth; x++) {
            for (int y = 0; y < imageHeight; y++) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // Weighted luminance, then a cut at 100. For example, (200, 100, 50) gives 59.78 +
                // 58.7 + 5.7 = 124.18, truncated to 124, which becomes white. (80, 80, 80) gives
                // 79.99, truncated to 79, which becomes black. Exactly 100 also becomes black.
                int newValue = (int) (0.2989d * red + 0.587d * green + 0.114d * blue);
                if (newValue > 100) {
                    newValue = 255;
                } else {
                    newValue = 0;
                }
                binaryBitmap.setPixel(x, y, Color.argb(alpha, newValue, newValue, newValue));
            }
        }
        return binaryBitmap;
    }

    /**
     * Each list highlights its own pick, but the lists never clear each other's highlight, even
     * though only the last pick drives selectedResId.
     */
    private void setupFilterLists() {
        final BlendAdapter blendAdapter = new BlendAdapter(getActivity());
        final NaturalAdapter naturalAdapter = new NaturalAdapter(getActivity());
        final TextureAdapter textureAdapter = new TextureAdapter(getActivity());
        blendList.setAdapter(blendAdapter);
        blendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the position that is already selected does nothing, so the chain and
                // texture are not rebuilt for a repeat tap.
                if (blendAdapter.getSelectedPosition() != position) {
                    blendAdapter.setSelectedPosition(position);
                    selectedResId = blendResIds[position];
                    applyFilters();
                }
            }
        });
        naturalList.setAdapter(naturalAdapter);
        naturalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (naturalAdapter.getSelectedPosition() != position) {
                    naturalAdapter.setSelectedPosition(position);
                    selectedResId = naturalResIds[position];
                    applyFilters();
                }
            }
        });
        textureList.setAdapter(textureAdapter);
        textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (textureAdapter.getSelectedPosition() != position) {
                    textureAdapter.setSelectedPosition(position);
                    selectedResId = textureResIds[position];
                    applyFilters();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Hidden before every click; only the blend case makes it visible again.
        fragmentPadding.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.LL_Blend:
                fragmentPadding.setVisibility(View.VISIBLE);
                actionButton.setImageResource(R.drawable.ic_true);
                // Opening the blend, texture or natural panel pushes the stored intensity to the
                // vignette of the current chain. This restores the level a chain built by
                // applyFilters starts without.
                if (vignetteOperation != null)
                    vignetteOperation.adjust((int) intensity);
                currentPanel = 2;
                switchPanel(mainMenuLayout, toolbarArea);
                break;
            case R.id.LL_Vignette:
                actionButton.setImageResource(R.drawable.ic_true);
                currentEffect = "Vignette";
                currentPanel = 1;
                // The bar shows the stored intensity; the vignette range is capped at 75.
                intensitySeekBar.setProgress((int) intensity);
                intensitySeekBar.setMax(75);
                switchPanel(mainMenuLayout, seekbarLayout);
                break;
            case R.id.LL_Texture:
                actionButton.setImageResource(R.drawable.ic_true);
                if (vignetteOperation != null)
                    vignetteOperation.adjust((int) intensity);
                currentPanel = 4;
                switchPanel(mainMenuLayout, textureArea);
                break;
            case R.id.LL_Natural:
                actionButton.setImageResource(R.drawable.ic_true);
                if (vignetteOperation != null)
                    vignetteOperation.adjust((int) intensity);
                currentPanel = 3;
                switchPanel(mainMenuLayout, naturalArea);
                break;
            // Acts only once the vignette panel has been opened. setProgress(0) fires
            // onProgressChanged, which sends 0 to the vignette and redraws, unless the bar was
            // already at 0.
            case R.id.ic_clear:
                switch (currentEffect) {
                    case "Vignette":
                        intensity = 0;
                        intensitySeekBar.setProgress(0);
                        break;
                }
                break;
            case R.id.imgReset:
                // On confirm, the reset restores intensity 5, clears all three list highlights to
                // 0, returns the margin bar to 255 and rebuilds the chain. The chain decodes a
                // fresh texture at full opacity, so no MarginFilterTask is needed.
                new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                showLoadingDialog();
                                intensity=5;
                                selectedResId=blendResIds[0];
                                ((BlendAdapter) blendList.getAdapter()).setSelectedPosition(0);
                                ((NaturalAdapter) naturalList.getAdapter()).setSelectedPosition(0);
                                ((TextureAdapter) textureList.getAdapter()).setSelectedPosition(0);
                                // Setting progress in code does not fire onStopTrackingTouch, so
                                // this only resets the bar; the opacity is reset by the rebuild
                                // that follows.
                                marginSeekBar.setProgress(255);
                                applyFilters();
                                dialog.cancel();
                                progressDialog.dismiss();
                            }
                        })
                        .show();
                break;
            // On the main menu (panel 0) the button saves. From panels 1 to 4 it returns to the
            // main menu and restores the next icon, the same steps goBack takes.
            case R.id.imgButtonImage:
                switch (currentPanel) {
                    case 0:
                        showLoadingDialog();
                        saveImage();
                        break;
                    case 1:
                        currentPanel = 0;
                        switchPanel(seekbarLayout, mainMenuLayout);
                        actionButton.setImageResource(R.drawable.ic_next);
                        break;
                    case 2:
                        currentPanel = 0;
                        switchPanel(toolbarArea, mainMenuLayout);
                        actionButton.setImageResource(R.drawable.ic_next);
                        break;
                    case 3:
                        currentPanel = 0;
                        switchPanel(naturalArea, mainMenuLayout);
                        actionButton.setImageResource(R.drawable.ic_next);
                        break;
                    case 4:
                        currentPanel = 0;
                        switchPanel(textureArea, mainMenuLayout);
                        actionButton.setImageResource(R.drawable.ic_next);
                        break;
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the vignette bar sets intensity; the margin bar acts on release.
        if (seekBar != intensitySeekBar)
            return;
        // Progress 0 to 75 becomes the intensity directly. requestRender is needed because
        // changing the filter value alone does not redraw the view.
        switch (currentEffect) {
            case "Vignette":
                intensity = progress;
                if (vignetteOperation != null)
                    vignetteOperation.adjust((int) intensity);
                gpuImageView.requestRender();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the margin bar is handled. It runs once on release, with the final progress,
        // instead of on every step of the drag.
        switch (seekBar.getId()) {
            case R.id.seekBarMargin:
                try {
                    new MarginFilterTask(marginSeekBar.getProgress()).execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * DST_IN keeps each destination pixel scaled by the source alpha. Opacity 128 gives
     * 0x80000000, which halves each pixel's alpha to about 128/255 of its value. Opacity 255
     * leaves the bitmap unchanged. A mutable source is faded in place. An immutable one, such as a
     * default BitmapFactory decode, is copied first, so each fade starts from the stored
     * full-opacity texture.
     */
    private Bitmap applyOpacity(Bitmap sourceImage, int opacity) {
        Bitmap result = sourceImage;
        if (!result.isMutable())
            result = result.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor((opacity & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return result;
    }

    /**
     * The outgoing panel is hidden only when its exit animation ends, and the incoming panel is
     * then shown with its own animation. appContext must already be set.
     */
    private static void switchPanel(final View outgoing, final View incoming) {
        // A fresh exit animation is loaded on each call, because the listener set below is tied to
        // this instance.
        animation = AnimationUtils.loadAnimation(appContext, R.anim.holder_bottom_back_fast);
        outgoing.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the listener of this animation, not of the shared static one, which a
                // newer switch or animateInPanel may already have replaced.
                animation.setAnimationListener(null);
                outgoing.clearAnimation();
                outgoing.setVisibility(View.GONE);
                // The entrance animation starts before the incoming panel becomes visible, so the
                // panel first appears already animating.
                animateInPanel(incoming);
                incoming.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Plays the entrance animation and removes it from the view once it ends. No visibility is
     * changed here; the caller does that.
     */
    private static void animateInPanel(final View view) {
        animation = AnimationUtils.loadAnimation(appContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Static, so it works on the views and context of the most recently created instance. From the
     * main menu it asks for confirmation, then finishes CropResultActivity.activity and starts
     * MainActivity with a slide transition. From panels 1 to 4 it only returns to the main menu.
     */
    public static void goBack() {
        fragmentPadding.setVisibility(View.GONE);
        switch (currentPanel) {
            case 0:
                new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                CropResultActivity.activity.finish();
                                appContext.startActivity(new Intent(appContext, MainActivity.class));
                                CropResultActivity.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        })
                        .show();
                break;
            case 1:
                actionButton.setImageResource(R.drawable.ic_next);
                currentPanel = 0;
                switchPanel(seekbarLayout, mainMenuLayout);
                break;
            case 2:
                actionButton.setImageResource(R.drawable.ic_next);
                currentPanel = 0;
                switchPanel(toolbarArea, mainMenuLayout);
                break;
            case 3:
                actionButton.setImageResource(R.drawable.ic_next);
                currentPanel = 0;
                switchPanel(naturalArea, mainMenuLayout);
                break;
            case 4:
                actionButton.setImageResource(R.drawable.ic_next);
                currentPanel = 0;
                switchPanel(textureArea, mainMenuLayout);
                break;
        }
    }

    public void saveImage() {
        // This blank bitmap is what gets saved only if capture is interrupted. capture() blocks
        // until the GPU view returns its current filtered rendering.
        Bitmap bitmap = Bitmap.createBitmap(drawingContainer.getWidth(), drawingContainer.getHeight(),
                Bitmap.Config.ARGB_8888);
        try {
            bitmap = gpuImageView.capture();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // The name has 7 digits drawn from 1000000 to 5000000. A name already on disk is
        // overwritten, because the output stream truncates an existing file.
        saveToDisk(bitmap, "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    private int randomInRange(int min, int max) {
        Random rand = new Random();
        // nextInt(max - min + 1) gives 0 to 4000000 for these bounds, and adding min shifts that
        // to 1000000 to 5000000 inclusive.
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Each call creates a new dialog and replaces progressDialog. The user cannot cancel it, so it
     * stays up until code dismisses it.
     */
    public void showLoadingDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Return rules: the file path on success. Null when a NullPointerException occurs after the
     * write, in the navigation or media-store step. An empty string when one occurs earlier, or
     * when the output file cannot be opened or written; the loading dialog is then dismissed and
     * the failure shown.
     */
    public String saveToDisk(Bitmap imageBitmap, String imageName, Bitmap.CompressFormat compressFormat) {
        String savedFilePath = "";
        String rootDir = "";
        try {
            rootDir = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG is compressed at quality 100 into memory before any file or folder
            // work.
            imageBitmap.compress(compressFormat, 100, bytes);
            File folder = new File(rootDir + "/PencilSketch/");
            if (!folder.exists())
                folder.mkdirs();
            File f = new File(folder, imageName);
            try {
                // The result and any IOException here are ignored; the open below is what reports
                // a failure to create the file.
                f.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + imageName);
            } catch (IOException ex) {
                // A file that cannot be opened or written is neither shown nor registered.
                ex.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Cannot Save Image", Toast.LENGTH_SHORT).show();
                return "";
            }
            // Past this point the file is on disk. The loading dialog is closed, the crop screen
            // finished and FinalImageActivity started with the same path the file was written to.
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Hands the saved bitmap to later screens through ImageHolder.sourceBitmap.
                ImageHolder.sourceBitmap = imageBitmap;
                CropResultActivity.activity.finish();
                Intent intent = new Intent(getActivity(), FinalImageActivity.class);
                intent.putExtra("FinalURI", rootDir + "/PencilSketch/" + imageName);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                ContentValues image = new ContentValues();
                // The media store keeps DATE_ADDED and DATE_MODIFIED in seconds, DATE_TAKEN in
                // milliseconds.
                long now = System.currentTimeMillis();
                image.put(MediaStore.Images.Media.TITLE, imageName);
                image.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
                image.put(MediaStore.Images.Media.DESCRIPTION, imageName);
                image.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
                image.put(MediaStore.Images.Media.DATE_TAKEN, now);
                image.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
                image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                image.put(MediaStore.Images.Media.ORIENTATION, 0);
                File parent = f.getParentFile();
                String path = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                // The bucket id is the String hashCode of the lowercased folder path, and the
                // bucket name is the lowercased folder name.
                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                image.put(MediaStore.Images.Media.SIZE, f.length());
                // The "_data" column carries the absolute file path for the media store entry.
                image.put("_data", f.getAbsolutePath());
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                // The path is returned only after the media store insert has completed without a
                // NullPointerException.
                savedFilePath = f.getPath();
            } catch (NullPointerException ex) {
                return null;
            }
        } catch (NullPointerException ex) {
            Log.e("error", "SAve to disk");
        }
        return savedFilePath;
    }

    /**
     * onPreExecute shows the loading dialog on the UI thread. doInBackground fades the stored
     * texture off the UI thread. onPostExecute dismisses the dialog and reinstalls the group.
     */
    private class MarginFilterTask extends AsyncTask {
        public MarginFilterTask(int marginLevel) {
            this.marginLevel = marginLevel;
        }

        int marginLevel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return applyMargin(objects);
        }

        protected String applyMargin(Object... params) {
            try {
                // Exceptions while fading are only printed, and the task still finishes and closes
                // its dialog.
                textureFilter.setBitmap(applyOpacity(CropResultActivity.textureBitmap, marginLevel));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The result is always null; onPostExecute passes it along but nothing reads it.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            refreshFilter((String) result);
        }

        protected void refreshFilter(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Reinstalling the same group makes the view render again with the faded texture now
            // set on textureFilter.
            gpuImageView.setFilter(filterGroup);
        }
    }
}
