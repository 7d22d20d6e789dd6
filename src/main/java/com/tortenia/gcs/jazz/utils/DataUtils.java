/*
 * Loads datasource.json from the app assets and parses it with Gson into a Resouces object, held
 * by a static singleton. initData must run before getInstance, which returns null until then; the
 * key lookup in AudioUtils depends on this.
 */
package com.tortenia.gcs.jazz.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tortenia.gcs.jazz.data.Resouces;

import java.io.IOException;
import java.io.InputStream;

public class DataUtils {

    private Resouces resouces;

    public static DataUtils INSTANCE;

    public static DataUtils getInstance() {
        return INSTANCE;
    }

    public static void initData(Context context){
        INSTANCE =  new DataUtils(context);
    }

    public DataUtils(Context context){
        Gson gson = new GsonBuilder().create();
        // If the asset read failed, fromJson receives null and Gson returns null, so getResouces
        // yields null.
        resouces = gson.fromJson(loadJSONFromAsset(context), Resouces.class);
    }

    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("datasource.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The raw bytes are decoded as UTF-8 text.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public Resouces getResouces(){
        return resouces;
    }
}
