/*
 * Lets a caller tell GTReqServerTask's polling loop that a request is still progressing, so the
 * loop does not count down.
 */
package com.velvino.gts.clientcore;

public interface GTReqServerTask$RequestProgresser {
    boolean hasProgressed();
}
