package com.synolix.weather.modules.walkwhole

/**
 * One prize of the phone wheel. bigtype 1 is an item (fragment, VIP card), 2 a cash red packet
 * (count in yuan, so a Double as in Signlist), 3 coins claimed later by coinsid.
 */
data class ItemPhoneBean(
    val type: Int,
    val bigtype: Int,
    val count: Double,
    val coinsid: Int,
    val name: String
)
