package app.camera.module.ui.util;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: pages subscribe while they live, and others post coded events to them. */
public final class AppEventBus {

    /** A page that takes events of the bus. */
    public interface Subscriber {
    }

    /** An event: its code says what happened. */
    public static class Event<T> {
        private final Integer code;

        public Event(Integer code) {
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }
    }

    private AppEventBus() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Event<?> event) {
        EventBus.getDefault().post(event);
    }
}
