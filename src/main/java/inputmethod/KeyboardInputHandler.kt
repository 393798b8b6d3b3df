/*
 * Routes keyboard text either to the host app's InputConnection or, in panel mode, to an in-app
 * EditText, all through shared singleton state. bindInputConnection stores a new connection. It
 * then drops tempContent if the scene recorded by saveScene no longer matches, and replays
 * shareContent and tempContent through setInputText. setInputText replaces the field's text,
 * checks the result, and parks the text in tempContent if the check fails. switchEditText turns
 * panel mode on or off. getPanelConnection returns a connection to the EditText only while panel
 * mode is on.
 */
package inputmethod

import android.annotation.SuppressLint
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import com.ixvatia.keyboard.VelneNor
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import composer.ComposedWord
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object KeyboardInputHandler {

    /**
     * Null until bindInputConnection and after clearInputConnection; while null, commits, sends
     * and setInputText do nothing, and getSurroundingText returns an empty string.
     */
    private var currentInputConnection: InputConnection? = null // 输入连接
    @Volatile
    var editText: EditText? = null
        private set

    var keyboard: VelneNor? = null // 键盘
    /**
     * True while keys target editText; set by switchEditText from whether the new EditText is
     * non-null.
     */
    private var panelMode = false

    var shareContent: String? = null
    /**
     * shareContent and tempContent hold text to be written on the next bindInputConnection;
     * tempContent also receives text whose write could not be verified.
     */
    var tempContent: String? = null
    val candidates = MutableLiveData<List<String>>()

    var statusLiveData = MutableLiveData<Int>()
    /**
     * The package plus search text captured by saveScene, later compared in clearIfSceneChange.
     */
    private var clickScene = ""

    fun commitText(text: String) {
        if (text.isEmpty()) return
        currentInputConnection?.let {
            Timber.v("设置文字 长度 ${text.length}")
            it.commitText(text, 1)
        }
    }

    /**
     * 保存点击时的场景
     */
    fun saveScene() {
        clickScene =
            AISceneManager.openKeyboardPackage + AISceneManager.searchText
        Timber.v("点击时场景 $clickScene")
    }

    /**
     * 从InputConnection获取新的时，需要及时更新
     */
    fun bindInputConnection(inputConnection: InputConnection?) {
        Timber.v("获取键盘 inputConnection = ${inputConnection == null}")
        currentInputConnection = inputConnection
        // 清除场景的内容
        clearIfSceneChange()
        Timber.tag("KeyboardInputHandler").v("share content length = ${shareContent?.length} tempContent length = ${tempContent?.length}")
        // If shareContent is written and verified, setInputText also nulls tempContent, so the
        // next block is skipped; if not, tempContent now holds shareContent and it is tried once
        // more.
        shareContent?.let {
            if (it.isNotEmpty()) {
                setInputText(it)
            }
        }
        tempContent?.let {
            if (it.isNotEmpty()) {
                setInputText(it)
            }
        }
    }

    fun switchEditText(newEditText: EditText?, keepPanelMode: Boolean = false) {
        keyboard?.refreshInputState(true)
        if (!keepPanelMode) {
            // With keepPanelMode true, the previous mode is kept even when newEditText is null.
            panelMode = newEditText != null
            Timber.v("是否进入面板模式 $panelMode")
        }
        Timber.v("切换Edittext =$newEditText")
        editText = newEditText
        editText?.apply {
            requestFocus()
            requestFocusFromTouch()
            isCursorVisible = true
            // Must run after editText is assigned; outside panel mode getPanelConnection also sets
            // editText back to null.
            val ic = getPanelConnection()
            ic?.commitText("", 1)
        }
    }

    fun clearInputConnection() {
        currentInputConnection = null
    }

    // 点击场景和当前场景不一致，清除共享内容
    private fun clearIfSceneChange() {
        // Clears only when clickScene neither equals the current scene nor contains the current
        // package; for example, a clickScene of "pkgAq" with current package "pkgA" is kept.
        if (clickScene != AISceneManager.openKeyboardPackage + AISceneManager.searchText && !clickScene.contains(
                AISceneManager.openKeyboardPackage
            )
        ) {
            Timber.v(
                "点击时场景和当前场景不一致，清除 $clickScene curent = ${AISceneManager.openKeyboardPackage + AISceneManager.searchText}"
            )
            // Only tempContent is dropped; shareContent survives a scene change.
            tempContent?.let {
                if (it.isNotEmpty()) {
                    tempContent = null
                }
            }
        } else {
            Timber.v("点击时场景和当前场景一致，不清除")
        }
    }

    fun setInputText(content: String) {
        if (content.isEmpty()) return

        Timber.v("需要设置文字 ${currentInputConnection == null}")

        val ic = currentInputConnection
        if (ic != null) {

            // 2️⃣ 获取当前编辑框完整内容
            val current = ic.getExtractedText(ExtractedTextRequest(), 0)?.text?.toString() ?: ""
            // deleteSurroundingText removes up to that many characters before the cursor; text
            // after the cursor is untouched.
            ic.deleteSurroundingText(current.length, 0)
            keyboard?.refreshInputState(true)
            // 3️⃣ 提交新内容
            Timber.v("设置文字 长度 ${content.length}")
            ic.commitText(content, 1)

            //如果已存在清空共享内容
            val after = ic.getExtractedText(ExtractedTextRequest(), 0)?.text?.toString() ?: ""

            // 4️⃣ 验证设置结果
            if (after.contains(content)) {
                Timber.v("设置成功：长度 ${after.length}")
                shareContent?.let {
                    if (it.isNotEmpty()) {
                        shareContent = null
                    }
                }
                tempContent?.let {
                    if (it.isNotEmpty()) {
                        tempContent = null
                    }
                }
            } else {
                // Kept for retry on the next bindInputConnection.
                tempContent = content
                Timber.v("设置失败：目标未匹配 -> 当前内容长度为：${content.length}")
            }
        } else {
            Timber.v("输入框未获取焦点，无法提交文字")
        }
    }

    fun applyComposingWord(
        currentComposedWord: ComposedWord,
        include: Boolean,
        subtype: Int
    ): Boolean {
        // This log call invokes getPanelConnection, so outside panel mode it nulls editText and
        // the next line returns false.
        Timber.v("自定义框删除时 ${getPanelConnection()}")
        val editText = editText ?: return false
        // A fresh connection from the EditText on every call.
        val ic = editText.onCreateInputConnection(EditorInfo())

        if (include) {
            val cursorOffset = currentComposedWord.cursorOffset()
            // 光标位于词尾时不调整选区
            var position = subtype
            if (currentComposedWord.cursorPosition() == currentComposedWord.charCount()) {
                // Example: five chars with the cursor at 5 give -1, so there is no batch and no
                // selection. Cursor at 2, subtype 10 and cursorOffset 3 give a selection at 7.
                position = -1
            }
            val shouldUse = position >= 0
            if (shouldUse) {
                ic.beginBatchEdit()
            }
            // 执行覆盖
            ic.setComposingText(currentComposedWord.typedWord(), 1)
            if (shouldUse && !currentComposedWord.hasFixedSelection()) {
                val fixedCursorPos = position - cursorOffset
                ic.setSelection(fixedCursorPos, fixedCursorPos)
            }
            if (shouldUse) {
                // 提交批量更新
                ic.endBatchEdit()
            }

            return true
        } else {
            val currentText = editText.text.toString()
            val cursorPos = editText.selectionStart
            // A character outside the BMP before the cursor takes two UTF-16 units, so two are
            // deleted instead of one.
            val deleteLength = if (cursorPos > 0 && cursorPos <= currentText.length &&
                Character.isSupplementaryCodePoint(currentText.codePointBefore(cursorPos))
            ) 2 else 1

            // 删除光标前的一个字符（代理对字符按两个长度删除）
            ic.deleteSurroundingText(deleteLength, 0)

            return false
        }
    }

    fun resetKeyboardState() {
        keyboard?.updateKeyboardState(false)
    }


    fun performSendAction() {
        // The send action is gated on bit value 4 of configVersion.
        if ((AISceneManager.configVersion and 4) != 0) {
            Timber.v("是发送操作")
            currentInputConnection?.performEditorAction(EditorInfo.IME_ACTION_SEND)
        }
    }

    fun getSurroundingText(): String {
        // Joins up to 1000 chars on each side of the cursor; a side that returns null becomes
        // empty.
        val text =
            currentInputConnection?.getTextBeforeCursor(1000, 0)
                ?.toString().orEmpty() + currentInputConnection?.getTextAfterCursor(
                1000,
                0
            )?.toString().orEmpty()
        return text
    }

    fun getPanelConnection(): InputConnection? {
        return if (!panelMode) {
            editText = null
            null
        } else editText?.onCreateInputConnection(EditorInfo())
    }
    fun commitEmoji(emoji: String) {
        currentInputConnection?.commitText(emoji, 1)
    }
    fun CharSequence.toCodePoints(): IntArray {
        // One entry per UTF-16 char, each holding that char's code.
        val codePoints = IntArray(this.length)
        for (i in indices) {
            codePoints[i] = this[i].code
        }
        return codePoints
    }
}
