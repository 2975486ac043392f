/*
 * Runs the main weather screen: a pager of per-city WeatherInfoFragment pages, an optional news
 * pager, and coin and invite widgets shown when AdSdk is enabled. onViewCreated starts the
 * one-time city import, wires pagers and clicks, starts location or asks permission, and loads
 * lunar data. A location fix installs the located city, then appends cities cached in the
 * MMKV_WEATHER_CITY_LIST store; EventBus Location events add cities and carry scroll and refresh
 * signals through flag strings. cityNames holds page titles by pager index and nowAdcode the
 * adcode in view. Coin bubbles are fetched on resume, claimed by request, and may be doubled after
 * a rewarded video.
 */
package com.synolix.weather.sky

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.weather.ad.AdSdk
import app.ad.reward.BaseRewardAd
import app.ad.reward.RewardAdManager
import app.ad.reward.RewardCallback
import app.ad.reward.RewardLoadListener
import app.rewards.RandomCoinsLimiter
import ad.reward.dialog.CoinRewardDialog
import ad.reward.dialog.CoinsLimitDialog
import ad.reward.dialog.DoubleCoinDialog
import app.network.api.AccountApi
import app.network.api.ApiCallback
import app.network.api.CoinRewardsApi
import app.network.api.JsonApiCallback
import app.network.api.ApiClient
import app.network.api.DeviceIdProvider
import app.ads.AppLogger
import app.ads.DateFormatUtils
import app.ads.AppUtils
import app.ads.EventMessage
import app.ads.EventTracker
import app.ads.Logger
import app.ads.PermissionUtils
import app.ads.UserSession
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.baidu.mobads.MobadsPermissionSettings
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.WPApplication
import com.synolix.weather.common.SingleTopIntent
import com.synolix.weather.common.UserInfo
import com.synolix.weather.modules.collectmachine.CollectMachineActivity
import com.synolix.weather.modules.getit.GetitActivity
import com.synolix.weather.modules.walkwhole.MobilephoneActivity
import com.synolix.weather.sky.news.LockableNestedScrollView
import com.synolix.weather.sky.news.NewsFragment
import com.synolix.weather.sky.news.NewsType
import com.synolix.weather.sky.news.NewsTypeAdapter
import com.synolix.weather.sky.view.DatelabelrightView
import com.synolix.weather.sky.view.TabFlagView
import com.synolix.weather.sky.view.WeatherPagerAdapter
import com.tencent.mmkv.MMKV
import kotlin.random.Random
import lib.crypto.CipherUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * 主要的天气 fragment
 * 包含了「定位逻辑」，「搜索城市后添加 fragment，tab」，「切换 fragment」，
 */

class WeatherFragment : Fragment(), View.OnClickListener {

    /**
     * Created once per fragment instance; onDestroyView destroys it and puts a new client here, so
     * a recreated view can start location again.
     */
    var mLocationClient: AMapLocationClient = AMapLocationClient(WPApplication.appContext)
    var mLocationOption: AMapLocationClientOption = AMapLocationClientOption()
    /**
     * Natural height of the pinned news title bar, measured in onViewCreated; it is handed to each
     * WeatherInfoFragment and is the threshold for pinning the news area.
     */
    var topHeight:Int=0
    /**
     * Error code 0 shows the located city, makes it the only entry of cityNames, stores its adcode
     * here and app-wide, installs and loads its page, then appends cached cities; any other code
     * re-enables the locate button and shows a toast.
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            if (aMapLocation != null) {

                if (aMapLocation.errorCode == 0) {

                    /*0：成功  已定位 */
                    requireView().findViewById<LinearLayout>(R.id.llLocationView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btn_location).isEnabled = false
                    // The coin panel appears only when ads are enabled.
                    if (AdSdk.instance.isEnabled()) {
                        requireView().findViewById<ConstraintLayout>(R.id.clCoins)
                            .visibility = View.VISIBLE
                    }


                    Logger.INSTANCE.info(aMapLocation.toString())
                    val citystr: String = aMapLocation.city + "  " + aMapLocation.district
                    requireView().findViewById<TextView>(R.id.tvCity).text = citystr
                    // Clearing first puts the located city at index 0, matching onPageSelected,
                    // which shows the locate icon only for position 0.
                    cityNames.clear()
                    cityNames.add(citystr)
                    nowAdcode = aMapLocation.adCode
                    WPApplication.instance.adcode = nowAdcode

                    val weatherInfoFragment =
                        WeatherInfoFragment(nowAdcode, citystr,topHeight)
                    weatherPagerAdapter?.initCurrentItem(weatherInfoFragment)
                    weatherInfoFragment.getData()


