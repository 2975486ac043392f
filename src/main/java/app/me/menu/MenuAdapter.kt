/*
 * Shows the PersonalCenterData rows in a RecyclerView and adds one extra button row after them, so
 * the item count is the list size plus one. getItemViewType marks the last position as BUTTON, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder gives the button row only a
 * click listener and returns early. Data rows get a height, texts, an avatar on the first row, and
 * two visibility toggles.
 */
package app.me.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AppUtils
import app.ads.OnItemClickListener
import app.ads.UserSession
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.synolix.weather.R

/**
 * <pre>
 *     desc   : 菜单适配器
 * </pre>
 */
 class MenuAdapter(data: List<PersonalCenterData>) :
    RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    /**
     * The listener is read when the button is tapped, not when it is bound, so setting it after
     * binding still takes effect.
     */
    private var clickListener: OnItemClickListener? = null

    val items = data

    fun setClickListener(listener: OnItemClickListener) {
        this.clickListener = listener
    }

    /**
     * 创建 Item 布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder = MenuViewHolder(LayoutInflater.from(parent.context).inflate(if(viewType == ItemLayout.CUSTOM.ordinal) R.layout.item_menu else  R.layout.item_menu_button ,parent , false))

    /**
     * 获取到对应 Item 布局进行数据绑定和设置
     */
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        (position == items.size).takeIf { it }?.let { holder.itemView.setOnClickListener {
            // The bound position is captured here; for the button row it equals items.size, so
            // with three items the listener receives index 3.
            position.takeIf { it != RecyclerView.NO_POSITION }?.let {
                (clickListener)?.onClick(it, holder.itemView)
            }
        } }?.also {
            // Returning here keeps the button row from indexing items[position], which would be
            // one past the end.
            return
        }

        // Rows with showBottomDivision set are 69dp tall and the rest are 65dp; the existing
        // layout params are changed in place.
        holder.itemView.layoutParams.also { params ->
            items[position].showBottomDivision.takeIf { it }?.let {
                params.height = AppUtils.dpToPx(69f).toInt()
            }?:let {
                params.height = AppUtils.dpToPx(65f).toInt()
            }
        }

        holder.titleView?.also { it.text =  items[position].title }
        holder.subtitleView?.also { it.text = items[position].desc }

        // Only row 0 gets an image. If its image field is non-blank, the user's avatarUrl from
        // UserSession is loaded instead of that field; otherwise the default head icon is set.
        if(position == 0) {
            items[position].image.takeIf { !it.isNullOrBlank() }?.also {
                holder.iconView?.let { imageView ->
                    Glide.with(imageView.context)
                        .load(UserSession.INSTANCE.getUserInfo()?.avatarUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_default_head)
                        .into(imageView)
                }
            }?:let { holder.iconView?.setImageResource(R.mipmap.icon_default_head) }
        }

        // badgeView follows showBottomLine, while expandedView follows showBottomDivision, the
        // same flag that picks the row height.
        holder.badgeView?.also {
            it.visibility = items[position].showBottomLine.takeIf { it }?.let { View.VISIBLE }?:let { View.GONE }
        }
        holder.expandedView?.also { it.visibility = items[position].showBottomDivision.takeIf { it }?.let { View.VISIBLE }?:let { View.GONE } }

    }

    /**
     * 获取 Item 的个数，将按钮存入。
     */
    override fun getItemCount(): Int = items.size.plus(1)

    /**
     * 获取Item类型
     *
     * Item type to the ViewHolder
     */
    override fun getItemViewType(position: Int): Int = if (position == items.size) ItemLayout.BUTTON.ordinal else ItemLayout.CUSTOM.ordinal

    /**
     * Every view is nullable and used through safe calls, so a layout without one of these ids
     * simply skips that field.
     */
    class MenuViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)  {
        val titleView : TextView? = itemView.findViewById(R.id.title)
        val iconView : ImageView? = itemView.findViewById(R.id.icon)
        val subtitleView : TextView? = itemView.findViewById(R.id.sub_title)
        val badgeView : View? = itemView.findViewById(R.id.badgeView)
        val expandedView : View? = itemView.findViewById(R.id.expandedView)
    }
}
