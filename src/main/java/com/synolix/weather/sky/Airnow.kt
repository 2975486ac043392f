package com.synolix.weather.sky

/**
 * Current air quality; the AQI and the pollutant readings stay Strings and are parsed by the
 * views that colour them.
 */
data class Airnow(
    val aqi: String,
    val category: String,
    val pm2p5: String,
    val pm10: String,
    val so2: String,
    val no2: String,
    val co: String,
    val o3: String
)
