package com.ixvatia.fenrarex.business.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.RizzReplayEntity
import com.ixvatia.fenrarex.business.ui.adapter.RizzReplayMultiAdapter
import com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModel
import com.ixvatia.fenrarex.databinding.RizzReplayActivityBinding
import com.ixvatia.fenrarex.sse.utils.SentenceBuffer
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.sse.data.SseEventItem
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * AI suggestions for an uploaded chat screenshot: replies to the chat (source 0, with the intimacy
 * bar) or pick-up lines (source 1), streamed as a numbered list under the picture. Tapping a
 * finished suggestion hands it on through RizzUtils.
 */
@AndroidEntryPoint
class ImageRizzAiActivity : Hilt_ImageRizzAiActivity<RizzReplayActivityBinding>() {

    companion object {
        const val URL_KEY = "url_key"
        const val LOCAL_PATH_KEY = "local_path_key"
        const val SOURCE_KEY = "source_key"
        const val ERROR_INFO_KEY = "error_info"

        /**
         * url is the uploaded image ("...?cosBucket=..&cosFile=.."), localPath the picked file's
         * uri for the preview. With errorMsg the screen opens in its error state and asks nothing.
         */
        fun start(
            context: Context,
            url: String,
            localPath: String,
            source: Int = 0,
            errorMsg: String? = null,
        ) {
            val intent = Intent(context, ImageRizzAiActivity::class.java)
            intent.putExtra(URL_KEY, url)
            intent.putExtra(LOCAL_PATH_KEY, localPath)
            intent.putExtra(SOURCE_KEY, source)
            intent.putExtra(ERROR_INFO_KEY, errorMsg)
            context.startActivity(intent)
        }
    }

    private val TXT_BUTTON_STOP: String = "Stop"
    private val TXT_BUTTON_DONE: String = "Done"

    /** True from a request until its stream closes or fails. */
    var isLoading = false
    val viewModel: ImageRizzAiViewModel by viewModels()

    /** The error the screen was opened with, if any. */
    var inputText: String? = null
    lateinit var replyAdapter: RizzReplayMultiAdapter

    /** Set for each request: the first streamed text then hides the loading row. */
    val loadingFlag = AtomicBoolean(true)
    private var url: String? = null
    private var source = 0

    override fun getStatusBarColorRes(): Int {
        return R.color.transparent
    }

    override fun isStatusViewNeeded(): Boolean {
        return false
    }

