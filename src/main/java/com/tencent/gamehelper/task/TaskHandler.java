/*
 * Runs TaskItems one after another. runTask removes the head of the list and starts it, then the
 * item's taskResult(true) starts the next one, while false ends the chain. The list passed in is
 * consumed in place.
 */
package com.tencent.gamehelper.task;

import java.util.List;

public class TaskHandler {
	private List<TaskItem> mTaskList;

	public TaskHandler(List<TaskItem> taskList) {
		mTaskList = taskList;
	}

	public void runTask() {
		if (mTaskList == null || mTaskList.size() == 0)
			return;

		TaskItem item = mTaskList.get(0);
		mTaskList.remove(0);

		item.runTask(this);
	}

	public void taskResult(boolean isContinue) {
		if (isContinue)
			runTask();
	}
}
