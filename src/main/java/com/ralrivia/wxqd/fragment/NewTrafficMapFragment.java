/*
 * Shows traffic points as markers on a Baidu map and opens a popup for the marker that is tapped.
 * The map first centres on a default point at zoom 16; a location client then recentres it on the
 * first fix it receives and stops. refresh(List) replaces every marker, giving each one a zIndex
 * equal to its bean's index in mTraffics, and onMarkerClick uses that zIndex to find the bean. It
 * fills one shared popup view and shows it as an InfoWindow above the marker; tapping the map
 * hides it. Pause, resume and destroy are forwarded to the MapView.
 */
package com.ralrivia.wxqd.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralrivia.wxqd.activity.NewTrafficVideoActivity;
import com.ralrivia.wxqd.bean.TrafficBean;
import com.ralrivia.wxqd.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

@SuppressWarnings("deprecation")
public class NewTrafficMapFragment extends Fragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener{
	
	private View mContentView;
	
	// 默认位置
	private static final double DEFAULT_LAT = 36.070733;
	/**
	 * These coordinates are the starting centre until the location listener receives a fix.
	 */
	private static final double DEFAULT_LON = 120.386413;
	
	/**
	 * This one inflated view backs the popup for every marker, and its contents and click
	 * listeners are replaced on each marker click.
	 */
	private View mMapPopView;
	private ImageView mIvPopImage;
	private TextView mTvPopName;
	private ImageView mIvPopAttention;
	private ImageView mIvPopPlay;

	// 地图及弹出窗口
	private MapView mMapView;
	protected BaiduMap mBaiduMap;
	private Drawable mDefaultMark;
	private InfoWindow mInfoWindow;

	// 百度地图定位
	private LocationClient mLocationClient;

