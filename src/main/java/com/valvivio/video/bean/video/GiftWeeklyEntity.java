package com.valvivio.video.bean.video;

/** An anchor's weekly gift ranking (reply of getGiftWeekly). */
public class GiftWeeklyEntity {
}
