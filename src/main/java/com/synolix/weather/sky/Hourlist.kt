package com.synolix.weather.sky

/**
 * Answer of nowandhour: the current conditions and the coming hours, in the order received.
 */
data class Hourlist(
    val weathernow: Weathernow,
    val hourlist: List<Hourweather>
)
