// Stand-in for the retired Kotlin Android Extensions plugin: the view accessors it generated for
// layout activity_bind_identify (each looks the view up by id on the activity, fragment or view).
package kotlinx.android.synthetic.main.activity_bind_identify

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ccvideo.R

val Activity.iv_common_back: android.widget.ImageView get() = findViewById(R.id.iv_common_back)
/**
 * requireView throws IllegalStateException while the fragment has no view; the plugin's Fragment
 * accessors gave null then, and its Activity and Fragment accessors cached views they found, while
 * every getter here calls findViewById again.
 */
val Fragment.iv_common_back: android.widget.ImageView get() = requireView().findViewById(R.id.iv_common_back)
val View.iv_common_back: android.widget.ImageView get() = findViewById(R.id.iv_common_back)
val Activity.tv_common_title: android.widget.TextView get() = findViewById(R.id.tv_common_title)
val Fragment.tv_common_title: android.widget.TextView get() = requireView().findViewById(R.id.tv_common_title)
val View.tv_common_title: android.widget.TextView get() = findViewById(R.id.tv_common_title)
val Activity.tv_title_fun: android.widget.TextView get() = findViewById(R.id.tv_title_fun)
val Fragment.tv_title_fun: android.widget.TextView get() = requireView().findViewById(R.id.tv_title_fun)
val View.tv_title_fun: android.widget.TextView get() = findViewById(R.id.tv_title_fun)
val Activity.et_input_id: android.widget.EditText get() = findViewById(R.id.et_input_id)
val Fragment.et_input_id: android.widget.EditText get() = requireView().findViewById(R.id.et_input_id)
val View.et_input_id: android.widget.EditText get() = findViewById(R.id.et_input_id)
val Activity.iv_delete: android.widget.ImageView get() = findViewById(R.id.iv_delete)
val Fragment.iv_delete: android.widget.ImageView get() = requireView().findViewById(R.id.iv_delete)
val View.iv_delete: android.widget.ImageView get() = findViewById(R.id.iv_delete)
val Activity.et_input_password: android.widget.EditText get() = findViewById(R.id.et_input_password)
val Fragment.et_input_password: android.widget.EditText get() = requireView().findViewById(R.id.et_input_password)
val View.et_input_password: android.widget.EditText get() = findViewById(R.id.et_input_password)
val Activity.show_confirm_password_iv: android.widget.ImageView get() = findViewById(R.id.show_confirm_password_iv)
val Fragment.show_confirm_password_iv: android.widget.ImageView get() = requireView().findViewById(R.id.show_confirm_password_iv)
val View.show_confirm_password_iv: android.widget.ImageView get() = findViewById(R.id.show_confirm_password_iv)
val Activity.confirm_btn: android.widget.Button get() = findViewById(R.id.confirm_btn)
val Fragment.confirm_btn: android.widget.Button get() = requireView().findViewById(R.id.confirm_btn)
val View.confirm_btn: android.widget.Button get() = findViewById(R.id.confirm_btn)
