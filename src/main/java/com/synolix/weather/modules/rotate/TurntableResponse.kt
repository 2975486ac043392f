/*
 * Top-level immutable record that holds Itemlist entries, each with its own Stagepagelist,
 * alongside a response-level Stagepagelist.
 */
package com.synolix.weather.modules.rotate

/**
 * Every property is non-null, and seq is typed Any, unlike Itemlist's Int seq.
 */
data class TurntableResponse(
    val code: String,
    val createdatetime: String,
    val daydoubletimes: Int,
    val dayredeemtimes: Int,
    val daytimes: Int,
    val id: Int,
    val inittimes: Int,
    val itemlist: List<Itemlist>,
    val lotteryday: String,
    val name: String,
    val needlogin: String,
    val redeemnumbers: Int,
    val redeemtimes: Int,
    val residuetimes: Int,
    val seq: Any,
    val showstatus: String,
    val stagepagelist: List<Stagepagelist>,
    val stagetimes: String,
    val totaltimes: Int
)
