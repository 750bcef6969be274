/*
 * Lets the user pick a city to add to their weather list. The candidates are either hot cities
 * loaded from the server when the screen opens, or matches from the local city database as the
 * user types. mCityModels and mListString are filled in step, so a tapped row's position selects
 * the matching model. A logged-in user's choice is sent to the server on a worker thread, which
 * reports any error message to the main-thread handler. Otherwise the id is appended to the
 * "weather_city" preference, and the activity closes with a result code for its caller.
 */
package net.ralrivia.wxqd.activity.weather;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.weather.database.CityData;
import net.ralrivia.wxqd.activity.weather.http.RestService;
import net.ralrivia.wxqd.activity.weather.model.CityModel;

import org.json.JSONObject;

public class WeatherAddCityActivity extends BaseActivity {

    /**
     * Holds either the hot-city list or the current search matches, never both, and is kept
     * index-aligned with mListString so a list position maps to its model.
     */
    private ArrayList<CityModel> mCityModels;

    private EditText mEditText;
    private List<String> mListString;
    private ArrayAdapter<String> mAdapter;

    private ListView mListView;

    private CityData mCityData;

    private Context mContext;

    /**
     * Comma-joined ids of cities already shown by the caller, for example ",A,B". Chosen cities
     * found in it are not added again, and it is the prefix of the saved list when not logged in.
     */
    private String addedCityIDs = "";

    private TextView tipTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_settings_addcity);

        addedCityIDs = getIntent().getStringExtra("added_weather_cityids");

        mContext = this;
        mCityData = new CityData(mContext);
        findViewById(R.id.weather_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.weather_search);

        // A user id of zero is treated as not logged in, so the tip explaining that state is
        // shown.
        if (Constant.userId==0) {
            tipTextView = (TextView) findViewById(R.id.weather_notlogin_tip);
            tipTextView.setVisibility(View.VISIBLE);
        }

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // mCityModels is filled by the hot-city task. If text is typed before that task
                // sets it, an empty list is created here.
                ArrayList<CityModel> cityModel = mCityData.getCitys(s.toString());
                if (mCityModels == null)
                    mCityModels = new ArrayList<CityModel>();
                // Both lists are cleared and refilled together so row positions still line up with
                // models.
                mCityModels.clear();
                mListString.clear();
                mCityModels.addAll(cityModel);
                for (CityModel model : mCityModels) {
                    mListString.add(model.getCityname());
                }
                // With no matches, a single "no results" text row is shown while mCityModels stays
                // empty, so the click handler's size check ignores a tap on it.
                if(mCityModels.size()==0){
                    mListString.add("未找到结果");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The list and adapter are set up later in onCreate than the watcher, but typing can only
        // happen after onCreate returns, so the watcher never sees them unset.
        mListString = new ArrayList<String>();
        mListView = (ListView) findViewById(R.id.weather_mycity_list);

        mAdapter = new ArrayAdapter<String>(this, R.layout.weather_city_list_item, mListString);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Hides the soft keyboard left open from the search box before the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The local city falls back to a fixed id when none is stored. A city equal to it,
                // or already in addedCityIDs, is skipped.
                String localCity = SharedprefUtil.get(mContext,
                        "location_city", "101190401");

                // Logged in: the city is created on the server from a new thread, since the REST
                // call must not run on the UI thread.
                if (checkLogin()) {
                    if (mCityModels.size()>0
                    		&&!addedCityIDs.contains(mCityModels.get(position).getCityid()) 
                            && !localCity.equals(mCityModels.get(position).getCityid()))
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String reString = RestService.createCity(mCityModels.get(position).getCityid(),
                                            mCityModels.get(position).getCityname());
                                    JSONObject obj = new JSONObject(reString);
                                    String errorCode = obj.getString("errorCode");
                                    String errorMsg = obj.getString("errorMsg");
                                    // errorCode "0" with an empty errorMsg gives RESULT_OK.
                                    // errorCode "0" with a message gives RESULT_CANCELED plus a
                                    // toast via the handler. Any other code sets no result.
                                    if ("0".equals(errorCode)) {
                                        if ("".equals(errorMsg))
                                            setResult(RESULT_OK);
                                        else {
                                            setResult(RESULT_CANCELED);
                                            Message msg = handler.obtainMessage(0);
                                            msg.obj = errorMsg;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                    // Runs for every parsed response whatever its errorCode; only
                                    // an exception leaves the activity open.
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                } else {
                    // Not logged in: the id goes into the "weather_city" preference, for example
                    // ",A,B" plus C saves ",A,B,C". RESULT_OK and finish follow even when nothing
                    // was added.
                    if (mCityModels.size()>0
                            && !addedCityIDs.contains(mCityModels.get(position).getCityid())
                            && !localCity.equals(mCityModels.get(position).getCityid())) {
                        String new_city = addedCityIDs + "," + mCityModels.get(position).getCityid();
                        SharedprefUtil.save(mContext, "weather_city", new_city);
                    }

                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // getData stores the hot cities in mCityModels and returns null. doSucess then appends
        // their names to the visible list.
        BaseTask task = new BaseTask("获取热门城市，请稍后...", this) {

            @Override
            public void onStateError(String resString) {

            }

            @Override
            public String getData() throws Exception {

                BaseDataModel<ArrayList<CityModel>> cityModels = RestService.getHotCity();
                if (cityModels != null && cityModels.getData() != null)
                    mCityModels = cityModels.getData();
                return null;
            }

            @Override
            public void doSucess() {
                // Names are appended without clearing first, so this relies on mListString being
                // empty when the task succeeds.
                if (mCityModels != null) {
                    for (CityModel model : mCityModels) {
                        mListString.add(model.getCityname());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doFail() {

            }
        };

        task.execute();

    }

    /**
     * Created while the activity is constructed on the main thread, so message 0 sent from the
     * worker thread shows its error text as a toast there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                String errorMsg = (String) msg.obj;
                StaticMethod.showToast(mContext, errorMsg);
                break;
            default:
                break;
            }

            super.handleMessage(msg);
        }

    };

}
