package com.priderel.chatforgirlsman

/**
 * One chat row; isBotMessage selects the bot layout in ChatAdapter.
 */
class ChatModel(isBotMessage: Boolean, message: String) {
    var isBotMessage = isBotMessage
    var message = message
}
