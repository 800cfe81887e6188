/*
 * Wraps a GTManager$OnServerPushMsgListener and decides for each push whether to deliver it now or
 * cache it. Each callback tags the push with a type code: 0 price, 1 user info, 2 product, 3
 * position, 4 pending, 5 all-position. Codes 4 and 5 carry an int plus data and go through
 * dispatchPending; the others go through dispatchUpdate. A buffered subscriber that the dispatcher
 * has made inactive stores pushes in cache, one list per type, and flush replays them once it is
 * active again. A paused controller makes a push get dropped rather than cached.
 */
package com.velvino.gts.clientcore;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GTServerPushSubscriber implements GTManager$OnServerPushMsgListener {
    /**
     * Maps a type code to its list of waiting items: plain data for codes 0 to 3, or a SimpleEntry
     * of arg and data for codes 4 and 5.
     */
    private Map                         cache;
    private GTServerPushSubscriber$ServerPushController controller;
    private boolean                     buffered;
    private boolean                     exclusive;
    /**
     * Starts false and is set by the dispatcher, so a buffered subscriber caches everything until
     * subscribe activates it.
     */
    private boolean                     active;
    private GTManager$OnServerPushMsgListener  listener;

    public GTServerPushSubscriber(final boolean buffered, final boolean exclusive, final GTManager$OnServerPushMsgListener listener, final GTServerPushSubscriber$ServerPushController controller) {
        super();
        this.cache = new HashMap();
        this.cache.clear();
        this.active = false;
        this.buffered = buffered;
        this.exclusive = exclusive;
        this.listener = listener;
        this.controller = controller;
    }

    public GTServerPushSubscriber(final boolean buffered, final GTManager$OnServerPushMsgListener listener) {
        // A subscriber built without the exclusive flag is exclusive.
        this(buffered, true, listener, null);
    }

    public GTServerPushSubscriber(final boolean buffered, final GTManager$OnServerPushMsgListener listener, final GTServerPushSubscriber$ServerPushController controller) {
        this(buffered, true, listener, controller);
    }

    // A buffered subscriber that is not active caches pushes by type until it is flushed
    private void bufferOrDispatch(final int type, final int arg, final Object data) {
        if (!this.buffered || this.active) {
            this.dispatchPending(type, arg, data);
            return;
        }
        // SimpleEntry compares both key and value, so a repeated identical push is cached once.
        // For example, pending(2,"x") arriving twice is stored once, while a later pending(2,"y")
        // is added.
        final Object entry = new AbstractMap.SimpleEntry<Integer, Object>(arg, data);
        final List list = (List) this.cache.get(type);
        if (list != null) {
            if (!list.contains(entry)) {
                list.add(entry);
            }
            return;
        }
        final LinkedList<Object> value = new LinkedList<Object>();
        value.clear();
        // A null first item leaves an empty list, which still records that this type occurred.
        if (data != null) {
            value.add(entry);
        }
        this.cache.put(type, value);
    }

    private void bufferOrDispatch(final int type, final Object data) {
        if (!this.buffered || this.active) {
            this.dispatchUpdate(type, data);
            return;
        }
        final List list = (List) this.cache.get(type);
        if (list != null) {
            // Items equal to one already stored are dropped, and the order of first arrival is
            // kept. Price pushes "A","A" leave one entry, while "A","B" leave two.
            if (!list.contains(data)) {
                list.add(data);
            }
            return;
        }
        final LinkedList<Object> value = new LinkedList<Object>();
        value.clear();
        // onUserInfoUpdate passes null, so its list stays empty and flush delivers a single
        // onUserInfoUpdate however many pushes arrived.
        if (data != null) {
            value.add(data);
        }
        this.cache.put(type, value);
    }

    private void dispatchPending(final int type, final int arg, final Object data) {
        // When the controller reports paused, the push is lost; it is not put back into the cache.
        if (this.controller == null || !this.controller.isPaused()) {
            switch (type) {
                case 4: {
                    if (this.listener != null) {
                        this.listener.onPendingUpdate(arg, (String) data);
                    }
                    break;
                }
                case 5: {
                    if (this.listener != null) {
                        this.listener.onAllPositionUpdate(arg);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void dispatchUpdate(final int type, final Object data) {
        if (this.controller == null || !this.controller.isPaused()) {
            switch (type) {
                case 0: {
                    if (this.listener != null) {
                        this.listener.onPriceUpdate((String) data);
                    }
                    break;
                }
                case 1: {
                    if (this.listener != null) {
                        this.listener.onUserInfoUpdate();
                    }
                    break;
                }
                case 2: {
                    if (this.listener != null) {
                        this.listener.onProductUpdate((String) data);
                    }
                    break;
                }
                case 3: {
                    if (this.listener != null) {
                        this.listener.onPositionUpdate((String) data);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing while inactive, which is why unsubscribe activates the top before flushing.
     * Types come out in HashMap iteration order, and items within a type in arrival order. The
     * cache is emptied afterwards, including items that a paused controller dropped.
     */
    public void flush() {
        if (!this.active || this.cache.size() <= 0) {
            return;
        }
        final Iterator<Map.Entry<Integer, List>> iterator = this.cache.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, List> entry = iterator.next();
            final int intValue = entry.getKey();
            final List<Object> list = entry.getValue();
            if (list.size() > 0) {
                final Iterator<Object> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    final Object item = iterator2.next();
                    // Entries come from the path that carries an arg; all other items come from
                    // the plain path.
                    if (item instanceof Map.Entry) {
                        this.dispatchPending(intValue, (Integer) ((Map.Entry) item).getKey(), ((Map.Entry) item).getValue());
                    } else {
                        this.dispatchUpdate(intValue, item);
                    }
                }
            }
            else {
                // An empty list replays its type once with null data, which produces the user-info
                // callback.
                this.dispatchUpdate(intValue, null);
            }
        }
        this.cache.clear();
    }

    public GTManager$OnServerPushMsgListener getListener() {
        return this.listener;
    }

    public boolean isExclusive() {
        return this.exclusive;
    }

    @Override
    public void onAllPositionUpdate(final int n) {
        // The empty string only makes the cached entry non-null; dispatchPending does not use data
        // for type 5.
        this.bufferOrDispatch(5, n, "");
    }

    @Override
    public void onPendingUpdate(final int n, final String s) {
        this.bufferOrDispatch(4, n, s);
    }

    @Override
    public void onPositionUpdate(final String s) {
        this.bufferOrDispatch(3, s);
    }

    @Override
    public void onPriceUpdate(final String s) {
        this.bufferOrDispatch(0, s);
    }

    @Override
    public void onProductUpdate(final String s) {
        this.bufferOrDispatch(2, s);
    }

    @Override
    public void onUserInfoUpdate() {
        this.bufferOrDispatch(1, null);
    }

    /**
     * The dispatcher calls this on subscribe and when this subscriber is covered or uncovered. It
     * does not flush.
     */
    public void setActive(final boolean active) {
        this.active = active;
    }

    public void subscribe() {
        GTServerPushDispatcher.getInstance().subscribe(this);
    }

    public void unsubscribe() {
        GTServerPushDispatcher.getInstance().unsubscribe(this);
    }
}
