/*
 * Shows one recipe in full. startActivity packs a Food into the Intent as a parcelable. onCreate
 * inflates the layout, wires the back and praise views to onClick and gives the steps list a
 * vertical layout manager. initData then unpacks the Food and fills the image, the texts, the
 * material view and the steps adapter. The praise toggle only changes the icon and is kept in a
 * field.
 */
package com.synolix.weather.sky.foodmenu

import com.bumptech.glide.Glide
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.SingleTopIntent

class FoodDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Held only in memory: it starts false on every new instance, so a recreated activity shows
     * the unpraised icon again.
     */
    private var isPraised = false

    companion object {
        const val FLAG_FOOD = "food"

        fun startActivity(context: Context, food: Food) {
            // The Food goes under FLAG_FOOD, the same key initData reads back.
            val intent = SingleTopIntent(context, FoodDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(FLAG_FOOD, food)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this)
            .init()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvPraise -> {
                // Each tap flips the flag and swaps the icon to match, so two taps return to
                // primary_praise.
                if (isPraised) {
                    isPraised = false
                    findViewById<ImageView>(R.id.tvPraise).setImageResource(R.mipmap.primary_praise)
                } else {
                    isPraised = true
                    findViewById<ImageView>(R.id.tvPraise).setImageResource(R.mipmap.praised)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fooddetail)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.tvPraise).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerViewSteps).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        initData()
    }

    private fun initData() {
        // If the extra is absent, getParcelableExtra gives null and every view keeps its layout
        // defaults.
        intent.getParcelableExtra<Food>(FLAG_FOOD)?.let {
            // Glide is skipped for an empty URL, leaving whatever the image view already shows.
            if (!it.largeImg.isNullOrEmpty()) {
                Glide.with(this).load(it.largeImg).into(findViewById<ImageView>(R.id.image))
            }
            findViewById<TextView>(R.id.tvTitle).text = it.cpName
            findViewById<TextView>(R.id.tvName).text = it.cpName
            findViewById<TextView>(R.id.tvDes).text = it.des
            findViewById<FoodMaterialView>(R.id.foodmaterialView).initData(it.yl as MutableList<FoodMaterial>)
            findViewById<RecyclerView>(R.id.recyclerViewSteps).adapter =
                FoodStepsAdapter(it.steps as MutableList<Step>)
        }

    }
}
