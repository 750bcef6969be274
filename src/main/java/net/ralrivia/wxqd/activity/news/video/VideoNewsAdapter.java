/*
 * Binds a list of VideoNewsModel entries to list rows, inflating one row layout per entry and
 * reusing rows through a ViewHolder kept as each row's tag. The adapter holds the caller's list by
 * reference, so the caller changes that list and then calls notifyDataSetChanged to refresh. Each
 * bound row first clears its image and then passes the image URL to ImageLoader, but only when a
 * network connection is reported.
 */
package net.ralrivia.wxqd.activity.news.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.ImageLoader;

public class VideoNewsAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The list is held by reference, so the row count and row contents always follow whatever the
     * owner puts into it.
     */
    private final ArrayList<VideoNewsModel> mModels;

    private final ImageLoader mImageLoader;

    public VideoNewsAdapter(final Context context, final ArrayList<VideoNewsModel> models) {
        this.mContext = context;
        this.mModels = models;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mImageLoader = new ImageLoader(this.mContext);
    }

    public int getCount() {
        return this.mModels.size();
    }

    public Object getItem(final int position) {
        return position;
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;

        // A null convertView means there is no row to reuse. A new row is inflated and its child
        // views are cached in a ViewHolder tag, so later reuse skips the findViewById lookups.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.video_news_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.video_news_list_item_image);
            holder.title = (TextView) view.findViewById(R.id.video_news_list_item_title);
            holder.content = (TextView) view.findViewById(R.id.video_news_list_item_content);
            holder.length = (TextView) view.findViewById(R.id.video_news_list_item_length);
            holder.time = (TextView) view.findViewById(R.id.video_news_list_item_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VideoNewsModel vnm = this.mModels.get(position);
        // A reused row may still show the previous entry's picture. Clearing the tag and drawable
        // first keeps that picture off an entry whose image is skipped.
        holder.img.setTag(null);
        holder.img.setImageDrawable(null);
        if (!vnm.getImgSrc().equals("") && !vnm.getImgSrc().equals("")) {
            // Without a connection the image view stays empty.
            if (HttpConnUtil.checkNetworkConnectionState(mContext)) {
                String url = vnm.getImgSrc();
                // The view is tagged with the URL of the entry it now shows, before loading
                // starts.
                holder.img.setTag(url);
                mImageLoader.displayImage(url, holder.img);
            }
        }
        holder.title.setText(vnm.getTitle());
        holder.content.setText(vnm.getContent());
        holder.time.setText(vnm.getDate());
        holder.length.setText(vnm.getDuration());

        return view;
    }

    /**
     * Holds the cached child views of one row and is stored as that row's tag.
     */
    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView content;
        TextView time;
        TextView length;
    }

}
