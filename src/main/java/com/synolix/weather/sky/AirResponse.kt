package com.synolix.weather.sky

/**
 * Answer of air: air quality now, the daily air forecast and the monitoring stations.
 */
data class AirResponse(
    val airnow: Airnow,
    val airdailylist: List<Airday>,
    val stationlist: List<AirStation>
)
