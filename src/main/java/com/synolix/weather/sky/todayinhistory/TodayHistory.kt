/*
 * Record of a title with year, month and day strings and an Int id; equality covers all five
 * fields.
 */
package com.synolix.weather.sky.todayinhistory

data class TodayHistory(
    val day: String,
    val id: Int,
    val month: String,
    val title: String,
    val year: String
)
