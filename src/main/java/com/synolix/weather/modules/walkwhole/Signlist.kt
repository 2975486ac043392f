/*
 * Eight read-only values; count is a Double, day and name are Strings.
 */
package com.synolix.weather.modules.walkwhole

data class Signlist(
    val count: Double,
    val current: Int,
    val day: String,
    val dayorder: Int,
    val name: String,
    val signflag: Int,
    val type: Int,
    val bigtype: Int
)
