/*
 * Immutable data holder for a relative height and width, both as doubles.
 */
package com.valvivio.video.mvp.bean

data class SizeX(
    val relativeHeight: Double,
    val relativeWidth: Double
)
