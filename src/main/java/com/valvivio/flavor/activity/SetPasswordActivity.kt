package com.valvivio.flavor.activity

import com.valvivio.video.activity_new.activity.password.BaseSetPasswordActivity

/** This flavour's screen for setting the first login password (extra IS_FROM_SETTING). */
class SetPasswordActivity : BaseSetPasswordActivity()
