/*
 * Shows each string in the list as one image, loaded through ImageLoader with a default violation
 * drawable until the real image is shown. The list is kept by reference, so its size when the view
 * asks decides how many items there are.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.widget.MatrixImageView;

public class NewViolationImageAdapter extends BaseAdapter 
{

	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private Context mcontext;
    private ArrayList<String> imgList;
    private String mJdsbh;
	    
	public NewViolationImageAdapter(Context context,ArrayList<String> imgList,String jdsbh) 
	{
		this.mcontext = context;
		this.imgList=imgList;
		mJdsbh = jdsbh;
	    this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    mImageLoader = new ImageLoader(mcontext);
    }

	@Override
	public int getCount() 
	{
		return imgList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
    {
        // A new row is inflated on every call and convertView is never reused. The null parent
        // means the layout's root parameters are not applied.
        View view = mInflater.inflate(R.layout.matrix_gallery_image_item, null);
        MatrixImageView imageView = (MatrixImageView) view.findViewById(R.id.matrix_image);

        String urlString="";
        urlString= imgList.get(position).toString();
        // The row's tag holds its image view, and the image view's tag holds the URL it is
        // loading.
        view.setTag(imageView);
        imageView.setTag(urlString);
        mImageLoader.displayImageWithDaflaut(mcontext, urlString, imageView, R.drawable.violation_default); 
        return view;
    }


}
