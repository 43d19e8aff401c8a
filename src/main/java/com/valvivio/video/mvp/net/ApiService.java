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

import io.reactivex.q;

import java.util.List;
import java.util.Map;

import kotlin.h;

import retrofit2.b.c;
import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * api网络接口
 */
@h
public interface ApiService {

    /**
     * Deprecated; it only points at the single Companion instance, which holds no members.
     */
    @Deprecated
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Unlike the pay calls below, this call takes no arguments, so no sessionid field is sent with
     * it.
     */
    @o(a = "asset/query/base")
    q<MyAssetEntity> queryAsset();

    /**
     * 发布红包
     *
     * @param cost       红包价格
     * @param duration   红包时间
     * @param number     红包数量
     * @param title      红包标题
     * @param vid        主播id
     */
    @e
    @o(a = "app/redpack/publish")
    q<Object> publishRedPacket(@c(a = "cost") int cost,
                                    @c(a = "duration") int duration,
                                    @c(a = "number") int number,
                                    @c(a = "title") String title,
                                    @c(a = "type") int type,
                                    @c(a = "vid") String vid);

    /**
     * 获取TRTC用户签名
     *
     * @param name    主播或用户名
     */
    @e
    @o(a = "app/live/trtc/usersign")
    q<TencentPkSign> getTrtcUserSign(@c(a = "name") String name);

    /**
     * The options are listed per platform. createAlipayOrder sends the same sessionid and platform
     * pair when it creates the order.
     */
    @e
    @o(a = "pay/recharge/option/list")
    q<JsonApi<RechargeBean>> getRechargeOptions(@c(a = "sessionid") String sessionid, @c(a = "platform") int platform);

    /**
     * 生成支付宝订单
     */
    @e
    @o(a = "pay/recharge/ali/app/order/v2")
    q<JsonApi<AlipayOrderEntity>> createAlipayOrder(@c(a = "sessionid") String sessionid,
                                                         @c(a = "platform") int platform,
                                                         @c(a = "name") String name,
                                                         @c(a = "amount") String amount);

    /**
     * 获取咪币充值微信订单
     */
    @e
    @o(a = "pay/unifiedorder")
    q<JsonApi<WeixinOrderEntity>> createWeixinOrder(@c(a = "sessionid") String sessionid, @c(a = "amount") String amount);

    /**
     * 使用特权包
     */
    @o(a = "usepackagetool")
    @e
    q<JsonApi<Object>> usePackageTool(@c(a = "sessionid") String sessionid, @c(a = "toolid") String toolid,
                                          @c(a = "usetype") String usetype, @c(a = "content") String content);

    /**
     * This uses the same "usepackagetool" path as usePackageTool. It differs only in also sending
     * touser, number, vid, pkId and fid, and number goes as a String.
     */
    @o(a = "usepackagetool")
    @e
    q<JsonApi<Object>> usePackageToolToUser(@c(a = "sessionid") String sessionid, @c(a = "toolid") String toolid,
                                                @c(a = "usetype") String usetype,
                                                @c(a = "touser") String touser,
                                                @c(a = "number") String number,
                                                @c(a = "vid") String vid,
                                                @c(a = "pkId") String pkId,
                                                @c(a = "fid") String fid);

    /**
     * 获取动态列表
     */
    @o(a = "app/trends/video/list")
    @e
    q<List<FindEntity>> getTrendsVideoList(@d Map<String, String> maps);

    /**
     * 设置坐麦开关
     */
    @o(a = "app/user/showseat/set")
    @e
    q<Object> setShowSeat(@c(a = "showSeat") boolean showSeat,
                               @c(a = "vid") String vid);

    /**
     * 请求服务器获取直播配置参数
     */
    @o(a = "app/live/liveconfig/info")
    q<LiveType> getLiveConfig();

    /**
     * paypal订单创建接口
     */
    @e
    @o(a = "pay/recharge/paypal/order")
    q<JsonApi<PaypalOrderResult>> createPaypalOrder(@c(a = "sessionid") String sessionid,
                                                         @c(a = "productId") String productId);

    /**
     * 切卡片用户数据请求接口
     */
    @e
    @o(a = "app/slide/list")
    q<PageBean<SwipeBean.SwipeItemUser>> getSlideList(@d Map<String, String> maps);

    /**
     * 获取APP支付订单信息接口
     */
    @e
    @o(a = "pay/recharge/wx/app/order")
    q<JsonApi<WeixinOrderEntity>> createWxAppOrder(@c(a = "sessionid") String sessionid,
                                                        @c(a = "amount") String amount);

