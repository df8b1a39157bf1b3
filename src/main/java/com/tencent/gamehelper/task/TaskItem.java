package com.tencent.gamehelper.task;

/**
 * One step of a TaskHandler chain. runTask records the handler before calling startItemTask, and
 * the subclass reports completion with runResult.
 */
public abstract class TaskItem {
	private TaskHandler mTaskHandler;

	public void runTask(TaskHandler handler) {
		mTaskHandler = handler;
		startItemTask();
	}

	protected abstract void startItemTask();

	public void runResult(boolean isContinue) {
		if (mTaskHandler != null) {
			mTaskHandler.taskResult(isContinue);
			// Clearing the handler makes any later runResult call do nothing, so one item cannot
			// advance the chain twice.
			mTaskHandler = null;
		}
	}
}
