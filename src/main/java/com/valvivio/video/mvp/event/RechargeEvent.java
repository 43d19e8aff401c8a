package com.valvivio.video.mvp.event;

/** EventBus event: the user asked to recharge from inside the room. */
public class RechargeEvent {
}
