/*
 * Binds keyboard extension entries into RecyclerView rows. For each entity the adapter picks one
 * of three row styles: a Write row that only reports, a dynamic row with an icon and an optional
 * app scene list, or a standard labelled button. Each bind first hides the button container and
 * the dynamic icon, and only the chosen branch shows them again. Picks made inside a scene list
 * leave through clickItem as id, name, app name and package name.
 */
package com.ixvatia.fenrarex.function.extension.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.prompt.PromptRouter
import app.prompt.PromptType
import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardExtensionEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.databinding.KeyExtAdapterItemBinding
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.ai_management.widget.fillItems
import timber.log.Timber

class KeyboardExtensionAdapter(val clickItem: (String, String, String, String) -> Unit) : BaseQuickAdapter<KeyboardExtensionEntity, KeyboardExtensionAdapter.VH>() {

    // every position gets its own view type
    override fun getItemViewType(position: Int, list: List<KeyboardExtensionEntity>): Int {
        // Because the view type equals the position, a holder is only reused for the same row.
        return position
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: VH, position: Int, keyExtEntity: KeyboardExtensionEntity?) {
        // A null item leaves the holder exactly as it was last bound.
        if (keyExtEntity == null) return

        // Both views start hidden on every bind, so a Write row or a skipped RizzUp row shows
        // neither.
        val root = holder.binding.keyExtCL
        root.isVisible = false
        val icon = holder.binding.keyExtIv
        icon.isVisible = false

        // A RizzUp row renders only when isShow is true, while every other type renders whatever
        // isShow says.
        if (keyExtEntity.isShow || keyExtEntity.keyExtType != ExtensionType.RizzUp) {
            Timber.v("keyExtEntity.keyExtType.extensionName = ${keyExtEntity.keyExtType.extensionName}")

            when (keyExtEntity.keyExtType) {
                // Write is matched first and root stays hidden, so the fill at the end skips this
                // row.
                ExtensionType.Write -> {
                    // Write reports the tracking params map itself, the same as the else branch.
                    AnalysisManager.instance.report("all_aifunction_show", AISceneManager.buildTrackingParams(
                        functionName = PromptRouter.promptTextFor(PromptType.WRITE)
                    ))
                }
                // Taken when the type equals what generateDynamicEnumFromServerData returns for
                // this entity's own extension name.
                ExtensionType.generateDynamicEnumFromServerData(keyExtEntity.keyExtType.extensionName) -> {
                    val id = keyExtEntity.keyExtIcon
                    // The icon shows when a resource id is set or a URL exists. For example, id -1
                    // with a URL loads the URL, and id -1 with no URL keeps it hidden.
                    if (id != -1 || !keyExtEntity.keyExtIconUrl.isNullOrEmpty()) {
                        icon.isVisible = true
                        if (id == -1) {
                            val appScene = keyExtEntity.aiScene
                            val packageName = appScene?.packageName ?: AISceneManager.openKeyboardPackage
                            val icon = AISceneManager.getSceneIcon(packageName)
                            Timber.v("请求数据url = ${keyExtEntity.keyExtIconUrl} ${Thread.currentThread().name} defaultIcon = $icon")
                            // The Glide load is queued onto the view. The scene's icon, or the
                            // openKeyboardPackage icon when there is no scene, shows while loading
                            // and on failure.
                            holder.binding.keyExtIv.post {
                                Glide.with(holder.binding.keyExtIv.context)
                                    .load(keyExtEntity.keyExtIconUrl)
                                    .placeholder(icon)
                                    .error(icon)
                                    .into(holder.binding.keyExtIv)
                            }
                        } else {
                            holder.binding.keyExtIv.setImageResource(id)
                        }
                    } else {
                        holder.binding.keyExtIv.isVisible = false
                    }

                    // Without a scene, the visibility of appSceneLL is left as it was.
                    keyExtEntity.aiScene?.let { scene ->
                        holder.binding.appSceneLL.isVisible = true

                        val tag = "${scene.packageName} ${scene.isExpand}"
                        if (tag.isNotBlank()) Timber.v(tag)

                        // With 0 or 2 the list is filled and stays visible, and with 1 it is
                        // hidden. Any other value leaves it visible without refilling.
                        when(scene.isExpand) {
                            0 -> {
                                // fillItems gets this adapter and the position, and each pick is
                                // forwarded with the scene's app name and package name appended.
                                holder.binding.appSceneLL.fillItems(scene, position, this) { id, name ->
                                    clickItem(id, name, scene.appName, scene.packageName)
                                }
                            }
                            1 -> {
                                holder.binding.appSceneLL.isVisible = false
                            }
                            2 -> {
                                holder.binding.appSceneLL.isVisible = true
                                holder.binding.appSceneLL.fillItems(scene, position, this) { id, name ->
                                    clickItem(id, name, scene.appName, scene.packageName)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // All other types report using the type resolved through
                    // PromptRouter.resolveType, then show the standard button with black applied
                    // to both icon and text.
                    AnalysisManager.instance.report("all_aifunction_show", AISceneManager.buildTrackingParams(
                        functionName = PromptRouter.promptTextFor(PromptRouter.resolveType(keyExtEntity.keyExtType))
                    ))
                    root.isVisible = true
                    holder.binding.keyExtCL.setBackgroundResource(R.drawable.keyboard_ext_btn_bg)
                    val textColor = ContextCompat.getColor(holder.binding.root.context, R.color.black)
                    holder.binding.keyExtIcon.setColorFilter(textColor)
                    holder.binding.keyExtTv.setTextColor(textColor)
                }
            }
            // Only the else branch makes root visible, so only standard buttons get their icon and
            // label here.
            if (root.isVisible) {
                holder.binding.apply {
                    keyExtIcon.setImageResource(keyExtEntity.keyExtIcon)
                    keyExtTv.text = keyExtEntity.keyExtName
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * Inflates against the parent for layout params without attaching, because RecyclerView does
     * the attaching.
     */
    class VH(parent: ViewGroup, val binding: KeyExtAdapterItemBinding = KeyExtAdapterItemBinding
        .inflate(LayoutInflater.from(parent.context), parent, false))
        : RecyclerView.ViewHolder(binding.root)
}
