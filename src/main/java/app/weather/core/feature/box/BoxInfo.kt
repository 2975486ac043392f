package app.weather.core.feature.box

/**
 * A weekly check-in chest: opens after clockDays check-ins and holds coins. status 1 can be
 * opened, 2 already opened, 3 not reached yet.
 */
data class BoxInfo(
    val boxId: Int,
    val clockDays: Int,
    val coins: Int,
    val status: Int
)
