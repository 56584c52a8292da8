/*
 * Provides a shared no-op Kotlin one-argument callback that accepts an Integer and returns Unit.
 */
package com.solvafen.beatbox.view.drawing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IntIgnoringCallback extends Lambda<Unit> implements Function1<Integer, Unit> {

    public static final IntIgnoringCallback INSTANCE = new IntIgnoringCallback();

    IntIgnoringCallback() {
        // Passes the arity of 1 to Kotlin's Lambda base class.
        super(1);
    }

    public final void invoke(int it) {
    }

    @Override
    public Unit invoke(Integer it) {
        // Unboxes the argument, so a null Integer throws a NullPointerException before reaching
        // the empty body.
        invoke(it.intValue());
        return Unit.INSTANCE;
    }
}
