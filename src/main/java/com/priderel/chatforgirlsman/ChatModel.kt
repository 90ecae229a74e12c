/*
 * One chat line: its text and whether the bot sent it.
 */
package com.priderel.chatforgirlsman

class ChatModel(var isBotMessage: Boolean, var message: String)
