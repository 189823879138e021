/*
 * Timer callback that makes its EmojiSelectReporter send the queued emoji selections when the
 * timer runs out.
 */
package com.zenbedor.share;

import com.zenbedor.base.util.CountdownTimer;

class TimeoutCallback implements CountdownTimer.Callback {
    final EmojiSelectReporter owner;

    TimeoutCallback(EmojiSelectReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeout(CountdownTimer timer) {
        owner.flushSelected();
    }
}
