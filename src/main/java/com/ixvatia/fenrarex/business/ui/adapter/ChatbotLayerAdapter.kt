/*
 * Backs a chat RecyclerView with one mutable list of ChatbotEntity rows, where each row's type
 * picks a question bubble, an answer bubble rendered as Markdown, or a block of suggested
 * follow-up questions. Callers change the list only through the adapter's methods, which then
 * issue the matching notify calls. A streamed answer grows through repeated updateStreamingAnswer
 * calls, which append text to the last row and pass that entity as a change payload; the
 * partial-bind overload of onBindViewHolder applies these, and the Boolean payloads from setLike,
 * without a full rebind. Taps go back out through shareClick, funClick and questionClick with the
 * holder's position, each debounced by a time kept in a view tag. History pages are merged by
 * timestamp and re-sorted, and some changes are mirrored into ChatbotCache.
 */
package com.ixvatia.fenrarex.business.ui.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import com.ixvatia.fenrarex.business.ui.dialog.ChatbotBubbleAttachPopup
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.databinding.ChatbotListLeftItemBinding
import com.ixvatia.fenrarex.databinding.ChatbotListRightItemBinding
import com.ixvatia.fenrarex.databinding.ChatbotListSuggestItemBinding
import com.ixvatia.fenrarex.databinding.SuggestedQuestionsItemBinding
import com.ixvatia.sse.data.SseEventItem
import io.noties.markwon.Markwon
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.glide.GlideImagesPlugin
import notifier.GeneratingNotifier
import timber.log.Timber
import kotlin.comparisons.compareValues

/**
 * 视图类型: 0 提问, 1 回答, 2 推荐问题
 */
