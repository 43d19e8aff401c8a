/*
 * Frame animation data for a gift: canvas, frame rate and the layers drawn on it.
 */
package com.valvivio.video.mvp.bean

data class GiftFrameAnimationBean(
    val canvas: Canvas,
    val frameRate: Int,
    val layers: List<Layer>
)
