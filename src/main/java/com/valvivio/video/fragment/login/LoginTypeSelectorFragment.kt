/*
 * Presents three login choices and routes each tap through a single click handler that tells the
 * buttons apart by comparing the clicked view with each one looked up from the layout. The quick
 * option reads the stored "login_phone_number" preference, splits it with IntParser and asks the
 * hosting BaseLoginActivity to show a tip from it. The phone and ID options ask the same host to
 * show the matching password login fragment.
 */
package com.valvivio.video.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.valvivio.video.activity_new.BaseLoginActivity
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.IntParser

class LoginTypeSelectorFragment : Fragment(), View.OnClickListener {
    companion object Factory {
        fun create(): LoginTypeSelectorFragment {
            return LoginTypeSelectorFragment()
        }

        /**
         * Lets Java callers use a static factory call; it just delegates to create().
         */
        @JvmStatic
        fun newInstance(): LoginTypeSelectorFragment {
            return create()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_layout_login_type_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is the listener for all three buttons, so onClick must work out which one
        // was tapped.
        view.findViewById<FrameLayout>(R.id.btn_login_type_quick)
            .setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.btn_login_type_phone)
            .setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.btn_login_type_id)
            .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // If the fragment has no view, view?. yields null and none of the branches match.
        if (v == view?.findViewById<FrameLayout>(R.id.btn_login_type_quick)) {
            val phone = IntParser.split(
                AppPreferences.getInstance().getString("login_phone_number", "")
            )
            var tips = ""
            // Only a split result of exactly two parts supplies the tip; null or any other size
            // leaves it empty.
            if (phone != null && phone.size == 2) {
                tips = phone[1]
            }

            (activity as? BaseLoginActivity)?.let {
                it.showTip(tips)
            } ?: let {
                requireView().findViewById<FrameLayout>(R.id.btn_login_type_phone).performClick()
            }

        } else if (v == view?.findViewById<FrameLayout>(R.id.btn_login_type_phone)) {
            (activity as? BaseLoginActivity)?.showFragment(
                LoginByPhonePassword.Factory.create()
            )
        } else if (v == view?.findViewById<FrameLayout>(R.id.btn_login_type_id)) {
            (activity as? BaseLoginActivity)?.showFragment(
                LoginByIDPassword.Factory.create()
            )
        }
    }
}
