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

/**
 * First step of the shape flow. It shows loadedBitmap clipped by the chosen shape mask and hands a
 * snapshot of the result to FilterFragment.
 */
public class ShapeMaskFragment extends Fragment implements View.OnClickListener {
    /**
     * Statics let the static showLoading and applyMask reach these views. Each inflate points them
     * at the newest fragment.
     */
    static Context appContext;
    static RelativeLayout adContainer;
    static ProgressDialog loadingDialog;
    public static View bottomPanel;
    static ImageView croppedImage;
    static ImageView mainImage;
    static MaskableFrameLayout maskLayer;
    public static View topPanel;
    int screenHeight;
    int screenWidth;
    GPUImageView gpuImageView;
    RelativeLayout drawingContainer;
    GPUImageSketchFilter maskFilter;
    RelativeLayout maskContainer;
    ShapePreferences maskLoader;
    AppCatalog maskRepository;
    ImageView saveButton;

    /**
     * doInBackground does no work; the task only orders the steps. onPreExecute sets up the GPU
     * view, and onPostExecute runs after it; both run on the main thread.
     */
    public class ApplyMaskTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShapeMaskFragment.showLoading();
            ShapeMaskFragment.this.gpuImageView.setImage(ImageHolder.loadedBitmap);
            ShapeMaskFragment.this.maskFilter = new GPUImageSketchFilter();
            ShapeMaskFragment.this.gpuImageView.setFilter(ShapeMaskFragment.this.maskFilter);
        }

        protected String runMask(Object... objArr) {
            return null;
        }

        protected void finishMask(String str) {
            super.onPostExecute(str);
            try {
                // capture() is read while the GPU view is still visible, and only then is the view
                // hidden. If capture() is interrupted, applyMask is skipped and the loading dialog is
                // never dismissed.
                ImageHolder.resultBitmap = ShapeMaskFragment.this.gpuImageView.capture();
                ShapeMaskFragment.this.gpuImageView.setVisibility(View.GONE);
                try {
                    // Applies whichever shape index maskLoader currently holds.
                    ShapeMaskFragment.applyMask(ShapeMaskFragment.this.maskLoader.getSelectedShape());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return runMask(objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            finishMask((String) obj);
        }
    }

    /**
     * Lists shapeIcons. Position i selects shapeMasks entry i, so both lists must keep the same
     * order and length.
     */
    public class ShapeAdapter extends RecyclerView.Adapter {
        private Context context;
        ShapePreferences maskLoader;
        ArrayList<FilterThumbnail> shapes;

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;

            public ShapeViewHolder(View view) {
                super(view);
                this.iconView = (ImageView) view.findViewById(R.id.AddIcon);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return newViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindViewHolder((ShapeViewHolder) holder, i);
        }

        public ShapeAdapter(Context context, ArrayList<FilterThumbnail> arrayList) {
            this.context = context;
            this.shapes = arrayList;
            this.maskLoader = new ShapePreferences(context);
        }

        public ShapeViewHolder newViewHolder(ViewGroup viewGroup, int i) {
            return new ShapeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.preview_list_item1, viewGroup, false));
        }

        public void bindViewHolder(ShapeViewHolder shapeViewHolder, final int i) {
            try {
                shapeViewHolder.iconView.setImageResource(this.shapes.get(i).getResourceId());
                shapeViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The index is stored as text and read back by applyMask through
                            // getSelectedShape.
                            ShapeAdapter.this.maskLoader.setSelectedShape(i + "");
                            // The dialog opened here is dismissed at the end of applyMask.
                            ShapeMaskFragment.showLoading();
                            ShapeMaskFragment.applyMask(ShapeAdapter.this.maskLoader.getSelectedShape());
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
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.shape_fragment_main, viewGroup, false);
        try {
            // This must be set before initViews, because ApplyMaskTask calls showLoading, which
            // builds its dialog from appContext.
            appContext = getActivity();
            initViews(inflate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    private void initViews(View view) {
        this.drawingContainer = (RelativeLayout) view.findViewById(R.id.drawing_view_container);
        this.maskContainer = (RelativeLayout) view.findViewById(R.id.RL_MainMask);
        this.maskContainer.setDrawingCacheEnabled(true);
        this.maskContainer.buildDrawingCache();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        this.screenWidth = defaultDisplay.getWidth();
        this.screenHeight = defaultDisplay.getHeight();
        // The container is a square, screen width on each side.
        this.drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth));
        this.gpuImageView = (GPUImageView) view.findViewById(R.id.MainGPUImageView);
        mainImage = (ImageView) view.findViewById(R.id.MainImageView);
        maskLayer = (MaskableFrameLayout) view.findViewById(R.id.imgMaskableFrameLayout);
        croppedImage = (ImageView) view.findViewById(R.id.imgCroppdImage);
        this.shapeList = (RecyclerView) view.findViewById(R.id.AppAddRecyclerView);
        initButtons(view);
        this.maskLoader = new ShapePreferences(getActivity());
        // gpuImageView, the image views and maskLoader must be assigned before execute().
        // onPreExecute runs at once and uses gpuImageView, and finishMask later uses maskLoader
        // and the views.
        new ApplyMaskTask().execute();
        adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        setupShapeList();
    }

    private void setupShapeList() {
        // 0 lays the shape row out horizontally.
        this.shapeList.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.maskRepository = new AppCatalog(getActivity());
        try {
            this.shapeList.setAdapter(new ShapeAdapter(getActivity(), AppCatalog.shapeIcons));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initButtons(View view) {
        this.saveButton = (ImageView) view.findViewById(R.id.imgButtonImage);
        ((TextView) view.findViewById(R.id.txtHeaderName)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));
        this.saveButton.setOnClickListener(this);
    }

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
        // Counted for every click, not only save.
        PhotoFrameCounter.clickCount++;
        if (view.getId() != R.id.imgButtonImage) {
            return;
        }

        try {
            // sourceBitmap must be set before FilterFragment is created, because its view setup
            // passes it to its GPU view.
            ImageHolder.sourceBitmap = Bitmap.createBitmap(this.maskContainer.getDrawingCache());
            getFragmentManager().beginTransaction().replace(R.id.MainContainer, new FilterFragment()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // str holds the index of the chosen shape mask
    public static void applyMask(String str) throws IOException {
        try {
            // A non-numeric or out-of-range index throws here. The exception is printed and
            // loadingDialog is still dismissed.
            int parseInt = Integer.parseInt(str);
            mainImage.setImageBitmap(ImageHolder.loadedBitmap);
            maskLayer.setMask(AppCatalog.shapeMasks.get(parseInt).getResourceId());
            mainImage.setVisibility(View.VISIBLE);
            croppedImage.setImageBitmap(ImageHolder.resultBitmap);
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }
}
