/*
 * Lists the located city and the saved cities as rows, and lets the user jump to, delete or add a
 * city. onCreate first adds the located city from the intent extras, without a delete button. It
 * then adds one deletable row per key of the multi-process MMKV store, whose keys are adcodes and
 * whose values are names. Row taps and deletions reach the weather tab through EventBus, as a
 * Location whose id or adcode carries a flag from WeatherFragment.
 */
package com.synolix.weather.sky

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.SingleTopIntent
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

/**
 * 管理城市: the located city first, then the added cities kept in MMKV_WEATHER_CITY_LIST. A tap
 * shows that city's page on the weather tab, the delete button drops an added city (the tab then
 * rebuilds its pages), the add button opens the city search.
 */
class CityManageActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCancel -> finish()
            R.id.btnAddCity -> {
                (SearchCityActivity.Companion).startActivity(this)
                finish()
            }
        }
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_manage)
        findViewById<View>(R.id.btnCancel).setOnClickListener(this)
        findViewById<View>(R.id.btnAddCity).setOnClickListener(this)
        // Missing extras become empty strings, so the located row is drawn even without them.
        addCityRow(intent.getStringExtra(ADCODE) ?: "", intent.getStringExtra(LOCATION_NAME) ?: "", false)
        val defaultMMKV = MMKV.mmkvWithID("MMKV_WEATHER_CITY_LIST", MMKV.MULTI_PROCESS_MODE)
        // allKeys can be null, and then only the located row appears.
        defaultMMKV.allKeys()?.let {
            for (item in it) {
                // A key without a string value gets a row with an empty name.
                addCityRow(item, defaultMMKV.decodeString(item) ?: "", true)
            }
        }
    }

    private fun addCityRow(adcode: String, name: String, deletable: Boolean) {
        val container = findViewById<LinearLayout>(R.id.llCityList)
        val row = LayoutInflater.from(this).inflate(R.layout.item_city_manage, container, false)
        row.findViewById<TextView>(R.id.tvName).text = name
        row.setOnClickListener {
            // WeatherFragment.onAddCity selects the page whose city name matches.
            val location = Location()
            location.location_id = WeatherFragment.FLAG_SCROLL_TO_LOCATION
            location.location_name = name
            EventBus.getDefault().post(location)
            // The screen closes right after posting the selection.
            finish()
        }
        val delete = row.findViewById<TextView>(R.id.tvDelete)
        delete.visibility = if (deletable) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            // The store entry is removed before the event is posted, so the rebuild reads a list
            // without this city.
            MMKV.mmkvWithID("MMKV_WEATHER_CITY_LIST", MMKV.MULTI_PROCESS_MODE).remove(adcode)
            container.removeView(row)
            // WeatherFragment.onAddCity drops every page and locates again, then reads the list.
            val location = Location()
            location.ad_code = WeatherFragment.FLAG_REFRESH_ALL_CITY_PAGE
            EventBus.getDefault().post(location)
        }
        container.addView(row)
    }

    companion object {
        /**
         * Extra keys shared by startActivity and onCreate.
         */
        const val ADCODE = "adcode"
        const val LOCATION_NAME = "location_name"

        fun startActivity(context: Context, adcode: String, locationName: String) {
            val intent = SingleTopIntent(context, CityManageActivity::class.java)
            intent.putExtra(ADCODE, adcode)
            intent.putExtra(LOCATION_NAME, locationName)
            context.startActivity(intent)
        }
    }
}
