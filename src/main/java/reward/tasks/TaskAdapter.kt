/*
 * Binds RewardTask items into task rows, choosing the button background, text, coin visibility and
 * cooldown by typecode, code and status. Buttons meant to draw attention go into pendingButtons,
 * and one shared, endless ValueAnimator scales all of them together. Each bind first removes its
 * button from that set and resets the button's scale, so a recycled row doesn't keep pulsing. RCRW
 * cooldown end times live in an identity map keyed by task object: rebinding the same object
 * resumes its remaining time, while new objects start fresh. Row clicks go to the
 * OnItemClickListener with the bound position.
 */
package reward.tasks

import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.ButtonCountdownTimer
import app.ads.OnItemClickListener
import app.rewards.RewardTask
import com.bumptech.glide.Glide
import com.synolix.weather.R
import java.util.IdentityHashMap

/**
 * Read by index on every bind; its size is the item count.
 */
class TaskAdapter(val data: List<RewardTask>) : RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {

    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.taskTitle)
        val descView: TextView = itemView.findViewById(R.id.taskDesc)
        val iconView: ImageView = itemView.findViewById(R.id.taskIcon)
        val coinsView: TextView = itemView.findViewById(R.id.taskCoins)
        val coinIcon: ImageView = itemView.findViewById(R.id.coinIcon)
        val actionButton: Button = itemView.findViewById(R.id.button)

        /**
         * Kept on the holder so the next bind of this recycled row can cancel a countdown left
         * from the task shown before.
         */
        var timer: ButtonCountdownTimer? = null  // 计时器引用
    }

    private var clickListener: OnItemClickListener? = null

    // 设置点击监听器
    fun setClickListener(listener: OnItemClickListener) {
        this.clickListener = listener
    }


    /**
     * Started from init, so pulsing begins as soon as the adapter is created.
     */
    private var pulseAnimator: ValueAnimator? = null
    /**
     * Filled during binding, pruned on each rebind, and emptied by resetAnimation.
     */
    private val pendingButtons = mutableSetOf<Button>()

    // Cooldown end time per task object: a rebind continues it, a reload (new objects) restarts it.
    private val cooldownEnds = IdentityHashMap<RewardTask, Long>()

    init {
        startPulseAnimation()
    }

    /**
     * Calling resetAnimation first cancels any earlier animator, so repeated calls never leave two
     * animators running on the same buttons.
     */
    fun startPulseAnimation() {
        resetAnimation() // 确保初始状态干净
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 1200
            addUpdateListener { animator ->
                val scale = animator.animatedValue as Float
                pendingButtons.forEach { button ->
                    button.scaleX = scale
                    button.scaleY = scale
                }
            }
            start()
        }
    }

    /**
     * Afterwards pulseAnimator is stopped but not null, and buttons added by later binds don't
     * scale until startPulseAnimation runs again.
     */
    fun resetAnimation() {
        pulseAnimator?.cancel()
        pendingButtons.clear()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        return TaskViewHolder(view)
    }

    /**
     * Steps run in a fixed order: cancel the old timer, re-enable the row, set the text, clear
     * pulse state, apply typecode styling, then apply buttonText and the status-2 override last.
     * Because that override comes last, a completed task always ends disabled, showing "已完成" on
     * the done background.
     */
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.timer?.cancel()  // 取消已有计时器
        holder.itemView.isEnabled = true
        holder.titleView.text = data[position].title
        holder.descView.text = data[position].desc
        holder.coinsView.text = "+${data[position].coins}"
        // 统一设置点击监听器
        holder.itemView.setOnClickListener { view ->
            if (position != RecyclerView.NO_POSITION) {
                clickListener?.onClick(position, holder.itemView) // 触发回调
            }
        }
        // The holder may have been pulsing for a different task, so both set membership and scale
        // are reset before styling.
        pendingButtons.remove(holder.actionButton)
        holder.actionButton.scaleX = 1f
        holder.actionButton.scaleY = 1f
        // Typecodes other than these three skip this styling and get only the common text and
        // status handling below.
        when(data[position].typecode){
            "XSRW"->{//新手任务
                // Status 1 gets btn_bg_bowen, 0 the pending-claim background, and any other value
                // the done background.
                if(data[position].status == 1){
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_bowen)
                } else if(data[position].status == 0){//待领取
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_wanchengdailingqu)
                }else{//已领取,已完成
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_wanchenghuolingqu)

                }
                //显示金币
                if(data[position].coins > 0){
                    holder.coinsView.isVisible = true
                    holder.coinIcon.isVisible = true
                }else{
                    holder.coinsView.isVisible = false
                    holder.coinIcon.isVisible = false
                }
            }
            "RCRW"->{//日常任务
                if(data[position].status == 1){
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_bowen)
                } else if(data[position].status == 0){//待领取
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_wanchengdailingqu)
                }else{//已领取,已完成
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_wanchenghuolingqu)

                }
                // For these two codes the status-based background becomes bowen, and the button
                // pulses only when no interval is set and status is not 2.
                if(data[position].code == "KSPZJB" || data[position].code == "FXHYZJB"){
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_bowen)
                    if(data[position].intervalTime <= 0 && data[position].status != 2){//置为待领取
                        pendingButtons.add(holder.actionButton)
                    }
                }

                if(data[position].code == "KSPZJB" || data[position].code == "FXHYZJB"){
                    holder.actionButton.text = "立即领取"
                }

                //加载冷却
                if (data[position].intervalTime > 0 && data[position].status != 2) {
                    holder.itemView.isEnabled = false
                    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_wanchenghuolingqu)
                    // getOrPut computes the end only the first time it sees this object, and
                    // entries are never removed, so later binds of the same object never restart
                    // the cooldown.
                    val cooldownEnd = cooldownEnds.getOrPut(data[position]) {
                        SystemClock.elapsedRealtime() + data[position].intervalTime * 1000L
                    }
                    // Stored on the holder so the cancel at the start of the next bind reaches it.
                    holder.timer = ButtonCountdownTimer(
                        (cooldownEnd - SystemClock.elapsedRealtime()).coerceAtLeast(0L),
                        41,
                        holder.actionButton,
                        ""
                    ) {
                        // 最终状态处理（例如恢复可点击）
                        holder.actionButton.text = data[position].buttonText
                        holder.actionButton.setBackgroundResource(R.drawable.btn_bg_wanchengdailingqu)
                        holder.itemView.isEnabled = true
                    }
                    holder.timer?.start()
                }
                //显示金币
                if(data[position].coins > 0){
                    holder.coinsView.isVisible = true
                    holder.coinIcon.isVisible = true
                }else{
                    holder.coinsView.isVisible = false
                    holder.coinIcon.isVisible = false
                }

            }
            "HDRW"->{//活动任务
                // HDRW buttons always get bowen and are always added to pendingButtons, whatever
                // their status.
                holder.actionButton.setBackgroundResource(R.drawable.btn_bg_bowen)
                //显示金币
                if(data[position].coins > 0){
                    holder.coinsView.isVisible = true
                    holder.coinIcon.isVisible = true
                }else{
                    holder.coinsView.isVisible = false
                    holder.coinIcon.isVisible = false
                }
                pendingButtons.add(holder.actionButton)
            }
        }

        // Runs after the typecode branch, so this text replaces the "立即领取" set above; a null or
        // blank buttonText falls back to "去完成".
        if(data[position].buttonText.isNullOrBlank()){
            holder.actionButton.text = "去完成"
        }else{
            holder.actionButton.text = data[position].buttonText
        }
        // Status 2 overrides every earlier enable, background and text choice.
        if(data[position].status == 2){
            holder.itemView.isEnabled = false
            holder.actionButton.setBackgroundResource(R.drawable.btn_bg_wanchenghuolingqu)
            holder.actionButton.text = "已完成"
        }
        // The image reloads on every bind, through a Glide request tied to the row's context.
        Glide.with(holder.itemView.context).load(data[position].imageUrl).into(holder.iconView)

    }

    /**
     * Rows map one-to-one to data entries, so positions index data directly.
     */
    override fun getItemCount(): Int = data.size
}