	private List<TrafficBean> mTraffics = new ArrayList<TrafficBean>();
	private List<LatLng> mGeoPoints = new ArrayList<LatLng>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.fragment_newtraffic_map,
				container, false);
		initViews();
		setListener();
		initContent();
		return mContentView;
	}

	@Override
	public void onPause() {
		// The MapView has its own pause, resume and destroy calls, which must follow the
		// fragment's lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stopping the client first ends its location callbacks, which would otherwise keep acting
		// on a map that is being destroyed.
		mLocationClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initViews() {
		mMapView = (MapView) mContentView
				.findViewById(R.id.newtraffic_mv_display);
		mMapPopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.include_newtraffic_map_pop, null);
		mIvPopImage = (ImageView) mMapPopView
				.findViewById(R.id.newtraffic_map_pop_iv_image);
		mTvPopName = (TextView) mMapPopView
				.findViewById(R.id.newtraffic_map_pop_tv_name);
		mIvPopAttention = (ImageView) mMapPopView
				.findViewById(R.id.newtraffic_map_pop_iv_attention);
		mIvPopPlay = (ImageView) mMapPopView
				.findViewById(R.id.newtraffic_map_pop_iv_play);
	}

	private void setListener() {

	}

	private void initContent() {
		
		// Only the drawable's intrinsic height is used, as the popup offset that places the
		// InfoWindow above the marker.
		mDefaultMark = getResources().getDrawable(R.drawable.new_traffic_mark);
		//获取地图对象
		mBaiduMap = mMapView.getMap();
		// The location layer must be enabled, or the data passed to setMyLocationData is not
		// drawn.
		mBaiduMap.setMyLocationEnabled(true);
		//设置地图显示级别（地图比例尺）
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(DEFAULT_LAT, DEFAULT_LON), 16);
		mBaiduMap.animateMapStatus(u);
		
		//设置标注点击监听
		mBaiduMap.setOnMarkerClickListener(this);
		//设置地图点击监听
		mBaiduMap.setOnMapClickListener(this);
		
		//开始定位
		startLocation();
	}
	
	
	/**
	 * Only the popup is closed; the markers stay as they are.
	 */
	public void refresh(){
		mBaiduMap.hideInfoWindow();
	}
	
	/**
	 * Null or empty input leaves the current markers. Existing overlays are cleared before the
	 * new markers are added.
	 */
	public void refresh(List<TrafficBean> traffics){
		if (traffics == null || traffics.size() == 0) {
			return;
		}
		// Every overlay is removed, so the markers from the previous list do not remain.
		mBaiduMap.clear();
		//添加数据源
		mTraffics.clear();
		mTraffics.addAll(traffics);
		
		//添加相关的标注
		mGeoPoints.clear();
		for (int i = 0; i < traffics.size(); i++) {
			TrafficBean traffic = traffics.get(i);
			double lat, lon;
			try {
				// Beans whose coordinates do not parse are skipped, so mGeoPoints can be shorter
				// than mTraffics; a marker's zIndex is its index in mTraffics.
				lat = Double.parseDouble(traffic.getLat());
				lon = Double.parseDouble(traffic.getLon());
			} catch (Exception e) {
				continue;
			}
			// The zIndex passed below is i, the position in both traffics and mTraffics, even when
			// earlier beans were skipped.
			LatLng p = new LatLng(lat, lon);
			mGeoPoints.add(p);
			
			 //构建Marker图标
			OverlayOptions ooA = new MarkerOptions().position(p).icon(markerIcon) .zIndex(i).draggable(false);
			//在地图上添加Marker，并显示
			mBaiduMap.addOverlay(ooA);
		}
	}
	
	/**
	 * 显示图标
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
		.fromResource(R.drawable.new_traffic_mark);
	
	/**
	 * 开始定位
	 */
	private void startLocation() {
		// The client keeps running with the options set below until the first non-null location
		// arrives.
		mLocationClient = new LocationClient(getActivity());
		// 注册定位监听函数
		mLocationClient.registerLocationListener(new BDLocationListener() {
			/**
			 * 接收异步返回的定位结果
			 */
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// The client stops after the first fix, so the 1000 ms scan span only matters
					// until a location is found.
					mLocationClient.stop();
					//设置地图显示级别
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);
					mBaiduMap.animateMapStatus(u);
					//设置定位信息
					MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
							.direction(location.getDirection())
							.latitude(location.getLatitude())
							.longitude(location.getLongitude())
							.build();
					// The location marker is drawn from this data, with the fix radius as its
					// accuracy.
					mBaiduMap.setMyLocationData(locData);
				}
			}

		});
		//定位属性
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives coordinates in the same system the Baidu map uses, so they can go straight
		// into LatLng.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// A scan span of 1000 asks for a new location every 1000 ms while the client runs.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	/**
	 * 标注点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// refresh gave each marker its bean's index as its zIndex, so this index points back into
		// mTraffics.
		final int index = marker.getZIndex();// 标注的zIndex即数据下标
		
		final TrafficBean traffic = mTraffics.get(index);
		//移动地图到标注位置
		double lat, lon;
		// The parse succeeds here, because refresh made a marker only for beans whose coordinates
		// parsed.
		lat = Double.parseDouble(traffic.getLat());
		lon = Double.parseDouble(traffic.getLon());
		final LatLng p = new LatLng(lat, lon);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
		mBaiduMap.animateMapStatus(u);
		
		
		//图片更新
		MyApplication.getApp().displayImage(getActivity(), mIvPopImage,
				traffic.getIcon(), R.drawable.new_traffic_default_pic);
		mTvPopName.setText(traffic.getName());
		// The popup's attention icon starts from the state stored in the database when the marker
		// is tapped.
		boolean isAttention = DBUtil.getInstance(getActivity()).isAttentionTraffic(traffic.getId());
		mIvPopAttention.setImageResource(isAttention ? R.drawable.new_traffic_attentioned : R.drawable.new_traffic_attention);
		//关注点击事件
		mIvPopAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again at tap time instead of using the value read above, so
				// repeated taps keep toggling between insert and remove.
				boolean isAttention = DBUtil.getInstance(getActivity()).isAttentionTraffic(traffic.getId());
				if (isAttention) {
					DBUtil.getInstance(getActivity()).removeAttentionTraffic(traffic.getId());
					Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
					((ImageView) v).setImageResource(R.drawable.new_traffic_attention);
				} else {
					DBUtil.getInstance(getActivity()).insertAttentionTraffic(traffic);
					Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
					((ImageView) v).setImageResource(R.drawable.new_traffic_attentioned);
				}
				// The window is rebuilt and shown again so the popup shows the swapped icon.
				mInfoWindow = new InfoWindow(mMapPopView, p, -mDefaultMark.getIntrinsicHeight());
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		});
		//视频点击注册事件
		mIvPopPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The video activity gets only this bean's URL, under the key "url".
				Intent intent = new Intent(getActivity(), NewTrafficVideoActivity.class);
				intent.putExtra("url", traffic.getUrl());
				startActivity(intent);
			}
		});
		
		// The negative icon height is a y offset that draws the popup above the marker instead of
		// over it.
		mInfoWindow = new InfoWindow(mMapPopView, p, -mDefaultMark.getIntrinsicHeight());
		mBaiduMap.showInfoWindow(mInfoWindow);
		
		// Returning true marks the click as handled by this listener.
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A tap on empty map closes any open popup.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}

}
