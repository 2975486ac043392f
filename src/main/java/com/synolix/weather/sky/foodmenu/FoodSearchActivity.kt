/*
 * A screen that searches foods as the user types and shows the matches in a two-column grid,
 * fetching further pages when scrolling stops at the end. The text watcher and the scroll listener
 * both set mCurrentPage and then call foodList. foodList sends the box's text, the page and mType,
 * then either replaces the grid's items or appends to them. mType must be read from the intent in
 * onCreate before either listener can fire. The failure callback shares mCurrentPage and can step
 * it back.
 */
package com.synolix.weather.sky.foodmenu

import com.alibaba.fastjson.JSON
import app.ads.Logger
import app.network.api.ApiClient
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.SingleTopIntent
import kotlinx.android.synthetic.main.layout_fragment_food_search.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

class FoodSearchActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val FLAG_TYPE = "type"

        /**
         * The type stored under FLAG_TYPE becomes mType in onCreate and goes with every query.
         */
        fun startActivity(context: Context, type: String) {
            val intent = SingleTopIntent(context, FoodSearchActivity::class.java)
            intent.putExtra(FLAG_TYPE, type)
            context.startActivity(intent)
        }
    }

    private var mType: String = ""
    /**
     * One-based page of the next request: reset to 1 by each edit, raised by a bottom stop,
     * lowered by a failed request.
     */
    private var mCurrentPage: Int = 1
    private val foodmenuRequest: FoodmenuRequest =
        ApiClient.RetrofitProvider.getRetrofit().create(FoodmenuRequest::class.java)
    private val foodAdapter = FoodAdapter()

    /**
     * Fires one asynchronous query for the current text and page; results arrive in the callback
     * below.
     */
    private fun foodList() {
        val query = etSearch.text.toString()
        // Captured so the failure callback can tell whether mCurrentPage has moved since this
        // request.
        val page = mCurrentPage
        // Asks for 20 items per page.
        foodmenuRequest.foodquery(
            query,
            "",
            20,
            page,
            mType
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // A missing body becomes an empty string and is dropped below.
                val responseStr = response.body()?.string() ?: ""
                Logger.INSTANCE.infoWithTag("FoodFragment", "response.=$responseStr")

                // A response for text that is no longer in the search box is dropped.
                if (query != etSearch.text.toString()) return

                if (responseStr.isEmpty()) return

                // The useful payload sits as a string under "showapi_res_body"; fastjson extracts
                // it and Gson maps it to FoodResponse.
                val result = Gson().fromJson(
                    JSON.parseObject(responseStr).getString("showapi_res_body"),
                    FoodResponse::class.java
                )

                // An empty page leaves the grid unchanged.
                if (result.datas.isNullOrEmpty()) return

                // Page 1 replaces the whole list, so a new query never mixes with old results;
                // later pages append.
                if (mCurrentPage == 1) {
                    foodAdapter.refreshData(result.datas as MutableList<Food>)
                } else {
                    foodAdapter.addAll(result.datas as MutableList<Food>)
                }
            }

            // A failed request leaves the current list on screen and steps the page back, so the
            // next stop at the bottom asks for the failed page again.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The page > 1 check keeps the page from dropping below 1. For example, if page 3
                // fails while mCurrentPage is still 3, it becomes 2.
                if (mCurrentPage == page && page > 1) {
                    mCurrentPage--
                }
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCancel -> finish()
            R.id.iv_clear -> {
                // Clearing the text fires afterTextChanged, which reloads page 1 for an empty
                // query.
                etSearch.setText("", TextView.BufferType.NORMAL)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_fragment_food_search)

        mType = intent.getStringExtra(FLAG_TYPE)

        iv_clear.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        recyclerViewFood.layoutManager = layoutManager
        recyclerViewFood.addItemDecoration(SpaceItemDecoration(this, 2))
        recyclerViewFood.adapter = foodAdapter

        recyclerViewFood.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling settles on the last item, the next page is requested. For
                // example, with 20 items the last visible position is 19, which equals 20 - 1, so
                // page 2 loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastItemPosition =
                        if (recyclerView.layoutManager is GridLayoutManager) (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition() else -1
                    if (lastItemPosition == recyclerView.layoutManager!!.itemCount - 1) {
                        Logger.INSTANCE.infoWithTag("FoodFragment", "滑动到底了")
                        mCurrentPage++
                        foodList()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            // Every edit queries the current text from the first page.
            override fun afterTextChanged(s: Editable?) {
                mCurrentPage = 1
                foodList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }
}
