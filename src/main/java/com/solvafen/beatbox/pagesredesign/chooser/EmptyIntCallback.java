/*
 * A shared no-op Integer callback: invoke unboxes the value, ignores it and returns Unit, so a
 * null argument throws on unboxing.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyIntCallback extends Lambda<Unit> implements Function1<Integer, Unit> {

    public static final EmptyIntCallback INSTANCE = new EmptyIntCallback();

    EmptyIntCallback() {
        super(1);
    }

    public void acceptValue(int parameter) {
    }

    @Override
    public Unit invoke(Integer value) {
        acceptValue(((Number) value).intValue());
        return Unit.INSTANCE;
    }

}
