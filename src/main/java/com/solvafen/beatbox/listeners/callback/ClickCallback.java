package com.solvafen.beatbox.listeners.callback;

import com.solvafen.beatbox.generated.callback.ClickHandler;

// The same click listener as ClickHandler, under the name some bindings import.
public final class ClickCallback extends ClickHandler {

    public ClickCallback(Listener listener, int sourceId) {
        super(listener, sourceId);
    }

    public interface Listener extends ClickHandler.Listener {
    }
}
