package com.ixvatia.fenrarex.function.ai_management

import android.view.inputmethod.EditorInfo

// 定义常用的输入法选项的描述逻辑
fun describeImeOptions(imeOptions: Int): String {
    val optionsList = mutableListOf<String>()

    // 取出操作按钮类型 imeOptions为操作输入法行为，比如“搜索”或“完成”按钮
    val action = imeOptions and EditorInfo.IME_MASK_ACTION
    if (action == EditorInfo.IME_ACTION_DONE) optionsList.add("完成操作按钮")
    if (action == EditorInfo.IME_ACTION_GO) optionsList.add("开始操作按钮")
    if (action == EditorInfo.IME_ACTION_SEARCH) optionsList.add("搜索操作按钮")
    if (action == EditorInfo.IME_ACTION_SEND) optionsList.add("发送操作按钮")
    if (action == EditorInfo.IME_ACTION_NEXT) optionsList.add("下一个输入框按钮")
    if (action == EditorInfo.IME_ACTION_PREVIOUS) optionsList.add("上一个输入框按钮")

    // 其他特殊选项的描述
    if ((imeOptions and EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0) optionsList.add("禁用提取视图")
    if ((imeOptions and EditorInfo.IME_FLAG_NO_FULLSCREEN) != 0) optionsList.add("禁用全屏输入法")
    if ((imeOptions and EditorInfo.IME_FLAG_NAVIGATE_NEXT) != 0) optionsList.add("允许跳到下一个输入框")
    if ((imeOptions and EditorInfo.IME_FLAG_NAVIGATE_PREVIOUS) != 0) optionsList.add("允许跳到前一个输入框")
    if ((imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) optionsList.add("禁止回车操作行为")

    // 如果没有特殊选项，返回默认描述
    if (optionsList.isEmpty()) optionsList.add("无特殊操作")

    return optionsList.joinToString(", ")
}


fun EditorInfo.describeEditorInfo(): String {
    // This is a raw string, so the indentation and the "//" notes are part of the returned text.
    return """
        inputType = ${inputType}  // 输入框的类型，例如“文本”、“数字”或“密码”。
    imeOptions = ${describeImeOptions(imeOptions)}  // 输入法的选项描述，显示当前输入框支持的操作行为，例如“搜索”、“完成”等。
    privateImeOptions = ${privateImeOptions}  // 私有输入法选项，通常是与应用特定的输入法行为相关的设置。
    actionLabel = ${actionLabel}  // 输入框右下角的操作按钮标签，通常是按钮的文字，例如“发送”或“完成”。
    actionId = ${actionId}  // 当前输入框的操作ID，用于标识操作按钮的类型（例如“发送”、“搜索”等）。
    initialSelStart = ${initialSelStart}  // 输入框的初始选择区域的开始位置，通常用于文本选择框。
    initialSelEnd = ${initialSelEnd}  // 输入框的初始选择区域的结束位置，通常用于文本选择框。
    initialCapsMode = ${initialCapsMode}  // 初始大写模式，表示输入框是否启用自动大写功能，例如首字母大写。
    hintText = ${hintText}  // 输入框的提示文本，提供给用户的帮助信息，通常在文本框为空时显示，例如“请输入内容”。
    label = ${label}  // 输入框的标签，可以为用户提供输入框的类型或其他信息，例如“用户名”。
    packageName = ${packageName}  // 当前输入框所在应用的包名，表示哪个应用调用了当前输入法。
    fieldName = ${fieldName}  // 输入框的字段名，通常用于标识当前输入框的目的，例如“email”或“password”。
    hintLocales = ${hintLocales}  // 提示文本的语言环境（Locale）信息，表示提示文本的语言设置。
"""
}
