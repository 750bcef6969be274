// Stand-in for the Baidu map route search (not served; the real one asks Baidu's servers). Without
// road data it plans the straight way between the two points it is given, and answers through the
// listener on the main thread; a start or end without a point is answered AMBIGUOUS_ROURE_ADDR.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	private static boolean placed(PlanNode from, PlanNode to) {
		return from != null && to != null && from.location != null && to.location != null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(placed(option.from, option.to)
				? new DrivingRouteLine(option.from.location, option.to.location) : null);
		return answer(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		// The city is ignored; Baidu's transit search needs it.
		final TransitRouteResult result = new TransitRouteResult(placed(option.from, option.to)
				? new TransitRouteLine(option.from.location, option.to.location) : null);
		return answer(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(placed(option.from, option.to)
				? new WalkingRouteLine(option.from.location, option.to.location) : null);
		return answer(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	private boolean answer(Runnable r) {
		if (listener == null) return false;
		handler.post(r);
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
