/*
 * Shows the user's weather cities from a serialized model passed by the caller and lets them add,
 * delete or choose a background style. Adding opens WeatherAddCityActivity with the current ids
 * joined by commas. Its RESULT_OK closes this screen with RESULT_OK too. A long press stores the
 * row index and opens a one-item dialog that deletes that city, on the server when logged in or
 * from the "weather_city" preference otherwise. The picture and color buttons save the "isPicBG"
 * flag and close.
 */
package net.ralrivia.wxqd.activity.weather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.weather.adapter.CityListAdapter;
import net.ralrivia.wxqd.activity.weather.http.RestService;
import net.ralrivia.wxqd.activity.weather.model.WeatherModel;

public class WeatherSettingsActivity extends BaseActivity {

    /**
     * Extra key for the BaseDataModel holding the city list; onCreate reads its data to fill the
     * list.
     */
    public static final String BUNDLE_KEY = "WeatherSettingsActivity.BUNDLE_KEY";
    
    private ListView mListView;
    private CityListAdapter mCityAdapter;

    private Context mContext;

    private ArrayList<WeatherModel> mWeatherModelList;

    /**
     * Index of the long-pressed row, set before showDialog so the dialog's delete action removes
     * that row.
     */
    private int mPostion;

    private BaseDataModel<ArrayList<WeatherModel>> mBaseDataModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_settings);
        
        mContext = this;

        // The tip screen opens when the "needWeatherDetailTip" flag is true, which is also its
        // default.
        if (StaticMethod.getBoolean(this, "needWeatherDetailTip", true)) {
            Intent intent = new Intent(this, TipActivity.class);
            intent.putExtra("type", 9);
            startActivity(intent);
        }

        mBaseDataModel = (BaseDataModel<ArrayList<WeatherModel>>) getIntent().getSerializableExtra(WeatherSettingsActivity.BUNDLE_KEY);
        
        findViewById(R.id.weather_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        findViewById(R.id.weather_add_city_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds ",id1,id2,…" from the shown cities, the same comma-led format used by the
                // "weather_city" preference.
                String addcities = "";
                for (WeatherModel model : mWeatherModelList) {
                    addcities += ("," + model.getCityid());
                }

            	Intent intent = new Intent(mContext, WeatherAddCityActivity.class);
            	intent.putExtra("added_weather_cityids", addcities);
            	startActivityForResult(intent, 0);
            }
        });

        mListView = (ListView) findViewById(R.id.weather_city_selected_list);
        
        mWeatherModelList = mBaseDataModel.getData();
        mCityAdapter = new CityListAdapter(mWeatherModelList, this);
        mListView.setAdapter(mCityAdapter);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 is the current city and cannot be deleted, so only a toast is shown.
                if (position == 0) {
                    DialogHelper.showToast(mContext, "当前城市不能删除");
                } else {
                    mPostion = position;
                    showDialog(1);
                }
                return false;
            }
        });

        findViewById(R.id.weather_settings_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // true selects a picture background and false a plain color, and the screen closes
                // right away.
                SharedprefUtil.save(mContext, "isPicBG", true);
                finish();
            }
        });

        findViewById(R.id.weather_settings_color).setOnClickListener(new View.OnClickListener() {

            
            @Override
            public void onClick(View v) {

                SharedprefUtil.save(mContext, "isPicBG", false);
                finish();
            }
        });
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        
        super.onActivityResult(requestCode, resultCode, data);
        
        // The request code is not checked; only a RESULT_OK from the add screen is passed on.
        switch (resultCode) {
        case RESULT_OK:
            setResult(RESULT_OK);
            finish();
            break;
        default:
            break;
        }
        
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {

        // Built once per dialog id and reused by showDialog, so the listener reads mPostion at
        // click time rather than capturing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        String[] choise = { "删除所选项" };

        builder.setItems(choise, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The id is read before the row is removed below, which would shift later
                // positions.
                final String cityid = mWeatherModelList.get(mPostion).getCityid();

                if (checkLogin()) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            RestService.delCity(cityid);
                        }
                    }).start();
                } else {
                    // Removes the id with its leading comma, for example ",A,B,C" with B deleted
                    // becomes ",A,C".
                    String addCityids = SharedprefUtil.get(mContext, "weather_city", "");
                    String new_cities = addCityids.replace("," + cityid, "");
                    SharedprefUtil.save(mContext, "weather_city", new_cities);
                }
                // The local list is updated at once whichever branch ran; the server call's
                // response is not awaited.
                mWeatherModelList.remove(mPostion);
                mCityAdapter.notifyDataSetChanged();

                // Marks the settings as changed without closing, so the caller gets RESULT_OK when
                // the user leaves.
                setResult(RESULT_OK);
            }
        });

        return builder.create();
    }

}
