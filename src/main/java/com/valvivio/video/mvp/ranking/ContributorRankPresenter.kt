/*
 * Loads contributor ranking data for the attached view. One call sends a POST through OkGo to
 * fetch surpass info. The other asks LiveRepository for the first 20 contributors. Both turn a
 * period code 0–3 into "ALL", "DAY", "WEEK" or "YEAR" before sending. Results go through the
 * nullable `view`, so nothing is shown while no view is attached.
 */
package com.valvivio.video.mvp.ranking

import com.lzy.okgo.OkGo
import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.valvivio.video.api.ApiUrls
import com.valvivio.video.base.mvp.Presenter
import com.valvivio.video.bean.SurpassInfoEntity
import com.valvivio.video.mvp.contract.contributor.ContributorRankView
import com.valvivio.video.mvp.bean.ContributorBean
import com.valvivio.video.mvp.net.LiveRepository
import com.valvivio.video.mvp.net.exception.ApiException
import com.valvivio.video.mvp.net.exception.ApiObserver
import java.util.HashMap

class ContributorRankPresenter : Presenter<ContributorRankView>() {

    fun loadSurpassInfo(anchorName: String, rankName: String, i: Int) {
        val map = HashMap<String, String>()
        map["anchorName"] = anchorName
        map["rankName"] = rankName
        // For example, i = 2 sends "WEEK". Any value outside 0–3 still sends `type`, but as an
        // empty string.
        val it = when (i) {
            0 -> {
                "ALL"
            }
            1 -> {
                "DAY"
            }
            2 -> {
                "WEEK"
            }
            3 -> {
                "YEAR"
            }
            else -> ""
        }
        map["type"] = it
        // Only `onSuccess` is overridden. The body may be null and is passed on with `rankName`,
        // so the view can match it to a rank.
        OkGo.post<SurpassInfoEntity>(ApiUrls.getContributorSurpassInfoUrl())
            .params(map)
            .executeLotus(object : f<SurpassInfoEntity>() {

                override fun onSuccess(response: Response<SurpassInfoEntity>?) {
                    view?.showSurpassInfo(response?.body(), rankName)
                }
            })
    }

    fun loadContributors(userName: String, type: String, i: Int) {
        val request: MutableMap<String, String> = HashMap()
        request["name"] = userName
        // Unlike `loadSurpassInfo`, a code outside "0"–"3" leaves `type` out of the request
        // entirely.
        when (type) {
            "0" -> {
                request["type"] = "ALL"
            }
            "1" -> {
                request["type"] = "DAY"
            }
            "2" -> {
                request["type"] = "WEEK"
            }
            "3" -> {
                request["type"] = "YEAR"
            }
        }
        // These values always ask for the first page of at most 20 contributors. `i` is sent as
        // text, so 1 becomes "1".
        request["start"] = "0"
        request["count"] = "20"
        request["displaySurpass"] = i.toString()

        LiveRepository.getContributors(request)
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(o: Any) {
                    // The cast throws ClassCastException if the repository emits anything other
                    // than a ContributorBean.
                    val response = o as ContributorBean
                    handleContributors(response)
                }

                // Errors are not shown; they only stop the refreshing indicator.
                override fun onError(ex: ApiException) {
                    view?.showRefreshing(false)
                }

                // The users list is shown first, then the whole bean, and only then is the
                // refreshing indicator stopped.
                fun handleContributors(response: ContributorBean) {
                    view?.showUsers(response.users.list)
                    view?.showContributorBean(response)
                    view?.showRefreshing(false)
                }

            })
    }
}
