/*
 * Wraps the single userSign string that LiveRepository.getTencentPkSign emits.
 */
package com.valvivio.video.mvp.bean

data class TencentPkSign(
        val userSign: String
)
