/*
 * Binds yyyy-MM-dd date strings to rows of a date-selection list, each row showing "今天" or a
 * weekday label above an MM/dd date. The row whose index equals mCurrentPosition is coloured
 * colorRed, and all others color_717173. refreshData or setChoosedItem moves the highlight from
 * outside, while a row click reports its index to IDayClickListener.cityClick and then moves it.
 * The list starts empty, so no rows appear until refreshData is called.
 */
package com.synolix.weather.sky

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.DateFormatUtils
import com.synolix.weather.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

//天气顶部日期选择条的RecycleView适配器
class TopDateAdapter(
    val context: Context,
    val dayclicklistener: IDayClickListener
) :
    RecyclerView.Adapter<TopDateAdapter.TopDateHolder>() {

    /**
     * Its pattern must match the entries in data, or the today check in onBindViewHolder never
     * matches.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())


    private var data: List<String> = ArrayList()

    class TopDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWeekDay: TextView = itemView.findViewById(R.id.tvWeekDay)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    }

    //接口，设置选择条日期的点击事件
    interface IDayClickListener {
        fun cityClick(position: Int)
    }

    /**
     * This value is not range-checked, so an index outside data leaves no row highlighted.
     */
    private var mCurrentPosition: Int = 0
    //将yyyy-MM-dd格式的日期转化为MM/dd格式
    private fun changeDateShow(s: String?): String? {
        return s?.let {
            // For "xxxx-03-05" the split gives ["xxxx","03","05"] and the result "03/05", while a
            // string with fewer than two dashes throws.
            val split = it.split("-")
            "${split[1]}/${split[2]}"
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Stores the list reference as given and redraws every row.
     */
    fun refreshData(list: List<String>, mCurrentPosition: Int) {
        this.data = list
        this.mCurrentPosition = mCurrentPosition
        notifyDataSetChanged()
    }

    fun setChoosedItem(mCurrentPosition: Int) {
        this.mCurrentPosition = mCurrentPosition
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TopDateHolder, position: Int) {
        holder.tvWeekDay.text =
            if (format.format(Date()) == data[position]) "今天" else DateFormatUtils.INSTANCE.getWeekDay(data[position])
        holder.tvDate.text = changeDateShow(data[position])

        if (position == mCurrentPosition) {
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
            holder.tvWeekDay.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
        } else {
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.color_717173))
            holder.tvWeekDay.setTextColor(ContextCompat.getColor(context, R.color.color_717173))

        }
        // The listener runs before mCurrentPosition changes, so inside cityClick it still holds
        // the previous index.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dayclicklistener.cityClick(position)
                mCurrentPosition = position
                notifyDataSetChanged()
            }
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopDateHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_jinri_sky_top_date, parent, false)
        return TopDateHolder(view)
    }
}
