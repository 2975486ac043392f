/*
 * Imports the bundled city CSV into the location table on a background thread, then sets an MMKV
 * flag so WeatherFragment skips the import later. run() empties the table, reads the asset line by
 * line, splits each quoted row into thirteen fields and inserts one Location per row; any
 * exception is printed and leaves the flag unset.
 */
package com.synolix.weather.sky

import app.ads.Logger
import com.synolix.weather.WPApplication
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.InputStreamReader

object CityCsvReader : Runnable {

    override fun run() {
        try {
            val tr = InputStreamReader(WPApplication.appContext.assets.open("mm_heweather_location.csv"))
            val br = BufferedReader(tr)
            var line = br.readLine()
            var location: Location
            val locationDao = WPApplication.instance.locationDao
            // Emptying the table first means a rerun after an interrupted import does not stack
            // duplicate rows.
            locationDao?.deleteAll()
            do {
                // An empty line ends the import; rows after it are not read.
                if (line.isEmpty()) {
                    break
                }
                // Every field is quoted, so splitting on quote-comma-quote leaves a stray quote on
                // the first and last pieces: `"1","A",…,"9"` becomes `"1`, `A`, …, `9"`.
                val values: Array<String> = line.split("\",\"").toTypedArray()
                location = Location()
                // substring(1) drops the opening quote left on the first field.
                location.setLocation_id(values[0].substring(1))
                location.setLocation_name_en(values[1])
                location.setLocation_name(values[2])
                location.setCountry_code(values[3])
                location.setCountry_en(values[4])
                location.setCountry(values[5])
                location.setAdm1_en(values[6])
                location.setAdm1(values[7])
                location.setAdm2_en(values[8])
                location.setAdm2(values[9])
                location.setLatitude(values[10])
                location.setLongitude(values[11])
                // Cutting the last character drops the closing quote left on the final field.
                location.setAd_code(values[12].substring(0, values[12].length - 1))

                // 添加城市列表数据库
                Logger.INSTANCE.info("location-->ID=" + location.getLocation_id() + ",ADCODE="+location.getAd_code()+""+location.getAdm2())
                locationDao?.insert(location)
                line = br.readLine()
            } while (line != null)
            // The flag is set only once the loop has finished without throwing.
            MMKV.defaultMMKV()
                .putBoolean("MMKV_WEATHER_CITY_LIST_INIT_STATUS", true)
            tr.close()
            br.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
