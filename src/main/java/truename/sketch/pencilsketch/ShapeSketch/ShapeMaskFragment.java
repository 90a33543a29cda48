/*
 * Turns the loaded photo into a sketch with a GPU filter, captures it, and shows it inside a shape
 * mask picked from a horizontal list. initViews starts ApplyMaskTask. Its first step puts
 * loadedBitmap and a sketch filter on the GPU view. Its last step stores the capture in
 * ImageHolder.resultBitmap, hides the GPU view and calls applyMask with the stored shape index.
 * applyMask and showLoading are static and work on static views and a static dialog, so they act
 * on whatever the most recent onCreateView assigned. Save copies the mask container's drawing
 * cache into ImageHolder.sourceBitmap and swaps in FilterFragment.
 */
package truename.sketch.pencilsketch.ShapeSketch;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

import truename.sketch.pencilsketch.MaskableFrameLayout.MaskableFrameLayout;
import truename.sketch.pencilsketch.PhotoFrame.PhotoFrameCounter;
import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.utils.AppCatalog;
import truename.sketch.pencilsketch.utils.ImageHolder;
import truename.sketch.pencilsketch.common.ShapePreferences;
import truename.sketch.pencilsketch.model.FilterThumbnail;

public class ShapeMaskFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so the static showLoading can build its dialog. It must be set in onCreateView before
     * showLoading is called.
     */
    static Context appContext;
    static RelativeLayout adContainer;
    /**
     * Shared by showLoading and applyMask. Each showLoading replaces it, and applyMask dismisses
     * whichever dialog is current.
     */
    static ProgressDialog loadingDialog;
    public static View bottomPanel;
    /**
     * Shows the captured sketch, resultBitmap, beneath the mask.
     */
    static ImageView croppedImage;
    /**
     * Shows the original loadedBitmap.
     */
    static ImageView mainImage;
    static MaskableFrameLayout maskLayer;
    public static View topPanel;
    int screenHeight;
    int screenWidth;
    GPUImageView gpuImageView;
    RelativeLayout drawingContainer;
    GPUImageSketchFilter sketchFilter;
    RelativeLayout maskContainer;
    /**
     * Holds the selected shape index as a string, and finishMask reads it when the first mask is
     * applied.
     */
    ShapePreferences selectionStore;
    AppCatalog maskRepository;
    ImageView saveButton;

    /**
     * runMask returns immediately, so the real work is done on the UI thread in onPreExecute and
     * then in finishMask.
     */
    public class ApplyMaskTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed by applyMask, or stays open if capture() is
            // interrupted.
            showLoading();
            gpuImageView.setImage(ImageHolder.loadedBitmap);
            sketchFilter = new GPUImageSketchFilter();
            gpuImageView.setFilter(sketchFilter);
        }

        protected String runMask(Object... params) {
            return null;
        }

        protected void finishMask(String result) {
            super.onPostExecute(result);
            try {
                // capture() is read while the GPU view is still visible, and only then is the view
                // hidden. If capture() is interrupted, applyMask is skipped and the loading dialog is
                // never dismissed.
                ImageHolder.resultBitmap = gpuImageView.capture();
                gpuImageView.setVisibility(View.GONE);
                try {
                    // Applies whichever shape index selectionStore currently holds.
                    applyMask(selectionStore.getSelectedShape());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runMask(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            finishMask((String) result);
        }
    }

    /**
     * Keeps its own ShapePreferences instance. A click writes the index to it and reads it back
     * from it.
     */
    public class ShapeAdapter extends RecyclerView.Adapter {
        private Context context;
        ShapePreferences selectionStore;
        ArrayList<FilterThumbnail> shapes;

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;

            public ShapeViewHolder(View view) {
                super(view);
                this.iconView = view.findViewById(R.id.AddIcon);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ShapeViewHolder) holder, position);
        }

        public ShapeAdapter(Context context, ArrayList<FilterThumbnail> shapes) {
            this.context = context;
            this.shapes = shapes;
            this.selectionStore = new ShapePreferences(context);
        }

        public ShapeViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new ShapeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_list_item1, parent, false));
        }

        /**
         * Each icon's listener captures the position from bind time and uses it as the shape
         * index.
         */
        public void bindViewHolder(ShapeViewHolder holder, final int position) {
            try {
                holder.iconView.setImageResource(this.shapes.get(position).getResourceId());
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The index is stored as a decimal string, for example "2", which
                            // applyMask parses back to 2.
                            selectionStore.setSelectedShape(position + "");
                            // A dialog is opened first because applyMask always dismisses one.
                            showLoading();
                            applyMask(selectionStore.getSelectedShape());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.shapes.size();
        }
    }

    RecyclerView shapeList;
    int selectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shape_fragment_main, container, false);
        try {
            appContext = getActivity();
            initViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void initViews(View view) {
        this.drawingContainer = view.findViewById(R.id.drawing_view_container);
        this.maskContainer = view.findViewById(R.id.RL_MainMask);
        // The drawing cache is enabled here because onClick copies it when the user saves.
        this.maskContainer.setDrawingCacheEnabled(true);
        this.maskContainer.buildDrawingCache();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        this.screenWidth = defaultDisplay.getWidth();
        this.screenHeight = defaultDisplay.getHeight();
        // The drawing area is a square whose side is the screen width, for example 720x720 on a
        // 720-pixel-wide screen.
        this.drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth));
        this.gpuImageView = view.findViewById(R.id.MainGPUImageView);
        mainImage = view.findViewById(R.id.MainImageView);
        maskLayer = view.findViewById(R.id.imgMaskableFrameLayout);
        croppedImage = view.findViewById(R.id.imgCroppdImage);
        this.shapeList = view.findViewById(R.id.AppAddRecyclerView);
        initButtons(view);
        this.selectionStore = new ShapePreferences(getActivity());
        // gpuImageView, the image views and selectionStore must be assigned before execute().
        // onPreExecute runs at once and uses gpuImageView, and finishMask later uses selectionStore
        // and the views.
        new ApplyMaskTask().execute();
        adContainer = view.findViewById(R.id.adViewContainer);
        setupShapeList();
    }

    /**
     * Lays the shape icons out in a horizontal row. An exception while setting the adapter is
     * printed and leaves the list without an adapter.
     */
    private void setupShapeList() {
        this.shapeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.maskRepository = new AppCatalog(getActivity());
        try {
            this.shapeList.setAdapter(new ShapeAdapter(getActivity(), AppCatalog.shapeIcons));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initButtons(View view) {
        this.saveButton = view.findViewById(R.id.imgButtonImage);
        ((TextView) view.findViewById(R.id.txtHeaderName)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));
        this.saveButton.setOnClickListener(this);
    }

    /**
     * Static and built on appContext, so it shows its dialog in the activity that last created
     * this fragment's view.
     */
    public static void showLoading() {
        loadingDialog = new ProgressDialog(appContext);
        loadingDialog.setMessage("Loading ...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Counted for every click before the id is checked.
        PhotoFrameCounter.clickCount++;
        if (view.getId() != R.id.imgButtonImage) {
            return;
        }

        try {
            // sourceBitmap is the image that FilterFragment later puts on its GPU view, so this
            // copy of the masked container carries the result into the next step.
            ImageHolder.sourceBitmap = Bitmap.createBitmap(this.maskContainer.getDrawingCache());
            // Replaces this fragment in the activity's container. Back from FilterFragment is then
            // handled by ShapeFrameActivity.
            getFragmentManager().beginTransaction().replace(R.id.MainContainer, new FilterFragment()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // shapeNumber holds the index of the chosen shape mask
    public static void applyMask(String shapeNumber) throws IOException {
        try {
            // A non-numeric or out-of-range index throws here. The exception is printed and
            // loadingDialog is still dismissed.
            int shapeIndex = Integer.parseInt(shapeNumber);
            mainImage.setImageBitmap(ImageHolder.loadedBitmap);
            maskLayer.setMask(AppCatalog.shapeMasks.get(shapeIndex).getResourceId());
            mainImage.setVisibility(View.VISIBLE);
            croppedImage.setImageBitmap(ImageHolder.resultBitmap);
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }
}
