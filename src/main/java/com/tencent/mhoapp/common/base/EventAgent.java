/*
 * Static front for the default EventBus shared by the whole process; register and registerSticky
 * check isRegistered first, because EventBus throws when the same subscriber registers twice.
 */
package com.tencent.mhoapp.common.base;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus (EventBus 2.4 default bus). A subscriber that is already registered is
 * skipped, since screens register again on each resume.
 */
public class EventAgent {

	private static EventBus bus() {
		return EventBus.getDefault();
	}

	public static void register(Object subscriber) {
		if (!bus().isRegistered(subscriber)) {
			bus().register(subscriber);
		}
	}

	public static void registerSticky(Object subscriber) {
		if (!bus().isRegistered(subscriber)) {
			bus().registerSticky(subscriber);
		}
	}

	public static void unregister(Object subscriber) {
		bus().unregister(subscriber);
	}

	public static void post(Object event) {
		bus().post(event);
	}

	/**
	 * A sticky event stays on the bus, and a later registerSticky delivers the last one of its
	 * type.
	 */
	public static void postSticky(Object event) {
		bus().postSticky(event);
	}
}
