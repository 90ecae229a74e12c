package com.priderel.chatforgirlsman

import com.google.gson.annotations.SerializedName

/**
 * Gson fills url from the JSON key "url"; both fields are nullable.
 */
class DataModel {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("result")
    var result: Boolean? = false
}
