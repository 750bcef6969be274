/*
 * Shows car brands as a list grouped by initial letter, with a letter sidebar that jumps to a
 * group. A background thread reads the brands from ReadLocalDB and posts message 2 to the handler
 * when the cache holds data, or message 1 when it does not. On message 2, makeTexts builds
 * parallel arrays with a header row inserted before each letter group, then wires the adapter, the
 * scroll overlay and the sidebar touch handling. Tapping a brand row starts
 * BrandChoiceSingleActivity with that brand's id and name; tapping a header row does nothing.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.violation.cache.ReadLocalDB;
import net.ralrivia.wxqd.activity.violation.entity.CarTypeSelectInfor;
import net.ralrivia.wxqd.activity.violation.util.LetterTextview;

/**
 * 
 * 类说明： 显示车辆品牌的界面，带字母检索列表
 *
 */
public class NewBrandChoiceActivity extends AbstractActivity implements View.OnClickListener {
	private Context context = null;
	
	/**
	 * Header rows hold the letter in texts and leave IDs and imStrings null at that position.
	 */
	ListView listView;
	TextView textView;// 顶部列表当前首字母
	MyAdapter myAdapter;
	/**
	 * texts, IDs and imStrings are parallel arrays indexed by list position, one slot per brand
	 * plus one per header row.
	 */
	String[] texts;
	String[] IDs;
	String[] imStrings;
	LetterTextview lettertextview;

