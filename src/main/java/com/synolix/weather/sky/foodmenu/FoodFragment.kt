/*
 * Shows one recipe category as a two-column grid that loads more items when the user reaches the
 * bottom. newInstance stores the category in the arguments, and onCreate copies it into mType.
 * onViewCreated sets up the grid, attaches the adapter and the scroll listener, then requests the
 * first page. Each idle stop at the last item raises mCurrentPage and calls foodList, whose
 * callback replaces the adapter data for page 1 and appends it for later pages.
 */
package com.synolix.weather.sky.foodmenu

import com.alibaba.fastjson.JSON
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.synolix.weather.R
import app.ads.Logger
import app.network.api.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

class FoodFragment : Fragment() {
    /**
     * Stays empty until onCreate reads the arguments; a fragment built without newInstance queries
     * with an empty type.
     */
    private var mType: String = ""
    /**
     * A page index that starts at 1; it is raised before each load-more request and lowered only
     * by foodList's failure path.
     */
    private var mCurrentPage: Int = 1
    private val foodmenuRequest =
        ApiClient.RetrofitProvider.getRetrofit().create(FoodmenuRequest::class.java)
    private val foodAdapter = FoodAdapter()

    companion object {
        const val TAG = "FoodFragment"
        const val ARG_FOOD_TYPE = "food_type"
        const val COUNT = 20

        const val BODY_KEY = "showapi_res_body"

        @JvmStatic
        fun newInstance(foodType: String) =
            FoodFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FOOD_TYPE, foodType)
                }
            }
    }

    /**
     * Requests COUNT items of mType for mCurrentPage. onFailure steps mCurrentPage back when no later
     * page was asked for since, so the failed page is requested again on the next scroll to the
     * bottom.
     */
    private fun foodList() {
        // Captured so the failure callback can tell whether a later request has already moved
        // mCurrentPage on.
        val page = mCurrentPage
        val call = foodmenuRequest.foodquery("", "", COUNT, page, mType)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Example: page 3 fails while mCurrentPage is still 3, so it drops to 2 and the
                // next bottom scroll asks for 3 again. A failed page 1 leaves the counter at 1.
                if (mCurrentPage == page && page > 1) {
                    mCurrentPage--
                }
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                val result = response.body()?.string() ?: ""
                Logger.INSTANCE.infoWithTag(TAG, "response.=$result")
                // When the parsed object is null or lacks BODY_KEY, the response is dropped and
                // the list stays as it was.
                val body = JSON.parseObject(result)?.getString(BODY_KEY) ?: return
                val gson = Gson()
                val foodList: FoodResponse = gson.fromJson(body, FoodResponse::class.java)
                val datas = foodList.datas
                // An empty or missing list changes nothing on screen, yet mCurrentPage keeps its
                // increment, so the next bottom scroll asks for the page after it.
                if (datas != null && datas.isNotEmpty()) {
                    // Page 1 replaces the adapter contents; any later page is appended after what
                    // is already shown.
                    if (mCurrentPage == 1) {
                        foodAdapter.refreshData(datas as MutableList<Food>)
                    } else {
                        foodAdapter.addAll(datas as MutableList<Food>)
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mType = it.getString(ARG_FOOD_TYPE, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.food_listview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gridLayoutManager =
            GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFood).layoutManager =
            gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFood)
            .addItemDecoration(SpaceItemDecoration(context!!, 2))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFood).adapter = foodAdapter
        //添加滑动监听器
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFood).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //屏幕中最后一个可见子Item的position
                    val lastVisibleItemPosition =
                        if (recyclerView.layoutManager is GridLayoutManager) (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition() else -1
                    // Example: with 40 items loaded, the last visible position must reach 39. A
                    // layout manager that is not a GridLayoutManager yields -1, which never
                    // matches a non-empty list.
                    val totalItemCount = recyclerView.layoutManager!!.itemCount
                    // 判断是否滚动到底部
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        Logger.INSTANCE.infoWithTag(TAG, "滑动到底了")
                        mCurrentPage++
                        foodList()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // The first load runs with mCurrentPage at 1, so its result goes through refreshData.
        foodList()
    }
}
