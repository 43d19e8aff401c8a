/*
 * Mutable data holder pairing a gift id with a count and a priority.
 */
package com.valvivio.video.mvp.bean

data class ShowGiftBean (
        var number:Int,
        var giftId:Int,
        var priority:Int
)
