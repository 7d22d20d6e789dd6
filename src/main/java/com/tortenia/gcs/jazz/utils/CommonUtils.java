/*
 * Shows the help menu as a dropdown popup under a given view. It inflates the gb_help_list layout,
 * wraps it in a focusable PopupWindow, and hands that window to the GBHelpListView inside, so the
 * list can dismiss it after an item is chosen. Any exception during setup is printed and
 * swallowed, and in that case no popup appears.
 */
package com.tortenia.gcs.jazz.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tortenia.gcs.jazz.PlayerActivity;
import com.tortenia.gcs.jazz.R;
import com.tortenia.gcs.jazz.view.GBHelpListView;

public class CommonUtils {

    public static void showHelpPopup(PlayerActivity context, final View anchorView) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.gb_help_list, null);

            final GBHelpListView listView = (GBHelpListView) layout
                    .findViewById(R.id.listView);

            final PopupWindow helpMenu = new PopupWindow(context);
            helpMenu.setContentView(layout);
            // Wrap-content layout mode replaces the absolute width and height sent to the window
            // manager, so the 1-pixel sizes set next do not limit the shown popup.
            helpMenu.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            helpMenu.setHeight(1);
            helpMenu.setWidth(1);
            helpMenu.setFocusable(true);


            // A non-null background is what lets a PopupWindow close on outside touches on older
            // platform versions.
            helpMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            helpMenu.showAsDropDown(anchorView);

            // Set after showing so the list can close this window when an item is clicked.
            listView.setPopupWindow(helpMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
