/*
 * Shows a splash progress bar that fills from 0 to its max over a random two to three seconds,
 * then opens CardsActivity. The animator field links showProgress, which builds and starts it, to
 * onDestroy, which stops it if it is still running.
 */
package com.priderel.chatforgirlsman

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_loader.*

class LoaderActivity : AppCompatActivity() {

    private lateinit var animator: ValueAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loader)
        window?.let {
            it.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.or(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        // Both bounds are inclusive, so the duration is 2000 to 3000 ms.
        val delay = (2000..3000).random()
        showProgress(delay)
    }

    private fun showProgress(delay: Int) {
        // Reads the bar's max from the layout, so the fill range follows that value.
        animator = ValueAnimator.ofInt(0, progressBar.max)
        animator.apply {
            duration = delay.toLong()
            // Each frame pushes the current int into the bar; with max 100 it reaches 100 exactly
            // when the duration ends.
            addUpdateListener { animation -> progressBar.progress = animation.animatedValue as Int }
            addListener(object : AnimatorListenerAdapter() {
                // end() also triggers this callback, so onDestroy removes it before ending
                // a running animator.
                override fun onAnimationEnd(animation: Animator) {
                    goToCards()
                }
            })
            start()
        }
    }

    // NO_ANIMATION skips the transition into the cards screen.
    private fun goToCards() = startActivity(
        Intent(this, CardsActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    )

    override fun onDestroy() {
        super.onDestroy()
        // Only a still-running animator needs stopping; after a normal finish its end listener has
        // already fired.
        if (animator.isRunning) {
            animator.removeAllListeners()
            animator.end()
            animator.removeAllUpdateListeners()
        }
    }
}
