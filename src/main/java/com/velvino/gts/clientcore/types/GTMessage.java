/*
 * Abstract base whose only member is a package-visible PK_HEADER header.
 */
package com.velvino.gts.clientcore.types;

public abstract class GTMessage {
    PK_HEADER head;
}
