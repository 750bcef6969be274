/*
 * Wraps the cinema back end and the user-center and payaction endpoints as blocking static calls.
 * Each call builds a parameter map, posts it with HttpClientPost.executePost and, for most calls,
 * parses the reply through JSONUtils.fromJson with a Gson TypeToken. Calls on MOVIE_SERVER_URL
 * pick the server operation through a "method" entry, while ucenter and payaction calls each use
 * their own path under Constant.IP. Shared state is the static login and position data in Constant
 * (userId, MOVIE_MUID, lat, lng), read at call time and never written here. Calls that need a
 * movie account first go through adjustMovieLoginSuccess and return null with no request when it
 * opens the login screen. Errors are printed and swallowed, so callers see null or an empty string
 * instead of an exception.
 */
package net.ralrivia.wxqd.activity.movieticket.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.movieticket.model.ActionComment;
import net.ralrivia.wxqd.activity.movieticket.model.ActionDetail;
import net.ralrivia.wxqd.activity.movieticket.model.ActionModelList;
import net.ralrivia.wxqd.activity.movieticket.model.ConfirmDepositModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieBaseListModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCinemaDetailBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCinemas;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCollectCinemaBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCollectFilmBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCommentForCinemaBaseModle;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCommentForFilmBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieDeleteCinemaCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieDeleteFilmCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieFilmDetailBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieHotFilms;
import net.ralrivia.wxqd.activity.movieticket.model.MovieLoginBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOpenAreas;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOrderModel;
import net.ralrivia.wxqd.activity.movieticket.model.MoviePayOrderByActionModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCinemaCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCommentByCinemaNumBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCommentByFilmIdBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryFilmCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryOrderDetailModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryOrderListModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryUserInfoBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieRealTimeHallAllSeatsBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowTimesBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowingFilms;
import net.ralrivia.wxqd.activity.movieticket.model.PayActionModel;
import net.ralrivia.wxqd.activity.movieticket.model.PayBankModel;
import net.ralrivia.wxqd.activity.movieticket.model.UnLockSeatModel;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.violation.util.HttpClientPost;

/**
 * @Function 电影票服务类
 */
public class MovieRestService {
	/**
	 * Shared by every request in this class, together with CONNECTIMEOUT, so changing either value
	 * changes how long every cinema, ucenter and payaction call can block its calling thread.
	 */
	private static final int READTIMEOUT = 20000;
	private static final int CONNECTIMEOUT = 20000;
	
	/**
	 * Single endpoint for all cinema operations. The operation is chosen by the "method" entry
	 * each call puts in its map, for example "QueryOpenAreas" or "CreateOrderWithSeat".
	 */
	private static final String MOVIE_SERVER_URL = Constant.IP+"cinema/api";
	
	/**
	 * ++wap支付宝同步校验接口 @path /aliwap/check_order_paystatus @return String @param
	 * ordernum=订单号
	 */
	private static final String MOVIE_ALIWAP_WAP = Constant.IP+"cinema/api/aliwap/check_order_paystatus";

	/**
	 * Order pay-status codes kept as one-digit strings, because checkOrderPaystatus returns the
	 * server's digit as text. Its fallback value for any unusable reply is NOPAY. Compare results
	 * against these with equals.
	 */
	public static final String UNLOCKSEAT = "0"; // 0未释放订单
	public static final String NOPAY = "1"; // 1订单未支付
	public static final String PAYAPARTMONEY = "2"; // 2已收到部分款
	public static final String PAYALL = "3"; // 3已全额支付
	public static final String APARTREFUNDMONEY = "4"; // 4部分退款
	public static final String INAPARTREFUNDMONEY = "5"; // 5已申请部分退款
	public static final String INALLREFUNDMONEY = "6";// 6已申请全额退款
	public static final String NONEEDTOPAY = "7"; // 7无需支付
	public static final String PAYFAILED = "8"; // 8支付失败
	public static final String ORDERNUMERROR = "9"; // 9订单号错误

	/**
	 * @Function 电影首页查询城市的编号
	 */
	public static final String MOVIECITYNO = "320500";
	/**
	 * @Function 电影首页查询城市的区域编号
	 */
	public static final String MOVIEAREANO = "320500";
	
