/*
 * Shows five scale images for the key and category chosen in PlayerActivity, picking the left- or
 * right-hand set from the saved hand preference. resetView resolves each image name to a drawable
 * id and decodes it downsampled to about 150 by 180 pixels to limit memory. A tap on an image
 * passes that image's name to PlayerActivity.zoomScale. The host calls resetView again when the
 * selection or the hand changes.
 */
package com.tortenia.gcs.jazz.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.gcs.jazz.PlayerActivity;
import com.tortenia.gcs.jazz.R;
import com.tortenia.gcs.jazz.data.KeyData;
import com.tortenia.gcs.jazz.utils.Constants;
import com.tortenia.gcs.jazz.utils.DataUtils;
import com.tortenia.gcs.jazz.utils.SharedPreferencesUitils;

import java.util.List;

public class ScalesFragment extends Fragment implements View.OnClickListener {
    private TextView tvKeyName, tvCategory;
    private ImageView image0, image1, image2, image3, image4;

    private SharedPreferencesUitils sharedPreferencesUitils;
    /**
     * Set by resetView and read by onClick, so each tap uses the same name as the image shown.
     */
    private List<String> imageNameList;
    private PlayerActivity playerActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scales, container, false);
        // Created before initLayout because resetView, called from there, reads the hand
        // preference.
        sharedPreferencesUitils = new SharedPreferencesUitils(getContext());

        // The cast requires the host to be a PlayerActivity; any other host throws
        // ClassCastException here.
        playerActivity = (PlayerActivity) getActivity();
        initLayout(v);
        return v;
    }

    private void initLayout(View v) {
        tvKeyName = (TextView) v.findViewById(R.id.tv_key_name);
        tvCategory = (TextView) v.findViewById(R.id.tv_category);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "style-name_freestyle-script.ttf");
        tvKeyName.setTypeface(typeface);
        tvCategory.setTypeface(typeface);

        image0 = (ImageView) v.findViewById(R.id.image0);
        image1 = (ImageView) v.findViewById(R.id.image1);
        image2 = (ImageView) v.findViewById(R.id.image2);
        image3 = (ImageView) v.findViewById(R.id.image3);
        image4 = (ImageView) v.findViewById(R.id.image4);

        image0.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        resetView();
    }


    /**
     * Needs at least five names in the chosen list, because entries 0 to 4 are read without a size
     * check.
     */
    public void resetView() {
        KeyData keyData = DataUtils.getInstance().getResouces().getKeyDataList().get(PlayerActivity.CURRENT_SELECTED_KEY);
        String hand = sharedPreferencesUitils.get(Constants.KEY_HAND);
        if ("Major".equalsIgnoreCase(PlayerActivity.CURRENT_SELECTED_CAT)) {
            // Only a hand value equal to LEFT_HAND (case ignored) picks the left lists; any other
            // value, including no saved value, picks the right lists.
            if (Constants.LEFT_HAND.equalsIgnoreCase(hand)) {
                imageNameList = keyData.getScaleMajorLeft();
            } else {
                imageNameList = keyData.getScaleMajorRight();
            }
        } else {
            if (Constants.LEFT_HAND.equalsIgnoreCase(hand)) {
                imageNameList = keyData.getScaleMinorLeft();
            } else {
                imageNameList = keyData.getScaleMinorRight();
            }
        }
        tvKeyName.setText(keyData.getKey() + " ");
        // The category sits above the word Pentatonic, for example "Minor" then "Pentatonic" on
        // the next line.
        tvCategory.setText(PlayerActivity.CURRENT_SELECTED_CAT + "\nPentatonic");
        // getIdentifier looks the name up among this package's drawables; the bitmap is decoded
        // aimed at 150 wide by 180 high.
        image0.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
                getContext().getResources().getIdentifier(imageNameList.get(0), "drawable", getContext().getPackageName()), 150, 180));
        image1.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
                getContext().getResources().getIdentifier(imageNameList.get(1), "drawable", getContext().getPackageName()), 150, 180));
        image2.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
                getContext().getResources().getIdentifier(imageNameList.get(2), "drawable", getContext().getPackageName()), 150, 180));
        image3.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
                getContext().getResources().getIdentifier(imageNameList.get(3), "drawable", getContext().getPackageName()), 150, 180));
        image4.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
                getContext().getResources().getIdentifier(imageNameList.get(4), "drawable", getContext().getPackageName()), 150, 180));
    }

    @Override
    public void onClick(View v) {
        // Each image id maps to the list entry at the same index, matching the order in which
        // resetView filled the images.
        switch (v.getId()) {
            case R.id.image0:
                playerActivity.zoomScale(imageNameList.get(0));
                break;
            case R.id.image1:
                playerActivity.zoomScale(imageNameList.get(1));
                break;
            case R.id.image2:
                playerActivity.zoomScale(imageNameList.get(2));
                break;
            case R.id.image3:
                playerActivity.zoomScale(imageNameList.get(3));
                break;
            case R.id.image4:
                playerActivity.zoomScale(imageNameList.get(4));
                break;
        }
    }


    /**
     * Decodes in two passes: the first reads only the size, the second decodes pixels at the
     * sample size worked out from that size.
     */
    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Picks the largest power of two that keeps both sides at least the requested size. For 1200
     * by 1440 and a request of 150 by 180, the halves 600 and 720 give 1 to 2 to 4; at 4, 720/4 =
     * 180 is not above 180, so 4 is returned and the image decodes at 300 by 360.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request on both sides keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Both halved sides must stay above the request, so the loop stops as soon as either
            // side would drop to the requested size.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
