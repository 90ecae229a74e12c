/*
 * Declares the single API call, a GET whose JSON becomes a DataModel.
 */
package com.priderel.chatforgirlsman

import retrofit2.Call
import retrofit2.http.GET

interface Service {
    // The base URL itself answers what the start screen shows.
    @GET(".")
    fun getData(): Call<DataModel>
}
