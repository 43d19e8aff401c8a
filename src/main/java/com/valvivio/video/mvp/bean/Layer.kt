/*
 * One animation layer, identified by `key`, with its own position and size.
 */
package com.valvivio.video.mvp.bean

data class Layer(
    val key: String,
    val position: PositionX,
    val size: SizeX
)
