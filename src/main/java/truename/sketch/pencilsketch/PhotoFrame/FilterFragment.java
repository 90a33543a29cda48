/*
 * Lets the user apply one of a list of tone-curve presets to the framed image and save the result
 * as a JPEG. onCreateView binds the views, reads the presets from FilterRepository, loads
 * ImageHolder.sourceBitmap into the GPU view, fills the horizontal list with previews built from
 * ImageHolder.loadedBitmap and applies preset 0. applyDefaultFilter builds a single curve filter
 * wrapped in a filter group, and every list click reloads that filter in place. Saving runs in
 * SaveImageTask: saveFinalImage draws the container's drawing cache over a GPU capture, and
 * saveToDisk writes the JPEG, registers it in the media store and starts FinalImageActivity with
 * its path.
 */
package truename.sketch.pencilsketch.PhotoFrame;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.FinalImageActivity;
import truename.sketch.pencilsketch.filters.FilterAdapter;
import truename.sketch.pencilsketch.filters.FilterItem;
import truename.sketch.pencilsketch.filters.FilterRepository;
import truename.sketch.pencilsketch.utils.ImageHolder;

/**
 * Handles clicks on both the save and the reset button; several fields are static, so each new
 * view creation repoints them at the newest instance's views.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    private static Context appContext;

    GPUImageView gpuImageView;
    public static ImageView saveButton, resetButton;

    /**
     * FilterAdapter builds its row previews from this bitmap; showPreview sets it to
     * ImageHolder.loadedBitmap before the adapter is created.
     */
    private Bitmap previewBitmap;

    /**
     * Each applyDefaultFilter call replaces this with a new instance; list clicks only reload its
     * curve data from a raw resource.
     */
    GPUImageToneCurveFilter toneCurveFilter;

    int[] filterIcons = {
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
     * Read in onCreateView; the width is used for both sides of the square drawing container.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Starts at 1 and rises on each button click and list selection here, and on each click and
     * frame tap in FrameFragment.
     */
    public static int clickCount = 1;

    RelativeLayout drawingContainer;
    ImageView tempImage;

    static RelativeLayout adContainer;

    /**
     * Group holding only toneCurveFilter; the same group object is passed to setFilter after every
     * preset change.
     */
    GPUImageFilterGroup filter;
    /**
     * Mirrors the adapter's selected row; set on each new selection and put back to 0 on reset.
     */
    int selectedIndex = 0;

    List<FilterItem> filterItems;

    public static HListView filterList;
    ProgressDialog progressDialog;

    boolean firstLoad = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.photo_fragment_filters, container, false);

        try {

            // The dialog opened here cannot be cancelled by the user; it is dismissed at the end
            // of this block or in the catch, so a failure in any step still closes it.
            appContext = getActivity();
            showLoading();
            // List row positions map directly onto this list's indices, and index 0 is the preset
            // applied at start and on reset.
            filterItems = FilterRepository.getInstance().getFilterItems();
            getActivity().setTitle("Filters");

            bindViews(rootView);
            setupButtons(rootView);

            // Screen size in pixels, read each time the view is created.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

            tempImage = rootView.findViewById(R.id.imgTemp);
            // The temporary image receives the loaded bitmap but is hidden just below, so only the
            // GPU view shows the picture.
            tempImage.setImageBitmap(ImageHolder.loadedBitmap);

            // Square container: a 1080-pixel-wide screen gives a 1080 x 1080 area, whatever the
            // screen height.
            drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
            tempImage.setVisibility(View.GONE);
            // sourceBitmap is the copy of the mask container that FrameFragment stores just before
            // it swaps in this fragment.
            gpuImageView.setImage(ImageHolder.sourceBitmap);

            showPreview();

            // Must run before any list click. The click handler reuses the toneCurveFilter and filter
            // created here.
            applyDefaultFilter();

            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

        return rootView;
    }

    /**
     * Adapts the shared header bar for this step: the save icon replaces the image button, reset
     * is shown, the add button is hidden and the header text gets a font loaded from the app's
     * assets.
     */
    public void setupButtons(View rootView) {
        saveButton = rootView.findViewById(R.id.imgButtonImage);
        resetButton = rootView.findViewById(R.id.imgReset);
        resetButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.imgButtonAdd).setVisibility(View.GONE);
        saveButton.setImageResource(R.drawable.ic_save);
        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        LinearLayout buttonLayout = rootView.findViewById(R.id.LL_Done);
        buttonLayout.setVisibility(View.VISIBLE);

        TextView headerView = rootView.findViewById(R.id.txtHeaderName);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        headerView.setTypeface(typeface);
    }

    /**
     * Enables the drawing cache that saveFinalImage later reads from drawingContainer.
     */
    public void bindViews(View rootView) {
        gpuImageView = rootView.findViewById(R.id.MainGPUImageView);
        filterList = rootView.findViewById(R.id.curve_List);
        adContainer = rootView.findViewById(R.id.adViewContainer);
        drawingContainer = rootView.findViewById(R.id.drawing_view_container);
        drawingContainer.setDrawingCacheEnabled(true);
        drawingContainer.buildDrawingCache();
    }

    /**
     * The assignment must come first because the adapter receives previewBitmap when
     * setupFilterList constructs it.
     */
    public void showPreview() {
        previewBitmap = ImageHolder.loadedBitmap;
        setupFilterList();
    }

    /**
     * The click listener captures this adapter, and the adapter's selected position decides
     * whether a click changes the preset.
     */
    private void setupFilterList() {

        final FilterAdapter adapter = new FilterAdapter(getActivity(), filterItems, previewBitmap);
        filterList.setAdapter(adapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the selected item again does nothing. A new position loads that item's
                // raw resource into the existing toneCurveFilter, and setFilter is called again with
                // the same filter object.
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    selectedIndex = position;
                    // The row position indexes filterItems directly, e.g. row 3 loads the raw
                    // curve file of filterItems.get(3) into the shared filter.
                    toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(filterItems.get(position).getRawResourceId()));

                    gpuImageView.setFilter(filter);

                    clickCount++;

                }
            }
        });
    }

    /**
     * Builds a fresh curve filter from preset 0 and a fresh group around it, replacing the fields
     * that the click handler uses; onCreateView calls it once and a confirmed reset calls it
     * again.
     */
    private void applyDefaultFilter() {
        toneCurveFilter = new GPUImageToneCurveFilter();
        toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(filterItems.get(0).getRawResourceId()));
        filter = new GPUImageFilterGroup();
        filter.addFilter(toneCurveFilter);

        gpuImageView.setFilter(filter);
    }

    @Override
    public void onClick(View v) {
        // Every click on either button raises the counter, even when the reset dialog is then
        // declined.
        clickCount++;
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // Saving runs off the UI thread in SaveImageTask, which shows the loading dialog
                // first.
                new SaveImageTask().execute();
                break;

            case R.id.imgReset:
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog info) {
                                info.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog info) {
                                // A confirmed reset puts ImageHolder.loadedBitmap back in the GPU
                                // view, moves the list highlight to row 0 and rebuilds the
                                // preset-0 filter.
                                gpuImageView.setImage(ImageHolder.loadedBitmap);

                                selectedIndex = 0;
                                ((FilterAdapter) filterList.getAdapter()).setSelectedPosition(0);

                                applyDefaultFilter();
                                info.cancel();
                            }
                        })
                        .show();
                break;
        }
    }

    // Draws topBitmap over bottomBitmap on a new bitmap the size of bottomBitmap.
    public static Bitmap mergeBitmaps(Bitmap topBitmap, Bitmap bottomBitmap) {

        // The output size comes only from bottomBitmap, and the top bitmap is drawn at the origin
        // and clipped, e.g. a 1080 x 1200 top over a 1080 x 1080 bottom loses its lowest 120 rows.
        Bitmap combinedBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        canvas.drawBitmap(bottomBitmap, new Matrix(), null);
        canvas.drawBitmap(topBitmap, 0, 0, null);

        Log.i("TAG", "Image Created");
        return combinedBitmap;
    }

    /**
     * Runs on SaveImageTask's worker thread; composes the image and hands it to saveToDisk, whose
     * return value is not used here.
     */
    public void saveFinalImage() {

        // Copies the container's drawing cache, enabled in bindViews, into a new bitmap of the
        // container's current size.
        Bitmap topBitmap = Bitmap.createBitmap(drawingContainer.getWidth(), drawingContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(topBitmap);
        canvas.drawBitmap(drawingContainer.getDrawingCache(), 0, 0, null);

        try {
            // The output of gpuImageView.capture() goes underneath the container copy. On
            // InterruptedException the unmerged copy is saved instead.
            topBitmap = mergeBitmaps(topBitmap, gpuImageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The name holds a random number from 1000000 to 5000000, e.g. photox_2718281.jpg.
        String randomFileName = "photox_" + randomInRange(1000000, 5000000) + ".jpg";
        saveToDisk(topBitmap, randomFileName, Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    private int randomInRange(int min, int max) {
        Random r = new Random();
        // nextInt(max - min + 1) yields 0 to max - min inclusive, so adding min covers both ends:
        // for 1000000 and 5000000 this is nextInt(4000001) + 1000000.
        return r.nextInt(max - min + 1) + min;
    }

    /**
     * Reached from SaveImageTask.doInBackground through saveFinalImage. Returns the file path on
     * success, null on an inner NullPointerException, and "" on an outer NullPointerException or
     * when the file cannot be opened or written, which is then shown.
     */
    public String saveToDisk(final Bitmap bitmap, String filename, Bitmap.CompressFormat compressFormat) {
        try {
            // Files go into a fixed subfolder of the external storage root, which is created if
            // absent.
            String storagePath = Environment.getExternalStorageDirectory().toString();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG is encoded in memory at quality 100 before any file is touched.
            bitmap.compress(compressFormat, 100, bytes);

            File dirPath = new File(storagePath + "/MPhotoArtist/");
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }

            File imageFile = new File(dirPath, filename);

            try {
                // A failure here is only printed; opening the stream below decides whether the
                // save goes ahead.
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                fo.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved" + " - " + filename);
            } catch (IOException e) {
                // A file that cannot be opened or written is neither shown nor registered.
                e.printStackTrace();
                // This method runs on a background thread, so the toast is posted to the UI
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
                // The loading dialog is closed before the next activity starts; SaveImageTask
                // dismisses it again afterwards.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // The saved bitmap replaces ImageHolder.sourceBitmap, and the extra carries the
                // same path that the file was written to.
                ImageHolder.sourceBitmap = bitmap;
                Intent finalImageIntent = new Intent(getActivity(), FinalImageActivity.class);
                finalImageIntent.putExtra("FinalURI", storagePath + "/MPhotoArtist/" + filename);
                startActivity(finalImageIntent);

                // Registers the saved file with the media store.
                ContentValues image = new ContentValues();

                // The media store keeps DATE_ADDED and DATE_MODIFIED in seconds, DATE_TAKEN in
                // milliseconds.
                long now = System.currentTimeMillis();

                image.put(Images.Media.TITLE, filename);
                image.put(Images.Media.DISPLAY_NAME, filename);
                image.put(Images.Media.DESCRIPTION, filename);
                // For example, now = 12,345 ms stores 12 for DATE_ADDED and DATE_MODIFIED and
                // 12345 for DATE_TAKEN.
                image.put(Images.Media.DATE_ADDED, now / 1000);
                image.put(Images.Media.DATE_TAKEN, now);
                image.put(Images.Media.DATE_MODIFIED, now / 1000);
                image.put(Images.Media.MIME_TYPE, "image/jpeg");
                image.put(Images.Media.ORIENTATION, 0);
                File parent = imageFile.getParentFile();
                String path = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                // Every file in the same folder gets the same bucket id, the hash of the
                // lower-cased folder path, and the lower-cased folder name becomes the bucket
                // name.
                image.put(Images.ImageColumns.BUCKET_ID, path.hashCode());
                image.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                image.put(Images.Media.SIZE, imageFile.length());
                // The raw path column points the media store entry at the file written above.
                image.put("_data", imageFile.getAbsolutePath());

                getActivity().getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, image);
                return imageFile.getPath();
            } catch (NullPointerException ex) {
                return null;
            }
        } catch (NullPointerException ex) {
            Log.e("error", "SAve to disk");
            return "";
        }

    }

    /**
     * Each call creates and shows a new dialog that the user cannot cancel, stores it in
     * progressDialog and leaves it up until code dismisses it.
     */
    public void showLoading() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the UI thread, around saveFinalImage on
     * a worker thread.
     */
    private class SaveImageTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveInBackground(params);
        }

        protected String saveInBackground(Object... params) {
            try {
                saveFinalImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is null in every case, so onSaveComplete receives null whatever
            // saveToDisk returned.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onSaveComplete((String) result);
        }

        protected void onSaveComplete(String result) {
            super.onPostExecute(result);
            // Closes the dialog opened in onPreExecute, also after a failed save.
            progressDialog.dismiss();
        }
    }
}
