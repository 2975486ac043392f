package com.synolix.weather.sky

//得到城市相应日期下的天气生活指数
data class Lifestylebean(
    val category: String,
    val date: String,
    val level: String,
    val name: String,
    val text: String,
    val type: String
)
