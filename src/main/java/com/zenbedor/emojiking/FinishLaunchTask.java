package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.DispatchTask;

class FinishLaunchTask extends DispatchTask {
	final LaunchTimerListener owner;

	FinishLaunchTask(LaunchTimerListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Finishes the launch of the manager that owns the timer.
		owner.owner.finishLaunch();
	}
}
