package com.synolix.weather.modules.walkwhole

/**
 * Only userorder is var, so the rank can be reassigned after construction; me is a String, not a
 * Boolean.
 */
data class RankingBean(
        val begrab: Int,//被抢次数
        val coinslist: List<Int>,//金币列表
        val grablist: List<GrabBean>,//抢夺列表
        val imgurl: String,//用户头像
        val me: String,//是否是当前用户
        val realuserid: String,//用户id
        val steps: Int,//步数
        val userid: String,//用户id
        val username: String,//用户名
        var userorder: Int//用户排名
)
