/*
 * Broadcast receiver that starts TopWindowService on any broadcast it receives, whatever the
 * intent's action or extras.
 */
package com.zenbedor.emojiking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbedor.floatwindow.TopWindowService;

public class NotifyReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Intent windowIntent = new Intent(context, TopWindowService.class);
		context.startService(windowIntent);
	}

}
