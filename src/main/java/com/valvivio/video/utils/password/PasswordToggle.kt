/*
 * Flips an EditText between masked and plain text by swapping its transformation method, sets the
 * matching icon on the toggle ImageView, and moves the cursor to the end of the text.
 */
@file:JvmName("PasswordToggle")

package com.valvivio.video.utils.password

import android.text.Selection
import android.text.Spannable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import com.ccvideo.R

/**
 * 切换 EditText 的密码显示/隐藏状态
 *
 * @receiver 需要控制的 EditText
 * @param toggleView 触发显示/隐藏的视图(ImageView)
 */
fun EditText.toggleVisibility(toggleView: ImageView) {
    // The cases compare against the shared singleton instances, so any other transformation method
    // leaves the field and icon unchanged.
    when (transformationMethod) {
        PasswordTransformationMethod.getInstance() -> {
            transformationMethod = HideReturnsTransformationMethod.getInstance()
            toggleView.setImageResource(R.drawable.icon_show_psd)
            // The cast requires the field's text to be a Spannable; the selection is collapsed
            // after the last character.
            Selection.setSelection(text as Spannable, text.length)
        }
        HideReturnsTransformationMethod.getInstance() -> {
            transformationMethod = PasswordTransformationMethod.getInstance()
            toggleView.setImageResource(R.drawable.icon_close_psd)
            Selection.setSelection(text as Spannable, text.length)
        }
    }
}
