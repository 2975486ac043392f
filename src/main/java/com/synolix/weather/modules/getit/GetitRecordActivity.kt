/*
 * Shows the withdrawal history screen. onCreate sets up the toolbar and binds a RecyclerView
 * adapter to the records list, then requests the order list with the session's authorization
 * value. The asynchronous callback turns each JSON order into a WithdrawRecordData and appends it
 * to that same list. It then switches between the empty-state views and the list, and notifies the
 * adapter so the new rows appear.
 */
package com.synolix.weather.modules.getit

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiClient
import app.network.api.JsonApiCallback
import app.network.api.OrderApi
import app.ads.UserSession
import app.ui.withdraw.WithdrawRecordAdapter
import app.ui.withdraw.WithdrawRecordData
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import org.json.JSONArray

class GetitRecordActivity : BaseActivity() {

    /**
     * This is the same list instance the adapter reads, and only the network callback adds to it,
     * so it stays empty until a response arrives.
     */
    private val records = ArrayList<WithdrawRecordData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.withdraw_record)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // The title is a fixed Chinese string meaning withdrawal records.
        findViewById<TextView>(R.id.toolbarTitle).text = "提现记录";

        // 设置RecyclerView
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = WithdrawRecordAdapter(records)

        // The request is queued, so onCreate returns before any records exist. The callback is
        // tagged "withdrawHistory".
        ApiClient.RetrofitProvider.getRetrofit().create(OrderApi::class.java).getOrderList(UserSession.INSTANCE.getAuthorization())
            .enqueue(object : JsonApiCallback("withdrawHistory") {
                override fun onResponseSucceed(data: Any) {
                    (data as? JSONArray).let {
                        it?.let {
                            for (i in 0 until it.length()) {
                                val orderObject = it.getJSONObject(i)
                                val createTime = orderObject.optString("createdatetime")
                                val time = createTime
                                val amount = orderObject.optString("cash")
                                // Each row gets a fixed channel label, the raw creation time, and
                                // the cash value with a "+" prefix, so a cash value of "1.5" is
                                // shown as "+1.5".
                                val status = orderObject.optString("status")
                                // The status maps as follows: "init" becomes "under review",
                                // "pass" becomes "withdrawal succeeded", and any other value,
                                // including a missing one, becomes "unknown".
                                records.add(
                                    WithdrawRecordData(
                                        "微信提现",
                                        time.toString(),
                                        "+${amount}",
                                        when (status) {
                                            "init" -> "审核中"
                                            "pass" -> "提现成功"
                                            else -> "未知"
                                        }
                                    )
                                )
                            }

                            // The check uses the whole list after the append. With at least one
                            // record, the empty-state image and text are hidden and the list is
                            // shown; otherwise the opposite happens. The adapter is then told to
                            // redraw the list.
                            if (records.size > 0) {
                                findViewById<ImageView>(R.id.noRecordImageView).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.noRecordTextView).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ImageView>(R.id.noRecordImageView).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.noRecordTextView).visibility =
                                    View.VISIBLE
                                findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                    View.GONE
                            }

                            (findViewById<RecyclerView>(R.id.recyclerView).adapter as WithdrawRecordAdapter).notifyDataSetChanged()
                        }
                    }
                }
            })
    }
}
