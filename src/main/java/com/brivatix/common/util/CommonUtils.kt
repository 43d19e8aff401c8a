/*
 * Text-to-Int that never throws (" 42 " gives 42, while "4.2" or "99999999999" give 0) and a short
 * toast.
 */
package com.brivatix.common.util

import android.content.Context
import android.widget.Toast

/** The number a text holds, 0 when it holds none. */
fun safeParseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

fun showToast(context: Context, message: String?) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
