package com.ixvatia.keyboard

import com.ixvatia.base.mvvm.BaseApp

/**
 * The keyboard's Application base: FenrarexApplcaition extends it, and through it BaseApp, whose
 * onCreate registers the process lifecycle observer.
 */
abstract class AnyApplication : BaseApp()
