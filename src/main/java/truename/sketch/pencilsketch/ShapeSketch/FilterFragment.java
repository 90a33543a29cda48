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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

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

/**
 * Second step of the shape flow. It shows ImageHolder.sourceBitmap with a selectable filter list
 * and saves the rendered result to external storage.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts at 1 and is incremented on every click in this fragment, including each new filter
     * pick.
     */
    public static int clickCount = 1;
    private static Context appContext;
    private static int screenHeight;
    private static int screenWidth;
    /**
     * These static views are reassigned on every inflate, so they refer to the most recently
     * created FilterFragment.
     */
    static RelativeLayout adContainer;
    public static HListView curveList;
    public static ImageView resetButton;
    public static ImageView saveButton;
    RelativeLayout drawingContainer;
    GPUImageFilterGroup filter;
    List<FilterItem> filterItems;
    boolean initialized = true;
    ImageView tempImage;
    private Bitmap baseBitmap;
    GPUImageView gpuImageView;
    GPUImageToneCurveFilter lookupSource;
    ProgressDialog loadingDialog;
    int selectedIndex = 0;

    /**
     * doInBackground runs saveFinalImage off the main thread. Any exception is printed and the
     * result is always null. onPostExecute dismisses the dialog from onPreExecute even when saving
     * failed.
     */
    private class SaveImageTask extends AsyncTask {
        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FilterFragment.this.showLoading();
        }

        protected String runSave(Object... objArr) {
            try {
                FilterFragment.this.saveFinalImage();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void finishSave(String str) {
            super.onPostExecute(str);
            FilterFragment.this.loadingDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return runSave(objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            finishSave((String) obj);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.photo_fragment_filters, viewGroup, false);
        try {
            appContext = getActivity();
            // showLoading runs first so that loadingDialog exists for both the success path and
            // the catch block, since each of them dismisses it.
            showLoading();
            this.filterItems = FilterRepository.getInstance().getFilterItems();
            getActivity().setTitle("Filters");
            initViews(inflate);
            initButtons(inflate);
            Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = defaultDisplay.getWidth();
            screenHeight = defaultDisplay.getHeight();
            this.tempImage = (ImageView) inflate.findViewById(R.id.imgTemp);
            this.tempImage.setImageBitmap(ImageHolder.loadedBitmap);
            // The container is a square as wide as the display, e.g. 1080 px wide gives 1080x1080.
            this.drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
            // tempImage receives loadedBitmap but is set GONE, so only the GPU view is visible.
            this.tempImage.setVisibility(8);
            // The GPU view shows sourceBitmap, while the filter thumbnails are built from
            // loadedBitmap through showBaseImage.
            this.gpuImageView.setImage(ImageHolder.sourceBitmap);
            showBaseImage();
            // Builds lookupSource and filter, which the list listener depends on. The first list
            // entry is the starting filter.
            applyInitialFilter();
            this.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            this.loadingDialog.dismiss();
        }
        return inflate;
    }

    public void initButtons(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imgButtonImage);
        resetButton = (ImageView) view.findViewById(R.id.imgReset);
        resetButton.setVisibility(0);
        ((ImageView) view.findViewById(R.id.imgButtonAdd)).setVisibility(8);
        imageView.setImageResource(R.drawable.ic_save);
        saveButton = imageView;
        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.LL_Done)).setVisibility(0);
        ((TextView) view.findViewById(R.id.txtHeaderName)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));
    }

    public void initViews(View view) {
        this.gpuImageView = (GPUImageView) view.findViewById(R.id.MainGPUImageView);
        curveList = (HListView) view.findViewById(R.id.curve_List);
        adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        this.drawingContainer = (RelativeLayout) view.findViewById(R.id.drawing_view_container);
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
        curveList.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected does nothing.
                if (filterAdapter.getSelectedPosition() != position) {
                    filterAdapter.setSelectedPosition(position);
                    FilterFragment.this.selectedIndex = position;
                    // Only lookupSource is fed the chosen raw resource. filter keeps its link from
                    // applyInitialFilter and is set again so the view redraws with it.
                    FilterFragment.this.lookupSource.setFromCurveFileInputStream(FilterFragment.this.getResources().openRawResource(FilterFragment.this.filterItems.get(position).getRawResourceId()));
                    FilterFragment.this.gpuImageView.setFilter(FilterFragment.this.filter);
                    FilterFragment.clickCount++;
                }
            }
        });
    }

    private void applyInitialFilter() {
        this.lookupSource = new GPUImageToneCurveFilter();
        // Entry 0 is always used here, so filterItems must not be empty.
        this.lookupSource.setFromCurveFileInputStream(getResources().openRawResource(this.filterItems.get(0).getRawResourceId()));
        this.filter = new GPUImageFilterGroup();
        this.filter.addFilter(this.lookupSource);
        this.gpuImageView.setFilter(this.filter);
    }

    @Override
    public void onClick(View view) {
        clickCount++;
        int id = view.getId();
        // Only the save and reset buttons act. Any other id just counts the click.
        if (id != R.id.imgButtonImage) {
            if (id == R.id.imgReset) {
                new SweetAlertDialog(getActivity(), 3).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        dialog.cancel();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Reset shows loadedBitmap, sets the index to 0 and builds a fresh
                        // lookupSource and filter. The list listener reads these through the
                        // fields, so it uses the new objects.
                        FilterFragment.this.gpuImageView.setImage(ImageHolder.loadedBitmap);
                        FilterFragment.this.selectedIndex = 0;
                        ((FilterAdapter) curveList.getAdapter()).setSelectedPosition(0);
                        FilterFragment.this.applyInitialFilter();
                        dialog.cancel();
                    }
                }).show();
            }
            return;
        }
        new SaveImageTask().execute();
    }

    /**
     * The result takes bitmap2's size. bitmap2 is drawn first as the background and bitmap on top
     * at (0,0), so any part of bitmap beyond bitmap2's bounds is cut off. E.g. 1080x1080 over
     * 720x720 gives 720x720.
     */
    public static Bitmap mergeBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap2, new Matrix(), null);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Log.i("TAG", "Image Created");
        return createBitmap;
    }

    public void saveFinalImage() {
        Bitmap createBitmap = Bitmap.createBitmap(this.drawingContainer.getWidth(), this.drawingContainer.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(this.drawingContainer.getDrawingCache(), 0.0f, 0.0f, null);
        try {
            // If capture() is interrupted, the plain container copy is saved instead.
            createBitmap = mergeBitmaps(createBitmap, this.gpuImageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The name is photox_ plus a number from 1,000,000 to 5,000,000, e.g. photox_2481937.jpg.
        // A repeated number overwrites the earlier file.
        saveToDisk(createBitmap, "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    private int randomInRange(int i, int i2) {
        // Both ends are inclusive: nextInt(4000001) yields 0..4000000, which is then shifted up by
        // 1000000.
        return new Random().nextInt((i2 - i) + 1) + i;
    }

    public void showLoading() {
        // The dialog cannot be cancelled by back or an outside touch. It stays until code
        // dismisses it.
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
    public String saveToDisk(Bitmap bitmap, String str, Bitmap.CompressFormat compressFormat) {
        try {
            String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The image is encoded fully in memory at quality 100 before any file is touched.
            bitmap.compress(compressFormat, 100, byteArrayOutputStream);
            // Files go to <external storage>/PencilSketch/, which is created on the first save.
            File file = new File(externalStorageDirectory + "/PencilSketch/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, str);
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                Log.e("Success", "Final Image Saved - " + str);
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
                if (this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                // sourceBitmap is replaced by the saved image. FinalURI carries the same path as
                // file2.
                ImageHolder.sourceBitmap = bitmap;
                Intent intent = new Intent(getActivity(), FinalImageActivity.class);
                intent.putExtra("FinalURI", externalStorageDirectory + "/PencilSketch/" + str);
                startActivity(intent);
                // Register the saved image with the media store
                ContentValues contentValues = new ContentValues();
                // The media store keeps date_added and date_modified in seconds, datetaken in
                // milliseconds.
                long now = System.currentTimeMillis();
                contentValues.put("title", str);
                contentValues.put("_display_name", str);
                contentValues.put("description", str);
                contentValues.put("date_added", Long.valueOf(now / 1000));
                contentValues.put("datetaken", Long.valueOf(now));
                contentValues.put("date_modified", Long.valueOf(now / 1000));
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("orientation", Integer.valueOf(0));
                File parentFile = file2.getParentFile();
                String bucketPath = parentFile.toString().toLowerCase();
                String bucketName = parentFile.getName().toLowerCase();
                // bucket_id is the hashCode of the lowercased folder path, so every save shares
                // one bucket named "pencilsketch".
                contentValues.put("bucket_id", Integer.valueOf(bucketPath.hashCode()));
                contentValues.put("bucket_display_name", bucketName);
                contentValues.put("_size", Long.valueOf(file2.length()));
                contentValues.put("_data", file2.getAbsolutePath());
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                return file2.getPath().toString();
            } catch (NullPointerException e) {
                return null;
            }
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            return "";
        }
    }
}
