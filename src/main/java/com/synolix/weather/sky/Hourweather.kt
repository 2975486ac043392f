/*
 * Holds one hourly forecast entry, with every field, numeric ones such as temperature and pressure
 * included, kept as a String.
 */
package com.synolix.weather.sky

data class Hourweather(
    val cloud: String,
    val dew: String,
    val fxTime: String,
    val humidity: String,
    val icon: String,
    val pop: String,
    val precip: String,
    val pressure: String,
    val temp: String,
    val text: String,
    val wind360: String,
    val windDir: String,
    val windScale: String,
    val windSpeed: String
)
