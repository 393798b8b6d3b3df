/*
 * Renders languages as one grouped list: the first row gets the start background, the last row the
 * end background, and middle rows a plain white fill. A check icon marks each entry whose select
 * flag is set. Taps pass the tapped LanguageEntity to itemClick, and repeated taps within 600 ms
 * are ignored.
 */
package com.ixvatia.fenrarex.business.ui.adapter

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.LanguageEntity
import com.ixvatia.fenrarex.databinding.LanguageAdapterItemBinding
import com.ixvatia.base.R as BaseR

class LanguageListAdapter(
   private val datas: List<LanguageEntity>,
   private val itemClick: (LanguageEntity) -> Unit
) : RecyclerView.Adapter<LanguageListAdapter.ViewHolder>() {

   inner class ViewHolder(val binding: LanguageAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val binding = LanguageAdapterItemBinding.inflate(inflater, parent, false)
      return ViewHolder(binding)
   }

   override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      // Position 0 is tested first, so a one-item list gets only the start background.
      when (position) {
         0 -> holder.binding.languageItem.setBackgroundResource(R.drawable.language_adapter_item_start_bg)
         datas.size - 1 -> holder.binding.languageItem.setBackgroundResource(R.drawable.language_adapter_item_end_bg)
         else -> holder.binding.languageItem.setBackgroundColor(ContextCompat.getColor(holder.binding.root.context, R.color.white))
      }
      holder.binding.languageName.text = datas[position].languageName
      // Each branch sets an icon, so a recycled row never shows a stale check.
      if (datas[position].select) {
         holder.binding.selectedIcon.setImageResource(R.drawable.icon_language_check_selected)
      } else {
         holder.binding.selectedIcon.setImageResource(R.drawable.icon_language_check_normal)
      }
   
      val itemView = holder.itemView
      itemView.setOnClickListener {
         // ignore repeated clicks within 600 ms
         val tag = itemView.getTag(BaseR.id.id_tag_click)
         // Same tag-based debounce as FlexboxAdapter: the tag holds the last accepted
         // elapsedRealtime, and a click no more than 600 ms after it is dropped.
         if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
            itemView.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            itemClick.invoke(datas[position])
         }
      }
   }

   override fun getItemCount(): Int = datas.size
}
