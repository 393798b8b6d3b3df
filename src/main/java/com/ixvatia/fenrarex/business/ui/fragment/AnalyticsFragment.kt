/*
 * Lets the user start a single-image selection through ImageSelector, optionally after an upload
 * guide. initData picks one of two paths from the isScore navigation argument. Score mode opens
 * the chat picker at once. Otherwise, three views get debounced click listeners. The two
 * screenshot buttons read the stored ignore_guide flag, and when it is not set they show
 * UploadGuideDialog first and open the picker only from its callback. showImageSheet chooses the
 * picker's hint text and top view by type, and it hands each selection made in the picker to that
 * top view.
 */
package com.ixvatia.fenrarex.business.ui.fragment

import android.app.Activity
import android.os.SystemClock
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.dialog.UploadGuideDialog
import com.ixvatia.fenrarex.business.ui.widget.AnalyticsImageBottomView
import com.ixvatia.fenrarex.business.ui.widget.AnalyticsImageSingleBottomView
import com.ixvatia.fenrarex.business.vm.AnalyticsViewModel
import com.ixvatia.fenrarex.databinding.AnalyticsFragmentBinding
import com.ixvatia.utils.MmkvStore
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class AnalyticsFragment : Hilt_AnalyticsFragment<AnalyticsFragmentBinding>() {

    /**
     * Read lazily from the fragment's arguments; only isScore is used, and it decides the path
     * taken in initData.
     */
    val navArgs: AnalyticsFragmentArgs by navArgs()

    val viewModel by viewModels<AnalyticsViewModel>()

    override fun initData() {
        val message = "activity = ${requireActivity()}"
        if (!message.isBlank()) {
            Timber.v(message)
        }
        // Score mode opens the chat picker at once with the rizz button hidden. The click listeners are
        // never bound, so the three views get no listeners from this fragment.
        if (navArgs.isScore) {
            showImageSheet(0, AnalyticsImageBottomView(requireContext(), hideRizz = true))
        } else {
            bindClickListeners()
        }
    }

    // Each listener ignores clicks that follow the previous accepted one within 600 ms
    private fun bindClickListeners() {

        requireBinding().apply {
            tips.setOnClickListener {
                val tag = tips.getTag(BaseR.id.id_tag_click)
                // Example: a click accepted at 10,000 ms stores that time. A click at 10,500 is
                // dropped because 500 is not above 600, and a click at 10,700 is accepted and
                // stores 10,700. The tag holds the Long from elapsedRealtime and is read back
                // through its string form.
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    tips.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // Here the guide is only informational: its callback is empty, so no picker
                    // opens after it.
                    UploadGuideDialog.show(requireContext(), 2) {
                    }
                }
            }

            chatScreenshot.setOnClickListener {
                val tag = chatScreenshot.getTag(BaseR.id.id_tag_click)
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    chatScreenshot.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    MmkvStore.getInstance().let {
                        // The flag defaults to false, so until it is stored the guide appears
                        // before every chat picker.
                        if (it.getBool("ignore_guide", false)) {
                            showImageSheet(0)
                        } else {
                            // Opening the picker is deferred to the guide's callback, so it
                            // happens only when the dialog invokes that callback.
                            UploadGuideDialog.show(requireContext(), 1) {
                                showImageSheet(0)
                            }
                        }
                    }
                }
            }

            profileScreenshot.setOnClickListener {
                val tag = profileScreenshot.getTag(BaseR.id.id_tag_click)
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    profileScreenshot.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    MmkvStore.getInstance().let {
                        if (it.getBool("ignore_guide", false)) {
                            // Same flow as the chat button, but with guide type 0 and picker type
                            // 1.
                            showImageSheet(1)
                        } else {
                            UploadGuideDialog.show(requireContext(), 0) {
                                showImageSheet(1)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showPermissionDenied() {
        Toast.makeText(requireContext(), "The permission is denied and the operation cannot continue", Toast.LENGTH_SHORT).show()
    }

    /**
     * Type 0 shows topView with the chat hint. Any other type builds its own
     * AnalyticsImageSingleBottomView, so the topView argument only matters for type 0. Both
     * pickers allow one file.
     */
    fun showImageSheet(type: Int, topView: AnalyticsImageBottomView = AnalyticsImageBottomView(requireContext())) {

            if (type == 0) {
                ImageSelector.AlbumStarter(requireActivity())
                    .withMaxCount(1)
                    .withTips(StringUtils.getString(R.string.photos_header_hint_chat))
                    .withTopView(topView)
                    .withCallback(object : ImageSelector.ResultCallback {
                        override fun onSelected(actvity: Activity, newSelected: ArrayList<AlbumFile>?, doneCallback: Function0<Unit>) {
                            // The selected list, which may be null, is passed straight to the top
                            // view shown inside the picker.
                            topView.setSelectedFiles(newSelected)
                        }
                    })
                    .start()
            } else {
                val singleView = AnalyticsImageSingleBottomView(requireContext())
                ImageSelector.AlbumStarter(requireActivity())
                    .withMaxCount(1)
                    .withTips(StringUtils.getString(R.string.photos_header_hint))
                    .withTopView(singleView)
                    .withCallback(object : ImageSelector.ResultCallback {
                        override fun onSelected(actvity: Activity, newSelected: ArrayList<AlbumFile>?, doneCallback: Function0<Unit>) {
                            singleView.setSelectedFiles(newSelected)
                        }
                    })
                    .start()
            }

    }
}
