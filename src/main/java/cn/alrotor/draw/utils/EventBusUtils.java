/*
 * Wraps the default EventBus so that registering or unregistering twice is harmless. register is
 * skipped for a subscriber that is already registered, since EventBus throws on double
 * registration, and unregister is skipped for one that is not registered.
 */
package cn.alrotor.draw.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面间消息（如 "refresh"、"delete"）
 */
public class EventBusUtils {

    private EventBusUtils() {
    }

    public static void registerIfNeeded(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterIfNeeded(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
