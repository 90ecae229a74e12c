/*
 * Shows a swipeable stack of user photos. onCreate configures a CardStackLayoutManager, attaches
 * it and the adapter to the CardStackView, and loads a shuffled batch of users. The like and
 * dislike buttons trigger animated right or left swipes, and manual drags are also accepted. The
 * manager reports back through the CardStackListener callbacks: a right swipe opens InfoActivity
 * with that card's image, and nearing the end of the list appends another batch.
 */
package com.priderel.chatforgirlsman

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import com.realpacific.clickshrinkeffect.applyClickShrink
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import java.util.Collections

class CardsActivity : AppCompatActivity(), CardStackListener {

    /**
     * Index of the card that most recently left the screen, written by onCardDisappeared and read
     * when a right swipe opens InfoActivity.
     */
    private var lastPosition: Int = 0
    private val manager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(this, this)
    }

    private val adapter: CardStackAdapter by lazy {
        CardStackAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cards)
        // Hides the navigation bar; the immersive flag keeps it hidden while the user touches the
        // screen, until an edge swipe brings it back.
        window?.decorView?.systemUiVisibility = SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE
        // Two cards are visible. Cards behind the top one are scaled by 0.95 and offset by 8,
        // dragged cards tilt up to 20 degrees, and cards can only leave horizontally.
        manager.setStackFrom(StackFrom.None)
        manager.setVisibleCount(2)
        manager.setTranslationInterval(8.0f)
        manager.setScaleInterval(0.95f)
        manager.setSwipeThreshold(0.3f)
        manager.setMaxDegree(20.0f)
        manager.setDirections(Direction.HORIZONTAL)
        manager.setCanScrollHorizontal(true)
        manager.setCanScrollVertical(false)
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager.setOverlayInterpolator(LinearInterpolator())
        findViewById<CardStackView>(R.id.cardStackView).layoutManager = manager
        findViewById<CardStackView>(R.id.cardStackView).adapter = adapter
        // Loads the first 20 shuffled users; change animations are then turned off so a rebind
        // does not cross-fade the card.
        adapter.setList(createUsers())
        (findViewById<CardStackView>(R.id.cardStackView).itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations =
            false

        findViewById<FrameLayout>(R.id.backBtn).applyClickShrink()
        // CLEAR_TOP finishes the activities above an existing MainActivity in the back stack,
        // including this one.
        findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        findViewById<CardView>(R.id.dislikeBtn).applyClickShrink()
        findViewById<CardView>(R.id.dislikeBtn).setOnClickListener {
            // swipe() takes its direction from the setting stored on the manager, so the setting
            // must be installed first.
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            findViewById<CardStackView>(R.id.cardStackView).swipe()
        }

        findViewById<CardView>(R.id.likeBtn).applyClickShrink()
        findViewById<CardView>(R.id.likeBtn).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            findViewById<CardStackView>(R.id.cardStackView).swipe()
        }
    }

    /**
     * Empty hooks that CardStackListener requires; these events need no action.
     */
    override fun onCardAppeared(view: View, position: Int) {

    }

    override fun onCardCanceled() {

    }

    override fun onCardDisappeared(view: View, position: Int) {
        lastPosition = position
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {

    }

    override fun onCardRewound() {

    }

    /**
     * The enum name is matched as a string. A null direction or a Left swipe skips straight to the
     * pagination check.
     */
    override fun onCardSwiped(direction: Direction?) {
        when (direction?.name) {
            "Right" -> {
                val intent = Intent(this, InfoActivity::class.java)
                intent.putExtra("image", adapter.getImageByPosition(lastPosition))
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
            }
        }
        // This equality check fires once per position. With the first 20 cards, itemCount - 5 is
        // 15, so the 15th swipe grows the list to 40, and the next trigger is at 35.
        if (manager.topPosition == adapter.itemCount - 5) {
            paginate()
        }
    }

    /**
     * Diffs the untouched old list against old plus a fresh batch with SpotDiffCallback. The
     * silent spots setter installs the new list, and dispatching the result then sends only the
     * computed change events.
     */
    private fun paginate() {
        val old = adapter.spots
        val new = old.plus(createUsers()) //дополняем список пользователей
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    /**
     * Builds 20 users, one per bundled drawable, shuffled on every call, so later batches reuse
     * the same images in a new order.
     */
    private fun createUsers(): List<User> {
        val spots = ArrayList<User>()
        spots.add(User(image = R.drawable.img1))
        spots.add(User(image = R.drawable.img2))
        spots.add(User(image = R.drawable.img3))
        spots.add(User(image = R.drawable.img4))
        spots.add(User(image = R.drawable.img5))
        spots.add(User(image = R.drawable.img6))
        spots.add(User(image = R.drawable.img7))
        spots.add(User(image = R.drawable.img8))
        spots.add(User(image = R.drawable.img9))
        spots.add(User(image = R.drawable.img10))
        spots.add(User(image = R.drawable.img11))
        spots.add(User(image = R.drawable.img12))
        spots.add(User(image = R.drawable.img13))
        spots.add(User(image = R.drawable.img14))
        spots.add(User(image = R.drawable.img15))
        spots.add(User(image = R.drawable.img16))
        spots.add(User(image = R.drawable.img17))
        spots.add(User(image = R.drawable.img18))
        spots.add(User(image = R.drawable.img19))
        spots.add(User(image = R.drawable.img20))
        Collections.shuffle(spots)
        return spots
    }

    /**
     * super finishes this activity, and MainActivity is then started with CLEAR_TOP, the same as
     * the back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

}
