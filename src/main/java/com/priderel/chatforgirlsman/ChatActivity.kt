/*
 * Runs a one-sided chat screen. Text the user sends is added to ChatAdapter as a non-bot
 * ChatModel, and a delayed Handler post then adds a bot reply that is the same fixed text every
 * time. The handler is shared between the send click and onDestroy, which drops pending posts so
 * no reply lands after the screen is gone. The picture's resource id must arrive as the "image"
 * extra, because extras are force-unwrapped.
 */
package com.priderel.chatforgirlsman

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_chat.*

class ChatActivity : AppCompatActivity() {

    private lateinit var adapter: ChatAdapter

    private lateinit var imm: InputMethodManager

    // Null only until onCreate assigns it; onDestroy clears its queue.
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        handler = Handler()

        window?.let {
            it.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.or(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        messageText.setHintTextColor(Color.WHITE)

        // Throws if the activity was started without extras; InfoActivity passes the id under this
        // key.
        val image = intent.extras!!.getInt("image")
        userImage.setImageResource(image)

        backBtn.setOnClickListener {
            // CLEAR_TOP goes back to an existing CardsActivity in the task and finishes the
            // screens above it, instead of stacking a new one.
            val intent = Intent(this, CardsActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        adapter = ChatAdapter()
        rvMessages.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMessages.hasFixedSize()
        rvMessages.adapter = adapter
        sendBtn.setOnClickListener {
            // Only a fully empty field is skipped; text made only of spaces passes and is trimmed
            // to an empty message.
            if (messageText.text.isNotEmpty()) {
                adapter.addItem(ChatModel(false, messageText.text.toString().trim()))
                messageText.setText("")
                // itemCount - 1 is the row just added, e.g. index 4 after the fifth message.
                rvMessages.scrollToPosition(adapter.itemCount - 1)
                imm.hideSoftInputFromWindow(messageText.windowToken, 0)
                // The bot answers after a random pause of one to three seconds
                val delay = (1000..3000).random()
                // Each send schedules its own reply, so three quick sends give three bot messages.
                handler?.postDelayed({ addBotMessage() }, delay.toLong())
            }
        }
    }

    override fun onBackPressed() {
        // super finishes this screen first, then the CardsActivity start clears anything above it,
        // as the back button does.
        super.onBackPressed()
        val intent = Intent(this, CardsActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    fun addBotMessage() {
        // isBotMessage true selects the bot row layout in ChatAdapter.
        adapter.addItem(ChatModel(true, "Привет, что делаешь сегодня?"))
        rvMessages.scrollToPosition(adapter.itemCount - 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }
}
