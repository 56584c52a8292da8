package com.solvafen.beatbox.generated.callback;

import android.view.View;

// The click listener a binding puts on its views: it calls the binding back with the id it was made with.
public class ClickHandler implements View.OnClickListener {

    final Listener listener;
    final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.handleClick(sourceId, view);
    }

    public interface Listener {
        void handleClick(int sourceId, View view);
    }
}
