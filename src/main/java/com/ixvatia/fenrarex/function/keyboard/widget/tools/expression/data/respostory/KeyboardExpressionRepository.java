/*
 * Singleton that supplies the keyboard's two expression kinds, emoji and GIF. Each method builds a
 * new mutable list on every call, so a caller can change its result without affecting later calls
 * or other callers.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.respostory;

import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.ExpressionBottomEntities;
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class KeyboardExpressionRepository {
    @NotNull
    public static final KeyboardExpressionRepository INSTANCE = new KeyboardExpressionRepository();

    private KeyboardExpressionRepository() {
    }

    @NotNull
    public final List<KeyboardExpressionType> expressionTypes() {
        // The order, EMOJI then GIF, matches the order used in expressionBottomList.
        return CollectionsKt.mutableListOf(new KeyboardExpressionType[]{KeyboardExpressionType.EMOJI, KeyboardExpressionType.GIF});
    }

    @NotNull
    public final ArrayList<ExpressionBottomEntities> expressionBottomList() {
        // Each entry is built from a boolean, a type and a boolean. EMOJI gets true as the first
        // argument and GIF gets false, and both get true as the third, so the entries differ only
        // in type and first flag.
        return CollectionsKt.arrayListOf(new ExpressionBottomEntities[]{new ExpressionBottomEntities(true, KeyboardExpressionType.EMOJI, true), new ExpressionBottomEntities(false, KeyboardExpressionType.GIF, true)});
    }
}