class ChatbotLayerAdapter(
    private val datas: MutableList<ChatbotEntity>,
    private val shareClick: (Int) -> Unit,
    private val funClick: (ChatbotMoreType, Int) -> Unit,
    private val questionClick: ((String) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The entity's type doubles as the view type, so onCreateViewHolder's when picks the holder
     * from the row itself.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].type
    }

    /**
     * Marks the latest send as failed. If the last row is an answer (type 1), that row is dropped
     * and the row before it gets sendState 0, which makes RightViewHolder show its state icon;
     * otherwise the last row itself gets sendState 0.
     */
    fun updateSendState() {
        if (datas.isEmpty()) return
        val chatbotEntity = datas.last()

        Timber.tag("updateSendState").d("chatbotEntity = $chatbotEntity")
        if (chatbotEntity.type == 1) {
            val removedIndex = datas.lastIndex
            datas.removeAt(removedIndex)
            notifyItemRemoved(removedIndex)

            // Read after the removal, so it points at the row that preceded the dropped answer;
            // when that answer was the only row it is -1 and getOrNull yields null.
            val lastIndex = datas.lastIndex
            val send = datas.getOrNull(lastIndex)
            Timber.tag("updateSendState").d("send = $send")
            if (send != null) {
                send.sendState = 0
                notifyItemChanged(lastIndex)
            }
        } else {
            chatbotEntity.sendState = 0
            notifyItemChanged(datas.lastIndex)
        }
    }

    /**
     * Appends the given entity as the new last row; earlier suggestion rows are not checked or
     * replaced here.
     */
    fun updateSuggestedQuestions(apply: ChatbotEntity) {
        if (datas.isNotEmpty()) {
            val chatbotEntity = datas.getOrNull(datas.lastIndex)
        }
        Timber.d("updateSuggestedQuestions = $apply")
        datas.add(apply)
        notifyItemInserted(datas.lastIndex)
    }

    /**
     * Appends one row and redraws the whole list instead of notifying a single insert.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addEntity(chatbotEntity: ChatbotEntity) {
        datas.add(chatbotEntity)
        notifyDataSetChanged()
    }

    /**
     * Merges a page of history. An empty adapter takes the page as it is. Otherwise the page's
     * first timestamp decides placement: newer than the current last row means it is appended and
     * each entity is also added to ChatbotCache; anything else is inserted at the front as an
     * older page. Example: rows stamped 100 to 200 and a page starting at 250 are appended, while
     * a page starting at 50 goes to index 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun loadHistory(list: List<ChatbotEntity>) {
        if (list.isEmpty()) return
        Timber.tag("HistoryRequestState")
            .d("拉取历史数据 展示 , 是否最新数据 ${datas.isEmpty()} 要更新数据 $list")
        if (datas.isEmpty()) {
            datas.addAll(list)
            notifyDataSetChanged()
        } else {//翻页时 追加数据到左侧 插入
            if (list.first().timestamp > datas.last().timestamp) {
                datas.addAll(list)
                list.forEach {
                    ChatbotCache.addEntity(it)
                }
                // Re-sorting handles pages whose timestamps overlap the existing rows; it triggers
                // a full refresh only when the merged list is out of order.
                sortEntities()
                notifyItemRangeInserted(datas.size - list.size, list.size)
            } else {
                datas.addAll(0, list)
                sortEntities()
                notifyItemRangeInserted(0, list.size)
            }
        }
    }

    /**
     * Sorts by ascending timestamp only when isSorted finds a descent; sortWith is stable, so rows
     * with equal timestamps keep their relative order.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun sortEntities() {
        if (!isSorted(datas)) {
            if (datas.size > 1) {
                datas.sortWith { o1, o2 ->
                    compareValues(o1.timestamp, o2.timestamp)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Builds a GradientDrawable with the given shape, corner radius and solid color; the defaults
     * give a plain rectangle with square corners.
     */
    fun createRoundedBackground(
        @ColorInt color: Int,
        radius: Float = 0f,
        shape: Int = GradientDrawable.RECTANGLE
    ): Drawable = GradientDrawable().apply {
        this.shape = shape
        cornerRadius = radius
        setColor(color)
    }

    /**
     * Removes every row carrying the turnId, logs the deletion and drops the turn from
     * ChatbotCache. The removed count is the size difference, and the range notification starts at
     * the first matching index, so it matches the removed rows when they sit next to each other.
     */
    fun deleteTurn(turnId: String) {
        Timber.d("删除数据 $turnId")
        if (datas.isEmpty()) {
            return
        }
        val originSizie = datas.size
        val indexOfFirst = datas.indexOfFirst {
            it.turnId == turnId
        }
        // An unknown turnId removes nothing, logs nothing and leaves the cache untouched.
        if (indexOfFirst == -1) {
            return
        }
        val removeAll = datas.removeAll {
            it.turnId == turnId
        }
        val i = originSizie - datas.size
        AnalysisManager.getInstance().log(
            "chatbot_answer_more_delete",
            mapOf(
                "turnId" to turnId,
            )
        )
        // 删除本地缓存
        ChatbotCache.removeByTurnId(turnId)

        Timber.d("删除的数据 $i")
        if (i > 0) {
            notifyItemRangeRemoved(indexOfFirst, i)
        }
        // The newest answer row is rebound because LeftViewHolder.bind shows the more and share
        // controls only on the newest answer, which can be a different row after the deletion.
        if (datas.isNotEmpty()) {
            //刷新最后一条数据
            val index = datas.indexOfLast {
                it.type == 1
            }
            Timber.d("datas = $datas index = $index")
            if (index != -1) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Exposes the backing list itself under a read-only type; the inner click handlers read rows
     * through it.
     */
    fun getDatas(): List<ChatbotEntity> {
        return datas
    }


    /**
     * 用于检查一个列表是否已经按升序排列
     * 从第二个元素开始（索引为1）每一个元素都和它前一个元素比较
     */
    fun isSorted(list: List<ChatbotEntity>): Boolean {
        // Equal neighbours count as sorted, and a list with fewer than two rows returns true
        // without entering the loop.
        val size = list.size
        for (i in 1 until size) {
            if (list[i].timestamp < list[i - 1].timestamp) {
                Timber.d("存在不规则序列")
                return false
            }
        }
        Timber.d("规则升序")
        return true
    }

    /**
     * Partial rebind for notifyItemChanged calls that carry a payload; an empty payload list falls
     * back to the full bind. A ChatbotEntity payload, sent by updateStreamingAnswer, redraws only
     * the answer text and its controls. A Boolean payload, sent by setLike, only swaps the like
     * icon. Payloads of other types, and payloads for holders other than LeftViewHolder, are
     * ignored.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Timber.d("playloads = ${payloads}")
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            Timber.d("开始局部更新 ${payloads}")
            (payloads as List<*>).forEach { payload ->
                Timber.d("开始局部更新 ${(payload is ChatbotEntity) && holder is LeftViewHolder} holder = $holder payload = $payload")
                if (holder is LeftViewHolder) {
                    if (payload is ChatbotEntity) {
                        // A finished answer gets its more and share controls only if the bound row
                        // is still an answer, then its final text without the loading icon, then
                        // the direct-send link. The return leaves the whole method, so any later
                        // payloads queued for this bind are not applied.
                        if (payload.end) {
                            val send = datas.getOrNull(position)
                            if (send != null && send.type == 1) {
                                val itemHolder = holder as LeftViewHolder
                                itemHolder.binding.moreLL.visibility = View.VISIBLE
                                itemHolder.binding.chatbotShareIv.visibility = View.VISIBLE
                            } else {
                                val itemHolder = holder as LeftViewHolder
                                itemHolder.binding.moreLL.visibility = View.GONE
                                itemHolder.binding.chatbotShareIv.visibility = View.INVISIBLE
                            }

                            val itemHolder = holder as LeftViewHolder
                            bindContent(
                                itemHolder,
                                content = payload.content,
                                end = payload.end
                            )

                            //根据 DirectSend 显示 跳转
                            if (payload.directSend) {
                                itemHolder.binding.sendOutingIv.visibility = View.VISIBLE
                                itemHolder.binding.outingLine.visibility = View.VISIBLE
                            } else {
                                itemHolder.binding.sendOutingIv.visibility = View.GONE
                                itemHolder.binding.outingLine.visibility = View.GONE
                            }
                            return
                        } else {
                            // While streaming, only the text is redrawn, with the loading icon
                            // appended by bindContent.
                            val itemHolder = holder as LeftViewHolder
                            bindContent(
                                itemHolder,
                                content = payload.content,
                                end = false
                            )
                        }
                    } else if (payload is Boolean) {
                        updateLikeIcon(payload, holder as LeftViewHolder)
                    }
                }
            }
        }
    }


    /**
     * Type 0 and any unknown type share the question layout, type 1 uses the answer layout with
     * its Markdown renderer, and type 2 uses the suggestion list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val itemBinding = ChatbotListRightItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                RightViewHolder(itemBinding)
            }

            1 -> {
                val itemBinding = ChatbotListLeftItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LeftViewHolder(
                    itemBinding
                )
            }

            2 -> {
                val itemBinding = ChatbotListSuggestItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SuggestedQuestionsViewHolder(
                    itemBinding
                )
            }

            else -> {
                val itemBinding = ChatbotListRightItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                RightViewHolder(itemBinding)
            }
        }
    }

    /**
     * Removes one row and notifies its slot; only emptiness is checked, so the position must lie
     * inside the list.
     */
    fun removeItem(position: Int) {
        if (datas.isNotEmpty()) {
            datas.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    // 移除 position 及其之后的所有数据
    fun removeFrom(position: Int) {
        // Clears the tail through a subList view of the backing list. Example: five rows and
        // position 2 remove rows 2, 3 and 4 and notify a range of three starting at 2. A negative
        // or past-the-end position does nothing.
        if (datas.isNotEmpty() && position >= 0 && position < datas.size) {
            val lastIndex = datas.lastIndex
            datas.subList(position, lastIndex + 1).clear()
            notifyItemRangeRemoved(position, lastIndex - position + 1)
        }
    }

    /**
     * Drops only the final row; an empty list is left alone.
     */
    fun removeLastItem() {
        if (datas.isNotEmpty()) {
            val lastIndex = datas.lastIndex
            datas.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    // 移除末尾的推荐问题
    fun removeLastSuggestions() {
        // Walks back from the end while rows have type 2, and startIndex keeps the first match,
        // which is the last index. Example: types [0, 1, 2] give startIndex 2 and endIndex 2, so
        // one row is removed and a range of one is notified. If the last row is not type 2,
        // nothing changes.
        if (datas.isNotEmpty()) {
            val endIndex = datas.lastIndex
            var index = datas.lastIndex
            var startIndex = -1
            while (index > -1 && datas[index].type == 2) {
                if (startIndex == -1) {
                    startIndex = index
                }
                index--
            }
            Timber.tag("removeLastS").d("移除数据 $startIndex endIndex = $endIndex")
            if (startIndex != -1) {
                if (startIndex <= endIndex) {
                    repeat(endIndex - startIndex + 1) {
                        datas.removeAt(startIndex)
                    }
                }
                notifyItemRangeRemoved(startIndex, endIndex - startIndex + 1)
            }
        }
    }

    /**
     * Renders the content as Markdown into the answer TextView. While the answer is still
     * streaming, it appends an image element whose destination is the marker URL that the holder's
     * Glide store recognises, so the animated icon trails the text. Finished answers render
     * without it. markdown is set in the holder's init, so the safe call only satisfies the
     * nullable declaration.
     */
    private fun bindContent(holder: LeftViewHolder, content: String, end: Boolean) {
        var text = content
        if (!end) {
            // 未结束时在末尾追加加载动画图片
            text = text + "![](https://balabla)"
        }
        Timber.d("content $text")
        holder.markdown?.setMarkdown(holder.binding.chatbotContentTv, text)
    }

    /**
     * The full bind dispatches on holder class; question and suggestion rows need only the entity,
     * and answer rows also get the position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RightViewHolder -> holder.bind(datas[position])
            is LeftViewHolder -> holder.bind(datas[position], position)
            is SuggestedQuestionsViewHolder -> holder.bind(datas[position])
        }
    }

    /**
     * Question bubble. sendState 0 shows the state view, and tapping it sends RESEND through
     * funClick with the holder's position; any other state hides it but keeps its space
     * (INVISIBLE).
     */
    inner class RightViewHolder(val binging: ChatbotListRightItemBinding) :
        RecyclerView.ViewHolder(binging.root) {

        fun bind(item: ChatbotEntity) {
            Timber.d("item sendState = ${item.sendState} content = ${item.content}")
            if (item.sendState == 0) {
                binging.state.visibility = View.VISIBLE
            } else {
                binging.state.visibility = View.INVISIBLE
            }
            binging.chatbotContentTv.text = item.content
            val state = binging.state
            // 忽略 600ms 内的重复点击
            state.setOnClickListener {
                // The tag holds the elapsedRealtime of the last accepted tap and is parsed back
                // through toString. Example: a tap at 10000 ms is accepted; one at 10400 ms is
                // dropped because 400 is not above 600; one at 10700 ms passes.
                val lastClickTime = state.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    state.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    funClick(ChatbotMoreType.RESEND, position)
                }
            }
        }
    }

    /**
     * Answer bubble holding its own Markwon instance, built once per holder, so a recycled holder
     * keeps reusing it for whatever row it is bound to.
     */
    inner class LeftViewHolder(val binding: ChatbotListLeftItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var markdown: Markwon? = null

        init {
            // The Glide store resolves Markdown images. The marker destination appended by
            // bindContent loads the local icon_chat_star drawable at 50×50 and starts it if it is
            // Animatable. The listener returns false, so Glide still delivers the drawable to
            // Markwon's target. Any other destination is loaded by URL at 50×50 with a cross-fade.
            markdown = Markwon.builder(binding.root.context)
                .usePlugin(
                    GlideImagesPlugin.create(object : GlideImagesPlugin.GlideStore {
                        override fun load(drawable: AsyncDrawable): RequestBuilder<Drawable> {
                            Timber.d("glide ---> " + drawable.destination)
                            if (drawable.destination == "https://balabla") {
                                // 加载本地 GIF 资源
                                return Glide.with(binding.root.context)
                                    .load(R.drawable.icon_chat_star)
                                    .override(50, 50) // 设置图片大小
                                    .addListener(object : RequestListener<Drawable> {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            model: Any,
                                            target: Target<Drawable>?,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            if (resource is Animatable) {
                                                resource.start() // 启动动画
                                            }
                                            return false
                                        }

                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            return false
                                        }
                                    })
                            } else {
                                return Glide.with(binding.root.context)
                                    .load(drawable.destination)
                                    .override(50, 50)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                            }
                        }

                        // Clears the Glide request for a target that Markwon hands back for
                        // cancellation.
                        override fun cancel(target: Target<*>) {
                            Timber.d("glide ---> cancel ")
                            Glide.with(binding.root.context).clear(target)
                        }
                    })
                )
                .build()
        }

        /**
         * More and share controls appear only for a finished answer that is not localData;
         * unfinished and local answers always hide them. vPosition is only logged, and every
         * decision uses the holder's own position.
         */
        fun bind(item: ChatbotEntity, vPosition: Int) {
            if (item.end) {
                if (!item.localData) {
                    Timber.tag("MoreShowTAG").d("position == datas.size - 1 = ${position == (datas.size - 1)} vPosition = $vPosition $position ${datas.lastIndex} ${datas.getOrNull(datas.lastIndex)}")
                    Timber.tag("MoreShowTAG").d("datas.getOrNull(position)?.type = ${datas.getOrNull(position)?.type}")
                    val send = datas.getOrNull(position)
                    if (position == datas.lastIndex && send != null && send.type == 1) {
                        binding.moreLL.visibility = View.VISIBLE
                        binding.chatbotShareIv.visibility = View.VISIBLE
                    } else {
                        binding.moreLL.visibility = View.GONE
                        binding.chatbotShareIv.visibility = View.INVISIBLE
                    }

                    // This second check overrides the first: the newest answer keeps its controls
                    // even when other rows follow it. Example: rows [question, answer,
                    // suggestions] put the answer at 1, which is not the last index 2, but
                    // indexOfLast for type 1 is 1, so its controls appear.
                    val first = datas.indexOfLast {
                        it.type == 1
                    }
                    if (first == position) {
                        binding.moreLL.visibility = View.VISIBLE
                        binding.chatbotShareIv.visibility = View.VISIBLE
                    }
                } else {
                    binding.moreLL.visibility = View.GONE
                    binding.chatbotShareIv.visibility = View.INVISIBLE
                }
            } else {
                binding.moreLL.visibility = View.GONE
                binding.chatbotShareIv.visibility = View.INVISIBLE
            }
            //根据 DirectSend 显示 跳转
            if (item.directSend) {
                // directSend shows the send-out icon and its divider line; tapping the icon sends
                // SEND through funClick.
                binding.sendOutingIv.visibility = View.VISIBLE
                binding.outingLine.visibility = View.VISIBLE
            } else {
                binding.sendOutingIv.visibility = View.GONE
                binding.outingLine.visibility = View.GONE
            }

            // 调用封装的绑定内容方法
            bindContent(this, item.content, item.end)

            // 更新点赞图标
            val liked = ChatbotCache.isLiked(item.sseId)
            // The like state comes from ChatbotCache by sseId, not from the entity's like field
            // that setLike writes.
            updateLikeIcon(liked, this)

            // 绑定点击事件
            bindClickListeners()
        }

        /**
         * Installs the listeners for all five action buttons on every bind. Each handler reads the
         * holder's position when tapped, not at bind time, and passes it to the callbacks.
         */
        fun bindClickListeners() {
            // 每个按钮都忽略 600ms 内的重复点击
            val chatbotShareIv = binding.chatbotShareIv
            chatbotShareIv.setOnClickListener {
                val lastClickTime = chatbotShareIv.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    chatbotShareIv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    shareClick(position)
                }
            }
            val sendOutingIv = binding.sendOutingIv
            sendOutingIv.setOnClickListener {
                val lastClickTime = sendOutingIv.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    sendOutingIv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    funClick(ChatbotMoreType.SEND, position)
                }
            }
            val likeIv = binding.likeIv
            likeIv.setOnClickListener {
                val lastClickTime = likeIv.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    likeIv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // The thank-you notice shows only when the row's sseId is not yet liked in
                    // ChatbotCache, so a tap on an already liked row shows no notice; the change
                    // itself is left to the LIKE callback.
                    AnalysisManager.getInstance().log(
                        "chatbot_answer_like",
                        mapOf(
                            "answerSentenceId" to getDatas()[position].answerSentenceId,
                            "turnId" to getDatas()[position].turnId,
                        )
                    )
                    if (!ChatbotCache.isLiked(getDatas()[position].sseId)) GeneratingNotifier.show(
                        StringUtils.getString(R.string.thank_you_for_your_feedback)
                    )
                    funClick(ChatbotMoreType.LIKE, position)
                }
            }
            val copyIv = binding.copyIv
            copyIv.setOnClickListener {
                val lastClickTime = copyIv.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    copyIv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // Logs the copy with the row's ids before handing COPY to funClick.
                    AnalysisManager.getInstance().log(
                        "chatbot_answer_copy",
                        mapOf(
                            "answerSentenceId" to getDatas()[position].sseId,
                            "turnId" to getDatas()[position].turnId,
                        )
                    )
                    funClick(ChatbotMoreType.COPY, position)
                }
            }
            val moreIv = binding.moreIv
            moreIv.setOnClickListener {
                val lastClickTime = moreIv.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    moreIv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // The popup opens from a Runnable posted to moreIv. When the soft keyboard is
                    // up it is hidden first; both branches then show the same
                    // ChatbotBubbleAttachPopup, anchored to moreIv for this row, and forward the
                    // chosen ChatbotMoreType with the position.
                    val runnable = Runnable {
                        Timber.d("键盘状态 ${KeyboardUtils.isSoftInputVisible(ActivityUtils.getTopActivity())} position = $position datas.lastIndex = ${datas.lastIndex} $position")
                        if (KeyboardUtils.isSoftInputVisible(ActivityUtils.getTopActivity())) {
                            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity())
                            ChatbotBubbleAttachPopup.show(
                                binding.moreIv.context,
                                binding.moreIv,
                                null,
                                datas[position]
                            ) {
                                funClick(
                                    it,
                                    position
                                )
                            }
                        } else {
                            ChatbotBubbleAttachPopup.show(
                                binding.moreIv.context,
                                binding.moreIv,
                                null,
                                datas[position]
                            ) {
                                funClick(
                                    it,
                                    position
                                )
                            }
                        }
                    }
                    binding.moreIv.post(runnable)
                }
            }
        }
    }

    /**
     * Suggestion row: a nested vertical list of question strings taken from the entity's
     * suggestedQuestions.
     */
    inner class SuggestedQuestionsViewHolder(val binding: ChatbotListSuggestItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChatbotEntity) {
            Timber.d("item sendState = ${item.sendState} content = ${item.content}")

            val suggestedQuestionsRv = binding.suggestedQuestionsRv

            val content = item.suggestedQuestions
            Timber.d("item.suggestedQuestions = $content")
            Timber.tag("suggestedQuestions").d("更新结束 最后一条数据")

            bindSuggestions(binding.suggestedQuestionsRv, item.suggestedQuestions)
        }

        fun bindSuggestions(
            recyclerView: RecyclerView,
            suggestedQuestions: SseEventItem.SuggestedQuestions?
        ) {
            Timber.d("suggestedQuestions: $suggestedQuestions")
            // A null suggestions object hides the nested list; otherwise the list is shown and
            // filled.
            if (suggestedQuestions == null) {
                recyclerView.visibility = View.GONE
            } else {
                recyclerView.visibility = View.VISIBLE
                populateSuggestions(recyclerView, suggestedQuestions)
            }
        }

        /**
         * Collects the sqs entries in order and appends content when it is non-empty. Example: sqs
         * [a, b] and content c give [a, b, c]. The layout manager and a new adapter are set inside
         * post, so they run after this bind returns, and each bind replaces the nested adapter.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun populateSuggestions(
            recyclerView: RecyclerView,
            suggestedQuestions: SseEventItem.SuggestedQuestions
        ) {
            val list = mutableListOf<String>()
            suggestedQuestions.sqs?.let { originList ->
                originList.forEach { item ->
                    list.add(item)
                }
            }

            if (!suggestedQuestions.content.isNullOrEmpty()) {
                list.add(suggestedQuestions.content.toString())
            }

            Timber.tag("suggestedQuestions").d("拆解的数据集合 ${list.size} list = $list ${recyclerView.isVisible}")
            recyclerView.post {
                recyclerView.layoutManager = LinearLayoutManager(
                    recyclerView.context,
                    LinearLayoutManager.VERTICAL, false
                )
                val adapter = SuggestedQuestionsAdapter(list)
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged() // 确保数据更新后刷新RecyclerView
            }
        }

        /**
         * Nested adapter over a fixed list of strings; it keeps no other state.
         */
        inner class SuggestedQuestionsAdapter(val suggestedQuestions: List<String>) :
            RecyclerView.Adapter<SuggestedQuestionsAdapter.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val binding = SuggestedQuestionsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ViewHolder(binding)
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val suggestion = suggestedQuestions[position]
                holder.binding.suggestedQuestionsTv.text = suggestion
                // The money badge shows only when UserSessionManager reports that VIP is not
                // active.
                holder.binding.moneyImage.isVisible =
                    UserSessionManager.isVipActive() == false

                val suggestedQuestionsTv = holder.binding.suggestedQuestionsTv
                // 忽略 600ms 内的重复点击
                suggestedQuestionsTv.setOnClickListener {
                    val lastClickTime = suggestedQuestionsTv.getTag(BaseR.id.id_tag_click)
                    if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                        suggestedQuestionsTv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                        // A tap logs the chosen text with the turnId of the newest answer row,
                        // then passes the text to questionClick when one was given.
                        val last = getDatas().last {
                            it.type == 1
                        }
                        AnalysisManager.getInstance().log(
                            "chatbot_reask_click",
                            hashMapOf(
                                "turnId" to last.turnId,
                                "pickcontent" to suggestion,
                            )
                        )
                        questionClick?.invoke(suggestion)
                    }
                }
            }

            override fun getItemCount(): Int = suggestedQuestions.size

            inner class ViewHolder(val binding: SuggestedQuestionsItemBinding) :
                RecyclerView.ViewHolder(binding.root)
        }

    }

    /**
     * 更新 流式回答
     * this is loading data refresh
     */
    fun updateStreamingAnswer(
        text: String,
        sseId: String?,
        loading: Boolean = false,
        end: Boolean = false
    ) {
        // Drives the streamed answer. With loading true, it appends an answer row with sendState 1
        // whose sseId is the marker "loading-test". Otherwise it looks for an answer row whose
        // non-empty sseId equals the given id or is still that marker. If one exists, the chunk is
        // applied to the last row; if not, a new answer row is appended holding the chunk.
        Timber.d("更新数据 loading = $loading")
        if (loading) {//显示 loading
            val chatbotEntity = ChatbotEntity().apply {
                this.sseId = "loading-test"
                this.type = 1
                this.content = text
                this.sendState = 1
            }
            addEntity(chatbotEntity)
        } else {
            val find = datas.find {
                it.sseId.isNotEmpty() && (it.sseId == sseId || it.sseId == "loading-test") && it.type == 1
            }
            val lastIndex = datas.lastIndex - 1
            if (datas.isNotEmpty() && find != null) {
                // childAt is the row before the last, read before lastIndex is declared again; its
                // noCaching flag is copied onto the streaming answer.
                val childAt = datas.getOrNull(lastIndex)

                val lastIndex = datas.lastIndex
                val last = datas.get(lastIndex)
                // The first real chunk replaces the marker with the stream's sseId, so later
                // chunks match by id. Text accumulates, for example "Hel" plus the chunk "lo"
                // gives "Hello". The entity itself is the change payload, so the partial bind
                // redraws only the text and, once end is true, the controls.
                if (last.sseId == "loading-test") {
                    last.sseId = sseId.toString()
                }
                last.noCaching = childAt?.noCaching == true
                last.sendState = 1
                last.end = end
                last.content = last.content + text
                Timber.d("关闭了请求 1111 ${last} end = $end")
                notifyItemChanged(lastIndex, last)
            } else {
                //如果没有 就创建新的
                Timber.d("不存在新的数据 $sseId")
                val chatbotEntity = ChatbotEntity().apply {
                    this.type = 1
                    this.content = text
                    this.sendState = 1
                }
                addEntity(chatbotEntity)
            }
        }
    }

    // 插入本地内容assistant
    fun addLocalAnswer(text: String, roundNum: Int) {
        // Local answers are created already ended and flagged localData with their round number,
        // so bind shows them without the loading icon and without the more and share controls.
        val chatEntity = ChatbotEntity().apply {
            this.type = 1
            this.content = text
            this.sendState = 1
            this.localData = true
            this.localDataRoundNum = roundNum
            this.end = true
        }
        addEntity(chatEntity)
    }

    /**
     * Writes the like flag to the row and sends the Boolean as the payload, so the partial bind
     * only swaps the like icon. A position past the end still sends the change notification.
     */
    fun setLike(like: Boolean, position: Int) {

        if (datas.isEmpty()) return

        // 找到需要更新点赞状态的 ChatbotEntity 实体
        val entity = datas.getOrNull(position)

        // 更新实体的点赞状态
        entity?.like = like
        // 通知 RecyclerView 更新指定位置的 item
        notifyItemChanged(position, like)
    }

    private fun updateLikeIcon(liked: Boolean, binding: LeftViewHolder) {
        // true shows the liked drawable and false the plain one, both loaded from likeIv's
        // context.
        if (liked) {
            binding.binding.likeIv.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.binding.likeIv.context,
                    R.drawable.icon_chatbot_liked
                )
            )
        } else {
            binding.binding.likeIv.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.binding.likeIv.context,
                    R.drawable.icon_chatbot_like
                )
            )
        }
    }


    /**
     * Stamps server ids onto the newest exchange, treating the second-to-last row as the question
     * and the last as its answer; with fewer than two rows nothing happens. The question gets the
     * turn, query and sse ids, the answer gets the turn and answer sentence ids, and both share
     * noCaching and directSend. A question still at sendState 0 is switched to 1 and rebound so
     * its state icon hides. The question input is then logged.
     */
    fun updateTurnIds(
        turnId: String,
        queryId: String,
        sseId: String,
        answerSentenceId: String,
        noCaching: Boolean = false,
        directSend: Boolean
    ) {
        //局部改变
        if (datas.isNotEmpty() && datas.size >= 2) {
            val send = datas.get(datas.lastIndex - 1)
            val last = datas.get(datas.lastIndex)

            last.turnId = turnId
            last.answerSentenceId = answerSentenceId
            last.noCaching = noCaching
            last.directSend = directSend


            send.turnId = turnId
            send.noCaching = noCaching
            send.querySentenceId = queryId
            send.sseId = sseId
            send.directSend = directSend
            if (send.sendState == 0) {
                send.sendState = 1
                notifyItemChanged(datas.size - 2)
            }
            AnalysisManager.getInstance().log(
                "chatbot_question_input",
                mapOf(
                    "querySentenceId" to queryId,
                    "turnId" to turnId
                )
            )
            Timber.tag("ChatbotCacheManager").d("更新后的数据 ${send} \n ${last}")
        }
    }


}
