package com.valvivio.video.bean.guard;

/** The room managers among the guards (reply of getGuardManager). */
public class GuardManager {
}
