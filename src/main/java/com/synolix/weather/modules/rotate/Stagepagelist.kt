/*
 * Immutable record of three integers, used by both TurntableResponse and each Itemlist.
 */
package com.synolix.weather.modules.rotate

data class Stagepagelist(
    val lotteryid: Int,
    val receive: Int,
    val stage: Int
)
