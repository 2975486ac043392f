/*
 * Immutable pair of integers, icon and selected, kept in ScratchcardResponse's iconlist.
 */
package com.synolix.weather.modules.scratch

data class Iconlist(
    val icon: Int,
    val selected: Int
)
