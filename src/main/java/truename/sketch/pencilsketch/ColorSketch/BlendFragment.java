/*
 * Lets the user preview a pencil-sketch render of an image combined with one of several blend
 * modes, and save the result to external storage. onCreateView sets up a square preview, the tiles
 * and the filters. LoadImageTask then shows ImageHolder.loadedBitmap under the sketch filter and,
 * when done, captures that render into ImageHolder.resultBitmap and shows it. Each tile tap goes
 * through onClick to applyBlend, which chains the sketch filter with one blend filter fed
 * ImageHolder.displayBitmap. The save button runs SaveImageTask, whose background step captures
 * the view, writes a JPEG, opens FinalImageActivity and registers the file with the media store.
 * The blend filters, the context and the loading dialog are static, so every instance shares them
 * and each new instance replaces them.
 */
package truename.sketch.pencilsketch.ColorSketch;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;

import truename.sketch.pencilsketch.PhotoFrame.FilterFragment;
import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.FinalImageActivity;
import truename.sketch.pencilsketch.utils.ImageHolder;

/**
 * Shows ImageHolder.loadedBitmap in a GPUImageView; each tile pairs baseFilter with one blend
 * filter that is given ImageHolder.displayBitmap.
 */
public class BlendFragment extends Fragment implements View.OnClickListener {
    GPUImageView gpuImageView;
    /**
     * Sketch filter that runs alone while the image loads and first in every blend group; the same
     * instance is reused in each new group.
     */
    GPUImageSketchFilter baseFilter;
    FrameLayout multiplyLayout, colorBurnLayout, lightenLayout, screenLayout,
            colorDodgeLayout, linearDodgeLayout, lightenColorLayout, overlayLayout,
            softLightLayout, exclusionLayout, subtractLayout, colorLayout, differenceLayout;


    /**
     * Static and recreated by initFilters; each blend filter keeps the last bitmap that applyBlend
     * gave it. There is no linear-dodge filter: the Linear Dodge tile uses lightenFilter.
     */
    static GPUImageMultiplyBlendFilter multiplyFilter;
    static GPUImageColorBurnBlendFilter colorBurnFilter;
    static GPUImageLightenBlendFilter lightenFilter;
    static GPUImageScreenBlendFilter screenFilter;
    static GPUImageColorDodgeBlendFilter colorDodgeFilter;
    static GPUImageOverlayBlendFilter overlayFilter;
    static GPUImageSoftLightBlendFilter softLightFilter;
    static GPUImageExclusionBlendFilter exclusionFilter;
    static GPUImageSubtractBlendFilter subtractFilter;
    static GPUImageColorBlendFilter colorFilter;
    static GPUImageDifferenceBlendFilter differenceFilter;
    /**
     * Activity set in onCreateView; showLoading builds its dialog on it, so it must be set before
     * showLoading runs.
     */
    static Context context;
    /**
     * Rebuilt on every applyBlend call, so filters do not pile up in one group across taps.
     */
    GPUImageFilterGroup filterGroup;
    /**
     * Last ImageHolder.displayBitmap read by applyBlend; null until the first tile tap.
     */
    public static Bitmap blendBitmap;

