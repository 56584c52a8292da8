package com.solvafen.beatbox;

/**
 * A value handed once through LiveData: the first observer that claims it handles it,
 * later deliveries (a re-subscribed observer, a configuration change) see it as handled.
 */
public class Event<T> {
    private final T content;
    private boolean handled;

    public Event() {
        this(null);
    }

    public Event(T content) {
        this.content = content;
    }

    /** The content the first time it is asked for, null once the event has been handled. */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    /** The content, whether or not the event has been handled. */
    public T peekContent() {
        return content;
    }

    public T getContent() {
        return content;
    }

    public T getData() {
        return content;
    }

    public boolean hasContent() {
        return content != null;
    }

    public boolean hasBeenHandled() {
        return handled;
    }

    /** Whether nobody has handled the event yet; does not claim it. */
    public boolean isEventUnclaimed() {
        return !handled;
    }

    /** A delivered state (its content may be null): true until the event is claimed. */
    public boolean isSuccess() {
        return !handled;
    }

    /** Claims the event: true only the first time it is asked. */
    public boolean isNotHandled() {
        if (handled) {
            return false;
        }
        handled = true;
        return true;
    }
}
