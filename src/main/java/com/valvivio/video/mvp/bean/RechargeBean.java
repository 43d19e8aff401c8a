package com.valvivio.video.mvp.bean;

/** The recharge options of a platform. */
public class RechargeBean {
}
