/*
 * Shows a multi-day forecast as swipeable pages, with a horizontal strip of dates above them that
 * stays in step with the pager. The companion's startActivity packs the daily list, place name,
 * starting index and air-quality list into the intent, and onCreate reads them back. onCreate then
 * builds one WeatherDaysFragment per day, with an air suffix from getAir, and fills the strip with
 * each day's fxDate. Tapping a date moves the pager, and a page change marks that date in the
 * strip, so the pages must exist before currentItem is set to the starting index.
 */
package com.synolix.weather.sky

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.SingleTopIntent
import com.synolix.weather.sky.view.WeatherPagerAdapter
import kotlinx.android.synthetic.main.activity_weather_forecast.*
import java.util.ArrayList

class WeatherDaysActivity : BaseActivity(), View.OnClickListener {

    /**
     * The day list, air list and start index are read from the intent once in onCreate and are not
     * changed after that.
     */
    private var mDailylist: Dailylist? = null
    private var mAirList: ArrayList<Airday>? = null
    private var mPosition = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCancel -> finish()
        }
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this).init()
    }

    private var weatherPagerAdapter: WeatherPagerAdapter? = null

    /**
     * The adapter is created when the activity is constructed, before onCreate, but its click
     * callback only reaches weatherViewPager when a date is tapped, and by then the layout has
     * been set.
     */
    private var topDateAdapter = TopDateAdapter(this, object : TopDateAdapter.IDayClickListener {
        override fun cityClick(position: Int) {
            weatherViewPager.currentItem = position

        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather_forecast)
        btnCancel.setOnClickListener(this)
        val locationName = intent.getStringExtra(LOCATION_NAME)
        tvTitle.text = locationName
        mDailylist = intent.getParcelableExtra(DAILY_LIST)
        mPosition = intent.getIntExtra(INDEX_DATE, 0)
        mAirList = intent.getParcelableArrayListExtra(AIR_LIST)
        weatherPagerAdapter = WeatherPagerAdapter(supportFragmentManager)
        weatherViewPager.adapter = weatherPagerAdapter
        weatherViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the strip's highlighted date matching the page and calls lunartoday on that
            // page's fragment; the cast holds because onCreate adds only WeatherDaysFragment
            // pages.
            override fun onPageSelected(position: Int) {
                topDateAdapter.setChoosedItem(position)
                (weatherPagerAdapter!!.getItem(position) as WeatherDaysFragment).lunartoday()
                // For pages 0 to 3 the strip is left where it is; from page 4 on, it scrolls so
                // that the chosen date is brought into view.
                if (position > 3) {
                    recyclerViewDays.scrollToPosition(position)
                }
            }

        })
        // Pages follow the order of dailylist, so a page index, a strip index and the INDEX_DATE
        // extra all refer to the same day.
        val list = mDailylist!!.dailylist
        for (item in list) {
            val air = getAir(item)
            val weatherDaysFragment = WeatherDaysFragment(item, air)
            weatherPagerAdapter!!.addItem(weatherDaysFragment)
        }
        recyclerViewDays.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        recyclerViewDays!!.adapter = topDateAdapter
        val dataList = arrayListOf<String>()
        val list1 = mDailylist!!.dailylist
        for (item in list1) {
            dataList.add(item.fxDate)
        }
        // The strip is given the start index directly, because setting currentItem to the page the
        // pager already shows, such as 0, does not raise onPageSelected.
        topDateAdapter.refreshData(dataList, mPosition)
        weatherViewPager.currentItem = mPosition
    }

    // Air quality suffix for the given day, or an empty string when no matching entry exists
    private fun getAir(day: Dayweather): String {
        if (mAirList.isNullOrEmpty()) {
            return ""
        }
        // An entry with the same fxDate, aqi 42 and category Good gives " | 42 Good"; the loop
        // stops at the first match, so a later duplicate date is ignored.
        var result = ""
        for (item in mAirList!!) {
            if (day.fxDate == item.fxDate) {
                result = " | ${item.aqi} ${item.category}"
                break
            }
        }
        return result

    }

    companion object {
        const val TAG = "WeatherDaysActivity"
        const val DAILY_LIST = "dailylist"
        const val LOCATION_NAME = "location_name"
        const val INDEX_DATE = "index_date"
        const val AIR_LIST = "air_list"

        /**
         * Every value goes into one Bundle under the companion's keys, and onCreate reads each one
         * back with the same key.
         */
        fun startActivity(
            context: Context, dailylist: Dailylist,
            locationName: String,
            airdailylist: ArrayList<Airday>,
            indexDate: Int
        ) {
            val intent = SingleTopIntent(context, WeatherDaysActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(DAILY_LIST, dailylist)
            bundle.putString(LOCATION_NAME, locationName)
            bundle.putInt(INDEX_DATE, indexDate)
            bundle.putParcelableArrayList(AIR_LIST, airdailylist)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
