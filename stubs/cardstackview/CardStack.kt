// Stand-in for the card stack library (com.yuyakaido.android.cardstackview), which no registry here
// serves: only the members CardsActivity calls, written from those calls.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * The library's Direction also has Top and Bottom, with VERTICAL and FREEDOM lists; here only the
 * sideways pair exists.
 */
enum class Direction {
    Left, Right;

    companion object {
        val HORIZONTAL = listOf(Left, Right)
    }
}

/**
 * The library also offers Fast and Slow durations; only Normal exists here.
 */
enum class Duration(val duration: Int) { Normal(200) }

enum class StackFrom { None }

enum class SwipeableMethod { AutomaticAndManual }

interface CardStackListener {
    fun onCardDragging(direction: Direction, ratio: Float)
    fun onCardSwiped(direction: Direction?)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View, position: Int)
    fun onCardDisappeared(view: View, position: Int)
}

class SwipeAnimationSetting(val direction: Direction, val duration: Int, val interpolator: Interpolator) {
    class Builder {
        private var direction = Direction.Right
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = AccelerateInterpolator()

        fun setDirection(direction: Direction) = apply { this.direction = direction }
        fun setDuration(duration: Int) = apply { this.duration = duration }
        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }
        fun build() = SwipeAnimationSetting(direction, duration, interpolator)
    }
}

/** Hands its touches to the manager: a drag moves the top card, the release swipes it or puts it back. */
class CardStackView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var downX = 0f

    fun swipe() {
        (layoutManager as CardStackLayoutManager).swipeTop(null)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val manager = layoutManager as CardStackLayoutManager
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = e.x
            MotionEvent.ACTION_MOVE -> manager.drag(e.x - downX)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> manager.release(e.x - downX)
        }
        return true
    }
}

/** Lays out the top cards of the adapter as a stack, each deeper one smaller and lower. */
class CardStackLayoutManager(context: Context, private val listener: CardStackListener) : RecyclerView.LayoutManager() {
    var topPosition = 0
        private set
    private var appeared = -1
    private var visibleCount = 3
    private var translationInterval = 8f
    private var scaleInterval = 0.95f
    private var swipeThreshold = 0.3f
    private var maxDegree = 20f
    private var directions = Direction.HORIZONTAL
    private var canScrollHorizontal = true
    private var setting = SwipeAnimationSetting.Builder().build()

    // One way of stacking, cards without overlays, both swipe methods and only sideways moves here.
    fun setStackFrom(stackFrom: StackFrom) {}
    fun setOverlayInterpolator(interpolator: Interpolator) {}
    /**
     * In the library this method can limit swipes to drags only, to calls only, or to none; here
     * it is ignored and both always work.
     */
    fun setSwipeableMethod(method: SwipeableMethod) {}
    fun setCanScrollVertical(canScroll: Boolean) {}

    fun setVisibleCount(count: Int) { visibleCount = count }
    fun setTranslationInterval(interval: Float) { translationInterval = interval }
    fun setScaleInterval(interval: Float) { scaleInterval = interval }
    fun setSwipeThreshold(threshold: Float) { swipeThreshold = threshold }
    fun setMaxDegree(degree: Float) { maxDegree = degree }
    fun setDirections(directions: List<Direction>) { this.directions = directions }
    fun setCanScrollHorizontal(canScroll: Boolean) { canScrollHorizontal = canScroll }
    fun setSwipeAnimationSetting(setting: SwipeAnimationSetting) { this.setting = setting }

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // The deepest card goes in first, so the top card is drawn over the others.
        for (position in min(topPosition + visibleCount, state.itemCount) - 1 downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            val depth = position - topPosition
            view.scaleX = 1 - depth * (1 - scaleInterval)
            view.scaleY = view.scaleX
            view.translationX = 0f
            view.translationY = depth * translationInterval * view.resources.displayMetrics.density
            view.rotation = 0f
        }
        val top = findViewByPosition(topPosition)
        if (top != null && appeared != topPosition) {
            appeared = topPosition
            listener.onCardAppeared(top, topPosition)
        }
    }

    internal fun drag(dx: Float) {
        val view = findViewByPosition(topPosition)
        if (view == null || !canScrollHorizontal || view.width == 0) return
        view.translationX = dx
        view.rotation = maxDegree * (dx / view.width).coerceIn(-1f, 1f)
        listener.onCardDragging(if (dx < 0) Direction.Left else Direction.Right, min(abs(dx) / view.width, 1f))
    }

    internal fun release(dx: Float) {
        val view = findViewByPosition(topPosition)
        if (view == null || !canScrollHorizontal) return
        if (abs(dx) <= swipeThreshold * view.width || !swipeTop(if (dx < 0) Direction.Left else Direction.Right)) {
            view.animate().translationX(0f).rotation(0f).setDuration(setting.duration.toLong())
            listener.onCardCanceled()
        }
    }

    /** Sends the top card off with the current setting, in its direction unless one is given. */
    internal fun swipeTop(given: Direction?): Boolean {
        val direction = given ?: setting.direction
        val view = findViewByPosition(topPosition)
        if (view == null || direction !in directions) return false
        val sign = if (direction == Direction.Left) -1 else 1
        view.animate()
            .translationX(sign * width * 1.5f)
            .rotation(sign * maxDegree)
            .setDuration(setting.duration.toLong())
            .setInterpolator(setting.interpolator)
            .withEndAction {
                listener.onCardDisappeared(view, topPosition)
                topPosition++
                listener.onCardSwiped(direction)
                // The next layout puts the new top card in place and reports it.
                requestLayout()
            }
        return true
    }
}
