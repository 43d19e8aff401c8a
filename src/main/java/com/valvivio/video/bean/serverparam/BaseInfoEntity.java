package com.valvivio.video.bean.serverparam;

/** The app's base configuration. */
public class BaseInfoEntity {
}
