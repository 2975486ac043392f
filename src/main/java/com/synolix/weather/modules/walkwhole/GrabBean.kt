/*
 * Immutable record of an Int coins and three String fields, with equality comparing all four.
 */
package com.synolix.weather.modules.walkwhole

data class GrabBean(
    val coins: Int,
    val grabdatetime: String,
    val userid: String,
    val username: String
)
