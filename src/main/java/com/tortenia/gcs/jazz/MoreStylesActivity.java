/*
 * Loads a JSON catalog of styles over HTTP with Volley and shows it in a ListView through
 * StyleAdapter. Before display, it removes the entry whose package name matches this app's own.
 * onCreate sets up the window, toolbar and progress dialog, then initLayout shows the dialog and
 * queues one GET request. The success listener and the error listener both dismiss the dialog. The
 * request is tagged with the activity, so onDestroy can cancel it before stopping the queue.
 */
package com.tortenia.gcs.jazz;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.tortenia.gcs.jazz.adapter.StyleAdapter;
import com.tortenia.gcs.jazz.obj.StyleData;
import com.tortenia.gcs.jazz.obj.Styles;

import java.util.ArrayList;
import java.util.List;

public class MoreStylesActivity extends AppCompatActivity {

    /**
     * Read once, when the class loads, from the system property styles.catalog.url; the built-in
     * address is used only when that property is unset.
     */
    public static final String URL = System.getProperty("styles.catalog.url", "https://styles-catalog.example/styles.json");
    private ProgressDialog dialog;
    private Toolbar toolbar;
    private ListView listView;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_style);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("More Styles");
        setSupportActionBar(toolbar);
        // The dialog has to exist before initLayout runs, because showLoadingDialog silently does
        // nothing while it is null.
        dialog = new ProgressDialog(this);
        initLayout();
    }

    private void initLayout() {
        listView = (ListView) findViewById(R.id.listView);
        showLoadingDialog();
        // Each activity instance gets its own queue, and onDestroy stops that same queue.
        queue = Volley.newRequestQueue(this);  // this = context

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissing first means the dialog closes even when the response is then
                        // rejected as empty or malformed.
                        dismissLoadingDialog();
                        Gson gson = new GsonBuilder().create();
                        StyleData styleData = null;
                        try {
                            styleData = gson.fromJson(response, StyleData.class);
                        } catch (JsonParseException e) {
                        }
                        // An empty, malformed or list-less answer leaves the list without an
                        // adapter, as a failed request does.
                        if (styleData == null || styleData.getStylesList() == null) {
                            return;
                        }
                        List<Styles> stylesList = styleData.getStylesList();
                        List<Styles> stylesListNew = new ArrayList<>();
                        // leave out the style of this app itself
                        for(Styles styles : stylesList){
                            // The comparison ignores case, so an entry whose package differs from
                            // this app's only in letter case is still dropped; an entry with a
                            // null package name is kept, since equalsIgnoreCase(null) is false.
                            String packageName = getPackageName();
                            if(!packageName.equalsIgnoreCase(styles.getPackageName())){
                                stylesListNew.add(styles);
                            }
                        }
                        // The filtered list replaces the parsed one inside styleData, so the
                        // adapter never sees this app's own entry.
                        styleData.setStylesList(stylesListNew);
                        StyleAdapter adapter = new StyleAdapter(MoreStylesActivity.this,styleData);
                        listView.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });
        // Add the request to the RequestQueue.
        stringRequest.setTag(this);
        // The tag set just above is what cancelAll(this) in onDestroy matches, so a cancelled
        // request delivers to neither listener.
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity
        // window. The pending request is cancelled before stop halts the queue.
        dismissLoadingDialog();
        queue.cancelAll(this);
        queue.stop();
        super.onDestroy();
    }

    /**
     * Shows the dialog only when it is not already showing and the activity is not finishing. It
     * is cancelable, so Back hides it while the request keeps running. Any exception from showing
     * it is swallowed.
     */
    public void showLoadingDialog(){
        try{
            if(dialog != null && !dialog.isShowing() && !isFinishing()){
                dialog.setCancelable(true);
                dialog.setMessage("Loading..");
                dialog.show();
            }
        }catch (Exception e){}
    }

    /**
     * Does nothing when the dialog is null or already hidden, so the listeners and onDestroy can
     * each call it in any order.
     */
    public void dismissLoadingDialog(){
        try{
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }catch (Exception e){}

    }
}
