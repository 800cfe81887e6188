/*
 * Receives each server push once and forwards it to every subscriber in the dispatcher's list, in
 * list order. Each subscriber then passes the push to its own listener or buffers it. Every method
 * holds dispatcher.lock for the whole loop, so subscribe and unsubscribe on other threads wait
 * until a broadcast ends.
 */
package com.velvino.gts.clientcore;

import java.util.List;

class GTServerPushDispatcher$SubscriberBroadcastListener implements GTManager$OnServerPushMsgListener {
    final GTServerPushDispatcher dispatcher;

    GTServerPushDispatcher$SubscriberBroadcastListener(GTServerPushDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAllPositionUpdate(final int n) {
        synchronized (dispatcher.lock) {
            // A callback that subscribes or unsubscribes runs on this same thread and re-enters
            // the lock. It then changes the list under the running for-each, which LinkedList's
            // iterator reports with ConcurrentModificationException when it fetches the next
            // element.
            for (GTServerPushSubscriber subscriber : (List<GTServerPushSubscriber>) dispatcher.subscribers) {
                subscriber.onAllPositionUpdate(n);
            }
        }
    }

    @Override
    public void onPendingUpdate(final int n, final String s) {
        synchronized (dispatcher.lock) {
            for (GTServerPushSubscriber subscriber : (List<GTServerPushSubscriber>) dispatcher.subscribers) {
                subscriber.onPendingUpdate(n, s);
            }
        }
    }

    @Override
    public void onPositionUpdate(final String s) {
        synchronized (dispatcher.lock) {
            for (GTServerPushSubscriber subscriber : (List<GTServerPushSubscriber>) dispatcher.subscribers) {
                subscriber.onPositionUpdate(s);
            }
        }
    }

    @Override
    public void onPriceUpdate(final String s) {
        synchronized (dispatcher.lock) {
            for (GTServerPushSubscriber subscriber : (List<GTServerPushSubscriber>) dispatcher.subscribers) {
                subscriber.onPriceUpdate(s);
            }
        }
    }

    @Override
    public void onProductUpdate(final String s) {
        synchronized (dispatcher.lock) {
            for (GTServerPushSubscriber subscriber : (List<GTServerPushSubscriber>) dispatcher.subscribers) {
                subscriber.onProductUpdate(s);
            }
        }
    }

    @Override
    public void onUserInfoUpdate() {
        synchronized (dispatcher.lock) {
            for (GTServerPushSubscriber subscriber : (List<GTServerPushSubscriber>) dispatcher.subscribers) {
                subscriber.onUserInfoUpdate();
            }
        }
    }
}
