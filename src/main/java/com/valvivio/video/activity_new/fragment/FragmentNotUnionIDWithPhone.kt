/*
 * Fragment with a single confirm button that opens BindNewPhoneActivity for a result and, when
 * that activity returns RESULT_OK, notifies the host through BtnClickCallback. The host activity
 * must implement the callback, and onAttach enforces this before any view is created.
 */
package com.valvivio.video.activity_new.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.valvivio.video.activity_new.activity.setting.BindNewPhoneActivity

class FragmentNotUnionIDWithPhone : Fragment() {
    private lateinit var callback: BtnClickCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement BtnClickCallback throws, so the error
        // appears at attach time rather than when a result arrives.
        callback = if (context is BtnClickCallback) {
            context
        } else {
            throw IllegalArgumentException("You must implement BtnClickCallback")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_layout_not_union_id_with_phone,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.confirm_btn).setOnClickListener {
            // Request code 16 must match the check in onActivityResult; starting from the fragment
            // delivers the result to this fragment.
            startActivityForResult(Intent(view.context, BindNewPhoneActivity::class.java), 16)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other results are ignored, so the host hears only about a successful
        // return.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            callback.onConfirmed()
        }
    }

    interface BtnClickCallback {
        fun onConfirmed()
    }

    companion object NotUnionFragmentCompanion {
        /**
         * Takes no arguments, since the fragment reads nothing from a Bundle.
         */
        fun newInstance(): Fragment {
            return FragmentNotUnionIDWithPhone()
        }
    }
}