                    //初始化读取城市列表
                    initCacheCityList()
                } else {
                    /*首次定位失败*/

                    requireView().findViewById<TextView>(R.id.btn_location).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btn_location).text = ""
                    Toast.makeText(context, "定位失败检查GPS是否打开", Toast.LENGTH_SHORT).show()
                    Log.e(
                        "AmapError",
                        "location Error, ErrCode:"
                                + aMapLocation.errorCode + ", errInfo:"
                                + aMapLocation.errorInfo
                    )
                }
            }
        }
    }
    /**
     * Adcode of the city page in view; set by a location fix and by page selection, and compared
     * with scroll events in onAddCity.
     */
    var nowAdcode: String = ""
    /**
     * Titles by pager position; onPageSelected reads only indexes below the current size.
     */
    var cityNames: MutableList<String> = ArrayList()

    val weatherRequest = ApiClient.RetrofitProvider.getRetrofit().create(WeatherRequest::class.java)
    /**
     * Bob animators of the coin bubbles; each is cancelled before new ones are started.
     */
    val randomCoinBubbleAnimators: MutableList<ValueAnimator> = mutableListOf()
    val request = ApiClient.RetrofitProvider.getRetrofit().create(CoinRewardsApi::class.java)
    val userRequest = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi::class.java)
    var weatherPagerAdapter: WeatherPagerAdapter? = null
    var newsPagerAdapter: WeatherPagerAdapter? = null
    val randomCoinsMap = mutableMapOf<Int, RandomCoins>()
    /**
     * Four bubble TextViews keyed 0 to 3; server positions start at 1, so position p uses key p-1.
     */
    val randomCoinsBubbleMap = mutableMapOf<Int, TextView?>()
    var chouShoujiAnimation: ValueAnimator? = null
    var tigerMachineAnimation: ValueAnimator? = null
    var invitefriendsAnimation:ValueAnimator? = null
    /**
     * Carries the delayed alpha changes of the invite frame; onDestroyView removes its pending
     * callbacks.
     */
    val handler = Handler()

    /**
     * The invite button posts an EventMessage with code 103 for a subscriber elsewhere; the close
     * button hides the invite frame and stops its pulse animation.
     */
    private fun initInviteFriends() {
        requireView().findViewById<ImageView>(R.id.btn_invite).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (context != null) {
                    EventBus.getDefault().post(EventMessage(103))
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_close_invite).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                requireView().findViewById<FrameLayout>(R.id.fl_invite).visibility = View.GONE
                invitefriendsAnimation?.cancel()

            }

        })
        startInvitefriendsButtonAnimation()

    }

    /**
     * Needs address info so the fix carries city, district and adCode, which the listener reads;
     * the listener is attached before startLocation so the first result is not missed.
     */
    private fun initLocation() {
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener)
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true)
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true)
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(20000)
        //给位置客户端.setLocationOption(lcOption)设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
    }

    /**
     * With ads enabled, one NewsFragment is added per entry of newTypes in list order, so tab
     * position and news page index match; selecting a page highlights and scrolls to the same tab.
     * Without ads both news views are hidden.
     */
    private fun initnews() {
        if (AdSdk.instance.isEnabled()) {
            // Grants the ad SDK's device-ID and app-list permissions before the news fragments
            // load.
            MobadsPermissionSettings.setPermissionReadDeviceID(true)
            MobadsPermissionSettings.setPermissionAppList(true)
            //初始化新闻部分
            requireView().findViewById<RecyclerView>(R.id.newsTypeRecyclerView).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.newsTypeRecyclerView).adapter =
                newsTypeAdapter

            newsPagerAdapter = WeatherPagerAdapter(childFragmentManager)
            for (item in newTypes) {
                newsPagerAdapter?.addItem(NewsFragment(item.type))
            }
            requireView().findViewById<ViewPager>(R.id.newsViewPager).adapter = newsPagerAdapter
            requireView().findViewById<ViewPager>(R.id.newsViewPager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    newsTypeAdapter.setCurrentPosition(position)
                    requireView().findViewById<RecyclerView>(R.id.newsTypeRecyclerView)
                        .scrollToPosition(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            requireView().findViewById<FrameLayout>(R.id.fl_invite).visibility = View.VISIBLE
            initInviteFriends()
            requireView().findViewById<LinearLayout>(R.id.topLayout).visibility = View.VISIBLE
            // The two entry icons bob only in the ad-enabled layout; their animators are cancelled
            // in onDestroyView.
            startChouShoujiAnimation()
            startTigerMachineAnimation()
        } else {
            requireView().findViewById<RecyclerView>(R.id.newsTypeRecyclerView).visibility =
                View.GONE
            requireView().findViewById<ViewPager>(R.id.newsViewPager).visibility = View.GONE
        }
    }

    /**
     * Labels are empty; only the numeric type reaches NewsFragment, and list order fixes the tab
     * and page index of each type.
     */
    private val newTypes = listOf(
        NewsType("", 1022),
        NewsType("", 1021),
        NewsType("", 1001),
        NewsType("", 1057),
        NewsType("", 1081),
        NewsType("", 1043),
        NewsType("", 1012),
        NewsType("", 1042),
        NewsType("", 1035),
        NewsType("", 1040),
        NewsType("", 1007),
        NewsType("", 1006),
        NewsType("", 1013),
        NewsType("", 1068),
        NewsType("", 1025),
        NewsType("", 1002),
        NewsType("", 1009),
        NewsType("", 1034),
        NewsType("", 1080),
        NewsType("", 1065),
        NewsType("", 1047),
        NewsType("", 1055),
        NewsType("", 1062),
        NewsType("", 1036),
        NewsType("", 1005),
        NewsType("", 1008),
        NewsType("", 1058),
        NewsType("", 1059),
        NewsType("", 1060),
        NewsType("", 1067),
        NewsType("", 1066),
        NewsType("", 1064),
        NewsType("", 1061),
        NewsType("", 1063)
    )

    /**
     * Tapping a type tab moves the news pager to the same index; the page listener then updates
     * the adapter highlight.
     */
    private val newsTypeAdapter = NewsTypeAdapter(
        newTypes,
        object : NewsTypeAdapter.ITypeClickListener {
            override fun itemClick(position: Int) {
                requireView().findViewById<ViewPager>(R.id.newsViewPager)
                    .currentItem = position
            }
        }
    )


    /**
     * Sends today's date formatted as year-month-day; the JSON reply is parsed with Gson into
     * Lunartoday and given to the date view.
     */
    private fun lunartoday() {
        weatherRequest.lunartoday(
            UserSession.INSTANCE.authorization,
            DateFormatUtils.INSTANCE.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
        ).enqueue(object : JsonApiCallback("lunartoday") {
            override fun onResponseSucceed(data: Any) {
                // The reply can arrive after onDestroyView, so the view is checked before
                // requireView is used.
                if (view == null) return
                val gson = com.google.gson.Gson()
                var lunartoday: Lunartoday? = gson.fromJson(data.toString(), Lunartoday::class.java)
                requireView().findViewById<DatelabelrightView>(R.id.datelabelrightView)
                    .setData(lunartoday!!)
            }
        })
    }

    /**
     * Registering here pairs with the unregister in onDestroyView, so events reach only a fragment
     * that has a view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        EventBus.getDefault().register(this)
        return inflater.inflate(2131427564, container, false)
    }

    /**
     * The adapter is attached before location starts because the location listener and EventBus
     * handlers use weatherPagerAdapter.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化城市列表的CSV到数据库
        //是否已经初始化CSV城市文件
        val cityCsvInitStatus = MMKV.defaultMMKV()
            .getBoolean("MMKV_WEATHER_CITY_LIST_INIT_STATUS", false)
        // The import runs on a worker thread and sets the flag itself when it finishes, so a
        // failed import is retried on the next view creation.
        if (!cityCsvInitStatus) {
            readDataCsv()
        }

        weatherPagerAdapter = WeatherPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.weatherViewPager).adapter = weatherPagerAdapter
        requireView().findViewById<ViewPager>(R.id.weatherViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting a city updates title, tab dot and locate icon, makes that page's adcode
            // current, reloads its data, then runs the ivBack handler to reset scrolling.
            override fun onPageSelected(position: Int) {
                if (position < cityNames.size) {
                    requireView().findViewById<TextView>(R.id.tvCity).text =
                        cityNames.get(position)
                    requireView().findViewById<TabFlagView>(R.id.tabFlagView).setSelected(position)
                    requireView().findViewById<ImageView>(R.id.ivlocatetag).visibility =
                        if (position == 0) View.VISIBLE else View.GONE
                    nowAdcode =
                        (weatherPagerAdapter!!.getItem(position) as WeatherInfoFragment).mAdcode
                    var scrollY=(weatherPagerAdapter!!.getItem(position) as WeatherInfoFragment).getData()
                    Logger.INSTANCE.info("scrollY==$scrollY")
                    // Reuses the reset path: hides the pinned news bar, posts SCROLL_TO_TOP,
                    // unlocks and rewinds the outer scroll.
                    requireView().findViewById<ImageView>(R.id.ivBack).performClick()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        requireView().findViewById<ImageView>(R.id.ivAddCity).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_location).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.tigerMachine).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.chouShouji).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llNewsTitle).setOnClickListener(this)

        if (PermissionUtils.INSTANCE.hasPermission(
                context!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            initLocation()
        } else if (MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
            // Before the privacy policy is agreed to, MainActivity asks for location with the rest
            // once it is.
            PermissionUtils.INSTANCE.requestPermission(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        lunartoday()

        // Unspecified specs let the title bar report its natural height right away, before layout
        // and even while it is hidden.
        var widthSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var heightSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        requireView().findViewById<LinearLayout>(R.id.llNewsTitle).measure(widthSpec, heightSpec)
         topHeight=requireView().findViewById<LinearLayout>(R.id.llNewsTitle).measuredHeight
        Logger.INSTANCE.info("topHeight=$topHeight")
        requireView().findViewById<LockableNestedScrollView>(R.id.rootScrollView)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Index 1 is the marker's y in window coordinates, shrinking as the page scrolls
                // up.
                var top = getLocation(requireView().findViewById<View>(R.id.viewTag))[1]

                Logger.INSTANCE.info("scrollY=>>${scrollY},top=${top}")
                //当地图划过你所在城市的时候
                if (top<=topHeight+5) {
                    //判断显示当前新闻和推荐新闻, 新闻显示才能开启锁定滑动
                    if (AdSdk.instance.isEnabled()) {
                        if ( requireView().findViewById<RecyclerView>(R.id.newsTypeRecyclerView).visibility== View.VISIBLE) {
                            requireView().findViewById<LinearLayout>(R.id.llNewsTitle).visibility=View.VISIBLE
                            requireView().findViewById<LockableNestedScrollView>(R.id.rootScrollView)
                                .setScrollingEnabled(false)
                            Logger.INSTANCE.info("scrollY=>>外部固定新闻开始滚动了${ requireView().findViewById<View>(R.id.viewTag).top}")
                            requireView().findViewById<LockableNestedScrollView>(R.id.rootScrollView).smoothScrollTo(0,requireView().findViewById<View>(R.id.viewTag).top)
                            EventBus.getDefault().post(WeatherInfoFragment.ScrollEvent(SCROLL_STOP,true))
                        }
                    }
                }


                // More than 180 px of outer scroll slides the invite frame aside.
                if (scrollY > 180) {
                    hideInviteLayout();
                }
            }
        })

        initnews()

        requireView().findViewById<TextView>(R.id.withdrawTextView).setOnClickListener {
            startActivity(SingleTopIntent(context!!, GetitActivity::class.java))

            EventTracker.INSTANCE.trackEvent(
                activity,
                "HomeFragment",
                "GetMoneyClicked"
            )
        }
    }


    /**
     * Slides the invite frame left by its width minus 20, so 20 px stay visible (width 200 gives
     * -180), and dims it to 0.6 one second later through handler.
     */
    private fun hideInviteLayout() {
        val flInvite = requireView().findViewById<View>(R.id.fl_invite)
        val llInviteParam = flInvite.layoutParams as ConstraintLayout.LayoutParams
        flInvite.animate().translationX(-(requireView().findViewById<View>(R.id.fl_invite).width - 20f))
            .setInterpolator(AccelerateInterpolator(3f))


        //增加动画延迟执行，将透明度改为0.6
        handler.postDelayed(object : Runnable {
            override fun run() {
                requireView().findViewById<View>(R.id.fl_invite).alpha = 0.6f
            }
        }, 1000)
    }

    /**
     * Slides the invite frame back to x 0 and restores full opacity one second later through
     * handler.
     */
    private fun showInviteLayout() {
        val flInvite = requireView().findViewById<View>(R.id.fl_invite)
        val inviteParam = flInvite.layoutParams as ConstraintLayout.LayoutParams
        flInvite.animate().translationX(0f).setInterpolator(DecelerateInterpolator(3f))

        handler.postDelayed(object : Runnable {
            override fun run() {
                requireView().findViewById<View>(R.id.fl_invite).alpha = 1f
            }
        }, 1000)
    }

    //地址id，地址名称     
    private fun addCityCache(
        locationid: String,
        locationname: String
    ) {
        // Keyed by location id, so adding the same city again overwrites its cached name rather
        // than adding a second entry; multi-process mode lets other processes read the same list.
        val defaultMMKV = MMKV.mmkvWithID("MMKV_WEATHER_CITY_LIST", MMKV.MULTI_PROCESS_MODE)
        defaultMMKV.encode(locationid, locationname)
    }

    /**
     * Adds a page, a title and a tab flag for each cached id in allKeys order; an empty or missing
     * key set adds nothing.
     */
    private fun initCacheCityList() {
        //先检查本地是否有缓存城市
        val defaultMMKV = MMKV.mmkvWithID("MMKV_WEATHER_CITY_LIST", MMKV.MULTI_PROCESS_MODE)
        defaultMMKV?.let {
            val allKeys = defaultMMKV.allKeys()
            if (allKeys.isNullOrEmpty()) {
                return
            }
            for (item in allKeys!!) {
                weatherPagerAdapter?.addItem(
                    WeatherInfoFragment(
                        item,
                        defaultMMKV.decodeString(item),topHeight
                    )
                )
                cityNames.add(defaultMMKV.decodeString(item)!!)
                requireView().findViewById<TabFlagView>(R.id.tabFlagView).addFalg()
                // Selection is reset to the first tab on each pass, so the located city stays
                // highlighted.
                requireView().findViewById<TabFlagView>(R.id.tabFlagView).setSelected(0)
            }
        }
    }

    //读取城市列表
    private fun readDataCsv() {
        // A separate thread keeps asset parsing and database inserts off the main thread.
        val CityCsvReaderThread = Thread(
            CityCsvReader
        )
        CityCsvReaderThread.start()
    }

    //上下滚动
    private fun startChouShoujiAnimation() {
        // Cancelling the old animator first stops repeated calls from stacking two animations on
        // one view.
        if (chouShoujiAnimation != null) {
            chouShoujiAnimation!!.cancel()
        }
        // Moves the icon between 1 px and 4 dp down and back, 800 ms each way, without end; the
        // random delay of 0 to 799 ms keeps it out of step with the other icon.
        chouShoujiAnimation = ValueAnimator.ofFloat(1f, AppUtils.dpToPx(4f))
        chouShoujiAnimation!!.repeatCount = ValueAnimator.INFINITE
        chouShoujiAnimation!!.repeatMode = ValueAnimator.REVERSE
        chouShoujiAnimation!!.startDelay = Random.nextLong(800)
        chouShoujiAnimation!!.duration = 800
        chouShoujiAnimation!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {

                val view =
                    requireView().findViewById<View>(R.id.chouShouji)
                view?.translationY = (animation.animatedValue as Float)
            }
        })
        chouShoujiAnimation!!.start()
    }
