/*
 * Holds a sound's asset path, returned with a "gamesound/" prefix, plus a settable soundId that
 * defaults to 0.
 */
package app.sound

class SoundAsset(assetPath: String) {

    var soundId: Int = 0
    val resourcePath: String
        get() = "gamesound/$field"

    init {
        this.resourcePath = assetPath

        val filename = assetPath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val name = filename[filename.size - 1].replace(".wav", "")

    }

}
