/*
 * Shows the shape-masked image in a GPU view under a tone curve picked from a horizontal thumbnail
 * list, and saves the composited result as a JPEG. onCreateView loads the filter items, wires the
 * views and buttons, sizes a square container to the screen width, puts ImageHolder.sourceBitmap
 * on the GPU view and builds the thumbnail list from ImageHolder.loadedBitmap. The list listener
 * and the reset dialog both reach the filters through the toneCurveFilter and filter fields, so
 * they use whichever objects applyInitialFilter built last. Save runs SaveImageTask, which merges
 * the container's drawing cache with a GPU capture off the UI thread. It then writes the file,
 * opens FinalImageActivity and registers the image with the media store.
 */
package truename.sketch.pencilsketch.ShapeSketch;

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
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import truename.sketch.pencilsketch.utils.ImageHolder;
import truename.sketch.pencilsketch.filters.FilterAdapter;
import truename.sketch.pencilsketch.filters.FilterItem;
import truename.sketch.pencilsketch.filters.FilterRepository;

public class FilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and public, so the count is shared by every instance. It goes up on each button click
     * and on each change of list selection.
     */
    public static int clickCount = 1;
    /**
     * Set to the hosting activity on each onCreateView call.
     */
    private static Context appContext;
    /**
     * Both screen sizes are in pixels and static. Only the width shapes the layout, as both sides
     * of drawingContainer.
     */
    private static int screenHeight;
    private static int screenWidth;
    static RelativeLayout adContainer;
    /**
     * Static so the reset dialog's listener can reach the adapter through it.
     */
    public static HListView curveList;
    public static ImageView resetButton;
    public static ImageView saveButton;
    RelativeLayout drawingContainer;
    /**
     * Holds only toneCurveFilter. applyInitialFilter replaces both objects on every call.
     */
    GPUImageFilterGroup filter;
    List<FilterItem> filterItems;
    boolean initialized = true;
    /**
     * Given loadedBitmap but then hidden.
     */
    ImageView tempImage;
    /**
     * Source image for the list thumbnails. It must be set before setupFilterList builds the
     * adapter.
     */
    private Bitmap baseBitmap;
    GPUImageView gpuImageView;
    GPUImageToneCurveFilter toneCurveFilter;
    /**
     * Every showLoading call replaces this reference, so each dismiss acts on the most recent
     * dialog only.
     */
    ProgressDialog loadingDialog;
    /**
     * Mirrors the adapter's selected position. Reset sets it back to 0.
     */
    int selectedIndex = 0;

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * This keeps the capture, compression and file write off the UI thread while the dialog is
     * shown.
     */
    private class SaveImageTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        /**
         * Always returns null, whether or not the save threw, so onPostExecute never sees a
         * result.
         */
        protected String runSave(Object... params) {
            try {
                saveFinalImage();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void finishSave(String result) {
            super.onPostExecute(result);
            // saveToDisk may already have dismissed this dialog on success. Dismissing it again
            // here also closes it on the failure paths.
            loadingDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runSave(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            finishSave((String) result);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.photo_fragment_filters, container, false);
        try {
            appContext = getActivity();
            // The dialog is created first so that both the normal path and the catch below have
            // one to dismiss.
            showLoading();
            this.filterItems = FilterRepository.getInstance().getFilterItems();
            getActivity().setTitle("Filters");
            initViews(rootView);
            initButtons(rootView);
            Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = defaultDisplay.getWidth();
            screenHeight = defaultDisplay.getHeight();
            this.tempImage = rootView.findViewById(R.id.imgTemp);
            this.tempImage.setImageBitmap(ImageHolder.loadedBitmap);
            // The container is a square whose side is the screen width. For example, a
            // 1080-pixel-wide screen gives 1080x1080.
            this.drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
            this.tempImage.setVisibility(View.GONE);
            // The GPU view shows sourceBitmap, the masked composite from the previous step. The
            // thumbnails and tempImage use loadedBitmap.
            this.gpuImageView.setImage(ImageHolder.sourceBitmap);
            showBaseImage();
            // Builds toneCurveFilter and filter, which the list listener depends on. The first list
            // entry is the starting filter.
            applyInitialFilter();
            // Any exception above skips the remaining steps, but the dialog is still dismissed in
            // the catch.
            this.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            this.loadingDialog.dismiss();
        }
        return rootView;
    }

    /**
     * Reuses the shared header layout: the image button becomes save, reset is shown and the add
     * button is hidden. Both visible buttons send their clicks to onClick.
     */
    public void initButtons(View view) {
        saveButton = view.findViewById(R.id.imgButtonImage);
        resetButton = view.findViewById(R.id.imgReset);
        resetButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.imgButtonAdd).setVisibility(View.GONE);
        saveButton.setImageResource(R.drawable.ic_save);
        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        view.findViewById(R.id.LL_Done).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.txtHeaderName)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));
    }

    public void initViews(View view) {
        this.gpuImageView = view.findViewById(R.id.MainGPUImageView);
        curveList = view.findViewById(R.id.curve_List);
        adContainer = view.findViewById(R.id.adViewContainer);
        this.drawingContainer = view.findViewById(R.id.drawing_view_container);
        // The drawing cache is enabled here because saveFinalImage reads getDrawingCache() from
        // this container at save time.
        this.drawingContainer.setDrawingCacheEnabled(true);
        this.drawingContainer.buildDrawingCache();
    }

    public void showBaseImage() {
        this.baseBitmap = ImageHolder.loadedBitmap;
        setupFilterList();
    }

    private void setupFilterList() {
        final FilterAdapter filterAdapter = new FilterAdapter(getActivity(), this.filterItems, this.baseBitmap);
        curveList.setAdapter(filterAdapter);
        curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the position that is already selected does nothing: no curve reload and
                // no count.
                if (filterAdapter.getSelectedPosition() != position) {
                    filterAdapter.setSelectedPosition(position);
                    selectedIndex = position;
                    // Only toneCurveFilter is fed the chosen raw resource. filter keeps its link from
                    // applyInitialFilter and is set again so the view redraws with it.
                    toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(filterItems.get(position).getRawResourceId()));
                    gpuImageView.setFilter(filter);
                    clickCount++;
                }
            }
        });
    }

    /**
     * Each call builds new filter objects from the first item's raw curve file. An empty
     * filterItems would make get(0) throw.
     */
    private void applyInitialFilter() {
        this.toneCurveFilter = new GPUImageToneCurveFilter();
        this.toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(this.filterItems.get(0).getRawResourceId()));
        this.filter = new GPUImageFilterGroup();
        this.filter.addFilter(this.toneCurveFilter);
        this.gpuImageView.setFilter(this.filter);
    }

    @Override
    public void onClick(View view) {
        // Counted for every click before the id is checked.
        clickCount++;
        int id = view.getId();
        // Any id other than save or reset falls through to the return below without acting.
        if (id != R.id.imgButtonImage) {
            if (id == R.id.imgReset) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // The No button only closes the dialog and keeps the current filter.
                        dialog.dismissWithAnimation();
                        dialog.cancel();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Reset shows loadedBitmap, sets the index to 0 and builds a fresh
                        // toneCurveFilter and filter. The list listener reads these through the
                        // fields, so it uses the new objects.
                        gpuImageView.setImage(ImageHolder.loadedBitmap);
                        selectedIndex = 0;
                        ((FilterAdapter) curveList.getAdapter()).setSelectedPosition(0);
                        applyInitialFilter();
                        dialog.cancel();
                    }
                }).show();
            }
            return;
        }
        // Save takes no confirmation. The work runs in SaveImageTask.
        new SaveImageTask().execute();
    }

    /**
     * The result takes bottomBitmap's size. bottomBitmap is drawn first as the background and
     * topBitmap on top at (0,0), so any part of topBitmap beyond bottomBitmap's bounds is cut off.
     * E.g. 1080x1080 over 720x720 gives 720x720.
     */
    public static Bitmap mergeBitmaps(Bitmap topBitmap, Bitmap bottomBitmap) {
        Bitmap combinedBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        // An identity matrix draws bottomBitmap unscaled at the origin, covering the whole result.
        canvas.drawBitmap(bottomBitmap, new Matrix(), null);
        canvas.drawBitmap(topBitmap, 0.0f, 0.0f, null);
        Log.i("TAG", "Image Created");
        return combinedBitmap;
    }

    /**
     * Runs on SaveImageTask's worker thread. The container's drawing cache is copied into a bitmap
     * the size of the container.
     */
    public void saveFinalImage() {
        Bitmap containerBitmap = Bitmap.createBitmap(this.drawingContainer.getWidth(), this.drawingContainer.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(containerBitmap).drawBitmap(this.drawingContainer.getDrawingCache(), 0.0f, 0.0f, null);
        try {
            // If capture() is interrupted, the plain container copy is saved instead.
            containerBitmap = mergeBitmaps(containerBitmap, this.gpuImageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The name is photox_ followed by a random 7-digit number, for example photox_2500000.jpg.
        saveToDisk(containerBitmap, "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    private int randomInRange(int min, int max) {
        // Both ends are inclusive. For 1000000 to 5000000, nextInt(4000001) gives 0 to 4000000,
        // and adding min gives 1000000 to 5000000.
        return new Random().nextInt((max - min) + 1) + min;
    }

    public void showLoading() {
        // Each call creates a new dialog that cannot be dismissed by back or by touching outside.
        // Callers must dismiss it.
        this.loadingDialog = new ProgressDialog(getActivity());
        this.loadingDialog.setMessage("Loading ...");
        this.loadingDialog.setIndeterminate(false);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
    }

    /**
     * Returns the saved path. It returns null on a NullPointerException after writing, and "" on an
     * earlier NullPointerException or when the file cannot be opened or written, which is then
     * shown.
     */
    public String saveToDisk(Bitmap bitmap, String fileName, Bitmap.CompressFormat compressFormat) {
        try {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG is compressed into memory at quality 100 before any file is touched.
            bitmap.compress(compressFormat, 100, bytes);
            File folder = new File(storagePath + "/PencilSketch/");
            if (!folder.exists()) {
                // Creates the PencilSketch folder and any missing parents under the external
                // storage root.
                folder.mkdirs();
            }
            File imageFile = new File(folder, fileName);
            try {
                // A failure here is only printed. Opening the stream below still tries to create
                // the file.
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // try-with-resources closes the stream whether or not the write fails.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                out.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + fileName);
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
                // The dialog is closed before the next screen opens.
                if (this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                // sourceBitmap is replaced by the saved image. FinalURI carries the same path as
                // imageFile.
                ImageHolder.sourceBitmap = bitmap;
                Intent intent = new Intent(getActivity(), FinalImageActivity.class);
                intent.putExtra("FinalURI", storagePath + "/PencilSketch/" + fileName);
                startActivity(intent);
                // Register the saved image with the media store
                ContentValues contentValues = new ContentValues();
                // The media store keeps date_added and date_modified in seconds, datetaken in
                // milliseconds.
                long now = System.currentTimeMillis();
                contentValues.put("title", fileName);
                contentValues.put("_display_name", fileName);
                contentValues.put("description", fileName);
                // Example: a clock of 1700000000123 ms gives date_added and date_modified of
                // 1700000000 and datetaken of 1700000000123.
                contentValues.put("date_added", now / 1000);
                contentValues.put("datetaken", now);
                contentValues.put("date_modified", now / 1000);
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("orientation", 0);
                File parentFile = imageFile.getParentFile();
                String bucketPath = parentFile.toString().toLowerCase();
                String bucketName = parentFile.getName().toLowerCase();
                // The bucket id is the hash code of the lowercased folder path, and the display
                // name is the lowercased folder name.
                contentValues.put("bucket_id", bucketPath.hashCode());
                contentValues.put("bucket_display_name", bucketName);
                // Read after the stream has been closed, so it is the size of the written file.
                contentValues.put("_size", imageFile.length());
                contentValues.put("_data", imageFile.getAbsolutePath());
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                return imageFile.getPath();
            } catch (NullPointerException e) {
                return null;
            }
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            return "";
        }
    }
}
