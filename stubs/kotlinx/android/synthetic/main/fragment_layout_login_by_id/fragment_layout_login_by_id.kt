// Stand-in for the retired Kotlin Android Extensions plugin: the view accessors it generated for
// layout fragment_layout_login_by_id (each looks the view up by id on the activity, fragment or view).
package kotlinx.android.synthetic.main.fragment_layout_login_by_id

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ccvideo.R

val Activity.rl_id_container: android.widget.RelativeLayout get() = findViewById(R.id.rl_id_container)
/**
 * With no fragment view, requireView throws IllegalStateException; the plugin's Fragment accessor
 * gave null. The plugin also cached found views on Activity and Fragment; these getters look up
 * each time.
 */
val Fragment.rl_id_container: android.widget.RelativeLayout get() = requireView().findViewById(R.id.rl_id_container)
val View.rl_id_container: android.widget.RelativeLayout get() = findViewById(R.id.rl_id_container)
val Activity.et_id: android.widget.EditText get() = findViewById(R.id.et_id)
val Fragment.et_id: android.widget.EditText get() = requireView().findViewById(R.id.et_id)
val View.et_id: android.widget.EditText get() = findViewById(R.id.et_id)
val Activity.iv_union_account_arrow: android.widget.ImageView get() = findViewById(R.id.iv_union_account_arrow)
val Fragment.iv_union_account_arrow: android.widget.ImageView get() = requireView().findViewById(R.id.iv_union_account_arrow)
val View.iv_union_account_arrow: android.widget.ImageView get() = findViewById(R.id.iv_union_account_arrow)
val Activity.et_password: android.widget.EditText get() = findViewById(R.id.et_password)
val Fragment.et_password: android.widget.EditText get() = requireView().findViewById(R.id.et_password)
val View.et_password: android.widget.EditText get() = findViewById(R.id.et_password)
val Activity.iv_change_input_type: android.widget.ImageView get() = findViewById(R.id.iv_change_input_type)
val Fragment.iv_change_input_type: android.widget.ImageView get() = requireView().findViewById(R.id.iv_change_input_type)
val View.iv_change_input_type: android.widget.ImageView get() = findViewById(R.id.iv_change_input_type)
val Activity.btn_login: android.widget.Button get() = findViewById(R.id.btn_login)
val Fragment.btn_login: android.widget.Button get() = requireView().findViewById(R.id.btn_login)
val View.btn_login: android.widget.Button get() = findViewById(R.id.btn_login)
