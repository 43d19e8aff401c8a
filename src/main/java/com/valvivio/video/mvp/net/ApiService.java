/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps to one POST path, resolved
 * against the base URL of the Retrofit instance that builds it. Methods marked form-URL-encoded
 * send their arguments as form fields, either one named field per argument or every entry of a
 * map. The two methods without that marker send no fields. Each call returns an RxJava Observable,
 * so nothing is sent until it is subscribed. Responses share wrappers such as JsonApi and
 * PageBean, and two methods target the same path with different field sets.
 */
package com.valvivio.video.mvp.net;

import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PaypalOrderResult;
import com.valvivio.video.bean.pay.WeixinOrderEntity;
import com.valvivio.video.bean.recharge.RechargeAward;
import com.valvivio.video.bean.swipe.SwipeBean;
import com.valvivio.video.bean.video2.MyViewedVideoEntity;
import com.valvivio.video.bean.wish.WishBoostBean;
import com.valvivio.video.bean.wish.WishGiftBean;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.LiveType;
import com.valvivio.video.mvp.bean.RechargeBean;
import com.valvivio.video.mvp.bean.SlideBean;
import com.valvivio.video.mvp.bean.TeaseBean;
import com.valvivio.video.mvp.bean.TencentPkSign;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Metadata;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * api网络接口
 */
@Metadata
public interface ApiService {

    /**
     * Kotlin-style companion handle; as an interface field it is implicitly public, static and
     * final, and it points at the single Companion instance.
     */
    @Deprecated
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Has no form-encoded marker and no parameters, so the request carries no body fields; the
     * response maps straight to MyAssetEntity rather than a JsonApi wrapper.
     */
    @POST("asset/query/base")
    Observable<MyAssetEntity> queryAsset();

    /**
     * 发布红包
     *
     * @param cost       红包价格
     * @param duration   红包时间
     * @param number     红包数量
     * @param title      红包标题
     * @param vid        主播id
     */
    @FormUrlEncoded
    @POST("app/redpack/publish")
    Observable<Object> publishRedPacket(@Field("cost") int cost,
                                    @Field("duration") int duration,
                                    @Field("number") int number,
                                    @Field("title") String title,
                                    @Field("type") int type,
                                    @Field("vid") String vid);

    /**
     * 获取TRTC用户签名
     *
     * @param name    主播或用户名
     */
    @FormUrlEncoded
    @POST("app/live/trtc/usersign")
    Observable<TencentPkSign> getTrtcUserSign(@Field("name") String name);

    /**
     * The platform integer goes out as its decimal text, e.g. platform 2 is sent as platform=2.
     * Like every call here that takes a sessionid, the result is wrapped in JsonApi.
     */
    @FormUrlEncoded
    @POST("pay/recharge/option/list")
    Observable<JsonApi<RechargeBean>> getRechargeOptions(@Field("sessionid") String sessionid, @Field("platform") int platform);

    /**
     * 生成支付宝订单
     */
    @FormUrlEncoded
    @POST("pay/recharge/ali/app/order/v2")
    Observable<JsonApi<AlipayOrderEntity>> createAlipayOrder(@Field("sessionid") String sessionid,
                                                         @Field("platform") int platform,
                                                         @Field("name") String name,
                                                         @Field("amount") String amount);

    /**
     * 获取咪币充值微信订单
     */
    @FormUrlEncoded
    @POST("pay/unifiedorder")
    Observable<JsonApi<WeixinOrderEntity>> createWeixinOrder(@Field("sessionid") String sessionid, @Field("amount") String amount);

    /**
     * 使用特权包
     */
    @POST("usepackagetool")
    @FormUrlEncoded
    Observable<JsonApi<Object>> usePackageTool(@Field("sessionid") String sessionid, @Field("toolid") String toolid,
                                          @Field("usetype") String usetype, @Field("content") String content);

    /**
     * Posts to the same path as usePackageTool but adds target user, count, vid, pkId and fid
     * fields, so both methods hit one endpoint with different form bodies; every argument is a
     * String, including number.
     */
    @POST("usepackagetool")
    @FormUrlEncoded
    Observable<JsonApi<Object>> usePackageToolToUser(@Field("sessionid") String sessionid, @Field("toolid") String toolid,
                                                @Field("usetype") String usetype,
                                                @Field("touser") String touser,
                                                @Field("number") String number,
                                                @Field("vid") String vid,
                                                @Field("pkId") String pkId,
                                                @Field("fid") String fid);

    /**
     * 获取动态列表
     */
    @POST("app/trends/video/list")
    @FormUrlEncoded
    Observable<List<FindEntity>> getTrendsVideoList(@FieldMap Map<String, String> maps);

    /**
     * 设置坐麦开关
     */
    @POST("app/user/showseat/set")
    @FormUrlEncoded
    Observable<Object> setShowSeat(@Field("showSeat") boolean showSeat,
                               @Field("vid") String vid);

    /**
     * 请求服务器获取直播配置参数
     */
    @POST("app/live/liveconfig/info")
    Observable<LiveType> getLiveConfig();

    /**
     * paypal订单创建接口
     */
    @FormUrlEncoded
    @POST("pay/recharge/paypal/order")
    Observable<JsonApi<PaypalOrderResult>> createPaypalOrder(@Field("sessionid") String sessionid,
                                                         @Field("productId") String productId);

    /**
     * 切卡片用户数据请求接口
     */
    @FormUrlEncoded
    @POST("app/slide/list")
    Observable<PageBean<SwipeBean.SwipeItemUser>> getSlideList(@FieldMap Map<String, String> maps);

