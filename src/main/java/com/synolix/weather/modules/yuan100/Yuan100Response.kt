/*
 * Models the hundred-match response: a Hundredmatch wrapped in BaseDataResponse groups attendee
 * info, the claimable hourly cards, the caller's own info and period data.
 */
package com.synolix.weather.modules.yuan100

class Yuan100Response(data:Hundredmatch) : BaseDataResponse<Yuan100Response.Hundredmatch>(data) {

    data class Hundredmatch(val attendinfo:Attendinfo, //参与用户的基本信息列表以及显示状态
                            val cards:List<Card>, //可以领取的卡片
                            val distrinum:Int,//派发多少组
                            val enrolstatus:String, //报名状态
                            val lotterydatetime:Long,//本期开奖时间戳
                            val myinfo:Myinfo,
                            val periods:Int, //本期是第几期
                            val totalprize:Int)//此期卡片总大小

    data class Attendinfo(val showstatus:String,//显示状态
                          val usernum:Int,//参与人数
                          val users:List<User>

    )

    data class User (val imgurl:String,//微信头像
                val username:String //微信昵称
    )

    /**
     * status is a var so Yuan100CardAdapter can overwrite it in place; the first two characters of
     * hourtime are parsed as the hour.
     */
    data class Card (val hourtime:String,
                var status:String
    )

    data class Myinfo(val cardsnum:Int, //领卡数量
                 val imgurl:String, //微信头像
                 val username:String //微信昵称


    )

}
