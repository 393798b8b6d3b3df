package com.ixvatia.fenrarex.function.base

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvatia.fenrarex.function.event.KeyboardFunListener

import service.KeyboardExtensionService

import repository.KeyboardExtensionRepository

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

    fun setKeyboardExtensionListener(listener: KeyboardFunListener) {
        // The listener is stored first, then the subclass wires it to its views.
        this.keyboardListener = listener
        bindListener(listener)
    }
}
