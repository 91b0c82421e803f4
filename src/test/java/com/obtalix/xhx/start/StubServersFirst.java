package com.obtalix.xhx.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubserver.StubServer;

/**
 * Starts the stand-in servers, and so writes this run's host setting, before Robolectric creates the
 * Application: GameApplication's start already sends a gateway request, which must reach this run's servers.
 * Robolectric finds it through META-INF/services.
 */
public class StubServersFirst implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
