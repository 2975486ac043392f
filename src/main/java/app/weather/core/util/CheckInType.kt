package app.weather.core.util

/**
 * The clocktype values of the dawn/night check-in requests.
 */
object CheckInType {

    fun morningType(): Int = 1

    fun eveningType(): Int = 2
}
