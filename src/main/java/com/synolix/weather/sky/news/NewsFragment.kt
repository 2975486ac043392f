/*
 * Hosts a Baidu CpuAdView content feed in the fragment_news layout. onCreateView inflates the
 * layout, and onViewCreated then builds the feed. It reads or creates a persistent 16-character
 * user id in default MMKV and puts it in the request parameters. It then creates the CpuAdView
 * from the string-resource channel id and the argument type, and centers it in parent_block;
 * onDestroyView passes destruction on to that view.
 */
package com.synolix.weather.sky.news

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.baidu.mobads.CpuAdView
import com.baidu.mobads.nativecpu.CpuLpFontSize
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam
import com.synolix.weather.R
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The Int type is passed unchanged to CpuAdView as its channel-stream type; it is kept in the
 * fragment's arguments, so a page that the framework recreates has it again.
 */
class NewsFragment(): Fragment() {

    /**
     * Writes the type into the arguments Bundle rather than a field, so the no-arg constructor
     * used on recreation still finds it.
     */
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * Read on every access; requireArguments throws if no arguments were set, and a missing key
     * yields 0.
     */
    val type: Int get() = requireArguments().getInt("type")

    //保存cpu资讯的信息流view
    var mCpuView: CpuAdView? = null

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onCreateView because it finds parent_block through view, which
        // is only set once onCreateView has returned.
        showSelectedCpuWebPage()
    }

    /**
     * 信息流显示所选频道流的选项
     */
    private fun showSelectedCpuWebPage() {
        //获取为空时，生成一个16位的随机串并保存
        var customUserId = MMKV.defaultMMKV().getString("outerId", "")
        if (TextUtils.isEmpty(customUserId)) {
            // A UUID string is 36 characters; dropping its four hyphens leaves 32 hex digits, and
            // the first 16 are kept and saved under outerId so later calls reuse the same id.
            val uuid: String = UUID.randomUUID().toString()
            val result = uuid.replace("-", "")
            customUserId = result.substring(0, 16)
            MMKV.defaultMMKV().putString("outerId", customUserId)
        }

        //创建cpu资讯流的自定义请求参数
        val param = CPUWebAdRequestParam.Builder()
            //字号枚举：超大、大、较大、普通、小
            .setLpFontSize(CpuLpFontSize.REGULAR)
            //是否为暗黑模式
            .setLpDarkMode(false)
            .setCustomUserId(customUserId)
            .build()
        val channelId = resources.getString(R.string.baidu_feed_channel)
        //创建CpuAdView，addView到parent_block
        mCpuView = CpuAdView(
            activity,
            channelId,
            type,
            param)
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)

        //addCpuView（）前，移除其他view
        view!!.findViewById<RelativeLayout>(R.id.parent_block).removeAllViews()
        view!!.findViewById<RelativeLayout>(R.id.parent_block).addView(mCpuView, lp)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 销毁信息流view
        mCpuView?.onDestroy()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载Fragment的布局
        return inflater.inflate(R.layout.fragment_news, container, false)
    }
}
