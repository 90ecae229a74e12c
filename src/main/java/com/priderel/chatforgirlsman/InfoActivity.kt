/*
 * Shows the chosen profile picture and a name field before chatting. The picture's resource id
 * comes in as the "image" extra and is passed on unchanged to ChatActivity. Starting the chat is
 * refused with a short toast while the name field is empty, and the typed name itself is not
 * forwarded.
 */
package com.priderel.chatforgirlsman

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.realpacific.clickshrinkeffect.applyClickShrink
import kotlinx.android.synthetic.main.activity_info.*

class InfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        window?.let {
            it.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.or(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }


        // Throws if no extras were supplied.
        val image = intent.extras!!.getInt("image")
        userImage.setImageResource(image)

        backBtn.applyClickShrink()
        backBtn.setOnClickListener {
            finish()
        }

        editName.setHintTextColor(Color.WHITE)
        btnStartChat.applyClickShrink()
        btnStartChat.setOnClickListener {
            // Only a fully empty field counts; a name of spaces passes.
            if (editName.text.isEmpty()) {
                Toast.makeText(
                    this,
                    "Заполните имя",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("image", image)
                // Opens the chat without the screen transition animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
            }
        }
    }
}
