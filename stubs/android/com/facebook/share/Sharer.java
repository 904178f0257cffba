// Stand-in for the Facebook SDK's sharer; only its result type is used.
package com.facebook.share;

public interface Sharer {
    final class Result {
        public Result() {
        }
    }
}
