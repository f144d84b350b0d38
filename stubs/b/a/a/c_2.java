/*
 * Stand-in for the app's event bus under its shortened name: one bus that hands on to
 * de.greenrobot:eventbus 2.4.0.
 */
package b.a.a;

import de.greenrobot.event.EventBus;

public class c_2 extends EventBus {

    private static final c_2 BUS = new c_2();

    /** The one bus. */
    public static c_2 a() {
        return BUS;
    }

    /** Registers the subscriber. */
    public void a(Object subscriber) {
        register(subscriber);
    }

    /** Whether the subscriber is registered. */
    public boolean b(Object subscriber) {
        return isRegistered(subscriber);
    }

    /** Unregisters the subscriber. */
    public void c(Object subscriber) {
        unregister(subscriber);
    }
}
