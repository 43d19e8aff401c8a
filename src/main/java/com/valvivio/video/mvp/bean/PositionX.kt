/*
 * A layer's x, y point together with its anchor point coordinates, in doubles.
 */
package com.valvivio.video.mvp.bean

data class PositionX(
    val anchorPointX: Double,
    val anchorPointY: Double,
    val x: Double,
    val y: Double
)
