/*
 * Pairs an integer checkdays with a list of Configsign entries.
 */
package com.synolix.weather.modules.walkwhole

data class SignListResponse(val checkdays: Int, val configlist: List<Configsign>)
