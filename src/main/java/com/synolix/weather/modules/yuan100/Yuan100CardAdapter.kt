/*
 * Binds a list of hourly cards into RecyclerView rows that show the hour and a claim button whose
 * image and enabled state follow each card's status. refreshStatus compares every card's hour with
 * the device clock, sets the first match to status "2" in place, then redraws all rows. A tap on
 * any button goes to a single ItemClickListener that receives no position or card, so the listener
 * must work out which card is meant.
 */
package com.synolix.weather.modules.yuan100

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synolix.weather.R
import java.util.Calendar

class Yuan100CardAdapter(var data: List<Yuan100Response.Card>) :
        RecyclerView.Adapter<Yuan100CardAdapter.ViewHolder>() {
    private var clickListener: ItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var btn_get: ImageView = itemView.findViewById(R.id.btn_get)
    }


    fun setOnItemClickListener(listener: ItemClickListener) {
        this.clickListener=listener
    }

    // True when the card's hour (first two characters of hourtime) is the current hour
    private fun isNow(card: Yuan100Response.Card):Boolean {
        var nowhour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        println("nowhour->".plus(nowhour))
        println("hour->".plus(card.hourtime.substring(0,2)))
        // hourtime must start with two digits: "09:00" gives 9 and matches at 9 a.m., while a
        // shorter or non-numeric value throws.
        if(nowhour==card.hourtime.substring(0,2).toInt())
            return true
        else
            return false
    }

    fun refreshStatus(){
        for(index in 0..data.size-1){
            if(isNow(data[index])){
                data[index].status="2"
                // Only the first matching card is changed; later cards with the same hour keep
                // their status.
                break
            }
        }
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var card=data[position]
        holder.tv_time.text = card.hourtime
        // Only status "1" enables the button; "2" and any other value disable it, each with its
        // own image.
        if("2"==card.status) {
            holder.btn_get.setImageResource(R.drawable.icon_14)
            holder.btn_get.setEnabled(false)
        } else if("1"==card.status){
            holder.btn_get.setImageResource(R.drawable.icon_15)
            holder.btn_get.setEnabled(true)
        }else {
            holder.btn_get.setImageResource(R.drawable.icon_16)
            holder.btn_get.setEnabled(false)
        }

        holder.btn_get.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener?.getCard()
            }

        })
    }

    interface ItemClickListener{
        fun getCard()
    }
}
