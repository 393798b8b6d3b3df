/*
 * A bottom bar view that holds the chosen images, uploads them to cloud storage, asks the AI about
 * them and hands the streamed answer to a callback. The caller must call bind first. bind stores
 * the activity, mode and callback, copies the image list and, on its first call, subscribes this
 * view to the shared SSE message stream. A click passes a debounce and a network check before
 * reaching submit, which shows the unlock dialog to users without an active VIP session and
 * otherwise uploads on the IO dispatcher. onChanged builds the answer from Message chunks and
 * delivers it on Close, while coin shortages go to the recharge page and errors open a retry
 * dialog that calls submit again.
 */
package com.ixvatia.fenrarex.function.ai_management.widget

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.ui.RequestDialogHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.dialog.UnlockNowBottomDialog
import com.ixvatia.fenrarex.business.upload.CloudUploadManager
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.databinding.AiSceneImageSingleBottomViewBinding
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.schemes.SchemeUtils
import com.ixvatia.fenrarex.sse.utils.SentenceBuffer
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.sse.data.SseEventItem
import app.prompt.PromptType
import app.sse.entity.BotResponseEntity
import launcher.CoinVaultEvents
import notifier.GeneratingNotifier
import attachment.Attachment
import timber.log.Timber
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * buttonTips only sets the ask button's text in init. The view is also its own Observer, so it can
 * be registered directly on the SSE stream.
 */
class AiSceneImageSingleBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    buttonTips:String = StringUtils.getString(R.string.give_me_comment)
) : ConstraintLayout(context, attrs), Observer<BotResponseEntity?> {
    /**
     * Because attachToRoot is true, the first access in init inflates the layout into this view.
     */
    private val binding by lazy {
        AiSceneImageSingleBottomViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    private var onResult: ((String) -> Unit)? = null
    private var activity: Activity? = null
    /**
     * bind replaces this list's contents on each call. Its size decides whether the button looks
     * selected and whether uploadAndAsk uses the batch route or the single-file route.
     */
    private val selectedList = ArrayList<AlbumFile>()
    /**
     * CAPTION maps to PromptType.CAPTION, and every other mode maps to PromptType.SCREENSHOT.
     */
    private var imageMode: SchemeUtils.ImageMode = SchemeUtils.ImageMode.SCREENSHOT

    /**
     * Holds the running answer text. It is reset on Opened, grows with each Message, and is passed
     * to onResult and then cleared on a normal Close.
     */
    var resultContent = ""


    init {
       // updateAskButton is the first access to binding, so the layout exists before the listener
       // and text are set. With no images yet, the button starts with the unselected background.
       updateAskButton()
        setupClickListener()
        binding.askAiTv.text = buttonTips
        resultContent = ""
    }

    /**
     * Both the background and the clickable flag follow whether at least one image is selected.
     */
    private fun updateAskButton() {
        binding.askAiTv.background = if (selectedList.size > 0)
            ContextCompat.getDrawable(context, R.drawable.image_selector_bg)
        else
            ContextCompat.getDrawable(context, R.drawable.image_selector_unselected_bg)
        binding.askAiTv.isClickable = selectedList.size > 0
    }


    /**
     * For example, a URL whose query has cosBucket=b1 and cosFile=f.png gives {cosBucket=b1,
     * cosFile=f.png}. A missing parameter becomes an empty string instead of null.
     */
    private fun parseCosParams(url: String): Map<String, String> {

        val uri = Uri.parse(url)
        val cosBucket = uri.getQueryParameter("cosBucket") ?: ""
        val cosFile = uri.getQueryParameter("cosFile") ?: ""

        return mapOf(
            "cosBucket" to cosBucket,
            "cosFile" to cosFile
        )
    }


    /**
     * Returns only the last path segment, so "dir/b.jpg" gives "b.jpg".
     */
    private fun fileNameOf(path: String) = File(path).name


    private fun setupClickListener() {
        val v = binding.askAiTv
        v.setOnClickListener {
            // ignore repeated clicks within 600 ms
            if (v.getTag(BaseR.id.id_tag_click) != null) if (SystemClock.elapsedRealtime() - (v.getTag(
                    BaseR.id.id_tag_click
                )
                    .toString()
                    .toLong()) <= 600
            ) return@setOnClickListener
            // The time is stored only for clicks that pass. With accepted clicks at 1000 ms, a
            // click at 1500 ms is dropped because 500 is not above 600. A click at 1700 ms passes
            // and becomes the new reference.
            v.setTag(BaseR.id.id_tag_click
                , SystemClock.elapsedRealtime())

            // When offline, only the generic message is shown; nothing is uploaded and the
            // callback is not called.
            if (!NetworkUtils.isConnected()) {
                GeneratingNotifier.show(StringUtils.getString(R.string.eneric_error_message))
            }else if (selectedList.isEmpty()) {
                // With no images, the callback gets an empty string straight away and no upload or
                // AI request happens.
                onResult?.invoke("")
            } else {
                submit()
            }
        }

    }


    /**
     * The unlock dialog opens over whatever activity is on top. Its callback waits 200 ms through
     * this view's message queue before starting the upload.
     */
    private fun showLoginDialog() {
        val topActivity = ActivityUtils.getTopActivity()
        UnlockNowBottomDialog.show(topActivity){
            postDelayed({
                uploadAndAsk()
            }, 200)
        }
    }


    /**
     * The loading dialog is posted to the UI thread. It is dismissed later by onChanged on Close
     * or Error, or by one of the failure branches below.
     */
    private fun uploadAndAsk(){
        activity?.let { it1 ->
            it1.runOnUiThread {
                RequestDialogHelper.showLoadingDialog(it1)
            }
        }
        MainScope().launch(Dispatchers.IO) {
            try {
                Timber.d("selectedList.size ${selectedList}")
                // With two or more images, a single batch upload runs. Each returned URL becomes
                // an Attachment, and all of them go in one AI request. A null or empty result
                // shows the retry dialog instead.
                if (selectedList.size > 1) {
                    CloudUploadManager(
                        CloudUploadManager.secretId,
                        CloudUploadManager.secretKey
                    ).uploadFiles(selectedList){
                        if (!it.isNullOrEmpty()) {
                            "接收到的数据 $it".apply {
                                Timber.tag("DevQCloudUploadManager").d(this)
                            }
                            val attachments = it.map { url ->
                                val params = parseCosParams(url)
                                val cosFile = params["cosFile"] ?: ""
                                val cosBucket = params["cosBucket"] ?: ""
                                Attachment(cosFile, cosBucket, url)
                            }
                            if (attachments.isNotEmpty()) {
                                //发起AI问答
                                AiCompletionManager.getInstance().askWithAttachments(
                                    { "" }, attachments,
                                    if (imageMode == SchemeUtils.ImageMode.CAPTION) PromptType.CAPTION else PromptType.SCREENSHOT
                                )
                            }
                        } else {
                            RequestDialogHelper.dismissDialogsOnUiThread()
                            activity?.let {activity->
                                RequestDialogHelper.showErrorDialog(activity) {
                                    submit()
                                }
                            }
                        }
                    }
                } else {
                    // Reached with zero or one image. Each file is uploaded on its own, and each
                    // successful URL starts its own AI request with a single attachment.
                    for (file in selectedList) {
                        Timber.d("file = ${file.uri} name = ${file.displayName} mineType = ${file.mimeType}")
                        CloudUploadManager(
                            CloudUploadManager.secretId,
                            CloudUploadManager.secretKey
                        ).uploadFile(
                            file.uri,
                            file.path,//文件本地路径
                            fileNameOf(file.path),
                            file.mimeType,
                            "chat"
                        ) {
                            if (!it.isNullOrEmpty()) {
                                val params = parseCosParams(it)
                                val cosFile = params["cosFile"] ?: ""
                                val cosBucket = params["cosBucket"] ?: ""
                                AiCompletionManager.getInstance().askWithAttachments(
                                    { "" }, arrayListOf(
                                        Attachment(
                                            cosFile,
                                            cosBucket,
                                            it
                                        )
                                    ),
                                    if (imageMode == SchemeUtils.ImageMode.CAPTION) PromptType.CAPTION else PromptType.SCREENSHOT
                                )
                            } else {
                                // Switches to the main thread before touching dialogs, because the
                                // upload callback may run off it.
                                MainScope().launch(Dispatchers.Main) {
                                    RequestDialogHelper.dismissDialogsOnUiThread()
                                    activity?.let {activity->
                                        RequestDialogHelper.showErrorDialog(activity) {
                                            submit()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception closes the loading dialog and shows the error dialog, whose retry
                // goes back through submit. The callback is not called.
                Timber.e(e)
                MainScope().launch(Dispatchers.Main) {
                    RequestDialogHelper.dismissDialogsOnUiThread()
                    activity?.let {activity->
                        RequestDialogHelper.showErrorDialog(activity) {
                            submit()
                        }
                    }
                }

            }
        }
    }


    /**
     * The observer is registered only while no activity is stored, so calling bind again does not
     * add a second observer. Observation follows that activity's lifecycle. The activity must be a
     * FragmentActivity, or the cast throws ClassCastException. The list's contents are copied, so
     * later changes to the caller's list do not affect this view.
     */
    fun bind(activity: Activity, list: ArrayList<AlbumFile>?, imageMode: SchemeUtils.ImageMode, callback: (String) -> Unit) {
        if (this.activity==null){
            SseConnectionHolder.messages().observe(activity as FragmentActivity, this)
        }
        this.activity = activity
        this.imageMode = imageMode
        this.onResult = callback
        selectedList.clear()
        if (!list.isNullOrEmpty()) {
            selectedList.addAll(list)
        }
        updateAskButton()

    }

    /**
     * Only dismisses dialogs. Removing the observer is left to the activity's lifecycle.
     */
    fun onDestroy() {
        RequestDialogHelper.dismissDialogsOnUiThread()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    /**
     * Null values, and entities without an item, are ignored.
     */
    override fun onChanged(value: BotResponseEntity?) {
        if (value == null) return
        val item = value.item ?: return
        Timber.d("收到的事件 $item")
        when (item) {
            is SseEventItem.Opened -> {
                // A new stream discards any earlier partial text, both here and in the shared
                // SentenceBuffer.
                resultContent = ""
                SentenceBuffer.clear()
            }

            is SseEventItem.Message -> {

                // A null chunk adds nothing, either to resultContent or to the buffer.
                resultContent += item.content ?: ""
                item.content?.let { SentenceBuffer.append(it) }
            }

            is SseEventItem.Close -> {
                "ai 数据接收结束 ".apply {
                    Timber.tag("DevQCloudUploadManager").d(this)
                }
                // The loading dialog is dismissed before the code checks, so every Close ends
                // loading, including cancels and coin shortages.
                RequestDialogHelper.dismissDialogsOnUiThread()
                // On a cancel, this returns without clearing the text or the connection; the next
                // Opened clears the text.
                if (item.code != null &&item.code ==-10009  ) {
                    Timber.d("收到了cancel 事件")
                    return
                }

                // Code 10001 means there are not enough coins. The tip is shown, the keyboard is
                // hidden and the recharge page opens, and the callback is not called.
                if (item.code != null &&item.code==10001){
                    GeneratingNotifier.show(StringUtils.getString(R.string.not_enough_coins_tips))
                    KeyboardUtils.hideSoftInput(activity)
                    RouterPaths.navigateToReactNativePage(CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge, true,true)
                    return
                }



                SentenceBuffer.buffer
                Timber.d("result = $resultContent")
                // On a normal Close, the callback receives the whole answer. The text, the shared
                // connection and the buffer are then reset for the next question.
                onResult?.invoke(resultContent)
                resultContent = ""
                SseConnectionHolder.setConnection(null)
                SentenceBuffer.clear()
            }

            is SseEventItem.Error -> {
                Timber.d("error = ${item.code} ${item.message} ${item.sseId}")
                // Handles a coin shortage the same way as Close code 10001.
                if (item.code != null &&item.code==10001){
                    KeyboardUtils.hideSoftInput(activity)
                    GeneratingNotifier.show(StringUtils.getString(R.string.not_enough_coins_tips))
                    RouterPaths.navigateToReactNativePage(CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge, true,true)
                    return

                }
                // Any other error offers a retry, which goes back through submit and so repeats
                // the VIP check and the upload.
                activity?.let {
                    RequestDialogHelper.showErrorDialog(it) {
                        submit()
                    }
                }
                RequestDialogHelper.dismissDialogsOnUiThread()
            }

            else -> {

            }
        }
    }

     /**
      * Public because the retry dialogs call it as well as the click handler. Without an active
      * VIP session, the unlock dialog is posted to the button's queue; otherwise the upload starts
      * at once.
      */
     fun submit() {
        if (!UserSessionManager.isVipActive()){
            binding.askAiTv.post{
                showLoginDialog()
            }
        }else{
            uploadAndAsk()
        }
    }
}
