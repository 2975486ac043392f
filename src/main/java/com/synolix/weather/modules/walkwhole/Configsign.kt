/*
 * Immutable pair holding checkday as a String and coins as an Int.
 */
package com.synolix.weather.modules.walkwhole

data class Configsign(
    val checkday: String,
    val coins: Int
)
