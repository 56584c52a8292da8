/*
 * Adapts a Kotlin Function0 to Runnable, so it can be passed wherever a Runnable is expected; run
 * invokes it and discards the Unit.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {

    private final Function0<Unit> action;

    public FunctionRunnable(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }

}
