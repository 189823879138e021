/*
 * Collects the ids of emoji the user selects and sends them together as one log entry.
 * ShareStats.reportEmojiSelect adds ids. A CountdownTimer started in the constructor calls
 * flushSelected through TimeoutCallback after 10 seconds.
 */
package com.zenbedor.share;

import com.zenbedor.base.log.LogEvent;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.CountdownTimer;

import java.util.ArrayList;

public class EmojiSelectReporter {
    private static EmojiSelectReporter instance = null;

    private ArrayList<String> selectedIds = new ArrayList<String>();

    private CountdownTimer timer = new CountdownTimer(new TimeoutCallback(this));

    public synchronized static EmojiSelectReporter getInstance() {
        if (instance == null) {
            instance = new EmojiSelectReporter();
        }
        return instance;
    }

    public EmojiSelectReporter() {
        timer.start(10 * 1000);
    }

    /**
     * Joins the queued ids with commas after a "userselect:" prefix, so ids a, b, c become
     * "userselect:a,b,c". The list is emptied before logging, and an empty list sends nothing.
     */
    public void flushSelected() {
        if (!selectedIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("userselect:");
            for (int i = 0; i < selectedIds.size() - 1; i++) {
                sb.append(selectedIds.get(i)).append(",");
            }
            sb.append(selectedIds.get(selectedIds.size() - 1));
            selectedIds.clear();
            Logger.sendLog(LogEvent.Type.EMOJI_SELECT.toString(), sb.toString(), 0);
        }
    }

    public void addSelected(EmojiItem item) {
        if (item != null) {
            selectedIds.add(item.id);
        }
    }
}
