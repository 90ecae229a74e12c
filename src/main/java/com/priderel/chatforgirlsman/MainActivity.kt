/*
 * Asks the API once, through the Service that the app's Kodein hands out, and opens the next
 * screen from the answer: either a view of the returned url outside the app, or the loader. Both
 * callbacks move to the UI thread before starting an activity.
 */
package com.priderel.chatforgirlsman

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.salomonbrys.kodein.instance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).kodein.instance<Service>().getData().enqueue(object : Callback<DataModel> {
            // Off Android, Retrofit calls back on OkHttp's thread; screens open on the main one.
            override fun onResponse(call: Call<DataModel>, response: Response<DataModel>) {
                // An HTTP error such as a 500 also lands here, with a null body, and so goes to
                // the loader.
                runOnUiThread { open(response.body()) }
            }

            override fun onFailure(call: Call<DataModel>, t: Throwable) {
                runOnUiThread { open(null) }
            }
        })
    }

    // Only a true result with a url leaves the app; anything else goes on to the loader.
    private fun open(data: DataModel?) {
        val url = data?.url
        if (data?.result == true && url != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            startActivity(Intent(this, LoaderActivity::class.java))
        }
    }
}
