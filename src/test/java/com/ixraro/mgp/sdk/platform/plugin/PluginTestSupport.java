package com.ixraro.mgp.sdk.platform.plugin;

import com.ixraro.mgp.sdk.platform.core.PlatformTestBase;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The app's start as ChannelApplication runs it (Core loads CYPlugin.json), a game activity and the game's results. */
public abstract class PluginTestSupport extends PlatformTestBase {

    /** the messages logged under a tag */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** the requests the stand-in server got on a path */
    protected List<StubServer.Request> requests(String path) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request r : server.requests) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }
}
