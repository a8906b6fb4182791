/*
 * Declares every backend call as a Retrofit method that returns an RxJava Observable, which sends
 * the request only once it is subscribed. The calls fall into catalog reads, account actions keyed
 * by a uid in the path, and orders and payments. The base address comes from AppService,
 * HttpClient adds the token, and lists page with offset and limit.
 */
package legend.nestlesprite.middlecartoon.model.http;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.AliOss;
import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Category;
import legend.nestlesprite.middlecartoon.model.pojo.IsBuy;
import legend.nestlesprite.middlecartoon.model.pojo.Message;
import legend.nestlesprite.middlecartoon.model.pojo.Order;
import legend.nestlesprite.middlecartoon.model.pojo.PayBean;
import legend.nestlesprite.middlecartoon.model.pojo.PayItem;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.pojo.UserVip;
import legend.nestlesprite.middlecartoon.model.pojo.UserWallet;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.model.pojo.VideoDetail;
import legend.nestlesprite.middlecartoon.model.pojo.VideoInfo;
import legend.nestlesprite.middlecartoon.model.pojo.VipItem;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app's backend. A 2xx answer's body is the bare JSON of the type; an error is a non-2xx
 * answer with {"code", "msg"}. Requests after login carry the Authorization header of HttpClient.
 */
public interface HttpApi {

    /**
     * Paths are relative to the base URL, so fetchCategory(10) requests category?limit=10.
     */
    @GET("category")
    Observable<List<Category>> fetchCategory(@Query("limit") int limit);

    /**
     * Retrofit leaves out a query whose value is null, so a null title sends no title filter; int
     * parameters are always sent.
     */
    @GET("video/search")
    Observable<List<Video>> search(@Query("offset") int offset, @Query("limit") int limit,
                                   @Query("title") String title, @Query("status") int status);

    @GET("banner")
    Observable<List<Banner>> fetchBanners();

    @GET("video/recommend")
    Observable<List<Video>> fetchRecommend(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * The argument fills {id}; for example getVideoInfo(42) requests video/42.
     */
    @GET("video/{id}")
    Observable<VideoInfo> getVideoInfo(@Path("id") int videoId);

    @GET("video/category")
    Observable<List<Video>> fetchVideoByCate(@Query("offset") int offset, @Query("limit") int limit,
                                             @Query("cateId") int cateId, @Query("title") String title);

    @GET("video/{id}/parts")
    Observable<List<VideoDetail>> fetchDetail(@Path("id") int videoId, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("sms")
    Observable<Void> sendCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("user/register")
    Observable<Void> register(@Field("phone") String phone, @Field("code") String code,
                              @Field("password") String password);

    @FormUrlEncoded
    @POST("user/reset")
    Observable<Void> resetPwd(@Field("phone") String phone, @Field("code") String code,
                              @Field("password") String password);

    /**
     * On a fresh install this is sent before any token exists, so it carries no Authorization
     * header unless a token was saved earlier.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<User> login(@Field("phone") String phone, @Field("password") String password,
                           @Field("type") int type, @Field("device") String device);

    @FormUrlEncoded
    @POST("user/{uid}/password")
    Observable<Void> modifyPwd(@Path("uid") int uid, @Field("oldPassword") String oldPwd,
                               @Field("newPassword") String newPwd);

    @FormUrlEncoded
    @POST("user/{uid}/profile")
    Observable<Void> updateProfile(@Path("uid") int uid, @Field("name") String name,
                                   @Field("avatar") String avatar);

    @GET("user/{uid}/wallet")
    Observable<UserWallet> fetchWallet(@Path("uid") int uid);

    @GET("user/{uid}/vip")
    Observable<UserVip> fetchVip(@Path("uid") int uid);

    /**
     * For example fetchMessage(7, 0, 1) requests user/7/message?offset=0&status=1.
     */
    @GET("user/{uid}/message")
    Observable<List<Message>> fetchMessage(@Path("uid") int uid, @Query("offset") int offset,
                                           @Query("status") int status);

    @GET("user/{uid}/part/{vpId}")
    Observable<IsBuy> isBuy(@Path("uid") int uid, @Path("vpId") int vpId);

    @POST("user/{uid}/part/{vpId}")
    Observable<Void> buyVideo(@Path("uid") int uid, @Path("vpId") int vpId);

    @FormUrlEncoded
    @POST("user/{uid}/record")
    Observable<Void> watchRecord(@Path("uid") int uid, @Field("vid") int vid, @Field("vpId") int vpId,
                                 @Field("type") int type);

    @GET("pay/item")
    Observable<List<PayItem>> fetchPayItem(@Query("limit") int limit);

    @GET("vip/item")
    Observable<List<VipItem>> fetchVipItem(@Query("limit") int limit);

    /**
     * Here uid travels in the form body rather than in the path, unlike the user/ calls.
     */
    @FormUrlEncoded
    @POST("order/charge")
    Observable<Order> placeOrder(@Field("uid") int uid, @Field("itemId") int payItemId);

    @FormUrlEncoded
    @POST("order/vip")
    Observable<Order> placeVipOrder(@Field("uid") int uid, @Field("itemId") int vipItemId);

    /**
     * Ordering and paying are separate calls: placeOrder or placeVipOrder returns an Order, and
     * pay takes an order id in the path and the payment type as the form field type.
     */
    @FormUrlEncoded
    @POST("order/{orderId}/pay")
    Observable<PayBean> pay(@Path("orderId") int orderId, @Field("type") int payType);

    @GET("oss")
    Observable<AliOss> fetchOss();
}
