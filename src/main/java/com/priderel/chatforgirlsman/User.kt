package com.priderel.chatforgirlsman

/**
 * A card's person; image is a drawable resource id.
 */
class User(val image: Int)
