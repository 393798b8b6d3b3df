/*
 * Holds a bottom tab's expression type plus its mutable selection and enabled flags.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities

data class ExpressionBottomEntities(var select: Boolean, val tab: KeyboardExpressionType, var enabled : Boolean)