	/**
	 * 判断是否登录,没登录，强制登录
	 * @param mContext
	 */
	public static boolean adjustMovieLoginSuccess(Context mContext) {
		// Returns true when the user is not logged in and the login screen has just been started.
		// Returns false when a user id and a movie MUID are both present. Every guarded method
		// below therefore sends its request only on a false result.
		boolean isDlgShow = true;
		// Both checks are needed: a user-center login alone, with userId set but MOVIE_MUID empty,
		// still counts as logged out. For example, userId 42 with an empty MOVIE_MUID starts
		// LoginActivity and returns true.
		if (Constant.userId == 0 || TextUtils.isEmpty(Constant.MOVIE_MUID)) {
			// The activity is started from the given Context with no extra intent flags. In plain
			// Android use this means the Context has to be an Activity; an application context
			// fails to start it.
			Intent mIntent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(mIntent);
		}else{
			isDlgShow  = false;
		}
		return  isDlgShow;
	}

	
	/**
	 * 获取该城市的所有区域 method=QueryOpenAreas CityNo = 城市编号
	 */
	@SuppressWarnings("unchecked")
	public static MovieBaseListModel<MovieOpenAreas> getAreas(String CityNo) {
		// Stays null unless both the post and the parsing succeed, so the caller receives null on
		// any network or JSON failure.
		MovieBaseListModel<MovieOpenAreas> responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryOpenAreas");
			params.put("CityNo", CityNo);
			// Blocks until the server replies or the timeouts run out; every method in this class
			// behaves this way.
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			// The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
			// builds MovieOpenAreas elements instead of plain maps. The cast and @SuppressWarnings
			// are there because the parsed result comes back untyped.
			responseString = (MovieBaseListModel<MovieOpenAreas>) JSONUtils
					.fromJson(str,
							new TypeToken<MovieBaseListModel<MovieOpenAreas>>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// str is logged even after a failure. It is still "" when the post itself threw, which
		// tells a network failure apart from a reply that only failed to parse.
		Log.e("getAreas-->", "" + str);
		return responseString;
	}

	/**
	 * 该电影院的热映电影 method=QueryHotFilms AreaNo=区域编号
	 * CinemaNum=电影院编号(在热映电影页面，AreaNo与CinemaNum两个参数可以去到一个);
	 */
	@SuppressWarnings("unchecked")
	public static MovieBaseListModel<MovieHotFilms> getHotFilms(String AreaNo,
			String CinemaNum) {
		MovieBaseListModel<MovieHotFilms> responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryHotFilms");
			params.put("AreaNo", AreaNo);
			// CinemaNum is optional and is sent only when non-empty, so an empty or null value
			// leaves AreaNo as the only filter. AreaNo is always put, even when null, since
			// HashMap accepts null values.
			if (!TextUtils.isEmpty(CinemaNum))
				params.put("CinemaNum", CinemaNum);
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieBaseListModel<MovieHotFilms>) JSONUtils
					.fromJson(str,
							new TypeToken<MovieBaseListModel<MovieHotFilms>>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getHotFilms-->", "" + str);
		return responseString;
	}

	/**
	 * 获取正在热映的电影信息 method=QueryShowingFilms
	 */
	@SuppressWarnings("unchecked")
	public static MovieBaseListModel<MovieShowingFilms> getShowingFilms() {
		MovieBaseListModel<MovieShowingFilms> responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			// No area or cinema filter is sent, so this list is not tied to the current location.
			params.put("method", "QueryShowingFilms");
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieBaseListModel<MovieShowingFilms>) JSONUtils
					.fromJson(
							str,
							new TypeToken<MovieBaseListModel<MovieShowingFilms>>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getShowingFilms-->", "" + str);
		return responseString;
	}

	/**
	 * 查询该城市下的区域下的影院信息 无影院编号 method=QueryCinemas AreaNo=区域编号
	 * Id=从0开始自增,传入此参数,必须从返回的Json中取出"NextId"字段的值。返回根据距离从近到远排序, 还有更多数据，说明没查询出所有。
	 */
	@SuppressWarnings("unchecked")
	public static MovieBaseListModel<MovieCinemas> getCinemas(Context mContext,
			String AreaNo, String Id) {
		MovieBaseListModel<MovieCinemas> responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryCinemas");
			params.put("AreaNo", AreaNo);
			// The current position from Constant goes out with each page so results can be ordered
			// by distance. It is read at call time, so an unset or stale position is sent as it
			// stands.
			params.put("Lat", String.valueOf(Constant.lat));
			params.put("Lng", String.valueOf(Constant.lng));
			// Id is the paging cursor. Leave it null or empty for the first page, then pass the
			// cursor from the previous reply. For example, a first call with "" sends no Id; if
			// that reply's cursor is 20, the next call passes "20".
			if (!TextUtils.isEmpty(Id))
				params.put("Id", Id);
			LogUtill.i("AreaNo=" + AreaNo + ",Lat=" + Constant.lat + ",Lng="
					+ Constant.lng + ",Id=" + Id);
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieBaseListModel<MovieCinemas>) JSONUtils
					.fromJson(str,
							new TypeToken<MovieBaseListModel<MovieCinemas>>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getCinemas-->", "" + str);
		return responseString;
	}

	/**
	 * 获取电影院的详情 method=QueryCinemaDetail CinemaNum=电影院编号
	 */
	public static MovieCinemaDetailBaseModel getCinemaDetails(String CinemaNum) {
		MovieCinemaDetailBaseModel responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryCinemaDetail");
			params.put("CinemaNum", CinemaNum);
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieCinemaDetailBaseModel) JSONUtils.fromJson(
					str, new TypeToken<MovieCinemaDetailBaseModel>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The view_cinema reward runs on a new thread, so the detail result returns without
		// waiting on the user-center request. The thread is started whether or not the detail
		// request succeeded.
		new Thread(){
			@Override
			public void run(){
				getMovieReward("view_cinema");
			}
		}.start();
		Log.e("getCinemaDetails-->", "" + str);
		return responseString;
	}

	/**
	 * 获取指定的电影的信息
	 * 
	 * @param Id
	 *            影片编号
	 * @param IsNeedStill
	 *            是否需要剧照，0代表不需要，1代表需要
	 * @Method QueryFilmDetail
	 */
	public static MovieFilmDetailBaseModel getMovieDetails(String Id,
			String IsNeedStill) {
		MovieFilmDetailBaseModel responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryFilmDetail");
			params.put("Id", Id);
			// IsNeedStill is passed through unchanged, so the caller has to supply one of the two
			// values the Javadoc lists.
			params.put("IsNeedStill", IsNeedStill);
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieFilmDetailBaseModel) JSONUtils.fromJson(str,
					new TypeToken<MovieFilmDetailBaseModel>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getMovieDetails-->", "" + str);
		// The view_movie reward is also fired in the background, after the lookup and regardless
		// of its outcome.
		new Thread(){
			@Override
			public void run(){
				getMovieReward("view_movie");
			}
		}.start();
		
		return responseString;
	}

	/**
	 * 获取指定电影院的排期信息,通过多个影片编号那么将获取所有影片的排期信息
	 * 
	 * @param Id
	 *            影片编号，多个Id 用逗号隔开
	 * @param CinemaNum
	 *            电影院编号
	 * @Method QueryShowTimes
	 */
	public static MovieShowTimesBaseModel getShowTimes(String Id,
			String CinemaNum) {
		MovieShowTimesBaseModel responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryShowTimes");
			// Id may join several film ids with commas, such as "101,102", which returns the
			// schedules of each film at this cinema in one reply.
			params.put("Id", Id);
			params.put("CinemaNum", CinemaNum);
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieShowTimesBaseModel) JSONUtils.fromJson(str,
					new TypeToken<MovieShowTimesBaseModel>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getShowTimes-->", "" + str);
		return responseString;
	}

	/**
	 * 根据座位图片请求实时的座位图数据 method=RealTimeQueryHallAllSeats SeqNo=场次编号
	 * LineType=获取座位数据源，1-自控，0-网络(网络无响应)
	 */
	public static MovieRealTimeHallAllSeatsBaseModel getRealTimeHallAllSeats(
			String SeqNo, String LineType) {
		MovieRealTimeHallAllSeatsBaseModel responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "RealTimeQueryHallAllSeats");
			params.put("SeqNo", SeqNo);
			// The same kind of LineType value is also sent by createOrderWithSeat, unLockSeat,
			// queryOrderDetail and confirmOrderWithSeat.
			params.put("LineType", LineType);
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			Log.e("getRealTimeHallAllSeats", "" + str);
			responseString = (MovieRealTimeHallAllSeatsBaseModel) JSONUtils
					.fromJson(str,
							new TypeToken<MovieRealTimeHallAllSeatsBaseModel>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getRealTimeHallAllSeats-->", "" + str);
		return responseString;
	}

	/**
	 * 登陆（注册），根据UID进行登陆，若已存在账号，则会获取已存在的信息。如果不存在，则新增账号。 method=Login Uid=UID
	 * 返回Muid
	 */
	public static MovieLoginBaseModel MovieLogin(String Uid) {
		MovieLoginBaseModel responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "Login");
			params.put("Uid", Uid);
			// This call has no adjustMovieLoginSuccess guard, so it can run before
			// Constant.MOVIE_MUID has any value.
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieLoginBaseModel) JSONUtils.fromJson(str,
					new TypeToken<MovieLoginBaseModel>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MovieLogin-->", "" + str);
		// Unlike most reward calls, this one runs on the calling thread, so MovieLogin returns
		// only after the login reward post finishes or fails. The reward itself is skipped inside
		// getMovieReward when userId is 0.
		MovieRestService.getMovieReward("login");
		return responseString;
	}

