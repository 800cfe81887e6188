/*
 * Keeps the ordered list of GTServerPushSubscriber objects that the broadcast listener forwards
 * pushes to. The list works as a stack whose last element is the newest subscriber. register
 * attaches that one broadcast listener to GTManager; without it, no push reaches the subscribers
 * through this dispatcher. subscribe moves a subscriber to the top and activates it, and
 * unsubscribe activates and flushes the new top so it receives what it buffered while covered. All
 * list changes happen under lock.
 */
package com.velvino.gts.clientcore;

import com.velvino.gts.app.AppUtil;

import java.util.LinkedList;
import java.util.List;

public class GTServerPushDispatcher {
    private static GTServerPushDispatcher INSTANCE;
    private GTManager$OnServerPushMsgListener listener;
    Object lock;
    List<GTServerPushSubscriber> subscribers;

    static {
        INSTANCE =  new GTServerPushDispatcher();
    }

    public GTServerPushDispatcher() {
        super();
        this.listener = new GTServerPushDispatcher$SubscriberBroadcastListener(this);
        this.lock = new Object();
        (this.subscribers = new LinkedList<GTServerPushSubscriber>()).clear();
    }

    public static GTServerPushDispatcher getInstance() {
        return GTServerPushDispatcher.INSTANCE;
    }

    public void log(final String label, final String detail) {
        AppUtil.logError("PushSubscriber", label + ", " + detail);
    }

    public void register() {
        GTManager.getInstance().addOnServerPushMsgListener(this.listener);
    }

    public void subscribe(final GTServerPushSubscriber subscriber) {
        synchronized (this.lock) {
            // An exclusive subscriber deactivates the current top of the stack
            if (subscriber.isExclusive()) {
                final int size = this.subscribers.size();
                // When exactly one subscriber is present, it stays active. With two or more, the
                // current top is deactivated, so a buffered top starts caching. A non-exclusive
                // subscriber skips this step, leaving the previous top active as well.
                if (size != 1) {
                    GTServerPushSubscriber previous;
                    if (size == 0) {
                        previous = null;
                    } else {
                        previous = this.subscribers.get(size - 1);
                    }
                    if (previous != null) {
                        previous.setActive(false);
                    }
                }
            }
            // Removing and then adding moves an already listed subscriber to the top instead of
            // listing it twice.
            this.subscribers.remove(subscriber);
            subscriber.setActive(true);
            this.subscribers.add(subscriber);
            if (subscriber.getListener() != null) {
                this.log("subscribe: numOfSubscriber == ", String.valueOf(subscriber.getListener().toString()) + ", " + this.subscribers.size());
            } else {
                this.log("subscribe: no listener numOfSubscriber ", new StringBuilder(String.valueOf(this.subscribers.size())).toString());
            }
        }
    }

    public void unsubscribe(final GTServerPushSubscriber subscriber) {
        synchronized (this.lock) {
            // Removing a subscriber that is not listed changes nothing, but the current top is
            // still reactivated and flushed.
            this.subscribers.remove(subscriber);
            final int size = this.subscribers.size();
            GTServerPushSubscriber top;
            if (size == 0) {
                top = null;
            } else {
                top = this.subscribers.get(size - 1);
            }
            // The new top of the stack becomes active and receives what it buffered meanwhile
            if (top != null) {
                top.setActive(true);
                top.flush();
            }
            if (subscriber.getListener() != null) {
                this.log("unsubscribe: ", subscriber.getListener().toString());
            } else {
                this.log("unsubscribe: no listener", "");
            }
        }
    }

    public void clearSubscribers() {
        synchronized (this.lock) {
            // The active flags and cached pushes of the removed subscribers are left as they are.
            this.subscribers.clear();
        }
    }
}
