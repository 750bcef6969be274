/*
 * Supplies a Gallery with one reflected image per item; each item is a map whose "URL" entry names
 * the image. getView builds a fresh ImageView every time through composeItem. composeItem uses the
 * image from the shared on-disk ImageThreadLoader when the loader returns one, and falls back to
 * the splash drawable otherwise. Either bitmap goes through SettingImgView's reflection helpers
 * and gets the cell size chosen in the constructor.
 */
package net.ralrivia.wxqd.activity.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;

public class ChangeItemAdapter extends BaseAdapter {
	private Context mContext;
	List<Map<String,String>> listitem = new ArrayList<>();
    private ImageThreadLoader imageLoader;
    private LayoutInflater inflater; // 服务
    private int width=0;
    private int height=0;
	public ChangeItemAdapter(Context context) {
        mContext = context;
        imageLoader = ImageThreadLoader.getOnDiskInstance(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cell size follows screen density. Up to 1.0 gives 60x90, and up to 1.5 gives 180x160.
        // Above 1.5 it gives 260x280 when the screen is at least 700 px wide, else 180x160; e.g.
        // density 2.0 at 720 px width yields 260x280.
        if(Constant.density <= 1.0){
        	width=60;
        	height=90;
        }else if(1.0 < Constant.density && Constant.density <= 1.5){
        	width=180;
        	height=160;
        }else if(1.5 < Constant.density){
        	if (Constant.screenWidth >= 700) {// 平板
        		width=260;
            	height=280;
            }else{
            	width=180;
            	height=160;
            }
        }
    }
	/**
	 * 装入Items数据
	 */
	public void setItems(List<Map<String,String>> list) {
		// Replaces the list without notifying observers. The list must be non-null, because
		// getCount calls size on it.
		listitem = list;
    }

    @Override
    public int getCount() {
        return listitem.size();
    }

    @Override
    public Object getItem(int position) {
        return listitem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // convertView is ignored, so each call allocates a new ImageView and a new reflected
       // bitmap.
       return composeItem(position);
    }
	public View composeItem(int position){
        String imageurl =listitem.get(position).get("URL");
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.splash);
    	Drawable _Drawable=null;
    	Bitmap mBitmap =null;
    	if(imageurl!=null&&imageurl.length()>0){
    		// The listener's callback is empty, so an image that arrives later shows only when
    		// getView runs again for this position.
    		Drawable cachedImage = imageLoader.loadImage(imageurl,new ImageLoadStartListener());
          	if (cachedImage != null) {
          		 	mBitmap = SettingImgView.createReflectedImage(SettingImgView.drawableToBitmap(cachedImage));
          		 	iv.setImageBitmap(mBitmap);
          		 	iv.setLayoutParams(new Gallery.LayoutParams(width, height));
              }else{

            	  _Drawable = mContext.getResources().getDrawable(R.drawable.splash);
            	  mBitmap = SettingImgView.createReflectedImage(SettingImgView.drawableToBitmap(_Drawable));
            	  iv.setImageBitmap(mBitmap);
            	  iv.setLayoutParams(new Gallery.LayoutParams(width, height));
              }
       	}else{
       		 _Drawable = mContext.getResources().getDrawable(R.drawable.splash);
       		 mBitmap = SettingImgView.createReflectedImage(SettingImgView.drawableToBitmap(_Drawable));
       		 iv.setImageBitmap(mBitmap);
       		 iv.setLayoutParams(new Gallery.LayoutParams(width, height));
       	}
        return iv;
	}
    private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
            @Override
            public void imageLoaded(final Drawable imageBitmap) {
            }
    }
}
