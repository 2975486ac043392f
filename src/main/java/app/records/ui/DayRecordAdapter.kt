/*
 * Shows a list of records as rows with a day label, count, people total, status text and coin
 * text, and also runs one endless pulsing scale animation over a shared set of buttons. The
 * record's statusType picks the status color and whether the coin value or a "- -" placeholder
 * appears. The animation starts when the adapter is built. startAnimation and stopAnimation share
 * the animator and button set, and a restart always cancels the old animator first.
 */
package app.records.ui

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synolix.weather.R
import com.rmyc.walkerpal.modules.goal.data.RecordRecordInfo

class DayRecordAdapter(context: Context, val records: List<RecordRecordInfo>) :
    RecyclerView.Adapter<DayRecordAdapter.DayViewHolder>() {

    /**
     * Buttons resized by the animator on every frame; stopAnimation empties this set.
     */
    private val activeButtons = mutableSetOf<Button>()
    /**
     * Holds the one running animator; it is replaced on each restart and stays set after cancel.
     */
    private var animator: ValueAnimator? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below both fields, or startAnimation would read them before they are set.
     */
    init {
        startAnimation()
    }

    /**
     * Does nothing to the animator when it is still null, but the button set is cleared in every
     * case.
     */
    fun stopAnimation() {
        animator?.cancel()
        activeButtons.clear()
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayNumView: TextView = itemView.findViewById(R.id.dayNum)
        val countTotalView: TextView = itemView.findViewById(R.id.countTotal)
        val peopleTotalView: TextView = itemView.findViewById(R.id.peopleTotal)
        val recordStatusView: TextView = itemView.findViewById(R.id.recordStatus)
        val myCoinView: TextView = itemView.findViewById(R.id.myCoin)
    }

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(2131427610, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        // For example, dayNum 12 is shown as "12期".
        holder.dayNumView.text = "${records[position].dayNum}期"
        holder.countTotalView.text = records[position].countTotal.toString()
        holder.peopleTotalView.text = records[position].peopleTotal.toString()
        holder.recordStatusView.text = records[position].recordStatus

        // Types 1 and 2 show the "- -" placeholder, and types 3 to 5 show myCoin; types 2 and 3
        // share one color. Any other value changes neither color nor coin text, so a recycled row
        // keeps what its earlier bind set.
        val type = records[position].statusType
        if (type == 1) {
            holder.recordStatusView.setTextColor(
                holder.itemView.context.getResources().getColor(2131034464)
            )
            holder.myCoinView.text = "- -"
        } else if (type == 2) {
            holder.recordStatusView.setTextColor(
                holder.itemView.context.getResources().getColor(2131034465)
            )
            holder.myCoinView.text = "- -"
        } else if (type == 3) {
            holder.recordStatusView.setTextColor(
                holder.itemView.context.getResources().getColor(2131034465)
            )
            holder.myCoinView.text = records[position].myCoin.toString()
        } else if (type == 4) {
            holder.recordStatusView.setTextColor(
                holder.itemView.context.getResources().getColor(2131034463)
            )
            holder.myCoinView.text = records[position].myCoin.toString()
        } else if (type == 5) {
            holder.recordStatusView.setTextColor(
                holder.itemView.context.getResources().getColor(2131034462)
            )
            holder.myCoinView.text = records[position].myCoin.toString()
        }
    }

    /**
     * Start the animation.
     */
    fun startAnimation() {
        // This also empties activeButtons, so a restart forgets the buttons that were added
        // before.
        stopAnimation() // Stop any existing animations first

        // With REVERSE, each leg from 1.0 to 1.1 or back takes 800 ms, so one full pulse lasts 1.6
        // s and repeats until cancelled.
        animator = ValueAnimator.ofFloat(1f, 1.1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 800

            // Both axes of every button get the same value on each frame.
            addUpdateListener { animation ->
                activeButtons.forEach { button ->
                    button.scaleX = animation.animatedValue as Float
                    button.scaleY = animation.animatedValue as Float
                }
            }

            start()
        }
    }
}