/**
 * Pulses the invite button between scale 1.0 and 1.1 on both axes, 800 ms each way, cancelling any
 * earlier pulse first.
 */
private fun startInvitefriendsButtonAnimation() {
    if (invitefriendsAnimation != null) {
        invitefriendsAnimation!!.cancel()
    }
    invitefriendsAnimation = ValueAnimator.ofFloat(1f, 1.1f)
    invitefriendsAnimation!!.repeatCount = ValueAnimator.INFINITE
    invitefriendsAnimation!!.repeatMode = ValueAnimator.REVERSE
    invitefriendsAnimation!!.duration = 800
    invitefriendsAnimation!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {

            val view =
                requireView().findViewById<ImageView>(R.id.btn_invite)
            val view1 =
                requireView().findViewById<ImageView>(R.id.btn_invite)
            view?.scaleX = (animation.animatedValue as Float)
            view1?.scaleY = (animation.animatedValue as Float)
        }
    })
    invitefriendsAnimation!!.start()
}
    /**
     * Same bob as the other entry icon, with its own random start delay.
     */
    private fun startTigerMachineAnimation() {
        if (tigerMachineAnimation != null) {
            tigerMachineAnimation!!.cancel()
        }
        tigerMachineAnimation = ValueAnimator.ofFloat(1f, AppUtils.dpToPx(4f))
        tigerMachineAnimation!!.repeatCount = ValueAnimator.INFINITE
        tigerMachineAnimation!!.repeatMode = ValueAnimator.REVERSE
        tigerMachineAnimation!!.startDelay = Random.nextLong(800)
        tigerMachineAnimation!!.duration = 800
        tigerMachineAnimation!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {

                val view =
                    requireView().findViewById<View>(R.id.tigerMachine)
                view?.translationY = (animation.animatedValue as Float)
            }
        })
        tigerMachineAnimation!!.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this)
        //返回销毁定位，新视图再用一个新的定位客户端
        mLocationClient.onDestroy()
        mLocationClient = AMapLocationClient(WPApplication.appContext)
        // Pending alpha callbacks would call requireView after the view is gone, so they are
        // dropped here.
        handler.removeCallbacksAndMessages(null)
        // The update listeners call requireView on each frame, so the endless animators are
        // stopped with the view.
        chouShoujiAnimation?.cancel()
        tigerMachineAnimation?.cancel()
        invitefriendsAnimation?.cancel()
    }

    /**
     * Binds the four corner bubbles, makes a tap claim the RandomCoins stored in the bubble's tag,
     * then fetches bubble state. For an entry {position 3, coins 20, status 0}, coinRightTop shows
     * "20" and carries that tag; other entries hide their bubble and clear its tag.
     */
    private fun requestRandomCoins() {
        this.randomCoinsBubbleMap[0] = requireView().findViewById<TextView>(R.id.coinLeftTop)
        this.randomCoinsBubbleMap[1] = requireView().findViewById<TextView>(R.id.coinLeftBottom)
        this.randomCoinsBubbleMap[2] = requireView().findViewById<TextView>(R.id.coinRightTop)
        this.randomCoinsBubbleMap[3] = requireView().findViewById<TextView>(R.id.coinRightBottom)

        for (view in this.randomCoinsBubbleMap.values) {
            view?.let {
                it.setOnClickListener { v: View ->
                    if (v.tag != null && v.tag is RandomCoins) {
                        val tag = v.tag as RandomCoins
                        this.getRandomCoins(v, tag)
                    }

                    EventTracker.INSTANCE.trackEvent(
                        activity,
                        "HomeFragment",
                        "RandomCoinsClicked"
                    )
                }
            }
        }

        request.getRandomCoinsInfo(UserSession.INSTANCE.authorization, DeviceIdProvider.INSTANCE.deviceId)
            .enqueue(object : JsonApiCallback("getRandomCoinsInfo") {
                override fun onResponseSucceed(data: Any) {
                    // A reply that is not a JSON array is ignored.
                    val data = data as? JSONArray ?: return
                    var start = false
                    this@WeatherFragment.randomCoinsMap.clear()

                    for (i in 0 until data.length()) {
                        val coins = data.getJSONObject(i).optInt("coins")
                        val position = data.getJSONObject(i).optInt("position")
                        val status = data.getJSONObject(i).optInt("status")
                        val isdouble = data.getJSONObject(i).optInt("isdouble")

                        if (status == 0 && coins > 0) {
                            start = true
                            this@WeatherFragment.randomCoinsBubbleMap[position - 1]?.let { view ->
                                view.tag = RandomCoins(coins, position, status, isdouble)
                            }
                            this@WeatherFragment.randomCoinsBubbleMap[position - 1]?.visibility =
                                View.VISIBLE
                            this@WeatherFragment.randomCoinsBubbleMap[position - 1]?.text =
                                "$coins"
                        } else {
                            this@WeatherFragment.randomCoinsBubbleMap[position - 1]?.let { view ->
                                view.tag = null
                            }
                            this@WeatherFragment.randomCoinsBubbleMap[position - 1]?.visibility =
                                View.INVISIBLE
                            this@WeatherFragment.randomCoinsBubbleMap[position - 1]?.text = null
                        }
                    }

                    // Any shown bubble starts the bob for all four; when none is shown, the bob is
                    // cancelled.
                    if (start) {
                        this@WeatherFragment.startRandomCoinBubbleAnimation()
                    } else {
                        this@WeatherFragment.cancelRandomCoinBubbleAnimation()
                    }
                }
            })
    }

    private fun cancelRandomCoinBubbleAnimation() {
        for (anim in this@WeatherFragment.randomCoinBubbleAnimators) {
            anim.cancel()
        }
    }

    /**
     * Running animators are cancelled before one new animator per bubble is created and added to
     * the list.
     */
    private fun startRandomCoinBubbleAnimation() {
        for (anim in this@WeatherFragment.randomCoinBubbleAnimators) {
            anim.cancel()
        }

        for (view in this@WeatherFragment.randomCoinsBubbleMap.values) {
            val animator = ValueAnimator.ofFloat(1f, AppUtils.dpToPx(4f))
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.startDelay = Random.nextLong(800)
            animator.duration = 800
            animator.addUpdateListener { animation: ValueAnimator ->
                view?.translationY = animation.animatedValue as Float
            }
            animator.start()
            this@WeatherFragment.randomCoinBubbleAnimators.add(animator)
        }
    }

    /**
     * Inverts the incoming flag: 1 becomes 0 and every other value becomes 1. The flag, position
     * and a Unix timestamp in seconds are packed into a query string, passed through
     * CipherUtil.encrypt and sent. A successful reply adds the returned coins to local points,
     * resyncs the balance, counts them toward the daily limit and shows the result dialog; its
     * double action plays a video and calls again with 0, which is sent as 1.
     */
    fun executeRandomCoin(isDouble: Int, position: Int) {
        val isDouble = if (isDouble == 1) {
            0
        } else {
            1
        }

        val request = this.request
            .fetchActiveCoinsSecurity(UserSession.INSTANCE.authorization,
                CipherUtil
                    .encrypt("isdouble=$isDouble&position=$position&timestamp=${System.currentTimeMillis() / 1000}", "")
                    .toString()
            )

        request.enqueue(object : ApiCallback("getRandomCoins") {
            override fun onResponseSucceed(data: Any) {
                val jsonObject = data as? JSONObject
                val coins = jsonObject?.optInt("coins") ?: 0
                UserSession.points = UserSession.points + coins
                val coinsDouble = jsonObject?.optInt("isdouble") ?: 0
                syncCoinsInfo()
                RandomCoinsLimiter.INSTANCE.addGotCoins(coins)

                if (!this@WeatherFragment.activity!!.isFinishing) {
                    this@WeatherFragment.showRandomCoinSuccessAlert(coins, coinsDouble, "AD_PLACEMENT_EXPRESS") {
                        this@WeatherFragment.loadVideoAd {
                            this@WeatherFragment.executeRandomCoin(0, position)
                        }
                    }
                }
            }
        })
    }

    /**
     * Claims at once when the day's limit is not exceeded or when the limit check is turned off,
     * hiding the bubble and clearing its tag. Otherwise the limit dialog's confirm plays a video,
     * resets today's count and retries with showLimitDialog false, so the check is skipped on the
     * retry.
     */
    fun getRandomCoins(view: View, coins: RandomCoins, showLimitDialog: Boolean = true) {
        if (!RandomCoinsLimiter.INSTANCE.exceedsDailyLimit(coins.coins) || !showLimitDialog) {
            this.executeRandomCoin(coins.doubleCoinsEnable, coins.position)
            view.visibility = View.GONE
            view.tag = null
        } else {
            val dialog = CoinsLimitDialog(activity!!, CoinsLimitDialog.LimitType.RANDOM_COINS_LIMIT, coins.coins)

            dialog.setConfirmListener {
                this@WeatherFragment.loadVideoAd {
                    RandomCoinsLimiter.INSTANCE.resetToday()
                    this@WeatherFragment.getRandomCoins(view, coins, false)
                }
            }
            dialog.show()
        }
    }

    /**
     * Without ads the callback runs at once. With ads a loading toast shows and a rewarded ad is
     * requested; verifyListener runs only from onRewardVerify, while the other callbacks log,
     * track or show a toast.
     */
    fun loadVideoAd(verifyListener: () -> Unit) {
        if (!AdSdk.instance.isEnabled()) {
            verifyListener.invoke()
            return
        }
        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_LONG).show()
        EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "AdChance")
        RewardAdManager.instance.showRewardAd(object : RewardLoadListener {
            override fun onFailed(adPlacement: String, message: String) {
                AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onFailed adPlacement:$adPlacement, message:$message")
                EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "AdFailedNoFill")
                Toast.makeText(activity, "", Toast.LENGTH_LONG).show()
            }

            override fun onSucceed(ad: BaseRewardAd) {
                AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdLoad")
                ad.show(object : RewardCallback {
                    override fun onAdClicked() {
                        AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdClicked")
                        EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "onAdClicked")
                    }

                    override fun onAdClose() {
                        AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdClose")
                        EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "onAdClosed")
                    }

                    override fun onAdFailed(message: String) {
                        AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdFailed message:$message")
                        Toast.makeText(activity, "", Toast.LENGTH_LONG).show()
                        EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "AdFailedShowFail")
                    }

                    override fun onAdViewed() {
                        AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdViewed")
                        EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "AdViewed")
                    }

                    override fun onRewardVerify() {
                        EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "AdRewardVerify")
                        verifyListener.invoke()
                    }

                    override fun onVideoComplete() {
                        AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onVideoComplete")
                        EventTracker.INSTANCE.trackEvent(activity, "RewardVideoAd", "onVideoComplete")
                    }
                }, activity!!)
            }
        }, activity)
    }

    /**
     * isDouble here is the isdouble value of the claim reply: 0 shows DoubleCoinDialog when ads
     * are enabled, and any other value shows CoinRewardDialog wired to doubleListener.
     */
    fun showRandomCoinSuccessAlert(
        coins: Int,
        isDouble: Int,
        adPlacement: String,
        doubleListener: () -> Unit
    ) {
        if (isDouble == 0) {
            if (AdSdk.instance.isEnabled()) {
                DoubleCoinDialog(activity!!).show()
            }
        } else {
            val dialog = CoinRewardDialog(activity as BaseActivity, coins, isDouble, adPlacement)
            dialog.setDoubleCoinListener(doubleListener)
            dialog.setCloseListener {}
            dialog.setOwnerActivity(activity!!)
            dialog.show()
        }
    }


    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivAddCity -> {
                // With no cached cities the search screen opens; otherwise city management opens
                // with the current adcode and the first title, or an empty string when cityNames
                // is empty.
                context?.let { ctx ->
                    //如果有其他城市先添加弹出管理城市页面，如果没有弹出搜索城市页
                    val defaultMMKV =
                        MMKV.mmkvWithID("MMKV_WEATHER_CITY_LIST", MMKV.MULTI_PROCESS_MODE)
                    val allKeys = defaultMMKV?.allKeys()
                    if (allKeys.isNullOrEmpty()) {
                        (SearchCityActivity.Companion).startActivity(ctx)
                        return
                    }
                    CityManageActivity.startActivity(ctx, nowAdcode, cityNames.getOrElse(0) { "" })
                }

            }
            R.id.btn_location -> {
                requireView().findViewById<TextView>(R.id.btn_location).text = ""
                // The fix arrives in mLocationListener, which rebuilds the located page.
                mLocationClient.startLocation()
            }
            R.id.ivBack -> {//重置
                requireView().findViewById<LinearLayout>(R.id.llNewsTitle).visibility = View.GONE
                EventBus.getDefault().post(WeatherInfoFragment.ScrollEvent(SCROLL_TO_TOP,true))
                requireView().findViewById<LockableNestedScrollView>(R.id.rootScrollView)
                    .setScrollingEnabled(true)
                requireView().findViewById<LockableNestedScrollView>(R.id.rootScrollView)
                    .scrollTo(0, 0)
            }

            R.id.tigerMachine -> {
                context!!.let {
                    CollectMachineActivity.startActivity(it)
                }
            }
            R.id.chouShouji -> {
                context!!.let {
                    (MobilephoneActivity.Companion).startActivity(it)
                }
            }
            2131232191 -> {//清空城市数据库，下次进入时重新导入
                WPApplication.instance.locationDao?.deleteAll()
                MMKV.defaultMMKV().putBoolean("MMKV_WEATHER_CITY_LIST_INIT_STATUS", false)
            }


        }
    }

    /**
     * Bubbles refresh only while the user-visible hint is true; the balance syncs whenever ads are
     * enabled.
     */
    override fun onResume() {
        super.onResume()
        Logger.INSTANCE.infoWithTag("HomeFragment", "onResume" + super.getUserVisibleHint())
        if (super.getUserVisibleHint()) {
            this.requestRandomCoins()
        }
        if (AdSdk.instance.isEnabled()) {
            this.syncCoinsInfo()
        }
    }

    /**
     * doubleCoinsEnable holds the server's isdouble value and is passed to executeRandomCoin,
     * which inverts it.
     */
    data class RandomCoins(
        val coins: Int,
        val position: Int,
        val status: Int,
        val doubleCoinsEnable: Int
    )

    /**
     * Becoming visible refetches the bubbles, covering pager switches where onResume is not
     * called.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            this.requestRandomCoins()
        }
    }

    /**
     * Without a token a guest account is created from the device id; with one the user is fetched.
     * Either reply is parsed into UserInfo with Gson, and its coins replace UserSession.points and
     * fill the balance view.
     */
    fun syncCoinsInfo() {
        val token = UserSession.token
        if (token == null || token.isBlank()) {
            this.userRequest.createGuestInfo("", DeviceIdProvider.INSTANCE.deviceId).enqueue(object : JsonApiCallback("getUserInfo") {
                @SuppressLint("")
                override fun onResponseSucceed(data: Any) {
                    var gson = com.google.gson.Gson()
                    UserSession.userInfo = gson.fromJson(data.toString(), UserInfo::class.java)
                    if (UserSession.userInfo != null){
                        UserSession.points = UserSession.userInfo!!.coins
                        requireView().findViewById<TextView>(R.id.currentCoinsTextView).text = "${UserSession.points}"
                    }

                }
            })
        } else {
            this.userRequest.getUserInfo("", UserSession.token!!, DeviceIdProvider.INSTANCE.deviceId).enqueue(object : JsonApiCallback("getUserInfo") {
                @SuppressLint("")
                override fun onResponseSucceed(data: Any) {
                    var gson = com.google.gson.Gson()
                    UserSession.userInfo = gson.fromJson(data.toString(), UserInfo::class.java)
                    if (UserSession.userInfo != null){
                        UserSession.points = UserSession.userInfo!!.coins
                        requireView().findViewById<TextView>(R.id.currentCoinsTextView).text = "${UserSession.points}"
                    }
                }
            })
        }
    }

    /**
     * SCROLL_* codes ride in ScrollEvent to WeatherInfoFragment, and SCROLL_SHOW_NEWS is also
     * matched against the adm1 of scroll events; the FLAG_* strings mark Location events that are
     * signals rather than cities.
     */
    companion object{
        const val  SCROLL_STOP="9528"
        const val  SCROLL_TO_TOP="9527"
        const val  SCROLL_SHOW_NEWS="9529"
        const val FLAG_REFRESH_ALL_CITY_PAGE = "refresh_page"
        const val FLAG_LOCATION_SUCCES = "location_succes"
        const val FLAG_SCROLL_TO_LOCATION = "scroll_to_location"
        const val FLAG_SCROLL_Y = "scroll_y"
    }
    /**
     * Returns the view's top-left corner as x then y in window coordinates.
     */
    fun getLocation(v: View): IntArray {
        // 创建数组，获取组件左上角坐标，
        // 第一个参数代表组件的x值，第二个参数代表组件的y值
        val location = IntArray(2)
        //获取控件在窗体的坐标
        v.getLocationInWindow(location)
        return location
    }

    /**
     * Location events carry several signals. Location id FLAG_SCROLL_TO_LOCATION jumps to the page
     * titled location_name. FLAG_SCROLL_Y carries a scroll offset in location_name, the sender's
     * adcode in ad_code and an optional SCROLL_SHOW_NEWS in adm1. Adcode
     * FLAG_REFRESH_ALL_CITY_PAGE clears pages and relocates, FLAG_LOCATION_SUCCES reconfigures
     * location, and any other event adds a city page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCity(location: Location) {

        if(location.getLocation_id()== FLAG_SCROLL_TO_LOCATION){
            var index =  getCityPosition(location)
            Logger.INSTANCE.info("index->${index}")
           requireView().findViewById<ViewPager>(R.id.weatherViewPager).currentItem=index
            requireView().findViewById<TabFlagView>(R.id.tabFlagView)?.setSelected(index)
            return
        }else if(location.getLocation_id()== FLAG_SCROLL_Y){
            /*地图划过城市进行了显示*/
            if(nowAdcode==location.getAd_code()){
                // Only the page in view moves the coin panel, against the scroll: an offset of 300
                // gives translationY -300.
                requireView().findViewById<ConstraintLayout>(R.id.coinContainer).translationY=-location.getLocation_name().toFloat()
            }
            // An offset of 500 fills the title bar with the primary color; 450 or less leaves it
            // transparent.
            if(location.getLocation_name().toFloat()>450){
                requireView().findViewById<LinearLayout>(R.id.llTopTitle).setBackgroundResource(com.synolix.weather.R.color.colorPrimary)
            }else{
                requireView().findViewById<LinearLayout>(R.id.llTopTitle).setBackgroundResource(android.R.color.transparent)
            }
            // Over 180 the invite frame slides aside, otherwise it slides back.
            if(location.getLocation_name().toFloat()>180){
                hideInviteLayout()
            }else{
                showInviteLayout()
            }
            //展开新闻
            if(SCROLL_SHOW_NEWS.equals(location.adm1)&&AdSdk.instance.isEnabled()){
                requireView().findViewById<RecyclerView>(R.id.newsTypeRecyclerView).visibility=View.VISIBLE
                requireView().findViewById<ViewPager>(R.id.newsViewPager).visibility=View.VISIBLE
            }
            return
        }else  if(location.getAd_code().equals(FLAG_REFRESH_ALL_CITY_PAGE)){
            //刷新
            requireView().findViewById<RecyclerView>(R.id.newsTypeRecyclerView).visibility=View.GONE
            requireView().findViewById<ViewPager>(R.id.newsViewPager).visibility=View.GONE
            // Pages and tab flags are emptied; the next successful fix clears cityNames and
            // rebuilds the located page plus cached cities.
            weatherPagerAdapter?.removeAll()
            requireView().findViewById<TabFlagView>(R.id.tabFlagView).removeAllData()
            mLocationClient.startLocation()
            return
        }else if(location.getAd_code().equals(FLAG_LOCATION_SUCCES)){
            //刷新
            initLocation()
            return
        }




        var locationid = location.getAd_code()
        // A comma-separated adcode keeps only its first part: "123,456" becomes "123".
        if (location.getAd_code().contains(",")) {
            locationid = location.getAd_code().split(",").toTypedArray()[0]
        }
        weatherPagerAdapter?.addItem(
            WeatherInfoFragment(
                locationid,
                location.getLocation_name(),topHeight
            )
        )
        // An added city is never the located page, so the locate icon is hidden.
        requireView().findViewById<ImageView>(R.id.ivlocatetag).visibility= View.GONE
        requireView().findViewById<TextView>(R.id.tvCity).text=location.getLocation_name()

        cityNames.add(location.getLocation_name())
        requireView().findViewById<TabFlagView>(R.id.tabFlagView).addFalg()
        // Selects the new last tab to match the page switch below.
        requireView().findViewById<TabFlagView>(R.id.tabFlagView).setLast()
        //添加缓存
        addCityCache(locationid, location.getLocation_name())
        //切换到最新添加的一页
        requireView().findViewById<ViewPager>(R.id.weatherViewPager)
            .setCurrentItem(weatherPagerAdapter!!.getCount() - 1)
    }

    /**
     * Returns the index of the first title equal to location_name, or 0 when the list is empty or
     * no title matches.
     */
    private fun getCityPosition(location: Location):Int {
        if (cityNames.size > 0) {
            var position:Int = 0
            for ((index, item) in cityNames.withIndex()) {
                //查询切换到指定城市
                if (location.getLocation_name() == item) {
                        position = index
                        break

                }
            }
            return position
        }
        return 0
    }
}
