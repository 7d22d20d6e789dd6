/*
 * Shows a list of style entries, each with a logo, a name and a description, taken from the
 * StyleData handed in. Rows are recycled through a view holder kept in the row's tag, and logos
 * load through the shared Universal Image Loader with one set of display options. Tapping a row
 * opens that style's app when its package is installed; otherwise it opens the store page for the
 * package, first through the market scheme and then through the web store page.
 */
package com.tortenia.gcs.jazz.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tortenia.gcs.jazz.R;
import com.tortenia.gcs.jazz.obj.StyleData;
import com.tortenia.gcs.jazz.obj.Styles;

public class StyleAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    private StyleData styleData;
    /**
     * Built once in the constructor and used for every logo: the no_image drawable shows while
     * loading, on an empty URI and on failure, and images are cached on disk, scaled exactly,
     * decoded as RGB_565 (two bytes per pixel) and faded in over 300 ms.
     */
    private DisplayImageOptions options;

    public StyleAdapter(Context mContext, StyleData styleData) {
        this.styleData = styleData;
        this.context = mContext;

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.no_image)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public int getCount() {
        return styleData.getStylesList().size();
    }

    @Override
    public Object getItem(int position) {
        return styleData.getStylesList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        // The inflater is fetched on first use; while the context is null it stays null and no new
        // row can be inflated.
        if (inflater == null)
            if (context != null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        if (convertView == null && inflater != null) {
            // The row is inflated with no parent, so it is not attached here; the list attaches
            // the returned view.
            vi = inflater.inflate(R.layout.style_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.iv_style_logo);
            holder.tvName = (TextView) vi.findViewById(R.id.tv_name);
            holder.tvDes = (TextView) vi.findViewById(R.id.tv_des);
            holder.item = (LinearLayout) vi.findViewById(R.id.item);

            // The holder is stored in the tag so a recycled row can skip the findViewById lookups
            // in the else branch.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final Styles styles = styleData.getStylesList().get(position);

        // The listener is set on every call because a recycled row may now show a different entry,
        // and the listener must capture this position's entry.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPackageInstalled(styles.getPackageName(), context)) {
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    // The target activity is the package name plus ".PlayerActivity"; for a
                    // package "a.b" the component is a.b/a.b.PlayerActivity.
                    launchIntent.setComponent(new ComponentName(styles.getPackageName(), styles.getPackageName() + ".PlayerActivity"));
                    context.startActivity(launchIntent);
                } else {
                    try {
                        // The market scheme opens a store app if one is installed; if no activity
                        // handles it, the catch falls back to the web store page for the same
                        // package id.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + styles.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + styles.getPackageName())));
                    }
                }
            }
        });
        holder.tvName.setText(styles.getName());
        holder.tvDes.setText(styles.getDes());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The load runs asynchronously and follows the options, so the row shows the placeholder
        // until the logo arrives.
        imageLoader.displayImage(styles.getLogo(), holder.logo, options);
        return vi;
    }

    /**
     * Reports whether the package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown package, which becomes false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class ViewHolder {
        private LinearLayout item;
        public ImageView logo;
        public TextView tvName;
        public TextView tvDes;
    }

}
