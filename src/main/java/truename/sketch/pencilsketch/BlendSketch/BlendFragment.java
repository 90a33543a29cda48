/*
 * First step of the blend editor. It runs the GPUImage sketch filter over
 * ImageHolder.loadedBitmap, shows the result in a plain ImageView and lets the user choose its
 * opacity before moving on. onCreateView stores the activity in a static context, then initViews
 * wires the buttons and starts FilterTask. FilterTask's onPreExecute shows a loading dialog and
 * attaches the filter; its onPostExecute captures the filtered frame into
 * ImageHolder.resultBitmap. The image button copies the ImageView's bitmap into
 * ImageHolder.sourceBitmap and replaces this fragment with BlendFragment2.
 */
package truename.sketch.pencilsketch.BlendSketch;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.utils.ImageHolder;

public class BlendFragment extends Fragment implements View.OnClickListener {
    public static View headerView;
    public static View sharedView;
    /**
     * Static, so showLoading can create and FilterTask can dismiss the same dialog without holding
     * a fragment reference.
     */
    static ProgressDialog loadingDialog;
    static Context appContext;
    GPUImageView gpuImageView;
    ImageView imageView;
    GPUImageSketchFilter filter;
    ImageView originalButton, buttonImage;
    ImageView opacity4Button;
    ImageView opacity3Button;
    ImageView opacity2Button;
    ImageView opacity1Button;
    int clickCount = 0;
    int viewWidth;
    int viewHeight;
    RelativeLayout drawingContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        try {
            // Must be set before initViews, because FilterTask's onPreExecute calls the static
            // showLoading, which builds its dialog from appContext.
            appContext = getActivity();

            // Any exception during setup is printed and the inflated view is still returned,
            // possibly with some views unwired.
            initViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initViews(View view) {
        drawingContainer = view.findViewById(R.id.drawing_view_container);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        viewWidth = display.getWidth();
        viewHeight = display.getHeight();
        // The drawing area is a square as wide as the display; for example, a 1080-pixel-wide
        // screen gives a 1080×1080 container.
        drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewWidth));
        gpuImageView = view.findViewById(R.id.MainGPUImageView);
        imageView = view.findViewById(R.id.MainImageView);
        initOpacityButtons(view);
        initHeaderButton(view);
        // AsyncTask.execute runs onPreExecute on this thread before returning, so the loading
        // dialog and filter are set up while views are still being created.
        new BlendFragment.FilterTask().execute();
    }

    public void initOpacityButtons(View view) {
        opacity4Button = view.findViewById(R.id.imgOpacity4);
        opacity3Button = view.findViewById(R.id.imgOpacity3);
        opacity2Button = view.findViewById(R.id.imgOpacity2);
        opacity1Button = view.findViewById(R.id.imgOpacity1);
        originalButton = view.findViewById(R.id.imgOriginal);

        opacity1Button.setOnClickListener(this);
        opacity2Button.setOnClickListener(this);
        opacity3Button.setOnClickListener(this);
        opacity4Button.setOnClickListener(this);
        originalButton.setOnClickListener(this);

    }

    public void initHeaderButton(View view) {
        buttonImage = view.findViewById(R.id.imgButtonImage);
        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "fonts/the unseen.ttf" );
        txtHeaderName.setTypeface(font);

        buttonImage.setOnClickListener(this);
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
    public void onClick(View v) {
        // ImageView.setAlpha(int) takes 0 to 255. The buttons map to about 75% (192), 50% (128),
        // 25% (65) and 10% (25) opacity, and Original restores 255, which is full opacity. Only
        // the view's alpha changes; the bitmap itself does not.
        switch (v.getId()) {
            case R.id.imgOpacity1:
                imageView.setAlpha(192);
                break;
            case R.id.imgOpacity2:
                imageView.setAlpha(128);
                break;
            case R.id.imgOpacity3:
                imageView.setAlpha(65);
                break;
            case R.id.imgOpacity4:
                imageView.setAlpha(25);
                break;
            case R.id.imgOriginal:
                imageView.setAlpha(255);
                break;
            case R.id.imgButtonImage:
                try {
                    // Passes on the result bitmap without the alpha chosen above, since alpha
                    // belongs to the view. If the drawable isn't a BitmapDrawable or is missing,
                    // the exception is printed and the fragment stays.
                    ImageHolder.sourceBitmap = (((BitmapDrawable) imageView.getDrawable()).getBitmap());

                    // Replaces this fragment in the activity's MainContainer without adding to the
                    // back stack, so back presses are handled by Main2Activity.
                    getFragmentManager().beginTransaction().replace(R.id.MainContainer, new BlendFragment2()).commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public class FilterTask extends AsyncTask<Object, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            gpuImageView.setImage(ImageHolder.loadedBitmap);
            filter = new GPUImageSketchFilter();
            gpuImageView.setFilter(filter);
        }

        @Override
        protected String doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            applyResult(s);
        }

        protected void applyResult(String s) {
            super.onPostExecute(s);
            try {
                // capture() is declared to throw InterruptedException, as the catch shows. Swapping to
                // the plain ImageView afterwards lets the opacity buttons act on the result
                // bitmap.
                ImageHolder.resultBitmap = gpuImageView.capture();
                gpuImageView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(ImageHolder.resultBitmap);
                // The Original button shows the filtered result as its thumbnail, matching what it
                // restores at full opacity.
                originalButton.setImageBitmap(ImageHolder.resultBitmap);
                loadingDialog.dismiss();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
