/*
 * Feeds a list view with rows built from a list of MainNewsModel items, each showing a title, a
 * second line from getFtitle and an optional image. Rows are recycled through a ViewHolder kept in
 * the row view's tag. Images load through MyApplication.displayImage with main_default5 as the
 * placeholder. The list given to the constructor is stored as is, so a caller that changes it must
 * call notifyDataSetChanged.
 */
package net.ralrivia.wxqd.activity.mainPage.newmain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class MainNewsAdapter extends BaseAdapter {
    private final String TAG = "NewsAdapter";
    private LayoutInflater inflater;
    private Context context;

    private ArrayList<MainNewsModel> newsModelArrayList;

    /**
     * Decoded once, when the adapter is built.
     */
    private final Bitmap defaultBitmap;

    public MainNewsAdapter(Context context,ArrayList<MainNewsModel> newsModelArrayList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.newsModelArrayList = newsModelArrayList;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_default5);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list asks for no rows at all.
        return newsModelArrayList == null ? 0 : newsModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
         // The id is just the position, so ids move when items are inserted or removed.
         return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no recycled row to reuse. A new row is inflated, and its
        // three used child views are cached in a holder on the tag. Otherwise the cached holder is
        // read back.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.main_news_list_item, null);
            holder.titleTextView = (TextView) view.findViewById(R.id.news_news_list_item_title);
            holder.contentTextView  = (TextView) view.findViewById(R.id.news_news_list_item_content);
            holder.imageView = (ImageView) view.findViewById(R.id.news_news_list_item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MainNewsModel  newsModel = newsModelArrayList.get(position);

         // Every field is set on each call because a recycled row still shows the previous item's
         // text, image and visibility.
         holder.titleTextView.setText(newsModel.getTitle());
         holder.contentTextView.setText(newsModel.getFtitle());
         // Throws if getImg returns null. The image view is shown for a non-empty URL and hidden
         // for an empty one.
         if (!newsModel.getImg().equals("")) {
             holder.imageView.setVisibility(View.VISIBLE);
             String urlString = newsModel.getImg();
             MyApplication.getApp().displayImage(context,holder.imageView,urlString,R.drawable.main_default5);
         } else {
             holder.imageView.setVisibility(View.GONE);
         }

        return view;
    }


    /**
     * Static, so it holds no reference to the adapter. getView fills titleTextView,
     * contentTextView and imageView.
     */
    static class ViewHolder {
        RelativeLayout adLayout, newsLayout, moreLayout;
        TextView titleTextView, timeTextView, contentTextView, textView;
        ImageView imageView, adImageView, playImageView;
    }

}
