package com.rmyc.walkerpal.modules.goal.data

/**
 * One row of the competition records (championshipattendinfo userdailyrecord.records).
 * statusType 1 to 5 picks the status colour; myCoin is the user's reward.
 */
data class RecordRecordInfo(
    val dayNum: String?,
    val countTotal: Int,
    val peopleTotal: Int,
    val recordStatus: String?,
    val statusType: Int,
    val myCoin: Int
)
