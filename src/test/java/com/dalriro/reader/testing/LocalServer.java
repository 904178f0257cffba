package com.dalriro.reader.testing;

import bookserver.BookServer;

/**
 * One stand-in book server per test sandbox, started on first use; reader.server points the app at
 * it before the app's network client is first built.
 */
public final class LocalServer {
    private static BookServer server;

    public static synchronized String start() {
        if (server == null) {
            try {
                server = BookServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("reader.server", server.baseUrl());
        }
        return server.baseUrl();
    }

    public static BookServer server() {
        start();
        return server;
    }
}
