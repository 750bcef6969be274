/*
 * Feeds a Gallery with one poster card per film, sized from the screen. It uses the front image
 * when the isWifi flag is set and the thumbnail otherwise. getView first checks a map of soft
 * bitmap references keyed by that URL. On a hit it only sets the bitmap; on a miss it fills the
 * title, release date and average rating, requests the poster from ImageThreadLoader and wires the
 * follow button. That button stores the film id in a field and starts AddCollectionTask, which
 * calls MovieRestService.MovieCollectFilm and reports the result with a toast.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCollectFilmBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowingFilms;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * 影讯列表适配器.
 */
public class TicketMovieShowingFilmsAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Bitmap cache keyed by poster URL, consulted at the start of getView.
     */
    private HashMap<String, SoftReference<Bitmap>> mConvertViewReference;
    private ArrayList<MovieShowingFilms> movieShowingFilmsList;
    /**
     * Fixed at construction; chooses between the front image and the thumbnail URL for every row.
     */
    private boolean iswifi;
	/**
	 * Written by AddCollectionTask.getData and read in doSucess, so the task passes its result
	 * through this field rather than through its return value.
	 */
	private MovieCollectFilmBaseModel mMovieCollectFilmBaseModel;
	/**
	 * Kept so the click handler can check it before starting another task.
	 */
	private AddCollectionTask mAddCollectionTask;
	/**
	 * Film id of the last tapped follow button, set just before a task starts and read by its
	 * getData.
	 */
	private String ID;

	/**
	* 构造函数.
	*/
    public TicketMovieShowingFilmsAdapter(Context context, ArrayList<MovieShowingFilms> mListData, boolean isWifi) {
        mContext = context;
        iswifi = isWifi;
        mInflater = LayoutInflater.from(context);
        mConvertViewReference = new HashMap<String, SoftReference<Bitmap>>();
        movieShowingFilmsList = mListData;
    }

	@Override
	public int getCount() {
		return movieShowingFilmsList != null ? movieShowingFilmsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return movieShowingFilmsList != null ? movieShowingFilmsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        OriginalViewHolder originalholder;
        String url = null;
        if (movieShowingFilmsList != null) {
            if (iswifi) {
                url = movieShowingFilmsList.get(position).getFrontImg();
                Log.e("url = ", url + "");
            } else {
                url = movieShowingFilmsList.get(position).getThumbImg();
                Log.e("url = ", url + "");
            }
        }
        Bitmap datailImg = null;
        // containsKey only proves an entry exists; get() on a cleared soft reference returns null,
        // and the row then takes the load path below.
        if (mConvertViewReference.containsKey(url)) {
            datailImg = mConvertViewReference.get(url).get();
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.movie_movie_willshow_item, null);
            originalholder = new OriginalViewHolder();
            originalholder.mMovieBg = (ImageView) convertView.findViewById(R.id.movie_movie_moviebg);
            
            originalholder.fcousImageView = (ImageView) convertView.findViewById(R.id.movie_movie_willshow);
            originalholder.averageDegree = (TextView) convertView.findViewById(R.id.movie_movie_accout);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Integer arithmetic on the screen size: on a 1080 by 1920 display the card is
            // 1080*7/9 = 840 wide and 1920*4/5 = 1536 tall, with top padding 1920/24 = 80 and
            // bottom padding 1920*2/30 = 128.
            int imagewidth = wm.getDefaultDisplay().getWidth();
            int imageheight = wm.getDefaultDisplay().getHeight();
            convertView.setLayoutParams(new LinearLayout.LayoutParams(imagewidth * 7 / 9, imageheight * 4 / 5));
            convertView.setPadding(0, imageheight * 1 / 24, 0, imageheight * 2 / 30);
            // This Gallery.LayoutParams, with the same size, replaces the
            // LinearLayout.LayoutParams set above.
            convertView.setLayoutParams(new Gallery.LayoutParams(imagewidth * 7 / 9, imageheight * 4 / 5));
            originalholder.mtitle = (TextView) convertView.findViewById(R.id.movie_movie_mainname);
            originalholder.mTime = (TextView) convertView.findViewById(R.id.movie_movie_maintime);
            convertView.setTag(originalholder);
        } else {
            originalholder = (OriginalViewHolder) convertView.getTag();
        }
        // Reset on every bind, including the cached path, so a pending load for the row's previous
        // film no longer matches the tag.
        originalholder.mMovieBg.setTag(url);
        if (datailImg == null) {
            if (movieShowingFilmsList != null) {
                originalholder.mtitle.setText(movieShowingFilmsList.get(position).getFilmName());
                originalholder.mTime
                        .setText("即将在" + movieShowingFilmsList.get(position).getFirstShowDate() + "上映");
                // Appending an empty string turns the rating into text whatever type
                // getAverageDegree returns.
                originalholder.averageDegree.setText(movieShowingFilmsList.get(position).getAverageDegree() + "");

            }
            Drawable digImg = null;
            ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
            originalholder.mMovieBg.setScaleType(ImageView.ScaleType.FIT_XY);

            if (null == digImg) {
                digImg = iamgeLoader.loadImage(url, new ImageLoadStartListener(originalholder, url));
            }
            // A null return means the image will come later through the listener; until then the
            // default poster is shown.
            if (digImg != null) {
                originalholder.mMovieBg.setImageDrawable(digImg);
            } else {
                originalholder.mMovieBg.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.movie_movie_default));
            }
            

            //关注按钮点击监听
            originalholder.fcousImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// position is captured as final, so the id belongs to the row that bound this
					// listener and is looked up at click time.
					ID=movieShowingFilmsList.get(position).getFilmId();
					 // When AsyncTaskUtil reports the previous task unfinished, the tap starts
					 // nothing.
					 if (AsyncTaskUtil.isAsyncTaskFinished(mAddCollectionTask)) {
						 mAddCollectionTask = new AddCollectionTask(mContext);
		                 mAddCollectionTask.execute();
		             }
				}
			});

        } else {
        	// Cached path: only the bitmap is set, and the text and click handler stay as the view
        	// already had them.
        	originalholder.mMovieBg.setImageBitmap(datailImg);

        }
        return convertView;
	}
	/**
	 * Implements BaseTask's getData, doSucess, doFail and onStateError hooks for the follow
	 * request of the film in ID; both failure hooks show the same network-error toast.
	 */
	class AddCollectionTask extends BaseTask{

		public AddCollectionTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			mMovieCollectFilmBaseModel=MovieRestService.MovieCollectFilm(mContext, ID, "2");
			return null;
		}

		@Override
		public void doSucess() {
			// A missing model or list is reported as a network error. Otherwise an isCollected of
			// "0" shows the success toast, and any other value, including null, shows the
			// already-followed toast.
			if(mMovieCollectFilmBaseModel!=null && mMovieCollectFilmBaseModel.getList()!=null){
				String flag=mMovieCollectFilmBaseModel.getList().getIsCollected();
				if("0".equals(flag)){
					DialogHelper.showToast(mContext, "关注成功!");
				}else{
					DialogHelper.showToast(mContext, "您已关注!");
				}
			}else{
				DialogHelper.showToast(mContext, "网络异常请重试!");
			}
		}

		@Override
		public void doFail() {
			//加载错误
			DialogHelper.showToast(mContext, "网络异常请重试!");
		}

		@Override
		public void onStateError(String resString) {
			DialogHelper.showToast(mContext, "网络异常请重试!");
		}
		
		
		
	}

	/**
	 * The listener holds the holder, not a fixed view, so the image is set only if the row still
	 * shows the film whose URL was requested.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
        private OriginalViewHolder originalView;
        private String url = "";

        public ImageLoadStartListener(OriginalViewHolder originalView, String url) {
            this.originalView = originalView;
            this.url = url;
        }

        @Override
        public void imageLoaded(Drawable imageBitmap) {
        	Object current = originalView.mMovieBg.getTag();
        	// Null-safe match: a null URL matches only a null tag. The loaded drawable is not
        	// stored in mConvertViewReference.
        	if (url == null ? current == null : url.equals(current)) {
        		originalView.mMovieBg.setImageDrawable(imageBitmap);
        	}
        }
    }


    /**
     * Holder stored as the card's tag; fcousImageView is the follow button.
     */
    public static class OriginalViewHolder {
    	private ImageView mMovieBg;
        private ImageView fcousImageView;
        private TextView mtitle;
        private TextView mTime;
        private TextView averageDegree;
    }

}
