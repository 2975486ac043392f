package com.rmyc.walkerpal.modules.goal.data

/**
 * One step-target competition as championshipinfo sends it ("today" or "tomorrow"). Times are in
 * seconds; joinStatus is nonzero once the user has signed up.
 */
data class CompetitionInfo(
    val id: Int,
    val day: String?,
    val coins: Int,
    val startTime: Long,
    val endTime: Long,
    val prizePool: Int,
    val reachCount: Int,
    val stepTarget: Int,
    val joinStatus: Int,
    val peopleTotal: Int
)