    ImageView saveButton;
    int screenWidth, screenHeight;
    /**
     * Save dialog, created in SaveImageTask.onPreExecute; saveBitmap dismisses it once the file is
     * written, and onSaveFinished dismisses it again.
     */
    ProgressDialog progressDialog;
    RelativeLayout drawingViewContainer;
    int filterIndex = 0;
    /**
     * Dialog from showLoading; only onImageLoaded dismisses it.
     */
    static ProgressDialog loadingDialog;
    static RelativeLayout adContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blend_fragment_next, container, false);

        // Any exception during setup is only printed, and the view is still returned, possibly
        // with some tiles, filters or the load task not set up.
        try {

            // Set before initViews because starting LoadImageTask calls showLoading, which builds
            // its dialog on this context.
            context = getActivity();
            initViews(view);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initViews(View view) {
        adContainer = view.findViewById(R.id.adViewContainer);
        drawingViewContainer = view.findViewById(R.id.drawing_view_container);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        // Makes the preview container square, with the screen width as both sides; for example, a
        // 1080-pixel-wide display gives 1080 x 1080.
        drawingViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth));
        this.gpuImageView = view.findViewById(R.id.MainGPUImageView);

        initFilterLayouts(view);
        initSaveButton(view);

        // AsyncTask.execute runs onPreExecute at once on this thread, and that step needs
        // baseFilter from initFilters (reached through initSaveButton) and the static context.
        new LoadImageTask().execute();
    }

    public void initFilterLayouts(View view) {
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

        // These three tiles are hidden but still get click listeners below, so their blend
        // branches run only if a tile is made visible.
        subtractLayout.setVisibility(View.GONE);
        exclusionLayout.setVisibility(View.GONE);
        differenceLayout.setVisibility(View.GONE);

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
    }

    public void initSaveButton(View view) {
        saveButton = view.findViewById(R.id.imgButtonImage);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        saveButton.setImageResource(R.drawable.ic_save);
        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        // Loads the header font from assets on each call; a missing asset makes createFromAsset
        // throw, and onCreateView's catch then leaves the filters unset and the load task not
        // started.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        txtHeaderName.setTypeface(font);
        // The filters are created here; this must happen before LoadImageTask starts, or a null
        // baseFilter reaches the view.
        initFilters();
    }

    /**
     * Builds one sketch filter and eleven blend filters, replacing those of any earlier instance,
     * since the blend fields are static.
     */
    public void initFilters() {
        baseFilter = new GPUImageSketchFilter();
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
     * Maps a blend name to its filter, gives that filter the display bitmap as its second input,
     * and sets a new two-step group on the view. For example, "OverlayBlend" gives [baseFilter,
     * overlayFilter], with overlayFilter holding ImageHolder.displayBitmap. An unknown name falls
     * to the default branch and leaves the current filter in place.
     */
    public void applyBlend(String filterName) {
        // Read on every tap, so a changed ImageHolder.displayBitmap takes effect at the next tap.
        blendBitmap = ImageHolder.displayBitmap;
        filterGroup = new GPUImageFilterGroup();
        switch (filterName) {
            case "LightenBlend":
            // LightenBlend and LinearDodgeBlend share this branch, so both give the lighten blend.
            case "LinearDodgeBlend": {
                lightenFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(lightenFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "OverlayBlend": {
                overlayFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(overlayFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "SoftLightBlend": {
                softLightFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(softLightFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "ExclusionBlend": {
                exclusionFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(exclusionFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "SubtractBlend": {
                subtractFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(subtractFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "ColorBlend": {
                colorFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(colorFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "DifferenceBlend": {
                differenceFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(differenceFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "MultiplyBlend": {
                multiplyFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(multiplyFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "ColorBurnBlend": {
                colorBurnFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(colorBurnFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "ScreenBlend": {
                screenFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(screenFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            case "ColorDodgeBlend": {
                colorDodgeFilter.setBitmap(blendBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(colorDodgeFilter);
                gpuImageView.setFilter(filterGroup);

            }
            break;

            default: {
            }
            break;
        }
    }

    /**
     * Static so LoadImageTask can call it; each call makes a new non-cancelable dialog on the
     * static context and overwrites loadingDialog, so a dialog from an earlier call can no longer
     * be dismissed through the field.
     */
    public static void showLoading() {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading ...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Every click, including the save button, bumps FilterFragment's static counter before
     * dispatching by view id. Three tiles (Lighten, Linear Dodge and Lighten Color) all end in the
     * lighten blend.
     */
    @Override public void onClick(View v) {
        FilterFragment.clickCount++;
        switch (v.getId()) {

            case R.id.FL_Multiply: {
                applyBlend("MultiplyBlend");
            }
            break;

            case R.id.FL_Color_Burn: {
                applyBlend("ColorBurnBlend");
            }
            break;

            case R.id.FL_Lighten: {
                applyBlend("LightenBlend");
            }
            break;

            case R.id.FL_Screen: {
                applyBlend("ScreenBlend");
            }
            break;

            case R.id.FL_Color_Dodge: {
                applyBlend("ColorDodgeBlend");
            }
            break;

            case R.id.FL_Linear_Dodge: {
                applyBlend("LinearDodgeBlend");
            }
            break;

            // Uses the same blend name as the Lighten tile.
            case R.id.FL_Lighten_Color: {
                applyBlend("LightenBlend");
            }
            break;

            case R.id.FL_Overlay: {
                applyBlend("OverlayBlend");
            }
            break;

            case R.id.FL_Soft_light: {
                applyBlend("SoftLightBlend");
            }
            break;

            case R.id.FL_Exclusion: {
                applyBlend("ExclusionBlend");
            }
            break;

            case R.id.FL_Subtract: {
                applyBlend("SubtractBlend");
            }
            break;

            case R.id.FL_Color: {
                applyBlend("ColorBlend");
            }
            break;

            case R.id.FL_Difference: {
                applyBlend("DifferenceBlend");
            }
            break;

            // Each tap on the save button starts a new SaveImageTask.
            case R.id.imgButtonImage: {
                try {
                    SaveImageTask saveImageTask = new SaveImageTask();
                    saveImageTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Runs on SaveImageTask's background thread. It captures what the view renders with its
     * current filter group and passes that to saveBitmap under a random name, ignoring the
     * returned path.
     */
    public void saveImage() {
        // If gpuImageView.capture() is interrupted, this blank bitmap sized to the container is saved
        // instead.
        Bitmap bitmap = Bitmap.createBitmap(drawingViewContainer.getWidth(), drawingViewContainer.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            bitmap = gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The number lies between 1000000 and 5000000 inclusive, so names can repeat; a repeated
        // name writes over the earlier file, because FileOutputStream truncates it.
        saveBitmap(bitmap, "photox_" + randomInt(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * Uniform over min to max inclusive: nextInt(max - min + 1) gives 0 to max - min, then min is
     * added. With 1000000 and 5000000, nextInt(4000001) gives 0..4000000, shifted to
     * 1000000..5000000. max - min + 1 must be positive, or nextInt throws.
     */
    private int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Raw AsyncTask whose background step does nothing. Its work is split between onPreExecute,
     * which runs on the calling thread before execute returns, and onPostExecute, which runs on
     * the main thread.
     */
    public class LoadImageTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            // Shows the loaded bitmap under the sketch filter alone; ImageHolder.loadedBitmap must
            // already be set.
            gpuImageView.setImage(ImageHolder.loadedBitmap);
            gpuImageView.setFilter(baseFilter);
        }

        /**
         * Returns null, so onImageLoaded always receives a null path.
         */
        protected String loadInBackground(Object[] objects) {
            return null;
        }

        protected void onImageLoaded(String path) {
            // Calls AsyncTask's own onPostExecute, not this class's override, so control does not
            // loop back into onImageLoaded.
            super.onPostExecute(path);
            try {
                // The value from gpuImageView.capture() becomes both ImageHolder.resultBitmap and the
                // view's image. On InterruptedException the dismiss is skipped and the
                // non-cancelable loading dialog stays up.
                ImageHolder.resultBitmap = gpuImageView.capture();
                gpuImageView.setImage(ImageHolder.resultBitmap);
                loadingDialog.dismiss();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadInBackground(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageLoaded((String) o);
        }
    }

    /**
     * Shows the save dialog, runs saveImage off the main thread, then dismisses the dialog. Any
     * exception from saveImage is only printed, and the dialog still closes.
     */
    private class SaveImageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return saveInBackground(objects);
        }

        protected String saveInBackground(Object[] objects) {
            try {
                saveImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onSaveFinished(String path) {
            // Calls the base onPostExecute directly, as LoadImageTask does, so the override is not
            // entered again.
            super.onPostExecute(path);
            // Runs even if saveBitmap already dismissed the dialog; progressDialog was set in
            // onPreExecute before this.
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Object o) {
            onSaveFinished((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showSavingDialog();
        }
    }

    /**
     * Creates the non-cancelable save dialog on the current activity and stores it in
     * progressDialog, the field that saveBitmap and onSaveFinished close.
     */
    public void showSavingDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Writes <external storage>/PencilSketch/<filename> and returns its path. It returns null on a
     * NullPointerException after the write, and "" on one before it or when the file cannot be
     * opened or written, which is then shown.
     */
    public String saveBitmap(Bitmap bmp, String filename, Bitmap.CompressFormat format) {

        try {
            // Root of shared external storage; the same path is reused for the FinalURI extra.
            String path = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            // Encodes the JPEG into memory at quality 100 first, so a null bmp throws here, before
            // any folder or file is made, and ends in the outer catch.
            bmp.compress(format, 100, ostream);

            File file = new File(path + "/PencilSketch/");
            // The result of mkdirs is ignored; if the folder cannot be made, opening the stream
            // below fails and takes the IOException path.
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, filename);
            // A failed createNewFile is only printed; FileOutputStream creates or truncates the
            // file anyway.
            try {
                file.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // Try-with-resources closes the stream whether or not the write succeeds.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(ostream.toByteArray());
                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                // A file that cannot be opened or written is neither shown nor registered.
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Cannot Save Image", Toast.LENGTH_SHORT).show();
                    }
                });
                return "";
            }

            try {
                // Dismissed here so the dialog is gone before FinalImageActivity starts;
                // onSaveFinished calls dismiss again later.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The saved bitmap goes to the next screen through ImageHolder.sourceBitmap, while
                // the extra carries only the file path.
                ImageHolder.sourceBitmap = bmp;

                Intent finalImage = new Intent(getActivity(), FinalImageActivity.class);
                // A plain file path built from the same parts as the file, not a content URI.
                finalImage.putExtra("FinalURI", path + "/PencilSketch/" + filename);
                startActivity(finalImage);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

                // Registers the file with the media store so galleries can list it; this happens
                // after the next activity has been started.
                ContentValues values = new ContentValues();
                // The media store keeps DATE_ADDED and DATE_MODIFIED in seconds, DATE_TAKEN in
                // milliseconds.
                long now = System.currentTimeMillis();
                values.put(Images.Media.TITLE, filename);
                values.put(Images.Media.DISPLAY_NAME, filename);
                values.put(Images.Media.DESCRIPTION, filename);
                values.put(Images.Media.DATE_ADDED, now / 1000);
                values.put(Images.ImageColumns.DATE_TAKEN, now);
                values.put(Images.ImageColumns.DATE_MODIFIED, now / 1000);
                values.put(Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                File parent = file.getParentFile();
                String path1 = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                // BUCKET_ID is the hash of the lowercased folder path, and BUCKET_DISPLAY_NAME is
                // the lowercased folder name, here "pencilsketch".
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path1.hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                // Raw column names for the byte count written and the file's absolute path.
                values.put("_size", file.length());
                values.put("_data", file.getAbsolutePath());
                getActivity().getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                return file.getPath();
            } catch (NullPointerException e) {
                return null;
            }
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            return "";
        }
    }
}
