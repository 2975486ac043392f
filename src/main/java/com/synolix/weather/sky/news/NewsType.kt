/*
 * Holds a name with an Int type; data-class equality and hashing use both fields.
 */
package com.synolix.weather.sky.news

data class NewsType(
    val name: String,
    val type: Int
)
