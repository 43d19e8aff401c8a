/*
 * Singleton facade over ApiService that turns app-level calls into service requests and hands back
 * RxJava Observables. Calls through getSessionService() get YZBApplication.getSessionId() as their
 * first argument, while calls through getServiceInstance() pass only caller values or a map built
 * here. The four order-creation methods wrap their call with requestJson, and every other method
 * uses request; both helpers come from BaseApiRepository. Many method names differ from the
 * endpoint they call, so the endpoint named in each body decides the request.
 */
package com.valvivio.video.mvp.net

import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.FindEntity
import com.valvivio.video.bean.NewMessageGroupEntityArray
import com.valvivio.video.bean.PageBean
import com.valvivio.video.bean.pay.AlipayOrderEntity
import com.valvivio.video.bean.pay.MyAssetEntity
import com.valvivio.video.bean.pay.PaypalOrderResult
import com.valvivio.video.bean.pay.WeixinOrderEntity
import com.valvivio.video.bean.recharge.RechargeAward
import com.valvivio.video.bean.swipe.SwipeBean
import com.valvivio.video.bean.video2.MyViewedVideoEntity
import com.valvivio.video.bean.wish.WishBoostBean
import com.valvivio.video.bean.wish.WishGiftBean
import com.valvivio.video.mvp.bean.ContributorBean
import com.valvivio.video.mvp.bean.JsonApi
import com.valvivio.video.mvp.bean.LiveType
import com.valvivio.video.mvp.bean.RechargeBean
import com.valvivio.video.mvp.bean.SlideBean
import com.valvivio.video.mvp.bean.TeaseBean
import com.valvivio.video.mvp.bean.TencentPkSign
import com.valvivio.video.mvp.net.base.BaseApiRepository
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap

/**
 * Being a Kotlin object, there is one shared instance, and getServiceClass tells the base
 * repository which service interface it works with.
 */
object LiveRepository : BaseApiRepository<ApiService>() {
    override fun getServiceClass(): Class<ApiService> {
        return ApiService::class.java
    }

    fun getRechargeInfo(type: Int): Observable<JsonApi<RechargeBean>> {
        // The session id is read when this method runs, and unlike the order methods the call is
        // wrapped with request rather than requestJson.
        return request(getSessionService().getRechargeOptions(
                YZBApplication.getSessionId(), type))
    }

    fun createAlipayOrder(type: Int, name: String,
                          amount: String): Observable<JsonApi<AlipayOrderEntity>> {
        // Order creation goes through requestJson, as do createWeixinOrder, createPaypalOrder and
        // createWeixinOrderV2; the result type stays wrapped in JsonApi.
        return requestJson(
                getSessionService().createAlipayOrder(
                        YZBApplication.getSessionId(), type, name, amount))
    }

    fun createWeixinOrder(amount: String): Observable<JsonApi<WeixinOrderEntity>> {
        return requestJson(getSessionService().createWeixinOrder(
                YZBApplication.getSessionId(), amount))
    }

    fun createPaypalOrder(productId: String): Observable<JsonApi<PaypalOrderResult>> {
        return requestJson(getSessionService().createPaypalOrder(
                YZBApplication.getSessionId(), productId))
    }

    /**
     * Needs no argument and uses the plain service instance, so no session id is passed
     * explicitly.
     */
    fun getMyAsset(): Observable<MyAssetEntity> {
        return request(getServiceInstance().queryAsset())
    }

    fun sendGift(toolid: String, touser: String, number: String, vid: String, extra: String?,
                 fid: String): Observable<JsonApi<Any>> {
        // Arguments are forwarded in order, with the session id first and a fixed "1" third; extra
        // may be null and is passed through as given.
        return request(getSessionService().usePackageToolToUser(
                YZBApplication.getSessionId(), toolid, "1", touser, number, vid, extra, fid))
    }

    fun sendToolMessage(toolid: String, content: String): Observable<JsonApi<Any>> {
        // Uses the same fixed "1" third argument as sendGift, with content in place of the
        // recipient and gift fields.
        return request(getSessionService().usePackageTool(
                YZBApplication.getSessionId(), toolid, "1", content))
    }

    fun getFindList(up: Boolean, number: Int, tid: Int): Observable<List<FindEntity>> {
        // Values are stringified, e.g. up=true, number=20, tid=5 gives "true", "20" and "5" under
        // those keys.
        val map: MutableMap<String, String> = HashMap()
        map["up"] = up.toString()
        map["number"] = number.toString()
        map["tid"] = tid.toString()
        return request(getServiceInstance().getTrendsVideoList(map))
    }

    fun getFindListV2(up: Boolean, number: Int, tid: Int): Observable<List<FindEntity>> {
        val map: MutableMap<String, String> = HashMap()
        map["up"] = up.toString()
        map["number"] = number.toString()
        map["tid"] = tid.toString()
        // The map is built exactly as in getFindList; only the endpoint differs.
        return request(getServiceInstance().getFollowTrendsVideoList(map))
    }

