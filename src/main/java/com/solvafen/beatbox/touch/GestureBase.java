/*
 * Base for touch gestures that holds the current gesture state, starting at DEFAULT, which
 * subclasses change and callers read through getState.
 */
package com.solvafen.beatbox.touch;

public abstract class GestureBase {
    protected State state = State.DEFAULT;

    public State getState() {
        return this.state;
    }

    public enum State {
        DEFAULT,
        POSSIBLE,
        PRE_HANDLING,
        HANDLING,
        DISABLED
    }
}
