/*
 * Declares the app's Retrofit endpoints, almost all as url-encoded form POSTs that return an
 * RxJava Observable of an HttpResult envelope. Proxies come from RetrofitHelper.create, so every
 * form passes through CommonRequestInterceptor, which appends login and app fields. Every response
 * passes through GsonResponseBodyConverter, which raises ApiException for a nonzero code before
 * Gson parses the envelope. Paths starting with a slash resolve from the host root and drop any
 * path in the base URL, while relative paths are appended to it. Both forms reach the same address
 * only while the base URL has no path.
 */
package com.priravio.xunji.http.services;

import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.ColumnListResp;
import com.priravio.xunji.bean.Comment;
import com.priravio.xunji.bean.CommentResp;
import com.priravio.xunji.bean.ConfigBean;
import com.priravio.xunji.bean.HomeListBean;
import com.priravio.xunji.bean.MessageBean;
import com.priravio.xunji.bean.MuluResp;
import com.priravio.xunji.bean.OrderBean;
import com.priravio.xunji.bean.PayPalInfo;
import com.priravio.xunji.bean.PayWay;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.bean.Update;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.bean.WXPayInfo;
import com.priravio.xunji.http.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface HomeService {

    /**
     * 获取首页列表
     */
    @FormUrlEncoded
    @POST("Xunji/Home/lists_200")
    Observable<HttpResult<HomeListBean>> getHomeList(@Field("user_id") String userId);
  /**
     * 获取视频详情
     */
    @FormUrlEncoded
    @POST("Xunji/Detail/video")
    Observable<HttpResult<SpecialColumnBean>> getVideoDetail(@Field("user_id") String userId, @Field("resource_id") String resource_id);
    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("/Xunji/WxPay/pay")
    Observable<HttpResult<WXPayInfo>> payWithWeChat(@Field("user_id") String userId, @Field("token") String token, @Field("product_id") String product_id);

    /**
     * 按地址分页获取专栏列表
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<ArrayList<ColumnBean>>> getPagedColumns(@Url String url, @Field("user_id") String userId, @Field("page_index") String page_index, @Field("page_size") String page_size);

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("Xunji/Message/lists")
    Observable<HttpResult<ArrayList<MessageBean>>> getMessages(@Field("user_id") String userId, @Field("order") String order, @Field("state") String state, @Field("page_index") String page_index, @Field("page_size") String page_size);

    /**
     * Posts a comment or a reply. The objId argument is sent as user_id, so the interceptor keeps
     * it and only adds token when logged in. The src_content and src_comment_id fields carry the
     * comment being answered.
     */
    @FormUrlEncoded
    @POST("Xunji/Comment/add")
        /** 发布评论 */
    Observable<HttpResult<CommentResp>> addComment(@Field("user_id") String objId, @Field("record_id") String record_id, @Field("resource_type") String resource_type, @Field("content") String content, @Field("src_content") String src_content, @Field("src_comment_id") String src_comment_id);

    /**
     * Fetches one page of a column's resources as a ColumnListResp. The resources are filtered by
     * resource_types and ordered by order_by, with paging given by page_index and page_size. The
     * path is relative, so it resolves against the base URL path, unlike the slash-prefixed user
     * and order endpoints.
     */
    @FormUrlEncoded
    @POST("Xunji/Resource/columnDetail")
    Observable<HttpResult<ColumnListResp>> getColumnDetail(@Field("user_id") String userId, @Field("product_id") String product_id, @Field("product_type") String product_type, @Field("resource_types") String resource_types, @Field("order_by") String order_by, @Field("page_index") String page_index, @Field("page_size") String page_size);
    /**
     * 修改用户信息（上传文件）
     */
    @Multipart
    @POST("/Xunji/User/modify")
    Observable<HttpResult<UserInfoBean>> updateUserInfoWithParts(@Part("user_id") RequestBody userId, @Part("token") RequestBody token, @Part("nickname") RequestBody nickname, @PartMap Map<String, RequestBody> file);

    /**
     * 获取支付方式
     */
    @FormUrlEncoded
    @POST("Xunji/Pay/android")
    Observable<HttpResult<ArrayList<PayWay>>> getPayWays(@Field("appid") String appid);

    /**
     * Same request shape and result type as getVideoDetail; only the path differs. A null userId
     * lets the interceptor fill in the logged-in user.
     */
    @FormUrlEncoded
    @POST("Xunji/Detail/audio")
    Observable<HttpResult<SpecialColumnBean>> getAudioDetail(@Field("user_id") String userId, @Field("resource_id") String resource_id);

    /**
     * PayPal支付
     */
    @FormUrlEncoded
    @POST("/Xunji/PayPal/pay")
    Observable<HttpResult<PayPalInfo>> payWithPayPal(@Field("user_id") String userId, @Field("token") String token, @Field("product_id") String product_id);

  /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("/Xunji/User/modify")
    Observable<HttpResult<UserInfoBean>> updateUserInfo(@Field("user_id") String userId, @Field("token") String token, @Field("nickname") String nickname, @Field("files") String files);

  /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("Xunji/Comment/lists")
    Observable<HttpResult<ArrayList<Comment>>> getComments(@Field("user_id") String userId, @Field("resource_id") String resource_id, @Field("resource_type") String resource_type, @Field("page_index") String pageIndex, @Field("page_size") String pageSize);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("/Xunji/User/loginWx")
    Observable<HttpResult<UserInfoBean>> loginWithWeChat(@Field("openid") String openId, @Field("unionid") String unionId, @Field("access_token") String accessToken, @Field("refresh_token") String refreshToken, @Field("scope") String scope, @Field("expires_in") String expiresIn, @Field("user_info") String userInfo);

    /**
     * Sends appid explicitly while the interceptor also appends its own appid to every form. The
     * server therefore receives two appid fields unless appid is null, which Retrofit omits.
     */
    @FormUrlEncoded
    @POST("Xunji/Config/android")
    /**
     * 获取app的配置信息
     */
    Observable<HttpResult<ConfigBean>> getConfig(@Field("appid") String appid);

  /**
     * 获取专栏信息
     */
    @FormUrlEncoded
    @POST("Xunji/Detail/column")
    Observable<HttpResult<ColumnBean>> getColumn(@Field("user_id") String userId, @Field("product_id") String productId);

    /**
     * 我的订单列表
     */
    @FormUrlEncoded
    @POST("/Xunji/Order/my")
    Observable<HttpResult<ArrayList<OrderBean>>> getOrders(@Field("user_id") String user_id, @Field("page_index") String page_index, @Field("page_size") String page_size);
    /**
     * 检测更新
     */

    @FormUrlEncoded
    @POST("/Xunji/Update/index")
    Observable<HttpResult<Update>> checkUpdate(@Field("user_id") String userId, @Field("token") String token, @Field("os") String os, @Field("version") String version);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("/Xunji/User/verifyCode")
    Observable<HttpResult<String>> sendVerifyCode(@Field("mobile") String mobile);

    /**
     * Returns a column's catalog as a MuluResp. Like the other detail calls, it sends user_id
     * itself, so the interceptor adds only token, and only when a user is logged in.
     */
    @FormUrlEncoded
    @POST("Xunji/Detail/catalog")
    /** 获取专栏目录 */
    Observable<HttpResult<MuluResp>> getCatalog(@Field("user_id") String userId, @Field("product_id") String product_id);

    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("Xunji/Search/search")
    Observable<HttpResult<ArrayList<ColumnBean>>> search(@Field("keyword") String keyword, @Field("page_index") String page_index, @Field("page_size") String page_size);

 /**
     * 校验paypal是否交易成功
     */
    @FormUrlEncoded
    @POST("Xunji/PayPal/verify")
    Observable<HttpResult> verifyPayPal(@Field("pay_id") String payId, @Field("invoice_number") String invoiceNumber, @Field("status") String status, @Field("data") String data);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("/Xunji/User/login")
    Observable<HttpResult<UserInfoBean>> loginByMobile(@Field("mobile") String mobile, @Field("verify_code") String verify_code);
    /**
     * 邮箱登录
     */
    @FormUrlEncoded
    @POST("Xunji/User/loginEmail")
    Observable<HttpResult<UserInfoBean>> loginByEmail(@Field("email") String email, @Field("password") String password);
    /**
     * 邮箱注册
     */
    @FormUrlEncoded
    @POST("Xunji/User/registerEmail")
    Observable<HttpResult<UserInfoBean>> registerByEmail(@Field("email") String email, @Field("password") String password);
}
