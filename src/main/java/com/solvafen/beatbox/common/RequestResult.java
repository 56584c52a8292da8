/*
 * Wraps the outcome of a request as a status, optional data and optional message, with success
 * derived from the status. Static success and error build instances through the shared Factory.
 * Instances are immutable, and equality and hashing use status, data and message.
 */
package com.solvafen.beatbox.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RequestResult<T> {
    public enum Status {SUCCESS, ERROR}

    /**
     * Shared instance behind the static success and error methods. The null argument selects the
     * marker constructor, which delegates to the private one.
     */
    public static final Factory FACTORY = new Factory(null);

    private final Status status;
    private final T data;
    private final String message;
    private final boolean success;

    /**
     * A null status is rejected by the Intrinsics check. data and message may be null.
     */
    public RequestResult(Status status, T data, String message) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.status = status;
        this.data = data;
        this.message = message;
        // Stored once, because status is final and the flag cannot drift from it.
        this.success = status == Status.SUCCESS;
    }
    // Static forms of FACTORY's calls, as Kotlin callers write them (RequestResult.success(data), RequestResult.error(message))
    public static <T> RequestResult<T> success(T data) {
        return FACTORY.success(data);
    }

    public static <T> RequestResult<T> error(String message) {
        // Goes through the two-argument Factory error with null data.
        return FACTORY.error(message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RequestResult)) {
            return false;
        } else {
            RequestResult that = (RequestResult)other;
            // success is left out because it follows from status.
            if (!Intrinsics.areEqual(this.status, that.status)) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, that.data)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.message, that.message);
            }
        }
    }

    @Override
    public int hashCode() {
        Status status = this.status;
        int result = 31 * (status != null ? status.hashCode() : 0);
        T data = this.data;
        // Result is (31*h(status) + h(data))*31 + h(message), with 0 for null. Example: hashes 1,
        // 2 and 3 give (31+2)*31+3 = 1026.
        result = 31 * (result + (data != null ? data.hashCode() : 0));
        String message = this.message;
        return result + (message != null ? message.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RequestResult(status=" + this.status + ", data=" + this.data + ", message=" + this.message + ")";
    }

    public static final class Factory {
        private Factory() { }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final <T> RequestResult<T> success(T data) {
            // Message is always null on success.
            return new RequestResult(RequestResult.Status.SUCCESS, data, (String)null);
        }

        public final <T> RequestResult<T> error(String message, T data) {
            return new RequestResult(RequestResult.Status.ERROR, data, message);
        }

        // Default-argument variant: bit 2 of the mask means no data was passed.
        public static RequestResult errorDefault(Factory factory, String message, Object data, int mask, Object unused) {
            if ((mask & 2) != 0) {
                data = (Object)null;
            }

            // Example: errorDefault(FACTORY, "fail", obj, 2, null) discards obj and returns an
            // ERROR result with message "fail" and null data.
            return factory.error(message, data);
        }
    }
}
