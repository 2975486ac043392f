/*
 * Twelve read-only values, all Int except papercount and phonechipcount, which are Double although
 * papercountlimit and phonechipcountlimit are Int.
 */
package com.synolix.weather.modules.walkwhole

data class Userinfo(
    val daycanredeemtimes: Int,
    val daydirecttimes: Int,
    val dayfreetimes: Int,
    val dayredeemtimes: Int,
    val dayresiduetimes: Int,
    val papercount: Double,
    val papercountlimit: Int,
    val phonechipcount: Double,
    val phonechipcountlimit: Int,
    val userid: Int,
    val vipcard: Int,
    val signflag: Int
)
