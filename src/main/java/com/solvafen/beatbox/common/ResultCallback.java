/*
 * Callback for an async result: onSuccess must be implemented, while onError defaults to doing
 * nothing.
 */
package com.solvafen.beatbox.common;

public interface ResultCallback <T>{
     void onSuccess(T item);

     default void onError(String error) {}
}
