package com.calsanor.app;

import com.calsanor.server.StandInServer;

/** Starts the server stand-in once and points the app's server settings at it. */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = new StandInServer();
            String base = server.start();
            System.setProperty("calsanor.base_url", base);
            System.setProperty("calsanor.upload_url", base + "sensors/add");
        }
        return server;
    }
}
