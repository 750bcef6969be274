/*
 * Abstract base activity that hosts a Baidu MapView, tracks the device location and draws planned
 * routes. A subclass assigns mMapView and then calls initMapView, initLoc and initMkSearch as it
 * needs them. Each valid location fix is written to the shared Constant coordinates, shown on the
 * my-location layer and passed to receiveLoction. The driving, transit and walking searches share
 * one RoutePlanSearch, whose listener draws the first returned route and zooms to it. The
 * lifecycle callbacks forward resume, pause and destroy to the map view, and on destroy they also
 * stop the location client and destroy the search.
 */
package net.ralrivia.wxqd.activity.common;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import net.ralrivia.wxqd.activity.util.BaiduMapUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;

public abstract class MapActivity extends BaseActivity{
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	protected LocationClient mLocClient;
	
    /**
     * Latest fix built by the location listener. It stays null until the first fix with a non-zero
     * latitude, and addLocOverlay draws nothing while it is null.
     */
    MyLocationData locData = null;
    
    /**
     * requestLoc sets this back to true before each manual request. It is protected, so subclasses
     * can read and reset it.
     */
    protected boolean mLocationFlag = true;

    
    /**
     * Reset to -1 each time a successful route search draws a new route.
     */
    int nodeIndex = -1;
	RoutePlanSearch mSearch = null;
	/**
	 * First route line of the most recent successful search of any of the three kinds.
	 */
	RouteLine route = null;
	
	/**
	 * mMapView must already be assigned, because mBaiduMap comes from it. When point is given, the
	 * map animates to it at zoom level 15. When point is null, the map's current position is kept.
	 */
	protected void initMapView(LatLng point, boolean isNeedZoomControls) {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);		
		
		if (point != null) {
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 15.0f);
			mBaiduMap.animateMapStatus(statusUpdate);
			
		}
	}
	protected abstract void onMoveFinish();
	
	/**
	 * Builds and starts the location client; fixes then arrive asynchronously in
	 * onReceiveLocation. addLocOverlay runs straight after start(), so it can only show a fix kept
	 * from an earlier call. On a first call locData is null and nothing is drawn; later fixes are
	 * pushed to the map by the listener itself.
	 */
	protected void initLoc(boolean isNeedAddLocOverlay) {
		mLocClient = BaiduMapUtil.getLocationClient(new BDLocationListener() {		
			public void onReceivePoi(BDLocation poi) {
				
			}
			
			@Override
			public void onReceiveLocation(BDLocation location) {
	            // A latitude of exactly 0 is treated as no fix, just like null. In both cases
	            // Constant, locData and the map are left unchanged.
	            if (location == null || location.getLatitude() == 0)  return ;
	            Constant.lat = location.getLatitude();
				Constant.lng = location.getLongitude();
				locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection()).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				// A fix can arrive before initMapView has set mBaiduMap. In that case the fix is
				// still stored in Constant and locData but is not drawn.
				if (mBaiduMap != null)  mBaiduMap.setMyLocationData(locData);
				// The subclass hook runs only for valid fixes, after the shared coordinates and
				// the map have been updated.
				receiveLoction(location);
			}
		});
		mLocClient.start();
		
		if (isNeedAddLocOverlay) {
			addLocOverlay();
		}
	}
	
	protected abstract void receiveLoction(BDLocation location);
	
	/**
	 * initLoc must have run first, otherwise mLocClient is null. The new fix arrives later through
	 * the listener, not as a return value.
	 */
	protected void requestLoc() {
		DialogHelper.showToast(getApplicationContext(), "正在更新您的位置，请稍后...");
		mLocationFlag = true;
		mLocClient.requestLocation();
	}

	/**
	 * Creates the single search instance that drivingSearch, transitSearch and walkingSearch all
	 * use. Call this before any of them; onDestroy destroys the instance.
	 */
	protected void initMkSearch() {
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // The toast appears for any non-success result, including the ambiguous-address
                // case that returns on the next check.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                	Toast.makeText(MapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                // A null or ambiguous result stops here. Any other error falls through, fails the
                // success check below and draws nothing.
                if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                    return ;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                	// Only the first route line is used, both for the route field and for the
                	// overlay. The overlay becomes the marker click listener so taps on its
                	// markers reach it, and zoomToSpan fits the whole route on screen.
                	nodeIndex = -1;
					route = result.getRouteLines().get(0);
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
                }

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
                // Same handling as the walking result: toast on any failure, return on null or
                // ambiguous, and draw the first route on success.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                	Toast.makeText(MapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                    return ;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                	nodeIndex = -1;

					route = result.getRouteLines().get(0);
					TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
                }
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Same handling as the walking result, using a driving overlay.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                	Toast.makeText(MapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                    return ;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                	nodeIndex = -1;
					route = result.getRouteLines().get(0);
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
                }
			}
		});
	}
	
	/**
	 * The answer arrives asynchronously in onGetDrivingRouteResult, which initMkSearch registered.
	 */
	protected void drivingSearch(LatLng startPoint, LatLng endPoint) {
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode).to(enNode));
	}
	
	protected void transitSearch(LatLng startPoint, LatLng endPoint) {

		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		// A transit search also needs a city, so a fixed city name is always passed, whatever the
		// two points are.
		mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).city("苏州").to(enNode));
	}
	
	protected void walkingSearch(LatLng startPoint, LatLng endPoint) {
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		mSearch.walkingSearch((new WalkingRoutePlanOption())
				.from(stNode).to(enNode));
	}

	private void addLocOverlay() {
		if (locData != null) {
			mBaiduMap.setMyLocationData(locData);
		}
		
	}
	
	/**
	 * Replaces the my-location marker with the given drawable resource. NORMAL mode leaves the map
	 * camera where it is, and true turns on direction display. mBaiduMap must already be set.
	 */
	@SuppressWarnings("deprecation")
	protected void modifyLocationOverlayIcon(int id) {
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(id);
		MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
       mBaiduMap.setMyLocationConfigeration(config);
	}

	@Override
	protected void onResume() {
		
		// The null check covers a subclass that never assigned the view and calls made after
		// onDestroy cleared it.
		if (mMapView != null)
			mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {		
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();

		// mMapView is nulled after onDestroy, so the resume and pause forwards skip it from then
		// on.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		if (mSearch != null)
			mSearch.destroy();
		
		super.onDestroy();
	}
}
