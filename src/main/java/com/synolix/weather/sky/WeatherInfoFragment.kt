/*
 * Shows one city's weather page. getData starts five independent requests: current plus hourly,
 * daily, air, lifestyle and lunar. Each reply is parsed with Gson into a field and, if the view
 * still exists, drawn into its widgets. Three of those callbacks then fill an ad container. Click
 * handlers open detail screens from those stored fields, so a detail screen opens only after its
 * reply has arrived. EventBus ties the page to the rest of the app: the page is registered only
 * while its view exists, receives ScrollEvent to lock or unlock scrolling, and posts a Location on
 * every scroll and an EventMessage on calendar taps.
 */
package com.synolix.weather.sky

import app.weather.ad.AdSdk
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import ad.tt.TtExpressAdLoader
import app.ads.DateFormatUtils
import app.ads.EventMessage
import app.ads.EventTracker
import app.ads.Logger
import app.ads.UserSession
import app.network.api.JsonApiCallback
import app.network.api.ApiClient
import app.notification.NotificationHelper
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.synolix.weather.R
import com.synolix.weather.WPApplication
import com.synolix.weather.common.WebViewActivity
import com.synolix.weather.sky.news.LockableNestedScrollView
import com.synolix.weather.sky.view.AvoidLunarcalendarView
import com.synolix.weather.sky.view.LifeStyleView
import com.synolix.weather.sky.view.WeatherDayView
import com.synolix.weather.sky.view.WeatherNowView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One page per city. Every weather request is keyed by mAdcode, and locationNaem is only passed on
 * to the detail screens. The three values are kept in the arguments, so a page that the framework
 * recreates has them again.
 */
class WeatherInfoFragment() : Fragment() {

    constructor(mAdcode: String, locationNaem: String, topHeight: Int) : this() {
        arguments = Bundle().apply { putString("adcode", mAdcode); putString("locationName", locationNaem); putInt("topHeight", topHeight) }
    }

    /**
     * These getters read the arguments Bundle on every access, so requireArguments throws if the
     * fragment was built without them, and the !! throws if a key is absent.
     */
    val mAdcode: String get() = requireArguments().getString("adcode")!!
    val locationNaem: String get() = requireArguments().getString("locationName")!!
    val topHeight: Int get() = requireArguments().getInt("topHeight")

    /**
     * These six fields hold the last parsed replies. Each callback writes its field before
     * checking the view, so a reply that arrives while the view is gone is still kept for the
     * detail screens.
     */
    private var mNowWeather :Weathernow? =null
    private var mHourlist :Hourlist? = null
    private var mDailylist:Dailylist? = null
    private var mAirResponse:AirResponse? =null
    private var lifeStyleResponse:LifeStyleResponse? =null
    private var mLunartoday : Lunartoday? = null
    /**
     * Each page instance builds its own WeatherRequest from the shared Retrofit instance that
     * ApiClient provides.
     */
    private val weatherRequest: WeatherRequest = ApiClient.RetrofitProvider.getRetrofit().create(WeatherRequest::class.java)
    private val weather24hourAdapter = Weather24hourAdapter(context)
    private val weatherDayAdapter = WeatherDayAdapter(context)
    /**
     * This holds the latest vertical scroll offset from the scroll listener. It stays 0f until the
     * first scroll.
     */
    private var mScrollY = 0f
    private val narrowAdids = listOf("AD_SLOT_ID_1","AD_SLOT_ID_2")

    class ScrollEvent(val adcode: String,val outScroll: Boolean)

    /**
     * Only enqueues the five calls and returns at once. Replies arrive later in any order, so the
     * returned value is the stored scroll offset, not anything from these requests.
     */
    fun getData() : Float{
        getnowand24hour()
        daysweather()
        weatherair()
        lifestyle()
        lunartoday()
        return mScrollY
    }

    // "9527" unlocks scrolling and returns to the top, "9528" locks scrolling
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCity(scrollEvent: ScrollEvent) {
        // "9527" and "9528" reach every page whatever its adcode; any other code acts only on the
        // page whose mAdcode matches it.
        if(mAdcode == scrollEvent.adcode || scrollEvent.adcode =="9527" || scrollEvent.adcode =="9528"){
            // The special codes are checked before any other code, so for a page whose own adcode
            // matched, neither branch runs and the event changes nothing.
            if(scrollEvent.adcode =="9527") {
                requireView().findViewById<LockableNestedScrollView>(R.id.scrollView)
                    .setScrollingEnabled(true)
                requireView().findViewById<LockableNestedScrollView>(R.id.scrollView).scrollTo(0,0)
            }else if(scrollEvent.adcode =="9528") {
                requireView().findViewById<LockableNestedScrollView>(R.id.scrollView)
                    .setScrollingEnabled(false)
            }
        }
    }

