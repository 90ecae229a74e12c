/*
 * Compares an old and a new User list for DiffUtil: identity decides which items match, and the
 * image decides whether a matched one must be rebound.
 */
package com.priderel.chatforgirlsman

import androidx.recyclerview.widget.DiffUtil

/**
 * Each User is a card of its own, even where two share an image: only the same instance is the
 * same item, so an appended batch comes out as inserts at the end.
 */
class SpotDiffCallback(private val old: List<User>, private val new: List<User>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] === new[newPosition]

    /**
     * DiffUtil asks this only of matched pairs, which are one instance whose image is a val, so it
     * is always true here.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
        old[oldPosition].image == new[newPosition].image
}
