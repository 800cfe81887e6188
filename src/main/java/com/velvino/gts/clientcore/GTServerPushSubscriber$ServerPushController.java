/*
 * Lets an owner pause delivery; while paused, a subscriber drops the pushes it would otherwise
 * hand to its listener.
 */
package com.velvino.gts.clientcore;

public interface GTServerPushSubscriber$ServerPushController {
    boolean isPaused();
}
