// Stand-in for the Facebook SDK's FacebookCallback (see CallbackManager); the project only passes null.
package com.facebook;

public interface FacebookCallback<RESULT> {
}
