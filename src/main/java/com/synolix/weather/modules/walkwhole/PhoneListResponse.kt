/*
 * Pairs a list of Signlist entries with one Userinfo record.
 */
package com.synolix.weather.modules.walkwhole

data class PhoneListResponse(val signlist : List<Signlist>, val userinfo : Userinfo)