    /**
     * This call and the slide calls below take a free-form map whose keys are not checked here.
     * The caller must supply every field the server expects. Like and dislike both return
     * SlideBean.
     */
    @e
    @o(a = "app/slide/user/like")
    q<SlideBean> slideLike(@d Map<String, String> maps);

    @e
    @o(a = "app/slide/user/dislike")
    q<SlideBean> slideDislike(@d Map<String, String> maps);

    /**
     * Pickup uses the same map style as like and dislike but returns TeaseBean instead of
     * SlideBean.
     */
    @e
    @o(a = "app/slide/user/pickup")
    q<TeaseBean> slidePickup(@d Map<String, String> maps);

    /**
     * The fields go in through the map, and the result is parsed as WishGiftBean.
     */
    @e
    @o(a = "biz/wish/options")
    q<WishGiftBean> getWishOptions(@d Map<String, String> maps);

    /**
     * The result is typed as Object, so no typed body is read back. Callers only learn whether the
     * call succeeded.
     */
    @e
    @o(a = "biz/wish/boost")
    q<Object> boostWish(@d Map<String, String> maps);

    /**
     * 发布心愿
     **/
    @e
    @o(a = "biz/wish/publish")
    q<Object> publishWish(@d Map<String, String> maps);

    /**
     * 心愿排行榜接口
     **/
    @e
    @o(a = "biz/wish/rank")
    q<PageBean<WishBoostBean>> getWishRank(@d Map<String, String> maps);

    /**
     * 终止心愿
     **/
    @e
    @o(a = "biz/wish/stop")
    q<Object> stopWish(@d Map<String, String> maps);

    /**
     * 充值激励总入口
     */
    @e
    @o(a = "hibi/recharge/award/list")
    q<List<RechargeAward>> getRechargeAwardList(@d Map<String, String> maps);

    /**
     * 领取激励
     */
    @e
    @o(a = "hibi/recharge/award/get")
    q<Object> getRechargeAward(@d Map<String, String> maps);

    /**
     * 获取我关注的动态列表
     */
    @o(a = "app/trends/video/follow/list")
    @e
    q<List<FindEntity>> getFollowTrendsVideoList(@d Map<String, String> maps);

    /**
     * This path is separate from buyGift, which posts to "biz/buy/gift". Both take a free-form map
     * and return Object.
     */
    @e
    @o(a = "biz/hibi/buy/gift/combine/graffiti")
    q<Object> buyGraffitiGift(@d Map<String, String> maps);

    /**
     * The map fields are passed through unchecked, and the reply is parsed as a single
     * ContributorBean rather than a list.
     */
    @e
    @o(a = "app/rank/contributor/list")
    q<ContributorBean> getContributorList(@d Map<String, String> maps);

    /**
     * 拉黑接口
     */
    @e
    @o(a = "social/block")
    q<SlideBean> blockUser(@d Map<String, String> maps);

    /**
     * 解除拉黑接口
     */
    @e
    @o(a = "social/unblock")
    q<SlideBean> unblockUser(@d Map<String, String> maps);

    /**
     * 获取消息列表（通知，聊天用户相关）
     */
    @e
    @o(a = "app/message/group/list")
    q<NewMessageGroupEntityArray> getMessageGroupList(@d Map<String, String> maps);

    /**
     * 购买礼物接口
     */
    @e
    @o(a = "biz/buy/gift")
    q<Object> buyGift(@d Map<String, String> maps);

    /**
     * 购买的视频列表接口
     */
    @e
    @o(a = "hibi/video/paid/videos")
    q<PageBean<MyViewedVideoEntity>> getPaidVideoList(@d Map<String, String> maps);

    /**
     * 删除付费视频
     */
    @e
    @o(a = "hibi/video/del/paid")
    q<Object> deletePaidVideo(@d Map<String, String> maps);

    /**
     * 删除全部付费视频
     */
    @e
    @o(a = "hibi/video/del/paid/all")
    q<Object> deleteAllPaidVideos(@d Map<String, String> maps);

    /**
     * 删除用户视频
     */
    @e
    @o(a = "video/video/del")
    q<Object> deleteVideo(@d Map<String, String> maps);


    /**
     * This holds no members and serves only as the target of COMPANION.
     */
    @h
    final class Companion {
        /**
         * The one shared instance.
         */
        static final Companion INSTANCE = new Companion();

        /**
         * The private constructor keeps INSTANCE the only instance.
         */
        private Companion() {
        }
    }
}
