/*
 * Builds a Retrofit on the given base URL that parses JSON bodies with Gson.
 */
package com.priderel.chatforgirlsman

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    fun getFactory(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
