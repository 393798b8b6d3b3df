package com.ixvatia.fenrarex.function.base

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvatia.fenrarex.function.event.KeyboardFunListener

import service.KeyboardExtensionService

import app.keyboard.KeyboardExtensionRepository

import factory.RepositoryFactory

abstract class BaseExtensionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var keyboardListener: KeyboardFunListener? = null
    lateinit var keyboardExtensionRepository: KeyboardExtensionRepository

    abstract fun initViews()
    abstract fun setupViews()
    abstract fun bindListener(listener: KeyboardFunListener)

    override fun onFinishInflate() {
        // The repository has to be set before initViews and setupViews, because reading the
        // lateinit property earlier throws. This only runs after XML inflation, so a view built in
        // code never gets a repository from here.
        super.onFinishInflate()
        initRepository()
        initViews()
        setupViews()
    }

    fun initRepository() {
        // The application context is passed, so the repository does not keep this view's context.
        keyboardExtensionRepository = RepositoryFactory.create(
            context.applicationContext,
            KeyboardExtensionService::class.java
        ).provideKeyboardExtensionRepository()
    }

    // The panel API the extension bar drives. Each panel maps it onto its own members; one that has
    // no use for a call keeps the default here.
    open fun show() {}

    /** Shows the panel for a given subject (an AI scene, a search text). */
    open fun show(arg: Any?) = show()

    /** Leaves the panel's state behind, then runs [onExit]. */
    open fun exit(onExit: () -> Unit) = onExit()

    /** [listener] runs when the user closes the panel with its back button. */
    open fun setOnCloseListener(listener: () -> Unit) {}

    open fun search(words: List<String>) {}

    open fun setOnResultListener(listener: ((String) -> Unit)?) {}

    open fun setEditText(text: String) {}

    fun setKeyboardExtensionListener(listener: KeyboardFunListener) {
        // The listener is stored first, then the subclass wires it to its views.
        this.keyboardListener = listener
        bindListener(listener)
    }
}
