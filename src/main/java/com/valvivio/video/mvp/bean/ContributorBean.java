/*
 * Holds one page of contributor rows; users stays null until it is filled.
 */
package com.valvivio.video.mvp.bean;

import com.valvivio.video.bean.PageBean;

/** Reply of the contributor ranking: one page of contributors. */
public class ContributorBean {
    private PageBean<ContributorListBean> users;

    public PageBean<ContributorListBean> getUsers() {
        return users;
    }
}
