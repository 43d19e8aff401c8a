/*
 * showSurpassInfo may receive null info together with the rank name, and showUsers accepts a null
 * list. showRefreshing switches the refresh indicator on or off.
 */
package com.valvivio.video.mvp.contract.contributor

import com.valvivio.video.base.mvp.BaseView
import com.valvivio.video.bean.SurpassInfoEntity
import com.valvivio.video.mvp.bean.ContributorBean
import com.valvivio.video.mvp.bean.ContributorListBean

/** The contributor ranking and what it takes to surpass a place. */
interface ContributorRankView : BaseView {
    fun showSurpassInfo(info: SurpassInfoEntity?, rankName: String)
    fun showUsers(users: List<ContributorListBean>?)
    fun showContributorBean(bean: ContributorBean)
    fun showRefreshing(refreshing: Boolean)
}
