/*
 * Feeds a card stack with one image per User. The list lives in userList and is replaced either by
 * setList, which refreshes everything, or through spots, which sends no notification. Each bound
 * card shows the user's drawable resource in its single ImageView.
 */
package com.priderel.chatforgirlsman

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class CardStackAdapter : RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {
    private var userList: List<User> = emptyList()

    /**
     * Replaces the whole list and redraws every card; used for the initial load.
     */
    fun setList(list: List<User>) {
        this.userList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = userList[position]
        holder.image.setImageResource(user.image)
    }

    /**
     * Setting spots swaps the list silently, so the caller must dispatch change events afterwards,
     * as CardsActivity.paginate does with a DiffUtil result.
     */
    var spots: List<User>
        get() = userList
        set(value) {
            this.userList = value
        }

    override fun getItemCount(): Int = userList.size

    /**
     * Returns the drawable id; a position outside 0 until itemCount throws
     * IndexOutOfBoundsException.
     */
    fun getImageByPosition(position: Int) = userList[position].image

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView = view.findViewById(R.id.image)
    }
}
