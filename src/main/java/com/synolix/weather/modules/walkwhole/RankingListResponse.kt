/*
 * Groups two RankingBean lists with one separate RankingBean named userpage.
 */
package com.synolix.weather.modules.walkwhole

data class RankingListResponse(val firstlist: List<RankingBean>, val secondlist: List<RankingBean>, val userpage: RankingBean)
