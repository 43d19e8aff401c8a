package com.valvivio.video.bean.user;

/** Contributor ranking settings (reply of getContributorSetting). */
public class ContributorSettingListEntity {
}
