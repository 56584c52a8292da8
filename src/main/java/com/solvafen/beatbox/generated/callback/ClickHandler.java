package com.solvafen.beatbox.generated.callback;
// TEMPORARY COPY so that bind2 builds alone: bind1 owns this class; drop this file at merge.
public final class ClickHandler implements android.view.View.OnClickListener {
    final Listener mListener; final int mSourceId;
    public ClickHandler(Listener listener, int sourceId) { mListener = listener; mSourceId = sourceId; }
    @Override public void onClick(android.view.View v) { mListener.handleClick(mSourceId, v); }
    public interface Listener { void handleClick(int sourceId, android.view.View callbackArg0); }
}