    //region init
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime. Because of this, the requireView calls in onAddCity only run while a view
        // exists. ThreadMode.MAIN delivers them on the UI thread.
        EventBus.getDefault().register(this)
        return inflater.inflate(2131427566, container, false)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lists scroll horizontally and are made non-focusable.
        requireView().findViewById<RecyclerView>(R.id.recyclerView24hour).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView24hour).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView24hour).adapter = weather24hourAdapter

        requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).adapter = weatherDayAdapter

        // A tap on a day in the list passes that day's position straight through as the index for
        // the daily detail screen.
        weatherDayAdapter.setDayweatherClickListener(object : WeatherDayAdapter.IDayWeatherClickListener{
            override fun dayweatherClick(index: Int) {
                gotoDaysweather(index)
            }
        })

        requireView().findViewById<ImageView>(R.id.btnWeatherVideo).setOnClickListener {
            context?.let {
                WebViewActivity.start(it,"http://cdn.skyinfo.example/#/forecast","天气预报")
            }

        }


        context?.let {
            val colos = ContextCompat.getColor(it,com.synolix.weather.R.color.colorPrimary)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(colos)
        }

        // The requests are only enqueued here, so the refresh spinner is hidden right away, before
        // any reply arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            getData()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }

        requireView().findViewById<WeatherNowView>(R.id.weatherNowView).setOnClickListener {
            if(mNowWeather!=null){
                // The sunrise and sunset strings are read back from the TextViews that the daily
                // callback fills, so they hold the layout's initial text until that reply has
                // arrived. The lifestyle values come from getLifestyleText and
                // getLifestyleCategory, which return an empty string until the lifestyle reply is
                // stored.
                WeatherNowActivity.startActivity(requireContext(), mNowWeather!!, locationNaem,getLifestyleText("3"),getLifestyleCategory("5"),requireView().findViewById<TextView>(R.id.tv_sunrise).text.toString(),requireView().findViewById<TextView>(R.id.tv_sunset).text.toString())
            }
        }

        // Today and tomorrow map to indices 0 and 1 of the daily list.
        requireView().findViewById<WeatherDayView>(R.id.weatherToday).setOnClickListener {
            gotoDaysweather(0)
        }

        requireView().findViewById<WeatherDayView>(R.id.weatherTomorrow).setOnClickListener {
            gotoDaysweather(1)
        }

        // A Location is posted on every scroll change. It carries this page's adcode, the fixed id
        // "scroll_y", and the offset as a string in location_name.
        requireView().findViewById<LockableNestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            Logger.INSTANCE.info("scrollY=>"+scrollY)
            mScrollY = scrollY.toFloat()
            val location = Location()
            location.ad_code = mAdcode
            location.location_id ="scroll_y"
            location.location_name = scrollY.toString()
            val contentView = v!!.getChildAt(0)
            // The bottom is reached when the content height equals the offset plus the viewport
            // height. For example, with content 3000 px tall and a 1200 px viewport, this holds
            // only when scrollY is 1800. This marker is also set only when AdSdk reports it is
            // enabled.
            if (contentView.measuredHeight == scrollY + v.height && AdSdk.instance.isEnabled()) {
                Logger.INSTANCE.info("scrollY=>天气看到底了"+scrollY)
                // "9529" marks that the content was scrolled to the bottom
                location.adm1 ="9529"

            }
            EventBus.getDefault().post(location)
        })

        requireView().findViewById<AvoidLunarcalendarView>(R.id.lunarcalendarView).setOnClickListener {
            EventBus.getDefault().post(EventMessage(102))
        }

    }
    //endregion

    //region request

    private fun daysweather() {
        // Each request sends the session token together with this page's adcode.
        weatherRequest.daysweather(UserSession.INSTANCE.getToken(), mAdcode).enqueue(object : JsonApiCallback("daysweather") {
            override fun onResponseSucceed(data: Any) {

                mDailylist= Gson().fromJson(data.toString(), Dailylist::class.java)
                if (this@WeatherInfoFragment.view == null) return

                mDailylist?.let {
                    weatherDayAdapter.refreshData(it.dailylist)
                    // Today and tomorrow are read by position, so the reply must hold at least two
                    // daily entries. Sunrise and sunset are taken from entry 0.
                    requireView().findViewById<WeatherDayView>(R.id.weatherToday).setData(it.dailylist[0])
                    requireView().findViewById<WeatherDayView>(R.id.weatherTomorrow).setData(it.dailylist[1])
                    requireView().findViewById<TextView>(R.id.tv_sunrise).text = it.dailylist[0].sunrise
                    requireView().findViewById<TextView>(R.id.tv_sunset).text = it.dailylist[0].sunset
                }

                // The full-width express ad is loaded after every daily reply, including on each
                // pull to refresh.
                val adContainer2 = requireView().findViewById<FrameLayout>(R.id.adContainer2)
                loadExpressAd(adContainer2)

            }
        })
    }



    private fun getnowand24hour() {

        weatherRequest.nowandhour(UserSession.INSTANCE.getToken(), mAdcode).enqueue(object : JsonApiCallback("nowandhour") {
            override fun onResponseSucceed(data: Any) {

                // The field is overwritten on every reply, so a refresh replaces the earlier data.
                mHourlist = Gson().fromJson(data.toString(), Hourlist::class.java)
                if (this@WeatherInfoFragment.view == null) return
                mHourlist?.let {
                    // The current observation is copied into an Hourweather so it can lead the
                    // hourly strip. With 24 hourly entries, the adapter receives 25, and index 0
                    // shows the current conditions.
                    val hourweather = Hourweather(it.weathernow.cloud,it.weathernow.dew,
                        it.weathernow.obsTime,it.weathernow.humidity,it.weathernow.icon,"",
                        it.weathernow.precip,it.weathernow.pressure,it.weathernow.temp,it.weathernow.text,
                        it.weathernow.wind360,it.weathernow.windDir,it.weathernow.windScale,it.weathernow.windSpeed)

                    val hourlist = ArrayList<Hourweather>()
                    hourlist.add(hourweather)
                    hourlist.addAll(it.hourlist)

                    weather24hourAdapter.refreshData(hourlist)
                    requireView().findViewById<WeatherNowView>(R.id.weatherNowView).setWeather(it.weathernow)

                    this@WeatherInfoFragment.mNowWeather = it.weathernow


                    //刷新通知
                    if(this@WeatherInfoFragment.mAdcode == WPApplication.instance.adcode){
                        WPApplication.instance.weathernow = this@WeatherInfoFragment.mNowWeather
                        NotificationHelper.refreshOngoingNotification(requireContext())
                    }

                    mNowWeather?.let {
                        // The background container is cleared before the new background is added,
                        // so repeated refreshes replace the background instead of stacking views.
                        requireView().findViewById<FrameLayout>(R.id.flWeatherBg).removeAllViews()
                        requireView().findViewById<FrameLayout>(R.id.flWeatherBg).addView(WeatherIconUtils.INSTANCE.getWeatherBg(it.icon,requireContext()))
                    }
                }
                // The first narrow ad slot is used after the current-weather reply.
                val adContainer1 = requireView().findViewById<FrameLayout>(R.id.adContainer1)
                loadExpressAdNarrow(adContainer1,narrowAdids[0])
            }
        })
    }



    private fun gotoDaysweather(index:Int) {
        // The air daily list is copied into a new ArrayList for the detail screen. It is empty
        // when the air reply has not arrived or had no list.
        if(mDailylist!=null) {
            WeatherDaysActivity.startActivity(
                requireContext(),
                mDailylist!!,
                locationNaem,
                ArrayList(mAirResponse?.airdailylist.orEmpty()),
                index
            )
        }else{
            Toast.makeText(context,"请刷新天气",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Scans lifestylelist in order and returns the text of the first entry whose type matches. The
     * result is an empty string when no reply is stored or no entry matches, and later duplicates
     * of a type are ignored.
     */
    private fun getLifestyleText(type: String) :String{
        var text = ""

        lifeStyleResponse?.let {
            for(lifestylebean in it.lifestylelist){
                if(type ==lifestylebean.type){
                    text = lifestylebean.text
                    return text
                }
            }
        }
        return text
    }

    /**
     * Works like getLifestyleText but returns the category field. For example, the now-detail
     * screen gets the category of type "5", or an empty string if that type is absent.
     */
    private fun getLifestyleCategory(type: String) :String{
        var category = ""

        lifeStyleResponse?.let {
            for(lifestylebean in it.lifestylelist){
                if(type ==lifestylebean.type){
                    category = lifestylebean.category
                    return category
                }
            }
        }
        return category
    }


    private fun lifestyle() {

        weatherRequest.lifestyle(UserSession.INSTANCE.getToken(), mAdcode).enqueue(object : JsonApiCallback("lifestyle") {
            override fun onResponseSucceed(data: Any) {
                lifeStyleResponse = Gson().fromJson(data.toString(), LifeStyleResponse::class.java)
                if (this@WeatherInfoFragment.view == null) return

                // The whole list goes to LifeStyleView. The text of type "10" is then picked out
                // for the allergy line in the current-weather view.
                requireView().findViewById<LifeStyleView>(R.id.lifeStyleView).setData(lifeStyleResponse!!.lifestylelist)



                requireView().findViewById<WeatherNowView>(R.id.weatherNowView).setAllergy(getLifestyleText("10"))

                val adContainer3 = requireView().findViewById<FrameLayout>(R.id.adContainer3)
                // The second narrow ad slot is used after the lifestyle reply.
                loadExpressAdNarrow(adContainer3,narrowAdids[1])
            }
        })
    }


    private fun weatherair() {
        weatherRequest.air(UserSession.INSTANCE.getToken(), mAdcode).enqueue(object : JsonApiCallback("weatherair") {
            override fun onResponseSucceed(data: Any) {
                mAirResponse = Gson().fromJson(data.toString(), AirResponse::class.java)
                if (this@WeatherInfoFragment.view == null) return
                if (mAirResponse != null) {
                    requireView().findViewById<WeatherNowView>(R.id.weatherNowView).setCategory(mAirResponse!!.airnow,mAdcode,locationNaem)
                    // AQI values reach the day adapter only when the air reply has a non-empty
                    // daily list, so otherwise the earlier values are left as they were.
                    if(mAirResponse!!.airdailylist!=null && !mAirResponse!!.airdailylist.isEmpty()) {
                        weatherDayAdapter.refreshAQI(mAirResponse!!.airdailylist)
                    }

                }
            }

        })
    }
    //endregion

    private fun loadExpressAd(layout:FrameLayout?) {

        // Ads are requested only while AdSdk is enabled. Every request is counted as an "AdChance"
        // event before loading.
        if(AdSdk.instance.isEnabled()){
            EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdChance")
            ExpressAdManager.INSTANCE.loadAd(object :AdLoadListener{
                override fun onSucceed(ad: BaseAd) {
                    // Without a container, the ad is only preloaded and nothing is shown.
                    if(layout==null){
                        ad.preload()
                    }else {

                        // The container is emptied first so that a refresh shows one ad, not
                        // several stacked ones.
                        layout.removeAllViews()
                        ad.showInContainer(layout,object: AdViewListener{
                            override fun onAdClicked() {

                                EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdClicked")
                            }

                            override fun onAdViewed() {

                                EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdViewed")

                            }

                            override fun onAdFailed(message: String) {

                                EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdFailed_ShowFail")
                            }


                        },activity)
                    }
                }

                override fun onFailed(adPlacement: String, message: String) {

                    EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdFailed_NoFill")
                }

            },activity)
        }
    }
    private fun loadExpressAdNarrow(layout:FrameLayout,adId: String) {

        if(AdSdk.instance.isEnabled()){
            // A new loader is created for every request, using the given slot id instead of the
            // shared ExpressAdManager.
            val loader = TtExpressAdLoader(requireContext())
            loader.loadAd(adId,object :AdLoadListener{
                override fun onSucceed(ad: BaseAd) {

                        // Clicks, views and show failures are tracked under the same "HomeAd"
                        // events as the full-width ad.
                        layout.removeAllViews()
                        ad.showInContainer(layout,object:AdViewListener{
                            override fun onAdClicked() {

                                EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdClicked")
                            }

                            override fun onAdViewed() {

                                EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdViewed")

                            }

                            override fun onAdFailed(message: String) {

                                EventTracker.INSTANCE.trackEvent(activity,"HomeAd", "AdFailed_ShowFail")
                            }


                        },activity)

                }

                override fun onFailed(adPlacement: String, message: String) {

                }

            },activity)
        }
    }

    private fun lunartoday() {

            // This request is keyed by today's date in yyyy-MM-dd form instead of the adcode, so
            // every page asks for the same day.
            weatherRequest.lunartoday(
                UserSession.INSTANCE.getToken(),DateFormatUtils.INSTANCE.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"))
                .enqueue(object : JsonApiCallback("lunartoday") {
                override fun onResponseSucceed(data: Any) {
                    mLunartoday= Gson().fromJson(data.toString(), Lunartoday::class.java)
                    if (this@WeatherInfoFragment.view == null) return
                    requireView().findViewById<AvoidLunarcalendarView>(R.id.lunarcalendarView).setData(mLunartoday!!)
                }
            })
        }
}
