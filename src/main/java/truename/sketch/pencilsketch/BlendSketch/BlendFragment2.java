/*
 * Previews ImageHolder.sourceBitmap as a base image under a chosen GPUImage blend filter, lets the
 * user fade the blend layer with a slider, and saves the result as a JPEG. Tile clicks store a
 * blend name in the shared currentBlend and call applyBlendFilter, which gives the static
 * sourceBitmap to the matching filter and installs that filter on gpuImageView. Releasing the
 * slider runs BlendAlphaTask, which scales that bitmap's alpha on a worker thread and installs the
 * filter for currentBlend with the faded result. The save button runs SaveImageTask, which
 * captures the GPU view and passes it to saveBitmap. saveBitmap writes a file under external
 * storage, opens FinalImageActivity and adds a media store row. The filters, the preview view and
 * the loading dialog are static so the static methods and both tasks can reach them, and
 * initViews, including initFilters through initHeader, must finish before any tile or slider
 * event.
 */
package truename.sketch.pencilsketch.BlendSketch;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.FinalImageActivity;
import truename.sketch.pencilsketch.adapter.FilterThumbnailAdapter;
import truename.sketch.pencilsketch.model.FilterThumbnail;
import truename.sketch.pencilsketch.utils.ImageHolder;

/**
 * The fragment is its own listener: onClick serves the thirteen blend tiles and the save button,
 * and the seek bar callbacks serve the alpha slider.
 */
