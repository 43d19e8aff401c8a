/*
 * options stays null until it is set, and the getter returns that same list, not a copy.
 */
package com.valvivio.video.mvp.bean;

import java.util.List;

/** The recharge options of a platform. */
public class RechargeBean {
    private List<RechargeOptionBean> options;

    public List<RechargeOptionBean> getOptions() {
        return options;
    }
}