	/**
	 * 查询用户信息,用户现在只返回用户余额 method=QueryUserInfo MUID=Muid
	 */
	public static MovieQueryUserInfoBaseModel MovieQueryUserInfo(
			Context mContext, String MUID) {
		MovieQueryUserInfoBaseModel responseString = null;
		// The query is sent only when adjustMovieLoginSuccess returns false. Otherwise the login
		// screen opens and the method returns null without touching the network.
		if (!adjustMovieLoginSuccess(mContext)) {
			String str = "";
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "QueryUserInfo");
				// The MUID sent is the one held in Constant.MOVIE_MUID, which
				// adjustMovieLoginSuccess has just confirmed is non-empty.
				params.put("MUID", Constant.MOVIE_MUID);
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieQueryUserInfoBaseModel) JSONUtils
						.fromJson(str,
								new TypeToken<MovieQueryUserInfoBaseModel>() {
								});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MovieQueryUserInfo-->", "" + str);
		}
		return responseString;
	}

	/**
	 * 对指定的电影进行评论，如果已存在评论，则会对该条评论进行更新 method=CommentForFilm Id=影片编号 MUID=Muid
	 * Content=评论内容 Degree=评论评分
	 */
	public static MovieCommentForFilmBaseModel MovieCommentForFilm(
			Context mContext, String ID, String MUID, String Content,
			String Degree) {
		MovieCommentForFilmBaseModel responseString = null;
		if (!adjustMovieLoginSuccess(mContext)) {
			String str = "";
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "CommentForFilm");
				params.put("Id", ID);
				params.put("MUID", Constant.MOVIE_MUID);
				params.put("Content", Content);
				params.put("Degree", Degree);
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieCommentForFilmBaseModel) JSONUtils
						.fromJson(str,
								new TypeToken<MovieCommentForFilmBaseModel>() {
								});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.e("MovieCommentForFilm-->", "" + str);
			// The comment reward is claimed only when the reply carries a non-empty CommentNo.
			// Here it is claimed on the calling thread, so this method also waits for the reward
			// post.
			if (responseString != null && responseString.getList() != null
					&& !TextUtils.isEmpty(responseString.getList().getCommentNo()))
				MovieRestService.getMovieReward("comment");
		}
		return responseString;
	}

	/**
	 * 对指定的电影院进行评论，如果已存在评论，则会对该条评论进行更新 method=CommentForCinema CinemaNum=电影院编号
	 * MUID=Muid Content=评论内容 Degree=评论评分
	 */
	public static MovieCommentForCinemaBaseModle MovieCommentForCinema(
			Context mContext, String CinemaNum, String MUID, String Content,
			String Degree) {
		MovieCommentForCinemaBaseModle responseString = null;
		if (!adjustMovieLoginSuccess(mContext)) {
			String str = "";
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "CommentForCinema");
				params.put("CinemaNum", CinemaNum);
				params.put("MUID", Constant.MOVIE_MUID);
				params.put("Content", Content);
				params.put("Degree", Degree);
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieCommentForCinemaBaseModle) JSONUtils
						.fromJson(str,
								new TypeToken<MovieCommentForCinemaBaseModle>() {
								});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MovieCommentForCinema-->", "" + str);
			// This uses the same CommentNo condition as MovieCommentForFilm. Here the reward post
			// runs on a background thread, so the method returns without waiting for it.
			if (responseString != null && responseString.getList() != null
					&& !TextUtils.isEmpty(responseString.getList().getCommentNo())) 
				new Thread(){
				@Override
				public void run(){
					MovieRestService.getMovieReward("comment");
				}
			}.start();
		}
		return responseString;
	}

	/**
	 * 根据影片编号查询影片的评论 method=QueryCommentByFilmId Id=影片编号 Start=开始
	 * End=结束(返回End-Start-1条数据
	 */
	public static MovieQueryCommentByFilmIdBaseModel MovieQueryCommentByFilmId(
			String Id, String Start, String End) {
		MovieQueryCommentByFilmIdBaseModel responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryCommentByFilmId");
			params.put("Id", Id);
			// Empty or null bounds default to Start "0" and End "10", so a call with two empty
			// strings asks for the first page.
			if (TextUtils.isEmpty(Start)) {
				params.put("Start", "0");
			} else {
				params.put("Start", Start);
			}
			if (TextUtils.isEmpty(End)) {
				params.put("End", "10");
			} else {
				params.put("End", End);
			}
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieQueryCommentByFilmIdBaseModel) JSONUtils
					.fromJson(str,
							new TypeToken<MovieQueryCommentByFilmIdBaseModel>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MovieQueryCommentByFilmId-->", "" + str);
		return responseString;
	}

	/**
	 * 根据最近光临观影院的用户评论 method=QueryCommentByCinemaNum CinemaNum=电影院编号
	 * Start=开始Index End=结束Index
	 */
	public static MovieQueryCommentByCinemaNumBaseModel MovieQueryCommentByCinemaNum(
			String CinemaNum, String Start, String End) {
		MovieQueryCommentByCinemaNumBaseModel responseString = null;
		String str = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "QueryCommentByCinemaNum");
		params.put("CinemaNum", CinemaNum);
		// Unlike MovieQueryCommentByFilmId, Start and End have no defaults here and go through
		// exactly as given, null included.
		params.put("Start", Start);
		params.put("End", End);
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieQueryCommentByCinemaNumBaseModel) JSONUtils
					.fromJson(
							str,
							new TypeToken<MovieQueryCommentByCinemaNumBaseModel>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MovieQueryCommentByCinemaNum-->", "" + str);
		return responseString;
	}

	/**
	 * 收藏电影 method=CollectFilm Id=影片编号 MUID=Muid
	 */
	public static MovieCollectFilmBaseModel MovieCollectFilm(Context mContext,
			String Id, String MUID) {
		MovieCollectFilmBaseModel responseString = null;
		// A logged-out user gets the login screen and a null result, and no request is sent.
		if (!adjustMovieLoginSuccess(mContext)) {
			String str = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "CollectFilm");
			params.put("Id", Id);
			params.put("MUID", Constant.MOVIE_MUID);
			try {
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieCollectFilmBaseModel) JSONUtils
						.fromJson(str,
								new TypeToken<MovieCollectFilmBaseModel>() {
								});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MovieCollectFilm-->", "" + str);
		}
		return responseString;
	}

	/**
	 * 收藏电影院 method=CollectCinema CinemaNum=电影院编号 MUID=Muid
	 */
	public static MovieCollectCinemaBaseModel MovieCollectCinema(
			Context mContext, String CinemaNum, String MUID) {
		MovieCollectCinemaBaseModel responseString = null;
		if (!adjustMovieLoginSuccess(mContext)) {
			String str = "";
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "CollectCinema");
				params.put("CinemaNum", CinemaNum);
				params.put("MUID", Constant.MOVIE_MUID);
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieCollectCinemaBaseModel) JSONUtils
						.fromJson(str,
								new TypeToken<MovieCollectCinemaBaseModel>() {
								});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MovieCollectCinema-->", "" + str);
		}
		return responseString;
	}

	/**
	 * 查询收藏的电影 method=QueryFilmCollection MUID=Muid Start=开始
	 * End=结束(返回End-Start-1条数据
	 */
	public static MovieQueryFilmCollectionBaseModel MovieQueryFilmCollection(
			Context mContext, String MUID, String Start, String End) {
		MovieQueryFilmCollectionBaseModel responseString = null;
		// The paging bounds are passed through without defaults, so the caller has to supply both.
		if (!adjustMovieLoginSuccess(mContext)) {
			Map<String, String> params = new HashMap<String, String>();
			String str = "";
			try {
				params.put("method", "QueryFilmCollection");
				params.put("MUID", Constant.MOVIE_MUID);
				params.put("Start", Start);
				params.put("End", End);
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieQueryFilmCollectionBaseModel) JSONUtils
						.fromJson(
								str,
								new TypeToken<MovieQueryFilmCollectionBaseModel>() {
								});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MovieQueryFilmCollection-->", "" + str);
		}
		return responseString;
	}

	/**
	 * 查询收藏的电影院 method=QueryCinemaCollection MUID=Muid Start=开始 End=结束
	 * (返回End-Start-1条数据
	 */
	public static MovieQueryCinemaCollectionBaseModel MovieQueryCinemaCollection(
			Context mContext, String MUID, String Start, String End) {
		MovieQueryCinemaCollectionBaseModel responseString = null;
		if (!adjustMovieLoginSuccess(mContext)) {
			String str = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryCinemaCollection");
			params.put("MUID", Constant.MOVIE_MUID);
			params.put("Start", Start);
			params.put("End", End);
			try {
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieQueryCinemaCollectionBaseModel) JSONUtils
						.fromJson(
								str,
								new TypeToken<MovieQueryCinemaCollectionBaseModel>() {
								});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MovieQueryCinemaCollection-->", "" + str);
		}
		return responseString;
	}

	/**
	 * 取消收藏 method=DeleteFilmCollection CollectId=收藏Id(该Id对应用户收藏列表里面的该条收藏电影信息的Id属性)
	 */
	public static MovieDeleteFilmCollectionBaseModel MovieDeleteFilmCollection(
			String CollectId) {
		MovieDeleteFilmCollectionBaseModel responseString = null;
		String str = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "DeleteFilmCollection");
		// There is no login check and no MUID here. The entry to remove is identified by CollectId
		// alone.
		params.put("CollectId", CollectId);
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieDeleteFilmCollectionBaseModel) JSONUtils
					.fromJson(str,
							new TypeToken<MovieDeleteFilmCollectionBaseModel>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MovieDeleteFilmCollection-->", "" + str);
		return responseString;
	}

	/**
	 * 取消收藏电影院 method=DeleteCinemaCollection CollectId=收藏Id(该Id对应用户收藏列表里面的该条收藏电影院信息的Id属性)
	 */
	public static MovieDeleteCinemaCollectionBaseModel MovieDeleteCinemaCollection(
			String CollectId) {
		MovieDeleteCinemaCollectionBaseModel responseString = null;
		String str = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "DeleteCinemaCollection");
		// As in the film variant, only CollectId identifies the entry, and no login state is
		// consulted.
		params.put("CollectId", CollectId);
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieDeleteCinemaCollectionBaseModel) JSONUtils
					.fromJson(
							str,
							new TypeToken<MovieDeleteCinemaCollectionBaseModel>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MovieDeleteFilmCollection-->", "" + str);
		return responseString;
	}

	/**
	 * 根据ExAreaNo查询附近的电影院 method=QueryCinemasByExAreaNo ExAreaNo=区域编号
	 * Lat= 纬度 Lng=经度 返回根据距离从近到远排序
	 */
	public static MovieBaseListModel<MovieCinemas> MovieQueryCinemasByExAreaNo(
			Context mContext, String ExAreaNo) {
		MovieBaseListModel<MovieCinemas> responseString = null;
		String str = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryCinemasByExAreaNo");
			params.put("ExAreaNo", ExAreaNo);
			// toString() is called directly on Constant.lat and Constant.lng. If either is null,
			// the NullPointerException lands in the catch below and the method returns null
			// without sending a request.
			params.put("Lat", Constant.lat.toString());
			params.put("Lng", Constant.lng.toString());
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieBaseListModel<MovieCinemas>) JSONUtils
					.fromJson(str,
							new TypeToken<MovieBaseListModel<MovieCinemas>>() {
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MovieQueryCinemasByExAreaNo-->", "" + str);
		return responseString;
	}

	/**
	 * 电影抵用券领取列表 method=QueryActionList
	 */
	public static ActionModelList getActionList() {
		ActionModelList responseString = null;
		Map<String, String> params = new HashMap<String, String>();
		// This call sends no user parameters, so it works with or without a login.
		params.put("method", "QueryActionList");
		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (ActionModelList) JSONUtils.fromJson(str,
					new TypeToken<ActionModelList>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getActionList-->", "" + str);
		return responseString;
	}

	/**
	 * 领取指定的抵用券详细信息 method=QueryActionDetail AId=抵用券编号
	 */
	public static ActionDetail getActionDetail(String aId) {
		ActionDetail responseString = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "QueryActionDetail");
		params.put("AId", aId);
		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (ActionDetail) JSONUtils.fromJson(str,
					new TypeToken<ActionDetail>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getActionDetail-->", "" + str);
		
		// The view_event reward is fired in the background after every detail lookup, successful
		// or not.
		new Thread(){
			@Override
			public void run(){
				getMovieReward("view_event");
			}
		}.start();
		return responseString;
	}

	/**
	 * 获取指定促销活动的评论 method=QueryCommentByActionId AId=促销活动编号 Start=开始 End=结束(返回End-Start
	 * -1条数据
	 */
	public static ActionComment getActionComment(String aId, String start,
			String end) {
		ActionComment responseString = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "QueryCommentByActionId");
		params.put("AId", aId);
		// Missing bounds default to "0" and "10", the same as in MovieQueryCommentByFilmId.
		if (TextUtils.isEmpty(start)) {
			params.put("Start", "0");
		} else {
			params.put("Start", start);
		}
		if (TextUtils.isEmpty(end)) {
			params.put("End", "10");
		} else {
			params.put("End", end);
		}

		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (ActionComment) JSONUtils.fromJson(str,
					new TypeToken<ActionComment>() {
					});
			// Only one of two marker lines is logged, depending on whether any comments came back;
			// the returned value is the same either way. If getList() returns null, the exception
			// is caught below and the already-parsed responseString is still returned.
			if (responseString != null
					&& responseString.getList().getComment() != null
					&& responseString.getList().getComment().size() > 0) {
				Log.e("AAAAAAAAAAAAAAAAAA-->", "AAAAAAAAAAAAAAAAAAAAAAA");
			} else {
				Log.e("BBBBBBBBBBBBBBBBBB-->", "BBBBBBBBBBBBBBBBBBBBBBB");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getActionComment-->", "" + str);
		return responseString;
	}

	/**
	 * 提交指定的促销活动的评论 method=CommentForAction
	 */
	public static ActionComment commitContentForAction(Context mContext,
			String AId, String MUID, String Content) {
		ActionComment responseString = null;
		if (!adjustMovieLoginSuccess(mContext)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "CommentForAction");
			params.put("AId", AId);
			params.put("MUID", Constant.MOVIE_MUID);
			params.put("Content", Content);
			String str = "";
			try {
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (ActionComment) JSONUtils.fromJson(str,
						new TypeToken<ActionComment>() {
						});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("commitContentForAction-->", "" + str);
			// The reward is claimed only when the reply's comment list is non-empty, and the claim
			// runs on a background thread.
			if (responseString != null && responseString.getList() != null
					&& responseString.getList().getComment() != null
					&& responseString.getList().getComment().size() > 0) {
				new Thread() {
					@Override
					public void run() {
						getMovieReward("comment");
					}
				}.start();
			}
		}
		return responseString;
	}

	/**
	 * 生成指定座位号的电影(新增了ActionId字段) {Login} Mobile=手机号码 SeqNo=场次编号 Seats=座位号
	 * LineType=获取数据源，1-自控，0-网络(网络无响应) Muid AId=抵用券编号
	 */
	public static MovieOrderModel createOrderWithSeat(Context mContext,
			String moblie, String seq, String seats, String locNo,
			String lineType, String AId) {
		MovieOrderModel responseString = null;
		// The order is created only for a logged-in user, and the stored MOVIE_MUID ties the order
		// to that account.
		if (!adjustMovieLoginSuccess(mContext)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "CreateOrderWithSeat");
			params.put("Mobile", moblie);
			params.put("SeqNo", seq);
			params.put("Seats", seats);
			params.put("LocNo", locNo);
			params.put("LineType", lineType);
			params.put("MUID", Constant.MOVIE_MUID);
			// AId carries the chosen voucher into the order and is put even when null. How a null
			// value is encoded is left to HttpClientPost.
			params.put("AId", AId);
			String str = "";
			try {
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				Log.e("response createOrderWithSeat", "" + str);
				responseString = (MovieOrderModel) JSONUtils.fromJson(str,
						new TypeToken<MovieOrderModel>() {
						});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("createOrderWithSeat-->", "" + str);
		}
		return responseString;
	}

	/**
	 * 释放订单座位 method=UnLockSeat OrderNum=订单号 LineType=获取座位图的服务类型(0，为第三方，1，为自营)
	 */
	public static UnLockSeatModel unLockSeat(String OrderNum, String LineType) {
		UnLockSeatModel responseString = null;
		Map<String, String> params = new HashMap<String, String>();
		// There is no login check or MUID here. The order number and LineType alone identify the
		// seat lock to release.
		params.put("method", "UnLockSeat");
		params.put("OrderNum", OrderNum);
		params.put("LineType", LineType);
		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (UnLockSeatModel) JSONUtils.fromJson(str,
					new TypeToken<UnLockSeatModel>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("unLockSeat-->", "" + str);
		return responseString;
	}

	/**
	 * 查询指定的订单信息 method=QueryOrderDetail OrderNum=订单号 LineType=获取座位图的服务类型
	 * (0，为第三方，1，为自营)
	 */
	public static MovieQueryOrderDetailModel queryOrderDetail(String OrderNum,
			String LineType) {
		MovieQueryOrderDetailModel responseString = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "QueryOrderDetail");
		params.put("OrderNum", OrderNum);
		params.put("LineType", LineType);
		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			Log.e("queryOrderDetail   ---> ", "" + str);
			responseString = (MovieQueryOrderDetailModel) JSONUtils.fromJson(
					str, new TypeToken<MovieQueryOrderDetailModel>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("queryOrderDetail-->", "" + str);
		return responseString;
	}

	/**
	 * 获取余额或钱包支付收银台url
	 * 
	 * @param OrderNum
	 */
	public static String getPayOrderByBypay(String OrderNum) {
		// The reply is returned unparsed. It is "" when the post threw; otherwise it is whatever
		// executePost returned.
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "PayOrderByBypay");
		params.put("OrderNum", OrderNum);
		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getPayOrderByBypay-->", "" + str);
		return str;
	}

	/**
	 * 可参加电影抵用券促销活动 method=PayOrderByAction OrderNum=订单号
	 */
	public static MovieBaseListModel<MoviePayOrderByActionModel> payOrderByAction(
			String OrderNum) {
		MovieBaseListModel<MoviePayOrderByActionModel> responseString = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "PayOrderByAction");
		params.put("OrderNum", OrderNum);
		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			// This is an unchecked cast as in getAreas; the TypeToken supplies the
			// MoviePayOrderByActionModel element type.
			responseString = (MovieBaseListModel<MoviePayOrderByActionModel>) JSONUtils
					.fromJson(
							str,
							new TypeToken<MovieBaseListModel<MoviePayOrderByActionModel>>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("queryOrderList-->", "" + str);
		return responseString;
	}

	/**
	 * 获取最新订单列表 method=QueryOrderList MUID=Muid Start=开始 End=结束(返回End-Start
	 * -1条数据
	 */
	public static MovieQueryOrderListModel queryOrderList(Context mContext,
			String Start, String End) {
		MovieQueryOrderListModel responseString = null;
		if (!adjustMovieLoginSuccess(mContext)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "QueryOrderList");
			// The order list is always that of the stored MUID. Start and End pass through without
			// defaults.
			params.put("MUID", Constant.MOVIE_MUID);
			params.put("Start", Start);
			params.put("End", End);
			String str = "";
			try {
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
						CONNECTIMEOUT, READTIMEOUT, "2");
				responseString = (MovieQueryOrderListModel) JSONUtils.fromJson(
						str, new TypeToken<MovieQueryOrderListModel>() {
						});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("queryOrderList-->", "" + str);
		}
		return responseString;
	}
	
	/**
	 * 确定座位 method=ConfirmOrderWithSeat OrderNum=订单号 LineType=获取座位图的服务类型
	 * (0，为第三方，1，为自营)
	 */
	public static MovieQueryOrderDetailModel confirmOrderWithSeat(
			String OrderNum, String LineType) {
		MovieQueryOrderDetailModel responseString = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "ConfirmOrderWithSeat");
		params.put("OrderNum", OrderNum);
		params.put("LineType", LineType);
		String str = "";
		try {
			// A single catch covers every failure, so a network error and a parse error both leave
			// the result null.
			str = HttpClientPost.executePost(MOVIE_SERVER_URL, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseString = (MovieQueryOrderDetailModel) JSONUtils.fromJson(
					str, new TypeToken<MovieQueryOrderDetailModel>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("confirmOrderWithSeat-->", "" + str);
		// The buy reward thread is started unconditionally, so it runs even when the confirmation
		// request failed or returned nothing.
		new Thread(){
			@Override
			public void run(){
				getMovieReward("buy");
			}
		}.start();
		return responseString;
	}

	/**
	 * 校验支付宝支付结果 OrderNum=订单号
	 */
	public static String checkOrderPaystatus(String OrderNum) {
		// Only OrderNum is posted, and it goes to MOVIE_ALIWAP_WAP instead of MOVIE_SERVER_URL, so
		// no "method" entry is needed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("OrderNum", OrderNum);
		String str = "";
		try {
			str = HttpClientPost.executePost(MOVIE_ALIWAP_WAP, params,
					CONNECTIMEOUT, READTIMEOUT, "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("checkOrderPaystatus-->", "" + str);
		// 返回为单个状态数字; 其他内容 (含空) 一律按未支付
		str = str == null ? "" : str.trim();
		// A reply counts only if it is exactly one digit after trimming. For example, " 3\n"
		// becomes "3" (PAYALL), while "12", "ok" or "" all become NOPAY ("1"). A null reply is
		// turned into "" first, so matches never receives null.
		return str.matches("[0-9]") ? str : NOPAY;
	}
	
	/**
	 * 增加金币
	 * @param currency 金币数量
	 * @param appid 应用id
	 * @param order_sn 购票订单号
	 */
	public static void makeCurrency(String currency, String appid, String order_sn){
		// All user-center calls return silently when userId is 0, meaning no logged-in user;
		// nothing is sent and the caller gets no signal.
		if (Constant.userId == 0) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(Constant.userId));
		params.put("currency", currency);
		params.put("appid", appid);
		params.put("order_sn", order_sn);
		// The signature covers uid, currency, appid and order_sn concatenated in that order with
		// no separators, so reordering or adding fields changes the value sent. For example, uid
		// 42, currency "5", appid "7" and order "A1" give sign("4257A1").
		params.put("sign", MD5HashUtil.sign(String.valueOf(Constant.userId) + currency + appid + order_sn));
		String str = "";
		try {
			str = HttpClientPost.executePost(Constant.IP + "ucenter/currency/makecurrency", params, CONNECTIMEOUT, READTIMEOUT,
					"2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply is only logged. A void return means the caller never learns whether coins were
		// added.
		Log.e("makeCurrency-->", "" + str);
	}
	
	/**
	 * 订单生成记录
	 * @param order_status
	 * @param pay_status
	 * @param order_amount
	 * @param source
	 * @param source_order_title
	 * @param source_order_sn
	 */
	public static void createOrder(String order_status, String pay_status,
			String order_amount, String source, String source_order_title,
			String source_order_sn) {
		if (Constant.userId == 0) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(Constant.userId));
		params.put("order_status", order_status);
		params.put("pay_status", pay_status);
		params.put("order_amount", order_amount);
		params.put("source", source);
		params.put("source_order_title", source_order_title);
		params.put("source_order_sn", source_order_sn);
		// Only the uid is signed here, as in updateOrder; the order fields are sent beside the
		// signature but are not part of it.
		params.put("sign", MD5HashUtil.sign(String.valueOf(Constant.userId)));
		String str = "";
		try {
			str = HttpClientPost.executePost(Constant.IP + "ucenter/order/create", params, CONNECTIMEOUT, READTIMEOUT,
					"2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("createOrder-->", "" + str);
	}
	
	/**
	 * 订单状态更新
	 * @param source
	 * @param source_order_sn
	 * @param order_status
	 * @param pay_status
	 */
	public static void updateOrder(String source, String source_order_sn,
			String order_status, String pay_status) {
		if (Constant.userId == 0) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(Constant.userId));
		params.put("source", source);
		params.put("source_order_sn", source_order_sn);
		params.put("order_status", order_status);
		params.put("pay_status", pay_status);
		// The signature covers just the uid, the same as in createOrder.
		params.put("sign", MD5HashUtil.sign(String.valueOf(Constant.userId)));
		String str = "";
		try {
			str = HttpClientPost.executePost(Constant.IP + "ucenter/order/update", params, CONNECTIMEOUT, READTIMEOUT,
					"2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("updateOrder-->", "" + str);
	}
	
	/**
	 * 获取积分
	 * @param action 获取积分行为
	 */
	public static void getMovieReward(String action){
		// Many methods above call this, most from a fresh background thread. It blocks for its own
		// post, so a direct caller such as MovieLogin waits for it. The action names used in this
		// class are view_cinema, view_movie, login, comment, view_event and buy.
		if (Constant.userId == 0) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(Constant.userId));
		params.put("action", action);
		// The signature covers the uid followed by the action name. For example, uid 42 with
		// "comment" gives sign("42comment").
		params.put("sign", MD5HashUtil.sign(String.valueOf(Constant.userId) + action));
		String str = "";
		try {
			str = HttpClientPost.executePost(Constant.IP + "ucenter/credit/getmoviereward", params, CONNECTIMEOUT, READTIMEOUT,
					"2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getMovieReward-->", "" + str);
	}
	
	/**
	 * 获取确认再售码状态
	 * @param mContext
	 * @param OrderNum
	 * @param IsVouchers 为true时附带支付密码
	 * @param pwd 支付密码
	 */
    public static ConfirmDepositModel getConfirmDeposit(Context mContext, String OrderNum, boolean IsVouchers, String pwd) {
    	ConfirmDepositModel depositStr = null;
    	// This cinema call has no login check and also sends the user-center uid, which is "0"
    	// when nobody is logged in.
    	Map<String, String> params = new HashMap<String, String>();
		params.put("method", "ConfirmDeposit");
		params.put("OrderNum", OrderNum);
		// AId is always "0" and ver always "1" for this confirmation, whatever voucher the order
		// carries.
		params.put("AId", "0");
			params.put("ver", "1");
			params.put("uid", String.valueOf(Constant.userId));
			if(IsVouchers){//需要输入支付密码, 并且对密码加密
				// The password is never sent as typed; only its MD5HashUtil.sign value goes out.
				// When IsVouchers is false, no pwd entry exists at all.
				params.put("pwd", MD5HashUtil.sign(pwd));
			}
			String str = "";
			try{
				str = HttpClientPost.executePost(MOVIE_SERVER_URL, params, CONNECTIMEOUT, READTIMEOUT, "2");
				depositStr = (ConfirmDepositModel)JSONUtils.fromJson(str, new TypeToken<ConfirmDepositModel>() {
				});
			} catch(Exception e){
				e.printStackTrace();
			}
			Log.e("getConfirmDeposit--->", str);
		return depositStr;
    }

	public static BaseDataModel<List<PayActionModel>> getPayAction(String orderNum) {
		// This starts with an empty model instead of null, so when the post throws the caller
		// still receives a non-null object; a successful parse replaces it.
		BaseDataModel<List<PayActionModel>> responseModel = new BaseDataModel<List<PayActionModel>>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_num", orderNum);
		try {
			// The payaction endpoints take order_num in snake case, unlike the OrderNum used by
			// the cinema API, and send no "method" entry.
			String responseString = HttpClientPost.executePost(Constant.IP + "payaction/index/" + "list", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			responseModel = (BaseDataModel<List<PayActionModel>>) JSONUtils.fromJson(responseString,
					new TypeToken<BaseDataModel<List<PayActionModel>>>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseModel;
	}

	public static String bindAction(String orderNum, String actionId) {
		String str = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_num", orderNum);
		params.put("action_id", actionId);
		// Appending userId to a StringBuilder gives the same text as String.valueOf, so this is
		// "0" with no user logged in.
		params.put("uid", new StringBuilder().append(Constant.userId).toString());
		try {
			str = HttpClientPost.executePost(Constant.IP + "payaction/index/" + "bind", params, CONNECTIMEOUT,
					READTIMEOUT, "2");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static BaseDataModel<PayBankModel> getBankList(String orderNum) {
		// This stays null when the post or the parsing fails, unlike getPayAction, which starts
		// from an empty model.
		BaseDataModel<PayBankModel> bankListStr = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_num", orderNum);
		try {
			String str = HttpClientPost.executePost(Constant.IP + "payaction/index/" + "banklist", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			bankListStr = (BaseDataModel<PayBankModel>) JSONUtils.fromJson(str,
					new TypeToken<BaseDataModel<PayBankModel>>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bankListStr;
	}
}
