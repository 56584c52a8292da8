// Stand-in for the Facebook SDK's CallbackManager (com.facebook.android:facebook-core), which no registry here serves.
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