    fun getSwipeUsers(map: Map<String, String>): Observable<PageBean<SwipeBean.SwipeItemUser>> {
        // Reads a page from the service's getSlideList endpoint, typed as swipe users.
        return request(getServiceInstance().getSlideList(map))
    }

    fun getSlideList(map: Map<String, String>): Observable<SlideBean> {
        // Sends the caller's map to slideLike; getSlideInfo and getTeaseBean likewise forward to
        // slideDislike and slidePickup.
        return request(getServiceInstance().slideLike(map))
    }

    fun getSlideInfo(map: Map<String, String>): Observable<SlideBean> {
        return request(getServiceInstance().slideDislike(map))
    }

    fun getTeaseBean(map: Map<String, String>): Observable<TeaseBean> {
        return request(getServiceInstance().slidePickup(map))
    }

    /**
     * The wish methods map to endpoints as follows: getWishGift to getWishOptions, submitWish to
     * boostWish, postWishAction to publishWish, getWishBoostList to getWishRank, postWishBoost to
     * stopWish, postWishBoostV2 to buyGraffitiGift.
     */
    fun getWishGift(map: Map<String, String>): Observable<WishGiftBean> {
        return request(getServiceInstance().getWishOptions(map))
    }

    fun submitWish(map: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().boostWish(map))
    }

    fun postWishAction(map: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().publishWish(map))
    }

    fun getWishBoostList(map: Map<String, String>): Observable<PageBean<WishBoostBean>> {
        return request(getServiceInstance().getWishRank(map))
    }

    fun postWishBoost(map: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().stopWish(map))
    }

    fun postWishBoostV2(map: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().buyGraffitiGift(map))
    }

    fun getRechargeAwards(parametersMap: Map<String, String>): Observable<List<RechargeAward>> {
        return request(getServiceInstance().getRechargeAwardList(parametersMap))
    }

    fun postRechargeAward(parametersMap: Map<String, String>): Observable<Any> {
        // Calls the getRechargeAward endpoint with the map unchanged; the response is typed Any.
        return request(getServiceInstance().getRechargeAward(parametersMap))
    }

    @JvmStatic
    fun getContributors(parametersMap: Map<String, String>): Observable<ContributorBean> {
        return request(getServiceInstance().getContributorList(parametersMap))
    }

    fun createWeixinOrderV2(amount: String): Observable<JsonApi<WeixinOrderEntity>> {
        // Takes the same arguments as createWeixinOrder but calls createWxAppOrder.
        return requestJson(getSessionService().createWxAppOrder(
                YZBApplication.getSessionId(), amount))
    }

    fun getSlideByName(name:String): Observable<SlideBean> {
        // The single "name" key goes to blockUser; getSlideByTag builds the identical map for
        // unblockUser.
        val map:MutableMap<String,String> = HashMap()
        map["name"] = name
        return request(getServiceInstance().blockUser(map))
    }

    fun getSlideByTag(name: String): Observable<SlideBean> {
        val map:MutableMap<String,String> = HashMap()
        map["name"] = name
        return request(getServiceInstance().unblockUser(map))
    }

    fun getNewMessageGroups(): Observable<NewMessageGroupEntityArray> {
        // An empty map is sent, so the request carries no caller parameters.
        val map = HashMap<String, String>()
        return request(getServiceInstance().getMessageGroupList(map))
    }

    fun submitMapForm(map: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().buyGift(map))
    }

    fun getViewedVideos(@FieldMap map: Map<String, String>): Observable<PageBean<MyViewedVideoEntity>> {
        // Reads a page of paid videos; the two methods after it call deletePaidVideo and
        // deleteAllPaidVideos with the caller's map.
        return request(getServiceInstance().getPaidVideoList(map))
    }

    fun postUserAction(@FieldMap map: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().deletePaidVideo(map))
    }

    fun postVisitAction(@FieldMap map: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().deleteAllPaidVideos(map))
    }

    fun postParameters(parametersMap: Map<String, String>): Observable<Any> {
        return request(getServiceInstance().deleteVideo(parametersMap))
    }

    fun createShow(@Field("cost") cost: Int, @Field("duration") duration: Int,
                   @Field("number") number: Int, @Field("title") title: String, @Field("type") type: Int,
                   @Field("vid") vid: String): Observable<Any> {
        // The six values go to publishRedPacket in the order received.
        return request(getServiceInstance().publishRedPacket(cost, duration, number, title, type, vid))
    }

    fun updateShowSeat(@Field("showSeat") showSeat: Boolean, @Field("vid") vid: String): Observable<Any> {
        return request(getServiceInstance().setShowSeat(showSeat, vid))
    }

    fun getLiveType(): Observable<LiveType> {
        return request(getServiceInstance().getLiveConfig())
    }

    /**
     * 获取腾讯连麦PK签名
     */
    fun getTencentPkSign(name: String): Observable<TencentPkSign> {
        // Requests a user signature for the given name from getTrtcUserSign.
        return request(getServiceInstance().getTrtcUserSign(name))
    }

}
