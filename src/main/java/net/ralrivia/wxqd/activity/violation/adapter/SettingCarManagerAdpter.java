/*
 * Backs a ListView of cars: each row shows the "hphm" value of one map and an image taken from
 * that map's "img" URL. Rows are recycled through a Component holder stored in each view's tag, so
 * findViewById runs only when a row is first inflated. When ImageThreadLoader hands back a
 * Drawable right away, it is shown at once. When it hands back null, a placeholder background is
 * set and ImageLoadListener sets the image later, if that row is still on screen.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

public class SettingCarManagerAdpter  extends BaseAdapter {

	private List<Map<String, String>> listitem;
	private LayoutInflater inflater;
	private Context context;
	private ImageThreadLoader imageLoader;
	
	public SettingCarManagerAdpter(Context context) {
		this.context = context;
		listitem = new ArrayList<Map<String, String>>();
		inflater=LayoutInflater.from(context);
		imageLoader = ImageThreadLoader.getOnDiskInstance(context);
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
	

	/**
	 * Swaps in the list by reference and does not call notifyDataSetChanged, so the caller must do
	 * that for the ListView to redraw.
	 */
	public void setItems(List<Map<String, String>> list) {
		listitem = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Component holder;
		if(convertView==null){
			holder=new Component();
			convertView=inflater.inflate(R.layout.setting_car_manager_list, null);
			holder.carName=(TextView) convertView.findViewById(R.id.txt_car_number);
			holder.imgUrl=(ImageView) convertView.findViewById(R.id.image_car_manager);
			holder.carUrl=(TextView) convertView.findViewById(R.id.txt_car_url);
			convertView.setTag(holder);
		}else{
			holder=(Component) convertView.getTag();
		}
		holder.carName.setText(listitem.get(position).get("hphm"));
	
		String imgUrl=listitem.get(position).get("img");
		// The parent is cast to ListView, so this adapter works only inside a ListView. The
		// listener keeps the position rather than the row view, because the row may be recycled
		// for another position before loading ends.
		Drawable cachedImage = imageLoader.loadImage(imgUrl, new ImageLoadListener(position, (ListView)parent));
		
		if (cachedImage == null) {
			// No Drawable came back yet, so a placeholder background fills the row until the
			// listener sets the image.
			holder.imgUrl.setBackgroundResource(R.drawable.main_page_breakrule);
		}else
		{
			holder.imgUrl.setImageDrawable(cachedImage);
			holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		return convertView;
	}

	/**
	 * Callback for one row's image: it finds the view by position when the load finishes, not when
	 * the load starts.
	 */
	class ImageLoadListener implements ImageThreadLoader.ImageLoadedListener {
		   private int position=0;
			private AdapterView<?> parent;
		  
		   public ImageLoadListener(int position, ListView parent) {
		      this.position = position;
		      this.parent = parent;
		   }
		   public void imageLoaded(Drawable imageBitmap) {
		      /* 先取对应的linearlayout，只再从该linearlayout中取之中的imageview */
		 	  View itemView =  parent.getChildAt(position - parent.getFirstVisiblePosition());
		 	 // The row for a position is child (position minus first visible position); for
		 	 // example, position 7 with first visible 5 is child 2. If that row has scrolled off,
		 	 // getChildAt returns null and the loaded image is not set.
		 	 if (itemView != null) {
		         ImageView img = (ImageView) itemView.findViewById(R.id.image_car_manager);
		         if (img != null) {
					    img.setImageDrawable(imageBitmap);
					    img.setScaleType(ImageView.ScaleType.FIT_XY);
		         }
		      }
		   }
	}
	/**
	 * 封装item内的控件，在holder中，内部类，提高效率。不必每一次getview的时候都执行一次findviewbyid
	 * 作用是设置textview与imageview无需每次刷新。只要改变显示内容即可
	 */
	
	public class Component {
		TextView carName;
		ImageView imgUrl;
		TextView  carUrl;
		ImageView imgDel;
	
		public TextView getCarName() {
			return carName;
		}

		public ImageView getImgUrl() {
			return imgUrl;
		}

		public TextView getCarUrl() {
			return carUrl;
		}
		
	}
	
}
