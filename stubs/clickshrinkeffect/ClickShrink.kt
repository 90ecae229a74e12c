// Stand-in for the click-shrink effect (com.realpacific.clickshrinkeffect), which no registry here
// serves: the view shrinks a little while pressed and comes back on release.
package com.realpacific.clickshrinkeffect

import android.view.MotionEvent
import android.view.View

fun View.applyClickShrink() {
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.animate().scaleX(1f).scaleY(1f).setDuration(100)
        }
        // Not consumed, so the view's own click still goes through.
        false
    }
}
