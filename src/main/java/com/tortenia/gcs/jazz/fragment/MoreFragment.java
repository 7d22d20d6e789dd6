/*
 * Fetches a JSON catalog of styles from URL with Volley, parses it with Gson into StyleData, and
 * shows the entries in a list through StyleAdapter. The request is queued when the view is created
 * and tagged with the fragment, which lets onDestroyView cancel it and stop the queue. Entries
 * whose package name matches this app are left out, so the app never lists itself.
 */
package com.tortenia.gcs.jazz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tortenia.gcs.jazz.R;
import com.tortenia.gcs.jazz.adapter.StyleAdapter;
import com.tortenia.gcs.jazz.obj.StyleData;
import com.tortenia.gcs.jazz.obj.Styles;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {
    private ListView listView;
    private RequestQueue queue;
    /**
     * The address comes from the styles.catalog.url system property, with the given address as the
     * default.
     */
    public static final String URL = System.getProperty("styles.catalog.url", "https://styles.example/styles.json");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.more_style_fragment, container, false);
        initLayout(v);
        return v;
    }

    private void initLayout(View v) {
        listView = (ListView) v.findViewById(R.id.listView);
        // A new queue is made for each view, because onDestroyView stops the previous one.
        queue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new GsonBuilder().create();
                        StyleData styleData = null;
                        try {
                            // Malformed JSON throws JsonParseException, which is caught and leaves
                            // styleData null; the check below then returns and the list stays
                            // empty.
                            styleData = gson.fromJson(response, StyleData.class);
                        } catch (JsonParseException e) {
                        }
                        if (styleData == null || styleData.getStylesList() == null) {
                            return;
                        }

                        List<Styles> stylesList = styleData.getStylesList();
                        List<Styles> stylesListNew = new ArrayList<>();
                        for (Styles s : stylesList) {
                            String packageName = getActivity().getPackageName();
                            // The comparison ignores case, so an entry whose package name differs
                            // from this app only in letter case is still left out.
                            if (!packageName.equalsIgnoreCase(s.getPackageName())) {
                                stylesListNew.add(s);
                            }
                        }
                        styleData.setStylesList(stylesListNew);
                        StyleAdapter adapter = new StyleAdapter(getActivity(), styleData);
                        listView.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The tag lets cancelAll(this) in onDestroyView find this request.
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    /** An answer that comes after the view is gone is dropped; a new view fetches again. */
    @Override
    public void onDestroyView() {
        queue.cancelAll(this);
        queue.stop();
        super.onDestroyView();
    }
}
