// Stand-in for the Facebook SDK's graph response; the app reads nothing from it.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
