/*
 * Groups a list of Morncheckmatch entries with aggregate count and coin figures.
 */
package com.synolix.weather.sky.morncheckmatch

data class MorncheckmatchResponse(
    val checkcount: Int,
    val earliest: String?,
    val enrolcount: Int,
    val highestcoins: String?,
    val matchlist: List<Morncheckmatch>,
    val totalcoins: Int
)