    override fun initView() {
        url = intent?.getStringExtra(URL_KEY)
        source = intent?.getIntExtra(SOURCE_KEY, 0) ?: 0
        inputText = intent?.getStringExtra(ERROR_INFO_KEY)
        val localPath = intent?.getStringExtra(LOCAL_PATH_KEY) ?: ""

        val binding = requireBinding()
        binding.replayTitle.text = StringUtils.getString(if (source == 0) R.string.witty_reply else R.string.pick_up_lines)
        // The intimacy bar only tunes replies
        val intimacyVisibility = if (source == 0) View.VISIBLE else View.GONE
        binding.aiReplayIntimacySB.visibility = intimacyVisibility
        binding.aiReplayIntimacyTv.visibility = intimacyVisibility
        binding.aiReplayIntimacyTv.text = "${binding.aiReplayIntimacySB.progress}%"
        binding.aiReplayIntimacySB.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.aiReplayIntimacyTv.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The picture first, then the loading/error row; the suggestions are added below them.
        replyAdapter = RizzReplayMultiAdapter(
            mutableListOf(RizzReplayEntity(localPath, "", 0), RizzReplayEntity("", "", 2)),
            source,
        )
        binding.rizzReplayRv.layoutManager = LinearLayoutManager(this)
        binding.rizzReplayRv.adapter = replyAdapter

        binding.analyticsBack.setOnClickListener(DebouncedFinishClickListener(binding.analyticsBack, this))
        binding.operatingButton.setOnClickListener(CloseStackClickListener(binding.operatingButton, this))
        binding.askAiTv.setOnClickListener(ReplyActionClickListener(binding.askAiTv, this))

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                CollectSseEventsLambda(this@ImageRizzAiActivity).collect()
            }
        }

        if (!inputText.isNullOrEmpty()) {
            // Opened with an error (e.g. offline): the default error offers a retry, any other
            // one a new upload, which closes this screen.
            binding.errorTv.visibility = View.VISIBLE
            binding.errorTv.text = inputText
            binding.askAiTv.text = StringUtils.getString(
                if (inputText == StringUtils.getString(R.string.ai_view_default_error)) R.string.ai_regenerate_button_title
                else R.string.re_upload_screenshot
            )
            updateOperatingButton()
        } else {
            binding.askAiTv.text = StringUtils.getString(
                if (source == 0) R.string.ai_reply_generate_button_title else R.string.ai_pick_up_generate_button_title
            )
            startRequest()
        }
    }

    /**
     * Asks for suggestions on the uploaded image; the reply streams in through the view model's
     * events.
     */
    fun startRequest() {
        isLoading = true
        updateOperatingButton()
        requireBinding().errorTv.visibility = View.GONE
        replyAdapter.updateImageState(loading = true, visible = true)
        val cosUri = url ?: ""
        val uri = cosUri.toUri()
        val params = mapOf(
            "cosBucket" to (uri.getQueryParameter("cosBucket") ?: ""),
            "cosFile" to (uri.getQueryParameter("cosFile") ?: ""),
        )
        // Progress 35 is sent as "0.35"; pick-up lines ignore it.
        val precent = (requireBinding().aiReplayIntimacySB.progress.toDouble() / 100.0).toString()
        viewModel.startImageTask(source, cosUri, params, precent)
    }

    fun onStreamOpened() {
        Timber.tag("Sse").v("执行sse opened")
        // Each stream is split into items from an empty buffer
        SentenceBuffer.clear()
        isLoading = true
        updateOperatingButton()
    }

    fun onStreamContent(content: String?) {
        if (content == null) return
        if (loadingFlag.getAndSet(false)) {
            replyAdapter.updateImageState(loading = false, visible = false)
        }
        SentenceBuffer.fillSentences(replyAdapter, content)
        requireBinding().rizzReplayRv.post {
            requireBinding().rizzReplayRv.scrollToPosition(replyAdapter.itemCount - 1)
        }
    }

    fun onStreamClose(event: SseEventItem.Close) {
        Timber.v("事件完成 ${event.code} ${event.content}")
        finishStream(event.code ?: 0, event.content)
    }

    fun onStreamError(event: SseEventItem.Error) {
        Timber.v("一个错误的事件 ${event.code} ${event.message}")
        finishStream(event.code ?: 0, event.message)
    }

    /**
     * Ends loading and marks the last suggestion done. A stream that brought no suggestion turns
     * the loading row into the error (its own message, else the default one).
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun finishStream(code: Int, msg: String?) {
        isLoading = false
        loadingFlag.set(false)
        updateOperatingButton()
        val last = replyAdapter.items.last()
        if (last.type == 1) {
            if (!last.content.endsWith(SentenceBuffer.itemDoneTag)) {
                replyAdapter.updateContent(replyAdapter.items.lastIndex, last.content + SentenceBuffer.itemDoneTag, false)
                replyAdapter.notifyDataSetChanged()
            }
            replyAdapter.updateImageState(loading = false, visible = false)
        } else {
            val text = if (msg.isNullOrEmpty()) StringUtils.getString(R.string.ai_view_default_error) else msg
            replyAdapter.updateImageState(loading = false, visible = true, code = code, msg = text)
        }
        requireBinding().askAiTv.text = StringUtils.getString(R.string.ai_regenerate_button_title)
    }

    private fun updateOperatingButton() {
        requireBinding().operatingButton.text = if (isLoading) TXT_BUTTON_STOP else TXT_BUTTON_DONE
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            // A stream still running is not wanted by anyone once the screen is gone
            if (isLoading) SseConnectionHolder.cancel()
            viewModel.stopListening()
        }
    }
}
