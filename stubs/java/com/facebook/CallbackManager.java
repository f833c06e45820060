/* Stand-in for the social network's SDK callback holder (see FacebookSdk). */
package com.facebook;

public interface CallbackManager {

    class Factory {
        /**
         * Unlike the SDK's holder, this one has no onActivityResult.
         */
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
