/*
 * Shows recharge options as selectable rows, each with a coin amount, a price and an optional
 * prize-draw badge. The price shown is the option's rmb value divided by 100, labelled as RMB or
 * USD depending on the platform. The selected row is tracked by `selectedIndex`. Tapping a row
 * changes it and then rebinds every row. Assigning `options` does not refresh the list by itself.
 */
package com.valvivio.video.mvp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.mvp.bean.RechargeOptionBean
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class RechargePayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * A null list is shown as an empty list, because `getItemCount` falls back to 0.
     */
    var options: List<RechargeOptionBean>? = null

    /**
     * Starts at 0, so the first row shows as selected before any tap. It is not checked against
     * the size of `options`.
     */
    var selectedIndex: Int = 0

    /**
     * The "0.00" pattern always prints two decimals and at least one integer digit. For example,
     * 0.5 prints as "0.50".
     */
    private val priceFormat = DecimalFormat("0.00")

    /**
     * There is only one view type, so every row inflates the same item layout. The layout is not
     * attached to the parent yet, because RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recharge_pay_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount() = options?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = options?.get(position)
        if (data != null) {
            holder.itemView.findViewById<TextView>(R.id.currency).text =
                String.format(holder.itemView.context.getString(R.string.many_easy_coin), data.ecoin)
            // The price is divided by 100 to two decimals with RoundingMode.DOWN, so extra digits
            // are cut off rather than rounded. For example, 1999 gives 19.99.
            val hundred = BigDecimal(100)

            // Platforms 1 and 7 are priced in RMB, all others in USD
            if (7 == data.platform || 1 == data.platform) {
                holder.itemView.findViewById<TextView>(R.id.money).text =
                    String.format(
                        holder.itemView.context.getString(R.string.many_rmb),
                        priceFormat.format(BigDecimal(data.rmb).divide(
                            hundred,
                            2,
                            RoundingMode.DOWN
                        ))
                    )
            } else {
                holder.itemView.findViewById<TextView>(R.id.money).text =
                    String.format(
                        holder.itemView.context.getString(R.string.many_usd),
                        priceFormat.format(BigDecimal(data.rmb).divide(
                            hundred,
                            2,
                            RoundingMode.DOWN
                        ))
                    )
            }
            // Both branches set visibility because holders are recycled. A row without a prize
            // draw must hide a badge left over from an earlier row.
            if (data.lotteryTime == 0) {
                holder.itemView.findViewById<TextView>(R.id.award).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.triangle_img).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.award).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.triangle_img).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.award).text =
                    String.format(
                        holder.itemView.context.getString(R.string.send_prize_draw),
                        data.lotteryTime
                    )
            }
        }

        // The check mark and the selected state are set for every row, including rows whose item
        // is null.
        holder.itemView.findViewById<ImageView>(R.id.check_image).visibility =
            if (selectedIndex == position) View.VISIBLE else View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.content_layout).isSelected =
            selectedIndex == position

        // The listener captures this bind's position. `notifyDataSetChanged` then rebinds all
        // rows, which clears the check mark from the previously selected row.
        holder.itemView.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()
        }
    }

}
