/*
 * Help menu list shown inside the popup built by CommonUtils. Each constructor loads the
 * help_menu_item string array, relabels its first entry from the stored hand setting, and installs
 * a click handler. A click toggles the hand preference and resets the player view, opens the
 * how-to screen, shares the app, or opens the store page, then dismisses the popup if one was set.
 * The context must be a PlayerActivity, or the cast in each constructor fails.
 */
package com.tortenia.gcs.jazz.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tortenia.gcs.jazz.HowToPlayActivity;
import com.tortenia.gcs.jazz.PlayerActivity;
import com.tortenia.gcs.jazz.R;
import com.tortenia.gcs.jazz.utils.Constants;
import com.tortenia.gcs.jazz.utils.SharedPreferencesUitils;

public class GBHelpListView extends ListView {
    private ArrayAdapter<String> adapter;

    private PopupWindow popupWindow;

    private SharedPreferencesUitils sharedPreferencesUitils;

    /**
     * Cast from the constructor context; used to start activities and to reset the player view.
     */
    private PlayerActivity playerActivity;

    public GBHelpListView(Context context) {
        super(context);
        // Must be assigned before getHelpList runs below, because that method reads the stored
        // hand value through this helper.
        sharedPreferencesUitils = new SharedPreferencesUitils(context);
        adapter = new ArrayAdapter<>(getContext(),
                R.layout.gb_help_list_item, R.id.label, getHelpList(context));
        setAdapter(adapter);
        playerActivity = (PlayerActivity) context;
        setOnItemClickListener(new ListSelection());
    }

    public GBHelpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerActivity = (PlayerActivity) context;
        sharedPreferencesUitils = new SharedPreferencesUitils(context);
        adapter = new ArrayAdapter<>(getContext(),
                R.layout.gb_help_list_item, R.id.label, getHelpList(context));
        setAdapter(adapter);
        setOnItemClickListener(new ListSelection());
    }

    public GBHelpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        playerActivity = (PlayerActivity) context;
        sharedPreferencesUitils = new SharedPreferencesUitils(context);
        adapter = new ArrayAdapter<>(getContext(),
                R.layout.gb_help_list_item, R.id.label, getHelpList(context));
        setAdapter(adapter);
        setOnItemClickListener(new ListSelection());
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Relabels entry 0 so it offers the opposite hand. Any stored value other than "left",
     * including the missing-key "NULL", counts as right-handed, so the label becomes "Switch to
     * Left Hand". When "left" is stored, entry 0 keeps the array's own text. Example: on a fresh
     * install the read returns "NULL", so the first label offers switching to left.
     */
    public String[] getHelpList(Context context) {
        String[] pages = getResources().getStringArray(R.array.help_menu_item);

        if (!sharedPreferencesUitils.get(Constants.KEY_HAND).equalsIgnoreCase(Constants.LEFT_HAND)) {
            pages[0] = "Switch to Left Hand";
        }

        return pages;
    }

    private class ListSelection implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions follow the order of help_menu_item; positions above 3 match no case but
            // still close the popup below.
            switch (position) {
                case 0:
                    // Same test as getHelpList: anything other than "left" counts as right, so the
                    // toggle writes "left"; otherwise it writes "right".
                    if (!sharedPreferencesUitils.get(Constants.KEY_HAND).equalsIgnoreCase(Constants.LEFT_HAND)) {
                        sharedPreferencesUitils.save(Constants.KEY_HAND, Constants.LEFT_HAND);
                    } else {
                        sharedPreferencesUitils.save(Constants.KEY_HAND, Constants.RIGHT_HAND);
                    }
                    // Runs after either save, so the activity resets with the newly stored hand
                    // value.
                    playerActivity.resetView();
                    break;

                case 1:
                    playerActivity.startActivity(new Intent(playerActivity,
                            HowToPlayActivity.class));
                    break;

                case 2:
                    // Share a link to the app as plain text.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "Guitar Chords and Scales app for Android");
                    emailIntent
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Hey, check out this Guitar Chords and Scales app I found: https://play.google.com/store/apps/details?id="
                                            + playerActivity.getPackageName());

                    playerActivity.startActivity(emailIntent);
                    break;

                case 3:
                    // The market scheme needs an installed store app to handle it; without one,
                    // startActivity throws ActivityNotFoundException and the web store page opens
                    // instead.
                    try {
                        playerActivity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse("market://details?id="
                                        + playerActivity.getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        playerActivity
                                .startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                + playerActivity
                                                .getPackageName())));
                    }
                    // Turns the rating prompt flag off once this item is chosen, whichever of the
                    // two routes opened.
                    sharedPreferencesUitils.save(Constants.KEY_ASK_REATE, Constants.OFF);
                    break;
            }

            // Runs after every position, so the popup closes after any selection; the null check
            // covers a list used without setPopupWindow.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
