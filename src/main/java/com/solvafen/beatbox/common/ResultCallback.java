package com.solvafen.beatbox.common;

public interface ResultCallback <T>{
     void onSuccess(T item);

     void onError(String error);
}
