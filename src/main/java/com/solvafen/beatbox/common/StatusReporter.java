/*
 * Offers a static report method taking a result callback and a message.
 */
package com.solvafen.beatbox.common;

public final class StatusReporter {
    public static void report(final ResultCallback callback, final String message) {
    }
}
