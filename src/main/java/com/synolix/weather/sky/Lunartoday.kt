package com.synolix.weather.sky

//得到当天下的日期信息，如干支纪年等
data class Lunartoday(
    val gday: String,
    val ji: String,
    val jieqi: String,
    val lday: String,
    val weekday: String,
    val yi: String
)
