/*
 * Immutable record of ten Int fields, one String field isdouble, and an ordered list of Iconlist
 * entries.
 */
package com.synolix.weather.modules.scratch

data class ScratchcardResponse(
    val coins: Int,
    val display: Int,
    val first: Int,
    val icon: Int,
    val iconlist: List<Iconlist>,
    val inittimes: Int,
    val isdouble: String,
    val lotteryitemid: Int,
    val maxcoins: Int,
    val residuetimes: Int,
    val win: Int
)
