/*
 * A shared no-op String callback: invoke ignores its argument, null included, and returns Unit.
 * AudioListAdapter uses it as its default onFileClick.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyStringCallback extends Lambda<Unit> implements Function1<String, Unit> {

    public static final EmptyStringCallback INSTANCE = new EmptyStringCallback();

    EmptyStringCallback() {
        super(1);
    }

    public void acceptValue(String parameter) {
    }

    @Override
    public Unit invoke(String value) {
        acceptValue(value);
        return Unit.INSTANCE;
    }

}
