/*
 * Inflates the assignment guide layout without a parent and returns a fixed integer from each
 * override of b, keeping no state.
 */
package com.brivatix.guide.view

import android.view.LayoutInflater
import android.view.View
import com.brivatix.guide.R
import com.kongqw.guide.b

class AssignmentComponent : b {
    override fun a(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_live_room_assignment_component_1, null)
    }

    override fun a(): Int {
        return 2
    }

    // 相对锚点view的偏移量
    override fun b(): Int {
        return 0
    }

    override fun c(): Int {
        return 32
    }

    override fun d(): Int {
        return 0
    }
}
