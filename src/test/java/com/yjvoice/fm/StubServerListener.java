package com.yjvoice.fm;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/** Starts the server stand-in on loopback before any test and points the app's host setting at it. */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        System.setProperty("app.server.host", StubServer.start(0).baseUrl());
    }
}
