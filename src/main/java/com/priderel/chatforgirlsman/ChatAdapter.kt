/*
 * Shows chat messages in a RecyclerView with two row layouts. getItemViewType maps each
 * ChatModel's isBotMessage flag to a view type, onCreateViewHolder inflates the matching row, and
 * onBindViewHolder copies the text in. addItem appends and notifies only the new position, while
 * setList swaps the whole backing list. A slide-in animation runs only the first time a position
 * is bound, tracked by lastPosition.
 */
package com.priderel.chatforgirlsman

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * TEXT marks bot rows and MY_TEXT the user's own rows.
     */
    companion object {
        private const val TEXT = 1
        private const val MY_TEXT = 2
    }

    /**
     * setList stores the caller's list reference itself, so later outside edits to it show only
     * after a notify call.
     */
    private var list: ArrayList<ChatModel> = arrayListOf()

    fun setList(list: ArrayList<ChatModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Empty placeholder for an unknown view type, so creation returns a holder instead of
     * throwing.
     */
    class NoCrashHolder(view: View) : RecyclerView.ViewHolder(view)

    class TextMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var message: TextView = view.findViewById(R.id.message)
    }

    class MyTextMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var message: TextView = view.findViewById(R.id.message)
    }

    override fun getItemViewType(position: Int): Int {
        val current = list[position]
        return if (current.isBotMessage) TEXT else MY_TEXT
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            TEXT -> {
                val view = inflater.inflate(R.layout.bot_message_row, viewGroup, false)
                TextMessageHolder(view)
            }

            MY_TEXT -> {
                val view = inflater.inflate(R.layout.user_message_row, viewGroup, false)
                MyTextMessageHolder(view)
            }

            else -> NoCrashHolder(FrameLayout(viewGroup.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val current = list[position]
        // An unknown type binds no text but still reaches the animation step.
        when (holder.itemViewType) {
            TEXT -> {
                (holder as TextMessageHolder).message.text = current.message
            }

            MY_TEXT -> {
                (holder as MyTextMessageHolder).message.text = current.message
            }
        }
        setAnimation(holder.itemView, position)
    }

    fun addItem(item: ChatModel) {
        list.add(item)
        // The new item's index is size - 1, e.g. 2 after the third add, so only that row is bound.
        notifyItemInserted(list.size - 1)
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private var lastPosition = -1
    private fun setAnimation(viewToAnimate: View, position: Int) {
        // Scrolling back rebinds lower positions without animating them, since they are not above
        // lastPosition.
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(viewToAnimate.context, R.anim.push_left_in)
            // Replaces whatever duration the anim resource sets with 500 ms.
            animation.duration = 500
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    override fun getItemCount() = list.size
}
