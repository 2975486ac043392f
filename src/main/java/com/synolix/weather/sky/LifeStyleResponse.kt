/*
 * Wraps a list of Lifestylebean entries as a single response object.
 */
package com.synolix.weather.sky

data class LifeStyleResponse(val lifestylelist:List<Lifestylebean>)
