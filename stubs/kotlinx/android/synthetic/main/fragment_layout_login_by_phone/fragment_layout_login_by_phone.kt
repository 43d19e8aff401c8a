// Stand-in for the retired Kotlin Android Extensions plugin: the view accessors it generated for
// layout fragment_layout_login_by_phone (each looks the view up by id on the activity, fragment or view).
package kotlinx.android.synthetic.main.fragment_layout_login_by_phone

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ccvideo.R

val Activity.tv_countryCode: android.widget.TextView get() = findViewById(R.id.tv_countryCode)
/**
 * requireView throws IllegalStateException when the fragment has no view; the plugin's Fragment
 * accessor gave null. These getters also skip the plugin's per-Activity and per-Fragment view
 * cache.
 */
val Fragment.tv_countryCode: android.widget.TextView get() = requireView().findViewById(R.id.tv_countryCode)
val View.tv_countryCode: android.widget.TextView get() = findViewById(R.id.tv_countryCode)
val Activity.et_phone: android.widget.EditText get() = findViewById(R.id.et_phone)
val Fragment.et_phone: android.widget.EditText get() = requireView().findViewById(R.id.et_phone)
val View.et_phone: android.widget.EditText get() = findViewById(R.id.et_phone)
val Activity.iv_clearNumber: android.widget.ImageView get() = findViewById(R.id.iv_clearNumber)
val Fragment.iv_clearNumber: android.widget.ImageView get() = requireView().findViewById(R.id.iv_clearNumber)
val View.iv_clearNumber: android.widget.ImageView get() = findViewById(R.id.iv_clearNumber)
val Activity.et_password: android.widget.EditText get() = findViewById(R.id.et_password)
val Fragment.et_password: android.widget.EditText get() = requireView().findViewById(R.id.et_password)
val View.et_password: android.widget.EditText get() = findViewById(R.id.et_password)
val Activity.iv_show_password: android.widget.ImageView get() = findViewById(R.id.iv_show_password)
val Fragment.iv_show_password: android.widget.ImageView get() = requireView().findViewById(R.id.iv_show_password)
val View.iv_show_password: android.widget.ImageView get() = findViewById(R.id.iv_show_password)
val Activity.btn_login: android.widget.Button get() = findViewById(R.id.btn_login)
val Fragment.btn_login: android.widget.Button get() = requireView().findViewById(R.id.btn_login)
val View.btn_login: android.widget.Button get() = findViewById(R.id.btn_login)
