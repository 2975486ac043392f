package com.synolix.weather.sky

//城市下的空气监测站
data class AirStation(
    val name: String,
    val aqi: String,
    val category: String
)
