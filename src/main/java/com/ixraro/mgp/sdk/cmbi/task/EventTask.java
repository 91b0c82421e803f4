/*
 * When run is called, builds a header line from the event name and a record from the event id,
 * then hands both with the LOG_GAME_EVENT file to the inherited three-argument writeLog. The
 * record text is also echoed to the debug log.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

/**
 * Appends one game event record to gameevent.log, under the file's header line.
 */
public class EventTask extends BaseTask {
    private String eventName;
    private String eventId;

    public EventTask(Context context, MbiConfig config, String eventName, String eventId) {
        super(context, config);
        this.eventName = eventName;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_GAME_EVENT);
        String firstLine = MbiUtils.getGameEventFirstLine(getMbiConfig(), eventName);
        // Only eventId and the context reach the record; eventName shapes just the header line.
        String log = MbiUtils.getGameEventContent(getContext(), getMbiConfig(), eventId);
        writeLog(mfile, firstLine, log);
        MbiLog.d("write GameEvent log:" + log);
    }
}