public class BlendFragment2 extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Second input of every blend filter; applyBlendFilter passes it as it is, and BlendAlphaTask
     * passes applyAlpha's result, which is this same bitmap when it is mutable.
     */
    public static Bitmap sourceBitmap;
    public static View rootView;
    /**
     * Set to the hosting activity in onCreateView; the static showLoadingDialog builds its dialog
     * from it, since a static method cannot call getActivity.
     */
    static Context appContext;
    public static View previewView;
    /**
     * Name of the selected blend, read by BlendAlphaTask when it finishes to pick a filter; it
     * starts as ColorBlend, so a slider release before any tile click installs colorFilter.
     */
    public static String currentBlend = "ColorBlend";
    static int clickCount = 1;
    /**
     * Made a square as wide as the display in initViews; saveCurrentImage sizes its fallback
     * bitmap from it.
     */
    RelativeLayout drawingViewContainer;
    FrameLayout multiplyLayout;
    FrameLayout colorBurnLayout;
    FrameLayout lightenLayout;
    FrameLayout screenLayout;
    FrameLayout colorDodgeLayout;
    FrameLayout linearDodgeLayout;
    FrameLayout lightenColorLayout;
    FrameLayout overlayLayout;
    FrameLayout softLightLayout;
    FrameLayout exclusionLayout;
    FrameLayout subtractLayout;
    FrameLayout colorLayout;
    FrameLayout differenceLayout;
    SeekBar blendSeekBar;
    int screenWidth;
    int screenHeight;
    ProgressDialog savingDialog;
    /**
     * Static so showLoadingDialog can create it; each call replaces it, and BlendAlphaTask
     * dismisses whichever dialog it holds when that task finishes.
     */
    static ProgressDialog loadingDialog;
    int pendingAlpha = 0;

    /**
     * Rebuilt in initBlendLayouts with one FilterThumbnail per entry of imageResIds, in array
     * order, and handed to FilterThumbnailAdapter.
     */
    public static ArrayList<FilterThumbnail> thumbnails;
    RecyclerView thumbnailRecycler;

    // filter thumbnails
    int imageResIds[] = {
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
            R.drawable.img15
    };

    /**
     * Holds ImageHolder.sourceBitmap as its base image; static so applyBlendFilter and the tasks
     * can swap its filter and saveCurrentImage can capture it.
     */
    static GPUImageView gpuImageView;
    ImageView mainImageView;

    // Blend Filters
    static GPUImageColorBlendFilter colorFilter;
    /**
     * One instance of each filter, created by initFilters and reused on every switch; every blend
     * name has its own filter except LinearDodgeBlend, which shares lightenFilter. They stay null
     * until initFilters runs.
     */
    static GPUImageLightenBlendFilter lightenFilter;
    static GPUImageOverlayBlendFilter overlayFilter;
    static GPUImageSoftLightBlendFilter softLightFilter;
    static GPUImageExclusionBlendFilter exclusionFilter;
    static GPUImageSubtractBlendFilter subtractFilter;
    static GPUImageDifferenceBlendFilter differenceFilter;
    static GPUImageMultiplyBlendFilter multiplyFilter;
    static GPUImageColorBurnBlendFilter colorBurnFilter;
    static GPUImageScreenBlendFilter screenFilter;
    static GPUImageColorDodgeBlendFilter colorDodgeFilter;

    /**
     * Multiplies every pixel's alpha by amount/255 using DST_IN, which keeps the bitmap and scales
     * it by the drawn color's alpha. Only the low 8 bits of amount count: 128 draws 0x80000000, so
     * an opaque pixel ends near alpha 128, 255 leaves alpha as it is, and 0 clears it. A mutable
     * input is drawn on and returned itself, so repeated calls on it compound: 128 twice leaves
     * about a quarter.
     */
    private Bitmap applyAlpha(Bitmap original, int amount) {
        Bitmap workingBitmap = original;
        if (!workingBitmap.isMutable()) {
            // bitmap is immutable, so work on a mutable copy
            workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(workingBitmap);
        canvas.drawColor((amount & 0xFF) << 24, PorterDuff.Mode.DST_IN);
        return workingBitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_next, container, false);
        try {
            // Stored before initViews so showLoadingDialog has a context; any exception during
            // setup is printed and the inflated view is still returned, possibly with only part of
            // its wiring done.
            appContext = getActivity();

            initViews(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initViews(View view) {
        drawingViewContainer = view.findViewById(R.id.drawing_view_container);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Both sides of the container take the display width, whatever the height, so the drawing
        // area is square.
        drawingViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        gpuImageView = view.findViewById(R.id.MainGPUImageView);
        mainImageView = view.findViewById(R.id.MainImageView);

        // Order matters: initHeader ends by creating the filters, so tile and slider events work
        // only after both calls return without an exception.
        initBlendLayouts(view);
        initHeader(view);

        // The base image comes from ImageHolder.sourceBitmap, while the blend layer comes from
        // this class's static sourceBitmap.
        gpuImageView.setImage(ImageHolder.sourceBitmap);
    }

    public void initBlendLayouts(View view) {
        // Initialization of blend layouts
        multiplyLayout = view.findViewById(R.id.FL_Multiply);
        colorBurnLayout = view.findViewById(R.id.FL_Color_Burn);
        lightenLayout = view.findViewById(R.id.FL_Lighten);
        screenLayout = view.findViewById(R.id.FL_Screen);
        colorDodgeLayout = view.findViewById(R.id.FL_Color_Dodge);
        linearDodgeLayout = view.findViewById(R.id.FL_Linear_Dodge);
        lightenColorLayout = view.findViewById(R.id.FL_Lighten_Color);
        overlayLayout = view.findViewById(R.id.FL_Overlay);
        softLightLayout = view.findViewById(R.id.FL_Soft_light);
        exclusionLayout = view.findViewById(R.id.FL_Exclusion);
        subtractLayout = view.findViewById(R.id.FL_Subtract);
        colorLayout = view.findViewById(R.id.FL_Color);
        differenceLayout = view.findViewById(R.id.FL_Difference);

        // initialisation of recycler view

        thumbnailRecycler = view.findViewById(R.id.recyclerView);

        // thumbnails is static and replaced on every inflate, so the adapter created below holds
        // the list built for the newest view.
        thumbnails = new ArrayList<>();
        for (int id : imageResIds) {
            FilterThumbnail filterThumbnail = new FilterThumbnail(id);
            thumbnails.add(filterThumbnail);
        }


        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        thumbnailRecycler.setLayoutManager(horizontalLayoutManager);

        RecyclerView.Adapter thumbnailAdapter = new FilterThumbnailAdapter(thumbnails, getActivity());
        thumbnailRecycler.setAdapter(thumbnailAdapter);


        // setting listeners on layouts
        multiplyLayout.setOnClickListener(this);
        colorBurnLayout.setOnClickListener(this);
        lightenLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        colorDodgeLayout.setOnClickListener(this);
        linearDodgeLayout.setOnClickListener(this);
        lightenColorLayout.setOnClickListener(this);
        overlayLayout.setOnClickListener(this);
        softLightLayout.setOnClickListener(this);
        exclusionLayout.setOnClickListener(this);
        subtractLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        differenceLayout.setOnClickListener(this);


        // seekbar for blend mode
        blendSeekBar = view.findViewById(R.id.seekbar);
        // A maximum of 255 matches applyAlpha's 0..255 range, so the slider's progress is used
        // directly as the alpha.
        blendSeekBar.setMax(255);
        blendSeekBar.setOnSeekBarChangeListener(this);
    }

    ImageView saveButtonImage;

    public void initHeader(View view) {

        saveButtonImage = view.findViewById(R.id.imgButtonImage);
        saveButtonImage.setVisibility(View.VISIBLE);
        saveButtonImage.setImageResource(R.drawable.ic_save);
        saveButtonImage.setOnClickListener(this);

        TextView title = view.findViewById(R.id.txtHeaderName);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/the unseen.ttf");
        title.setTypeface(face);

        // initFilters is called last, so an exception earlier in initHeader, for example from
        // createFromAsset, reaches onCreateView's catch and leaves every filter null.
        initFilters();

    }

    /**
     * Creates fresh instances on each run; the static fields then point to them, and the next tile
     * click or slider release installs the new ones.
     */
    public void initFilters() {
        lightenFilter = new GPUImageLightenBlendFilter();
        overlayFilter = new GPUImageOverlayBlendFilter();
        softLightFilter = new GPUImageSoftLightBlendFilter();
        exclusionFilter = new GPUImageExclusionBlendFilter();
        subtractFilter = new GPUImageSubtractBlendFilter();
        colorFilter = new GPUImageColorBlendFilter();
        differenceFilter = new GPUImageDifferenceBlendFilter();
        multiplyFilter = new GPUImageMultiplyBlendFilter();
        colorBurnFilter = new GPUImageColorBurnBlendFilter();
        screenFilter = new GPUImageScreenBlendFilter();
        colorDodgeFilter = new GPUImageColorDodgeBlendFilter();
    }

    /**
     * Switches the preview to the named blend, fed with the static sourceBitmap; LinearDodgeBlend
     * is drawn with lightenFilter. An unknown name leaves the current filter in place. The filters
     * must already exist, and they are created only at the end of initHeader.
     */
    public static void applyBlendFilter(String currentBlend) {

        // The parameter shadows the static currentBlend, so this switch follows the argument; a
        // null argument throws NullPointerException from the string switch.
        switch (currentBlend) {
            case "LightenBlend":
            case "LinearDodgeBlend":
                lightenFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(lightenFilter);
                break;

            case "OverlayBlend":
                overlayFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(overlayFilter);
                break;

            case "SoftLightBlend":
                softLightFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(softLightFilter);
                break;

            case "ExclusionBlend":
                exclusionFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(exclusionFilter);
                break;

            case "SubtractBlend":
                subtractFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(subtractFilter);
                break;

            case "ColorBlend":
                colorFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(colorFilter);
                break;

            case "DifferenceBlend":
                differenceFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(differenceFilter);
                break;

            case "MultiplyBlend":
                multiplyFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(multiplyFilter);
                break;

            case "ColorBurnBlend":
                colorBurnFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(colorBurnFilter);
                break;

            case "ScreenBlend":
                screenFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(screenFilter);
                break;

            case "ColorDodgeBlend":
                colorDodgeFilter.setBitmap(sourceBitmap);
                gpuImageView.setFilter(colorDodgeFilter);
                break;
        }

    }

    /**
     * Runs on the UI thread from BlendAlphaTask.onPreExecute; neither the back key nor an outside
     * touch can cancel the dialog, so it stays until onPostExecute dismisses it.
     */
    public static void showLoadingDialog() {
        loadingDialog = new ProgressDialog(appContext);
        loadingDialog.setMessage("Loading ...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        // This counts every click, save included.
        clickCount++;

        // The save button starts SaveImageTask and returns. Each tile first records its name in
        // currentBlend, so a later slider release reuses that filter, then installs the filter
        // with sourceBitmap itself rather than the last faded result.
        switch (view.getId()) {
            case R.id.imgButtonImage:
                new SaveImageTask().execute();
                return;

            case R.id.FL_Multiply:
                currentBlend = "MultiplyBlend";
                applyBlendFilter("MultiplyBlend");
                break;

            case R.id.FL_Color_Burn:
                currentBlend = "ColorBurnBlend";
                applyBlendFilter("ColorBurnBlend");
                break;

            case R.id.FL_Lighten:
                currentBlend = "LightenBlend";
                applyBlendFilter("LightenBlend");
                break;

            case R.id.FL_Screen:
                currentBlend = "ScreenBlend";
                applyBlendFilter("ScreenBlend");
                break;

            case R.id.FL_Color_Dodge:
                currentBlend = "ColorDodgeBlend";
                applyBlendFilter("ColorDodgeBlend");
                break;

            case R.id.FL_Linear_Dodge:
                currentBlend = "LinearDodgeBlend";
                applyBlendFilter("LinearDodgeBlend");
                break;

            // The Lighten Color tile selects the same LightenBlend as the Lighten tile.
            case R.id.FL_Lighten_Color:
                currentBlend = "LightenBlend";
                applyBlendFilter("LightenBlend");
                break;

            case R.id.FL_Overlay:
                currentBlend = "OverlayBlend";
                applyBlendFilter("OverlayBlend");
                break;

            case R.id.FL_Soft_light:
                currentBlend = "SoftLightBlend";
                applyBlendFilter("SoftLightBlend");
                break;

            case R.id.FL_Exclusion:
                currentBlend = "ExclusionBlend";
                applyBlendFilter("ExclusionBlend");
                break;

            case R.id.FL_Subtract:
                currentBlend = "SubtractBlend";
                applyBlendFilter("SubtractBlend");
                break;

            case R.id.FL_Color:
                currentBlend = "ColorBlend";
                applyBlendFilter("ColorBlend");
                break;

            case R.id.FL_Difference:
                currentBlend = "DifferenceBlend";
                applyBlendFilter("DifferenceBlend");
                break;
        }

    }

    /**
     * Progress changes during a drag do nothing; only the release in onStopTrackingTouch starts
     * work, so one drag gives one task.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress lies in 0..255 because of setMax(255); releasing at 64, for example, fades the
        // blend layer to about a quarter of its alpha.
        new BlendAlphaTask(seekBar.getProgress()).execute();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which runs on a
     * worker thread; alpha is fixed when the task is constructed.
     */
    private class BlendAlphaTask extends AsyncTask {

        Bitmap filteredBitmap;
        int alpha;

        public BlendAlphaTask(int alpha) {
            this.alpha = alpha;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // An exception here is printed and leaves filteredBitmap null, which onPostExecute
                // still passes to the chosen filter.
                filteredBitmap = applyAlpha(sourceBitmap, alpha);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // currentBlend is read when the task finishes, not when it starts; the case names
            // match those in applyBlendFilter, and an unmatched name changes nothing but still
            // dismisses the dialog.
            switch (currentBlend) {
                case "MultiplyBlend":
                    multiplyFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(multiplyFilter);
                    break;

                case "ColorBurnBlend":
                    colorBurnFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(colorBurnFilter);
                    break;

                case "LightenBlend":
                    lightenFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(lightenFilter);
                    break;

                case "ScreenBlend":
                    screenFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(screenFilter);
                    break;

                // LinearDodgeBlend (from the Linear Dodge tile) is drawn with lightenFilter.
                case "LinearDodgeBlend":
                    lightenFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(lightenFilter);
                    break;

                case "ColorDodgeBlend":
                    colorDodgeFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(colorDodgeFilter);
                    break;

                case "OverlayBlend":
                    overlayFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(overlayFilter);
                    break;

                case "SoftLightBlend":
                    softLightFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(softLightFilter);
                    break;

                case "ExclusionBlend":
                    exclusionFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(exclusionFilter);
                    break;

                case "SubtractBlend":
                    subtractFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(subtractFilter);
                    break;

                case "ColorBlend":
                    colorFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(colorFilter);
                    break;

                case "DifferenceBlend":
                    differenceFilter.setBitmap(filteredBitmap);
                    gpuImageView.setFilter(differenceFilter);
                    break;
            }

            // Dismisses the static loadingDialog, the one created by the latest showLoadingDialog
            // call.
            loadingDialog.dismiss();

        }

    }

    /**
     * Runs saveCurrentImage on a worker thread between showing and dismissing savingDialog;
     * saveBitmap's returned path is dropped, and doInBackground always returns null.
     */
    private class SaveImageTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showSavingDialog();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                saveCurrentImage();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // saveBitmap may already have dismissed this dialog before opening FinalImageActivity;
            // this call covers the paths where it did not, such as a failed write.
            savingDialog.dismiss();
        }
    }

    public void saveCurrentImage() {

        // Blank fallback the size of the square container; it is kept only if capture is
        // interrupted.
        Bitmap bitmapFromView = Bitmap.createBitmap(drawingViewContainer.getWidth(), drawingViewContainer.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            bitmapFromView = gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The number lies in 1000000..5000000 inclusive, so names run from photox_1000000.jpg to
        // photox_5000000.jpg, and a repeated number reuses an existing name.
        String randomImageName = "photox_" + randomInRange(1000000, 5000000) + ".jpg";
        saveBitmap(bitmapFromView, randomImageName, Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    private int randomInRange(int minValue, int maxValue) {
        Random r = new Random();
        // nextInt(max - min + 1) gives 0..max-min, then min shifts it; for 1000000 and 5000000
        // this is nextInt(4000001) + 1000000, with both ends included.
        return r.nextInt(maxValue - minValue + 1) + minValue;
    }

    public void showSavingDialog() {
        // Uses getActivity(), unlike showLoadingDialog, so the fragment must be attached;
        // SaveImageTask calls it on the UI thread.
        savingDialog = new ProgressDialog(getActivity());
        savingDialog.setMessage("Loading ...");
        savingDialog.setIndeterminate(false);
        savingDialog.setCancelable(false);
        savingDialog.setCanceledOnTouchOutside(false);
        savingDialog.show();
    }


    /**
     * Writes bm as imageFormat into <external storage>/PencilSketch/imageName, opens
     * FinalImageActivity and adds a media store row. It returns the file path on success. It
     * returns null on a NullPointerException after the write, and "" on an earlier
     * NullPointerException or when the file cannot be opened or written, which is then shown.
     */
    public String saveBitmap(Bitmap bm, String imageName, Bitmap.CompressFormat imageFormat) {

        String storagePath = null;
        try {
            storagePath = Environment.getExternalStorageDirectory().toString();

            // The whole image is compressed into memory before the file is opened, so a compress
            // that throws leaves no file behind.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(imageFormat, 100/*ignored for PNG*/, bytes);

            File folder = new File(storagePath + "/PencilSketch/");

            //create directory if not exists
            if (!folder.exists()) {
                // The result of mkdirs is not checked; if the folder still does not exist, the
                // FileOutputStream below fails and takes the "Cannot Save Image" path.
                folder.mkdirs();
            }

            File f = new File(folder, imageName);
            try {
                // createNewFile returns false for an existing file, and its IOException is only
                // printed; opening the FileOutputStream below truncates any existing file and
                // decides success.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // write the bytes in file
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + imageName);

            } catch (IOException e) {
                // A file that cannot be opened or written is neither shown nor registered.
                e.printStackTrace();
                // This runs on SaveImageTask's worker thread, so the toast is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Cannot Save Image", Toast.LENGTH_SHORT).show();
                    }
                });
                return "";
            }

            try {

                // Dismissed here so the dialog is gone before FinalImageActivity opens;
                // SaveImageTask.onPostExecute dismisses it again later.
                if (savingDialog.isShowing()) {
                    savingDialog.dismiss();
                }

                // The saved bitmap replaces ImageHolder.sourceBitmap, the same holder initViews
                // read for the base image.
                ImageHolder.sourceBitmap = bm;

                Intent intent = new Intent(getActivity(), FinalImageActivity.class);
                // FinalURI carries a plain file path, the same one as f, not a content URI.
                intent.putExtra("FinalURI", storagePath + "/PencilSketch/" + imageName);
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
                // BUCKET_ID is the hashCode of the lowercased folder path and BUCKET_DISPLAY_NAME
                // is the lowercased folder name, so every saved image is grouped under
                // pencilsketch.
                String path = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                // The stream was closed by the try-with-resources above, so f.length() is the size
                // actually written.
                image.put(MediaStore.Images.Media.SIZE, f.length());
                image.put("_data", f.getAbsolutePath());
                ContentResolver cr = getActivity().getContentResolver();
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            } catch (NullPointerException e) {
                return null;
            }
            return f.getPath();

        } catch (NullPointerException e) {

            Log.e("error", "SAve to disk");
            return "";
        }
    }


}
