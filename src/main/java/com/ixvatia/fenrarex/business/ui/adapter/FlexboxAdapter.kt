/*
 * Lists ChatbotReportEntity tags in a RecyclerView and shows each tag's content text. A tag is
 * styled with the selected color and background when its select flag is set and with the
 * unselected style otherwise. Taps pass the item and its position to clickItem, and the adapter
 * itself never changes select.
 */
package com.ixvatia.fenrarex.business.ui.adapter

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.ChatbotReportEntity
import com.ixvatia.base.R as BaseR

class FlexboxAdapter(
   val datas: MutableList<ChatbotReportEntity>,
   val clickItem: (ChatbotReportEntity, Int) -> Unit
) : RecyclerView.Adapter<FlexboxAdapter.ViewHolder>() {

   class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val tagTv: TextView = itemView.findViewById(R.id.tagTv)
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val view = LayoutInflater.from(parent.context)
         .inflate(R.layout.chatbot_report_item_flexbox, parent, false)
      return ViewHolder(view)
   }

   override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val data = datas[position]
      holder.tagTv.text = data.content
      val context = holder.itemView.context
      // Both text color and background are set in each branch, so a recycled view never keeps the
      // previous item's style.
      if (data.select) {
         holder.tagTv.setTextColor(ContextCompat.getColor(context, R.color.color_25BF91))
         holder.tagTv.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.chatbot_report_item_select))
      } else {
         holder.tagTv.setTextColor(ContextCompat.getColor(context, R.color.black_88))
         holder.tagTv.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.chatbot_report_item_unselect))
      }
      val itemView = holder.itemView
      itemView.setOnClickListener {
         // ignore repeated clicks within 600 ms
         val tag = itemView.getTag(BaseR.id.id_tag_click)
         // The last accepted click time lives in a view tag: a click at 1000 ms stores 1000, one
         // at 1400 ms is dropped without updating the tag, and one at 1700 ms passes. The tag
         // belongs to the recycled view, not to the item.
         if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
            itemView.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            clickItem(data, position)
         }
      }
   }

   override fun getItemCount(): Int = datas.size
}
