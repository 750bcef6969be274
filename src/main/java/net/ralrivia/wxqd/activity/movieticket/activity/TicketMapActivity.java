/*
 * Shows a destination, passed in as latitude and longitude string extras, on a Baidu map with a
 * green marker, and offers route searches from the user's current position to it. onCreate parses
 * the extras, centres the map on the destination, starts location and adds the marker.
 * receiveLoction stores one location fix as the route start whenever mLocationFlag is set. The
 * "查路线" button opens a travel-mode list, and the chosen mode's search runs only once a non-zero
 * start has been stored.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MapActivity;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * 地图导航页面
 */
public class TicketMapActivity extends MapActivity {
    private Marker mMarkerA;
       private Context mContext;
    /**
     * Intent extra keys; both values must be decimal strings, since onCreate passes them straight
     * to Double.parseDouble and a missing extra makes it throw.
     */
    public static final String BUNDLE_LAT = "TicketMapActivity.BUNDLE_LAT";
    public static final String BUNDLE_LON = "TicketMapActivity.BUNDLE_LON";

    /**
     * Route start, written only by receiveLoction; it stays 0,0 until the first fix, and 0,0 is
     * read as "no position yet".
     */
    private double mStartLat;
    private double mStartLon;
    private AlertDialog mListOptionsDialog;
    private Drawable marker;
    private String lat = null;
    private String lng = null;
    private ProgressDialog progressb = null;

    /**
     * The order matches the `which` index in the dialog callback: 0 drives drivingSearch, 1
     * transitSearch, 2 walkingSearch.
     */
    private String[] mtraffic = {"驾车", "公交", "步行"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.movie_map_main);

        setTitle("地图导航");

        Intent intent = getIntent();
        lat = intent.getStringExtra(BUNDLE_LAT);
        lng = intent.getStringExtra(BUNDLE_LON);
        double lat1 = Double.parseDouble(lat);
        double lng1 = Double.parseDouble(lng);

        Button myLocationBtn = (Button) findViewById(R.id.ui_show_local_notice);
mContext=this;
        setRightBtn("查路线");
        getmRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click and stored in the field, so the callback
                // below can check that it came from this dialog.
                mListOptionsDialog = DialogHelper.getListOptionsDialog(mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //获得起点（即当前位置）坐标
                        if (!TextUtils.isEmpty(mStartLat + "") && !TextUtils.isEmpty(mStartLon + "")
                                && (mStartLat != 0 || mStartLon != 0)) {
                            // Reached only when a fix has been stored, for example mStartLat 31.3
                            // and mStartLon 0 passes, while 0,0 before any fix falls to the
                            // locating toast.
                            LatLng startPoint = new LatLng(mStartLat, mStartLon);
                            if (lat != null) {
                                //获得目的地坐标
                                double lat1 = Double.parseDouble(lat);
                                double lng1 = Double.parseDouble(lng);
                                LatLng endPoint = new LatLng(lat1, lng1);

                                // Only callbacks from the dialog just shown pick a search; an
                                // index outside 0 to 2 does nothing.
                                if (dialog == mListOptionsDialog) {
                                    switch (which) {
                                        case 0:
                                            drivingSearch(startPoint, endPoint);
                                            break;

                                        case 1:
                                            transitSearch(startPoint, endPoint);
                                            break;

                                        case 2:
                                            walkingSearch(startPoint, endPoint);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } else {
                            DialogHelper.showToast(mContext, "正在定位...");
                        }
                    }
                }, "选择交通方式", mtraffic);
                mListOptionsDialog.show();
            }
        });

        mMapView = (MapView) findViewById(R.id.bicycle_navigationmapView);

        LatLng point = new LatLng(lat1, lng1);
        // The map opens centred on the destination, not on the user; the user's fix moves it later
        // in receiveLoction.
        initMapView(point, true);
        initLoc(true);

        marker = getResources().getDrawable(R.drawable.da_marker_green);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        myLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new fix; the map recentres only if receiveLoction sees mLocationFlag
                // set.
                requestLoc();
            }
        });

        initMkSearch();
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.da_marker_green);
        OverlayOptions ooA = new MarkerOptions().position(point).icon(bdA).draggable(false);
        // The marker sits at the same destination point the map was centred on.
        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
    }

    @Override
    protected void onPause() {
        super.onPause();
       
    }

    @Override
    protected void onResume() {
        super.onResume();
      
    }

    @Override
    protected void onMoveFinish() {
       
    }

    @Override
    protected void receiveLoction(BDLocation location) {
        // Only one fix is used per request: the flag is cleared below, so later updates neither
        // move the map nor change the route start until it is set true again.
        if (mLocationFlag) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // 构造MapStatusUpdate（地图状态更新）对象
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
            // 更新地图状态（即移动限定的区域）
            mBaiduMap.animateMapStatus(u);
            // 保存当前位置
            mStartLat = location.getLatitude();
            mStartLon = location.getLongitude();
            mLocationFlag = false;
        }
    }
}