	private ProgressDialog progressDialog;
	List<CarTypeSelectInfor> regionalInfobyLetterImpls;
	/**
	 * letters holds the distinct initials in first-seen order in 26 slots, with the unused slots
	 * left null; letter_line[j] is the list position of the header row for letters[j], and its
	 * unused slots stay 0.
	 */
	String[] letters;
	/**
	 * The sidebar maps touch height onto these 21 letters, so a touch can only select a letter
	 * from this array.
	 */
	String[] allletters={"A","B","C","D","F","G","H","J","K","L","M","N","O","Q","R","S","T","W","X","Y","Z"};
	int height;
	int[] letter_line;
	float letter_size;
	/**
	 * isMove is true from the first scroll-state change until the list comes to rest, and it gates
	 * the floating letter in onScroll.
	 */
	Boolean isMove = false;
	/**
	 * count is the next free slot in the arrays while makeTexts fills them; it is a field that
	 * starts at 0.
	 */
	int count=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.new_car_type_list);

        context = this;
        Constant.activityList01.add(this);
		
        initView();
        initData();
	}
	
	private void initView() {
		listView = (ListView)findViewById(R.id.list_view);
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		// Integer division is done before the float conversion: with a height of 1220, letter_size
		// is 1220 / 21 = 58, so a touch at y = 130 picks index 2, "C".
		height=getWindowManager().getDefaultDisplay().getHeight()-60;
		letter_size=height/allletters.length;
		lettertextview=(LetterTextview) findViewById(R.id.lettertextview);
		lettertextview.setGaodu(height);
		
		textView = (TextView) findViewById(R.id.textview);
		textView.setVisibility(View.INVISIBLE);
		
		// The dialog cannot be cancelled and stays up until the handler receives either message.
		progressDialog = ProgressDialog.show(context, "", "获取数据中,请稍候...");
		progressDialog.setCancelable(false);
	}
	
	/**
	 * Called on the main thread from the handler only after the background read stored a cached
	 * list; it reads element 0, so an empty list throws here.
	 */
	private void makeTexts() {
		RelativeLayout lettersRelativeLayout = (RelativeLayout) findViewById(R.id.listimagelayout);
		lettersRelativeLayout.setVisibility(View.VISIBLE);
		
		letters = new String[26];
		letter_line=new int[26];
		letters[0]=regionalInfobyLetterImpls.get(0).getInitial();
		// 首字母
		int c=1;
		// Compares each trimmed initial with the last one kept. For initials A, A, B this gives
		// letters {"A","B"} and c = 2.
		for (int i = 0; i < regionalInfobyLetterImpls.size(); i++) {
			if (!regionalInfobyLetterImpls.get(i).getInitial().replaceAll(" ", "").equals(letters[c-1])) {
				letters[c]=regionalInfobyLetterImpls.get(i).getInitial();
				c++;
			}
		}
		// c equals the number of groups, so for A, A, B the arrays have 3 + 2 = 5 slots.
		texts = new String[regionalInfobyLetterImpls.size()+c];
		IDs = new String[regionalInfobyLetterImpls.size()+c];
		imStrings= new String[regionalInfobyLetterImpls.size()+c];

		int j=0;
		// 每组之前插入一行字母标题，标题行处理后重新处理当前条目
		for (int i = 0; i < regionalInfobyLetterImpls.size(); i++) {

			// When item i starts the current group, a header is written and i is stepped back so
			// the same item is written as a brand on the next pass. For A, A, B the rows are A,
			// brand0, brand1, B, brand2, with letter_line {0, 3}.
			if (regionalInfobyLetterImpls.get(i).getInitial().replaceAll(" ", "").equals(letters[j])) {
				texts[count]=letters[j];
				letter_line[j]=count;
				i = i - 1;
				j++;
			} else {
				texts[count]=regionalInfobyLetterImpls.get(i).getBrand();
				IDs[count]=regionalInfobyLetterImpls.get(i).getId();
				imStrings[count] = regionalInfobyLetterImpls.get(i).getImage();
			}
			count++;
		}
		myAdapter = new MyAdapter(context, texts);
		listView.setAdapter(myAdapter);
			
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Scans from the last group down and shows the letter of the first header at or above
			// the top visible row, skipping unused slots that are 0. With letter_line {0, 3}, top
			// row 4 shows "B" and top row 2 falls through to "A".
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (isMove) {
					textView.setVisibility(View.VISIBLE);
					for (int i = letter_line.length-1; i >=0 ; i--) {
						if (i>0&&letter_line[i]!=0) {
							if (firstVisibleItem>=letter_line[i]) {
								textView.setText(letters[i]);
								break;
							}
						}
						else if (i==0) {
							textView.setText(letters[i]);
						}
					}
				}
			}

			// Any state change other than idle marks the list as moving; coming to rest hides and
			// clears the floating letter.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isMove = true;
				if (scrollState==SCROLL_STATE_IDLE) {
					isMove = false;
					textView.setVisibility(View.INVISIBLE);
					textView.setText("");
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Positions equal to a letter_line entry are header rows, so no activity is started
            // for them.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < letter_line.length; i++) {
					if (letter_line[i]==position) {
						return ;
					}
				}
                Intent intent = new Intent(context, BrandChoiceSingleActivity.class);
				intent.putExtra("carid",IDs[position]+"");
				intent.putExtra("carname",texts[position]+"");
                startActivity(intent);
            }
        });

        addImageListener();
	}
	
	private void addImageListener() {
		lettertextview.setOnTouchListener(new View.OnTouchListener() {
			// y is clamped to an index from 0 to 20. Down and move show the letter and jump to its
			// header only if that letter has a group. Up jumps once more and then hides the
			// overlay and restores the sidebar background. Returning true consumes every touch
			// event.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = event.getY();
				int z = (int) (y / letter_size);
				if (z >= allletters.length - 1) {
					z = allletters.length - 1;
				}
				if (z <= 0) {
					z = 0;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					for (int j = 0; j < letters.length; j++) {
						if (allletters[z].equals(letters[j])) {
							textView.setVisibility(View.VISIBLE);
							textView.setText(letters[j]);
							listView.setSelection(letter_line[j]);
							lettertextview.setBackgroundResource(R.drawable.morecity_letter_true);
							break;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					for (int j = 0; j < letters.length; j++) {
						if (allletters[z].equals(letters[j])) {
							textView.setVisibility(View.VISIBLE);
							textView.setText(letters[j]);
							listView.setSelection(letter_line[j]);
							lettertextview.setBackgroundResource(R.drawable.morecity_letter_true);
							break;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					for (int j = 0; j < letters.length; j++) {
						if (allletters[z].equals(letters[j])) {
							listView.setSelection(letter_line[j]);
							break;
						}
					}
					textView.setVisibility(View.INVISIBLE);
					textView.setText("");
					lettertextview.setBackgroundResource(R.drawable.morecity_letter_false);
					break;
				}
				return true;
			}
		});
	}
	
	private void initData() {
		
		new Thread(new Runnable() {
            // The brand list is stored from this worker thread and read on the main thread only
            // after the message arrives; the null check drops the result once finish has cleared
            // the handler.
            @Override
            public void run() {
                ReadLocalDB RDB = new ReadLocalDB(context);
                if(RDB.isCached()) {
                    regionalInfobyLetterImpls = RDB.getAllCarType();
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
				else{
	            	if (handler != null) {
	                    handler.sendEmptyMessage(1);
	                }
				}
            }
        }).start();
        
        
	}
	
	/**
	 * Clearing the handler here makes a load that finishes after closing post nothing.
	 */
	@Override
	public void finish() {
		super.finish();
		handler = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private Handler handler = new Handler() {
        // The progress dialog is dismissed for every message before the message type is handled.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    Toast.makeText(NewBrandChoiceActivity.this, "未获取到数据,请稍候再试...", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    makeTexts();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Only the first press of back, not a key repeat, finishes the activity here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	protected void onResume() {
		// 友盟统计
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 友盟统计
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    class MyAdapter extends BaseAdapter {
		String[] texts;
		Context context;
		
		public MyAdapter(Context context, String[] texts) {
			this.context = context;
			this.texts = texts;
		}

		/**
		 * getItem returns null and getItemId returns 0, so the click handler works from the
		 * position alone.
		 */
		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Header rows and brand rows use different layouts, and each call inflates a new view. The
		 * image name is looked up as a drawable in the app package; an id of 0 means no such
		 * resource, and the image is left unset.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			for (int i = 0; i < letter_line.length; i++) {
				if (position==letter_line[i]) {
					convertView=LayoutInflater.from(context).inflate(R.layout.ui_morecity_listview_group, null);
					TextView letter_name=(TextView) convertView.findViewById(R.id.textview_group);
					letter_name.setText(letters[i]);
					return convertView;
				}
			}
			convertView = LayoutInflater.from(context).inflate(R.layout.new_car_type_list_item, null);
			TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view_car);
			alpha.setText(texts[position]+"");
			
			String imgName = imStrings[position] + "";
			if (!AppUtils.isBlank(imgName)) {
				int id = context.getResources().getIdentifier(imgName, "drawable", "net.ralrivia.wxqd.activity");
				if (id != 0) {
					Drawable drawable = context.getResources().getDrawable(id);
					imageView.setImageDrawable(drawable);
				}
			}
			return convertView;
		}
    }

}
