/*
 * Immutable data holder for an aspect ratio plus integer relative height and width.
 */
package com.valvivio.video.mvp.bean

data class Size(
    val aspectRatio: Double,
    val relativeHeight: Int,
    val relativeWidth: Int
)
