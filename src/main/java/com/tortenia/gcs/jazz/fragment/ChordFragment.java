/*
 * Shows the chord text for the key and category currently selected in PlayerActivity. The view is
 * inflated, the title gets a script font, and resetView fills in the content. resetView reads the
 * key data at index CURRENT_SELECTED_KEY, picks the major or minor chord list, and rebuilds the
 * text column with one white TextView per chord line. The host calls resetView again when the
 * selection changes.
 */
package com.tortenia.gcs.jazz.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.gcs.jazz.PlayerActivity;
import com.tortenia.gcs.jazz.R;
import com.tortenia.gcs.jazz.data.KeyData;
import com.tortenia.gcs.jazz.utils.DataUtils;

import java.util.List;

public class ChordFragment extends Fragment {
    private TextView tvKeyName;
    private LinearLayout layoutText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chords, container, false);
        initLayout(v);
        return v;
    }

    private void initLayout(View v) {
        tvKeyName = (TextView) v.findViewById(R.id.tv_key_name);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "style-name_freestyle-script.ttf");
        tvKeyName.setTypeface(typeface);
        layoutText = (LinearLayout) v.findViewById(R.id.layout_text);
        resetView();
    }

    /**
     * Needs the view to exist, because it writes to tvKeyName and layoutText, which are set in
     * initLayout.
     */
    public void resetView() {
        KeyData keyData = DataUtils.getInstance().getResouces().getKeyDataList().get(PlayerActivity.CURRENT_SELECTED_KEY);
        List<String> textList;
        // Any category other than "Major" (case ignored) uses the minor chords; for key "A" and
        // category "Minor" the title reads "A minor", while for Major it reads "A " with no
        // category.
        if ("Major".equalsIgnoreCase(PlayerActivity.CURRENT_SELECTED_CAT)) {
            textList = keyData.getChordsMajor();
            tvKeyName.setText(keyData.getKey() + " ");
        } else {
            textList = keyData.getChordsMinor();
            tvKeyName.setText(keyData.getKey() + " " + PlayerActivity.CURRENT_SELECTED_CAT.toLowerCase());
        }
        // Old lines are cleared first so that repeated calls replace the chords rather than append
        // them.
        layoutText.removeAllViews();
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "GillSansMT.ttf");

        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (String s : textList) {
            TextView tv = new TextView(getContext());
            tv.setTypeface(typeface);
            tv.setTextColor(Color.WHITE);
            // The dimension is already in pixels, so the size is set in px units to avoid a second
            // density scaling.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.chords_font_size));
            tv.setText(s);

            layoutText.addView(tv, paramsText);
        }
    }
}
