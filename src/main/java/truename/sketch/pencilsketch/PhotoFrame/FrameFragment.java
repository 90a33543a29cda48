/*
 * Builds the framed sketch that the filter step starts from. bindViews sizes the drawing area to a
 * square, starts MaskTask and fills a horizontal list from AppCatalog.frames. MaskTask runs
 * ImageHolder.loadedBitmap through a sketch filter in the GPU view, captures the render into
 * ImageHolder.resultBitmap and calls applyFrame with the frame index kept in AppPreferences.
 * Tapping a frame stores its index and calls applyFrame again; the save button copies the mask
 * container into ImageHolder.sourceBitmap and replaces this fragment with FilterFragment. The
 * views and dialog are static so that the static applyFrame and showLoading can reach them.
 */
package truename.sketch.pencilsketch.PhotoFrame;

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
import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.model.FrameItem;
import truename.sketch.pencilsketch.utils.AppCatalog;
import truename.sketch.pencilsketch.utils.AppPreferences;
import truename.sketch.pencilsketch.utils.ImageHolder;

public class FrameFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the selected frame index as a decimal string; it is created before MaskTask starts
     * because MaskTask's onPostExecute reads it.
     */
    AppPreferences selectionStore;
    /**
     * The static views are set in bindViews and read by the static applyFrame, so each new view
     * creation repoints them.
     */
    static ImageView mainImage;
    static RelativeLayout adContainer;
    public static View containerView, overlayView;
    static ImageView croppedImage, frameImage;
    ImageView saveButton;
    static MaskableFrameLayout maskLayout;
    static Context appContext;
    /**
     * Shared by showLoading and applyFrame: each showLoading replaces it, and applyFrame dismisses
     * it.
     */
    static ProgressDialog progressDialog;
    RelativeLayout maskContainer;
    RecyclerView frameList;
    AppCatalog frameRepository;
    RelativeLayout drawingContainer;
    int screenWidth;
    int screenHeight;
    int selectedIndex = 0;

    GPUImageSketchFilter sketchFilter;
    GPUImageView gpuImageView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.photo_frame_fragment_main, container, false);

        try {
            appContext = getActivity();

            bindViews(rootView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void bindViews(View rootView) {

        drawingContainer = rootView.findViewById(R.id.drawing_view_container);
        maskContainer = rootView.findViewById(R.id.RL_MainMask);
        // The save button copies this container's drawing cache into ImageHolder.sourceBitmap.
        maskContainer.setDrawingCacheEnabled(true);
        maskContainer.buildDrawingCache();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Square of the screen width, e.g. 720 x 720 on a 720-pixel-wide screen.
        drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        gpuImageView = rootView.findViewById(R.id.MainGPUImageView);
        mainImage = rootView.findViewById(R.id.MainImageView);
        maskLayout = rootView.findViewById(R.id.imgMaskableFrameLayout);
        croppedImage = rootView.findViewById(R.id.imgCroppdImage);
        frameImage = rootView.findViewById(R.id.imgFrame);
        frameList = rootView.findViewById(R.id.AppAddRecyclerView);

        setupButtons(rootView);

        selectionStore = new AppPreferences(getActivity());

        // Started only after every view that applyFrame touches has been bound and after
        // selectionStore exists.
        new MaskTask().execute();

        adContainer = rootView.findViewById(R.id.adViewContainer);

        setupFrameList();
    }

    private void setupFrameList() {

        frameList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter below reads the static AppCatalog.frames list rather than this instance.
        frameRepository = new AppCatalog(getActivity());

        try {
            FrameAdapter adapter = new FrameAdapter(getActivity(), AppCatalog.frames);
            frameList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupButtons(View rootView) {
        saveButton = rootView.findViewById(R.id.imgButtonImage);

        TextView headerView = rootView.findViewById(R.id.txtHeaderName);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        headerView.setTypeface(typeface);

        saveButton.setOnClickListener(this);
    }

    /**
     * Depends on appContext, so onCreateView must have run first; the dialog cannot be cancelled
     * by the user and stays until applyFrame dismisses it.
     */
    public static void showLoading() {
        progressDialog = new ProgressDialog(appContext);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Counts toward the click counter kept in FilterFragment.
        FilterFragment.clickCount++;

        switch (v.getId()) {
            case R.id.imgButtonImage:
                try {
                    // Copies the mask container's drawing cache; FilterFragment loads this bitmap
                    // into its GPU view.
                    ImageHolder.sourceBitmap = Bitmap.createBitmap(maskContainer.getDrawingCache());
                    // Swaps in FilterFragment in the same container; no back-stack entry is added.
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.MainContainer, new FilterFragment())
                            .commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * frameNumber is a decimal index into AppCatalog.frames, e.g. "2" selects the third frame. A
     * non-numeric or out-of-range value is caught and printed, and the dialog is still dismissed.
     */
    public static void applyFrame(String frameNumber) throws IOException {
        try {
            int frameIndex = Integer.parseInt(frameNumber);
            // The main image shows the original bitmap, the mask layout takes the chosen frame's
            // mask, the cropped image shows the sketched capture and the frame image shows the
            // frame drawable.
            mainImage.setImageBitmap(ImageHolder.loadedBitmap);
            maskLayout.setMask(AppCatalog.frames.get(frameIndex).getMask());
            mainImage.setVisibility(View.VISIBLE);
            croppedImage.setImageBitmap(ImageHolder.resultBitmap);
            frameImage.setImageResource(AppCatalog.frames.get(frameIndex).getFrameResId());

            // Both callers show the dialog first, so this dismisses the dialog they opened.
            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * doInBackground does no work and returns null; the filter is set in onPreExecute and the
     * capture happens in onPostExecute, both on the UI thread, one before and one after the
     * background step.
     */
    public class MaskTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            gpuImageView.setImage(ImageHolder.loadedBitmap);
            sketchFilter = new GPUImageSketchFilter();
            gpuImageView.setFilter(sketchFilter);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground(params);
        }

        protected String runInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((String) result);
        }

        protected void onResult(String result) {
            super.onPostExecute(result);
            try {
                // Reads back the filtered render and then hides the GPU view; on
                // InterruptedException neither this nor applyFrame runs.
                ImageHolder.resultBitmap = gpuImageView.capture();
                gpuImageView.setVisibility(View.GONE);
                try {
                    applyFrame(selectionStore.getSelectedFrame());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One row per entry in frames; each icon click selects that entry by its position.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        private Context context;
        ArrayList<FrameItem> frames;
        AppPreferences selectionStore;

        // Raw adapter callbacks forward to the typed view holder methods.
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FrameViewHolder) holder, position);
        }

        public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
            this.context = context;
            this.frames = frames;
            selectionStore = new AppPreferences(context);
        }

        public FrameViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new FrameViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.preview_list_item1, parent, false));
        }

        public void bindItem(FrameViewHolder holder, final int position) {
            try {
                // Rows use each frame's icon resource; a bad position is caught and printed.
                holder.icon.setImageResource(frames.get(position).getIconResId());
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            FilterFragment.clickCount++;
                            // The position is stored as text and parsed back by applyFrame, e.g.
                            // row 2 becomes "2" and selects frames.get(2).
                            selectionStore.setSelectedFrame(position + "");
                            // The dialog is shown first because applyFrame dismisses it on both
                            // success and failure.
                            showLoading();
                            applyFrame(selectionStore.getSelectedFrame());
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
            return frames.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;

            public FrameViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.AddIcon);
            }
        }
    }
}
