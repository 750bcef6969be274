/*
 * Binds a list of DisclosureModel entries to rows of a list, reusing each inflated row through a
 * ViewHolder kept in the row's tag. For every row, getView chooses between an image strip and a
 * video thumbnail by the model's type id and video icon, then fills the shared text fields and the
 * reply badge. The thumbnail comes from ImageThreadLoader: a cached drawable is set at once, and
 * otherwise ImageLoadStartListener sets it when loading ends, but only if the row still shows the
 * same icon URL. buildImageLayout rebuilds the image strip from scratch on every bind.
 */
package net.ralrivia.wxqd.activity.disclosure.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class DisclosureMainAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private boolean isNeedMore;
	private ArrayList<DisclosureModel> mListData;
	/**
	 * Screen width in pixels, read once in the constructor and used to size every video thumbnail.
	 */
	private int screenwidth;

	public void setIsNeedMore(boolean isneedmore) {
		isNeedMore = isneedmore;
	}
	public DisclosureMainAdapter(Context mContext,
			ArrayList<DisclosureModel> mListData) {
		super();
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isNeedMore = true;
		this.mListData = mListData;
		this.mContext = mContext;
		screenwidth = DensityUtil.getWidth(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData == null ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.disclosure_mainlist_item, null);
			holder.mtitle = (TextView) convertView.findViewById(R.id.disclosure_list_title);
			holder.is_replay = (TextView) convertView.findViewById(R.id.is_replay);
			holder.mImageLayout = (LinearLayout) convertView.findViewById(R.id.disclosure_mainlist_iamgelayout);
			holder.mVedioLayout = (RelativeLayout) convertView.findViewById(R.id.disclosure_mainlist_vediolayout);
			holder.mcontent = (TextView) convertView.findViewById(R.id.disclosure_list_maintext);
			holder.mtotalnum = (TextView) convertView.findViewById(R.id.disclosure_pinglunnum);
			holder.musernam = (TextView) convertView.findViewById(R.id.disclosure_username);
			holder.mTime = (TextView) convertView.findViewById(R.id.disclosure_time);
			holder.vedio_icon_image = (ImageView) convertView.findViewById(R.id.vedio_icon_image);
			holder.vedio_icon_playbtn = (ImageView) convertView.findViewById(R.id.vedio_icon_playbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No null check on mListData here, because getCount returns 0 for a null list.
		DisclosureModel model = mListData.get(position);
		if(model.getTypeid().equals("1")){
			holder.mImageLayout.setVisibility(View.VISIBLE);
			holder.mVedioLayout.setVisibility(View.GONE);
		}else if(model.getTypeid().equals("2") || !model.getVideo_icon().equals("")){
			holder.mImageLayout.setVisibility(View.GONE);
			holder.mVedioLayout.setVisibility(View.VISIBLE);
			ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
	        
			// The tag must be set before the listener is built, since the listener copies it as
			// the URL it expects.
			holder.vedio_icon_image.setTag(model.getVideo_icon());
			// A non-null result is a drawable already cached and is shown at once; otherwise the
			// listener fills the view if the image arrives through the callback.
			Drawable cachedImage = iamgeLoader.loadImage(model.getVideo_icon(), new ImageLoadStartListener(holder.vedio_icon_image));
	        if(cachedImage != null){ 
	        	
	        	BitmapDrawable bd = (BitmapDrawable)cachedImage;
	        	Bitmap mbitmap = bd.getBitmap();
	        	
	        	// full width, 16:9 thumbnail
	        	holder.vedio_icon_image.getLayoutParams().width = screenwidth;
	    		// Multiplying before dividing keeps precision under integer division: a width of
	    		// 1080 gives 1080 * 180 = 194400, then / 320 = 607 (607.5 truncated).
	    		holder.vedio_icon_image.getLayoutParams().height = screenwidth * 180/320;  
	             
	        	holder.vedio_icon_image.setImageBitmap(mbitmap);
	        }
	        else {
	        	// The previous bitmap is cleared so a reused row shows the background.
	        	holder.vedio_icon_image.setImageDrawable(null);
	        	holder.vedio_icon_image.setBackgroundResource(R.drawable.news_subject_default);
	        }
	        LogUtill.d("ppppppppppp"+model.getVideo_icon());
		}
		
		holder.mtitle.setText(model.getTitle());
		holder.mcontent.setText(model.getContent());
		holder.mTime.setText(model.getCreate_time());
		holder.mtotalnum.setText(model.getCommentnum());
		holder.musernam.setText(model.getUname());
		// The strip is rebuilt for every row, including rows where it was just hidden.
		buildImageLayout(holder.mImageLayout, model);
		// Only the exact string "0" hides the badge; every other value shows it.
		if(model.getIs_reply().equals("0")){
			holder.is_replay.setVisibility(View.GONE);
		}
		else{
			holder.is_replay.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * 加载图片
	 */
	private void buildImageLayout(LinearLayout v, DisclosureModel model) {
		// Views left over from the row's previous model are removed first, because rows are
		// reused.
		v.removeAllViews();
		// One params object is shared by all image views. Each has weight 1.0, so the images split
		// the layout's space equally. The margins are raw pixels, not dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(mContext, 100), 1.0f
				);
		params.setMargins(5, 0, 5, 0);
		ArrayList<String> urls = new ArrayList<String>();
		// A non-numeric count throws NumberFormatException. Counts above four add empty strings,
		// because the switch leaves url as "" for i >= 4.
		int imgnum = Integer.parseInt(model.getImgnum());
		for(int i=0; i<imgnum; i++){
			String url = "";
			switch(i){
			case 0:
				url = model.getImg1();
				break;
			case 1:
				url = model.getImg2();
				break;
			case 2:
				url = model.getImg3();
				break;
			case 3:
				url = model.getImg4();
			}
			urls.add(url);
		}
		for (String url : urls) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The default drawable is passed along with each URL for display.
			MyApplication.getApp().displayImage(mContext, imageView, url, R.drawable.news_subject_default);
			imageView.setLayoutParams(params);
			v.addView(imageView, params);
		}
	}
   class ViewHolder {
		public TextView mtitle;
		public TextView is_replay;
		public LinearLayout mImageLayout;
		public RelativeLayout mVedioLayout;
		public TextView mcontent;
		public TextView musernam;
		public TextView mTime;
		public TextView mtotalnum;
		public ImageView vedio_icon_image;
		public ImageView vedio_icon_playbtn;
   }
    private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener{

		private ImageView imageView;
		private Object url;
		
		ImageLoadStartListener(ImageView imageView){
			this.imageView = imageView;
			// The URL is captured at construction, which is when getView has just tagged the view.
			this.url = imageView.getTag();
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			// A recycled row may have been rebound to another icon before loading finished. Its
			// tag then differs from the captured URL, so the stale image is dropped. A null
			// captured URL matches only a null tag.
			if (url == null ? imageView.getTag() != null : !url.equals(imageView.getTag())) {
				return;
			}
			BitmapDrawable bd = (BitmapDrawable)imageBitmap;
        	Bitmap mbitmap = bd.getBitmap();
        	// Same full-width sizing as the cached path in getView, so both paths give the same
        	// thumbnail size.
        	imageView.getLayoutParams().width = screenwidth;
        	imageView.getLayoutParams().height = screenwidth * 180/320;  
            imageView.setImageBitmap(mbitmap);
		}
    	
    }
}
