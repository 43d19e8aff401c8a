// Stand-in for the retired Kotlin Android Extensions plugin: the accessors it generated on View for
// layout honor_list_item (package ...honor_list_item.view; each looks the view up by id).
package kotlinx.android.synthetic.main.honor_list_item.view

import android.view.View
import com.ccvideo.R

/**
 * Each getter's non-null type makes a missing id throw on access, whereas the plugin's accessors
 * had platform types that gave null.
 */
val View.ranking_tv: android.widget.TextView get() = findViewById(R.id.ranking_tv)
val View.ranking_iv: android.widget.ImageView get() = findViewById(R.id.ranking_iv)
val View.contribute_photo: com.valvivio.video.view.MyUserPhoto get() = findViewById(R.id.contribute_photo)
val View.iv_avatar_frame: android.widget.ImageView get() = findViewById(R.id.iv_avatar_frame)
val View.contributor_tv: android.widget.TextView get() = findViewById(R.id.contributor_tv)
val View.user_info_ll: android.widget.LinearLayout get() = findViewById(R.id.user_info_ll)
val View.user_gender_tv: android.widget.TextView get() = findViewById(R.id.user_gender_tv)
val View.user_level_tv: android.widget.TextView get() = findViewById(R.id.user_level_tv)
val View.user_vip_level_iv: android.widget.ImageView get() = findViewById(R.id.user_vip_level_iv)
val View.user_vip_author_iv: android.widget.ImageView get() = findViewById(R.id.user_vip_author_iv)
val View.user_vip_noble_iv: android.widget.ImageView get() = findViewById(R.id.user_vip_noble_iv)
val View.normalList_ll: android.widget.LinearLayout get() = findViewById(R.id.normalList_ll)
val View.contribute_value: android.widget.TextView get() = findViewById(R.id.contribute_value)
val View.spikeList_ll: android.widget.LinearLayout get() = findViewById(R.id.spikeList_ll)
val View.contribute_tv: android.widget.TextView get() = findViewById(R.id.contribute_tv)
val View.spikeItem: android.widget.TextView get() = findViewById(R.id.spikeItem)
