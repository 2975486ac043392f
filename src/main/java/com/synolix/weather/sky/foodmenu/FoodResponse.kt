/*
 * Holds one page of food search results along with the paging counts the service reports.
 */
package com.synolix.weather.sky.foodmenu

data class FoodResponse(
    val allNum: Int,
    val allPage: Int,
    val datas: List<Food>,
    val flag: Boolean,
    val maxResult: Int,
    val msg: String,
    val page: Int,
    val remark: String,
    val ret_code: String
)
