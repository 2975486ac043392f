/*
 * Immutable data class for one entry of TurntableResponse.itemlist, compared by value, with its
 * own nested Stagepagelist entries.
 */
package com.synolix.weather.modules.rotate

data class Itemlist(
    val code: String,
    val coins: Int,
    val dayredeemtimes: Int,
    val id: Int,
    val info: String,
    val isdouble: Int,
    val lotteryid: Int,
    val name: String,
    val numberlist: Any,
    val probability: Int,
    val redeemtimes: Int,
    val residuetimes: Int,
    val seq: Int,
    val stagepagelist: List<Stagepagelist>,
    val totaltimes: Int
)