    /**
     * 获取APP支付订单信息接口
     */
    @FormUrlEncoded
    @POST("pay/recharge/wx/app/order")
    Observable<JsonApi<WeixinOrderEntity>> createWxAppOrder(@Field("sessionid") String sessionid,
                                                        @Field("amount") String amount);

    /**
     * The like, dislike and pickup calls take free-form maps: each entry becomes one form field,
     * and Retrofit rejects a null key or value with an exception instead of sending it.
     */
    @FormUrlEncoded
    @POST("app/slide/user/like")
    Observable<SlideBean> slideLike(@FieldMap Map<String, String> maps);

    /**
     * Uses the same map-to-form contract as slideLike and returns the same SlideBean type, so
     * callers can handle like and dislike results alike.
     */
    @FormUrlEncoded
    @POST("app/slide/user/dislike")
    Observable<SlideBean> slideDislike(@FieldMap Map<String, String> maps);

    /**
     * Unlike like and dislike, pickup parses into TeaseBean, so its response needs a different
     * model.
     */
    @FormUrlEncoded
    @POST("app/slide/user/pickup")
    Observable<TeaseBean> slidePickup(@FieldMap Map<String, String> maps);

    /**
     * Fetches wish gift options as WishGiftBean; the map supplies every request field, so this
     * interface fixes no field names.
     */
    @FormUrlEncoded
    @POST("biz/wish/options")
    Observable<WishGiftBean> getWishOptions(@FieldMap Map<String, String> maps);

    /**
     * Returns Object, which leaves the response body untyped here; callers learn success or
     * failure from the Observable's signals.
     */
    @FormUrlEncoded
    @POST("biz/wish/boost")
    Observable<Object> boostWish(@FieldMap Map<String, String> maps);

    /**
     * 发布心愿
     **/
    @FormUrlEncoded
    @POST("biz/wish/publish")
    Observable<Object> publishWish(@FieldMap Map<String, String> maps);

    /**
     * 心愿排行榜接口
     **/
    @FormUrlEncoded
    @POST("biz/wish/rank")
    Observable<PageBean<WishBoostBean>> getWishRank(@FieldMap Map<String, String> maps);

    /**
     * 终止心愿
     **/
    @FormUrlEncoded
    @POST("biz/wish/stop")
    Observable<Object> stopWish(@FieldMap Map<String, String> maps);

    /**
     * 充值激励总入口
     */
    @FormUrlEncoded
    @POST("hibi/recharge/award/list")
    Observable<List<RechargeAward>> getRechargeAwardList(@FieldMap Map<String, String> maps);

    /**
     * 领取激励
     */
    @FormUrlEncoded
    @POST("hibi/recharge/award/get")
    Observable<Object> getRechargeAward(@FieldMap Map<String, String> maps);

    /**
     * 获取我关注的动态列表
     */
    @POST("app/trends/video/follow/list")
    @FormUrlEncoded
    Observable<List<FindEntity>> getFollowTrendsVideoList(@FieldMap Map<String, String> maps);

    /**
     * Buys a combined graffiti gift; like buyGift, it takes all fields from the map and returns an
     * untyped Object.
     */
    @FormUrlEncoded
    @POST("biz/hibi/buy/gift/combine/graffiti")
    Observable<Object> buyGraffitiGift(@FieldMap Map<String, String> maps);

    /**
     * Contributor ranking; any paging keys must be passed through the map, since no field is
     * declared.
     */
    @FormUrlEncoded
    @POST("app/rank/contributor/list")
    Observable<ContributorBean> getContributorList(@FieldMap Map<String, String> maps);

    /**
     * 拉黑接口
     */
    @FormUrlEncoded
    @POST("social/block")
    Observable<SlideBean> blockUser(@FieldMap Map<String, String> maps);

    /**
     * 解除拉黑接口
     */
    @FormUrlEncoded
    @POST("social/unblock")
    Observable<SlideBean> unblockUser(@FieldMap Map<String, String> maps);

    /**
     * 获取消息列表（通知，聊天用户相关）
     */
    @FormUrlEncoded
    @POST("app/message/group/list")
    Observable<NewMessageGroupEntityArray> getMessageGroupList(@FieldMap Map<String, String> maps);

    /**
     * 购买礼物接口
     */
    @FormUrlEncoded
    @POST("biz/buy/gift")
    Observable<Object> buyGift(@FieldMap Map<String, String> maps);

    /**
     * 购买的视频列表接口
     */
    @FormUrlEncoded
    @POST("hibi/video/paid/videos")
    Observable<PageBean<MyViewedVideoEntity>> getPaidVideoList(@FieldMap Map<String, String> maps);

    /**
     * 删除付费视频
     */
    @FormUrlEncoded
    @POST("hibi/video/del/paid")
    Observable<Object> deletePaidVideo(@FieldMap Map<String, String> maps);

    /**
     * 删除全部付费视频
     */
    @FormUrlEncoded
    @POST("hibi/video/del/paid/all")
    Observable<Object> deleteAllPaidVideos(@FieldMap Map<String, String> maps);

    /**
     * 删除用户视频
     */
    @FormUrlEncoded
    @POST("video/video/del")
    Observable<Object> deleteVideo(@FieldMap Map<String, String> maps);


    /**
     * Holder paired with the COMPANION field; apart from its instance it has no members.
     */
    @Metadata
    final class Companion {
        /**
         * The sole instance, created when the class is first initialised.
         */
        static final Companion INSTANCE = new Companion();

        /**
         * Private so that code outside this class cannot construct another instance.
         */
        private Companion() {
        }
    }
}
