/*
 * A canvas given by its position and its size.
 */
package com.valvivio.video.mvp.bean

data class Canvas(
    val position: Position,
    val size: Size
)
