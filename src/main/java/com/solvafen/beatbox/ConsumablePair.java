/*
 * Stores two values fixed at construction plus a one-shot flag: the first call to takeFirstAccess
 * returns true and every later call returns false, so a holder can act on the pair once.
 */
package com.solvafen.beatbox;

public final class ConsumablePair<T, K> {
    private T first;
    private K second;
    private boolean firstAccess = true;

    public ConsumablePair() {
    }

    public ConsumablePair(T first, K second) {
        this();
        this.first = first;
        this.second = second;
    }

    public final T getFirst() {
        return this.first;
    }

    public final K getSecond() {
        return this.second;
    }

    public final boolean takeFirstAccess() {
        boolean wasFirst = this.firstAccess;
        this.firstAccess = false;
        return wasFirst;
    }
}
