/*
 * Response model for a past-period result: it wraps one Pastresult record, holding coin count,
 * flags, status and period, in BaseDataResponse.
 */
package com.synolix.weather.modules.yuan100

class PastresultResponse(data:Pastresult) : BaseDataResponse<PastresultResponse.Pastresult>(data) {
    data class Pastresult(val coins:Int, //宝箱里的p币
                          val id:String, //用户id
                          val isdouble:Int, //是否翻倍
                          val nextenrolstatus:String, //下期体验状态
                          val status:String, //用户状态
                          val periods:String)//所选期数
}
