package com.zalneria.football.android.data.datasources;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every datasource. All datasources share one event bus, so an object registered on one
 * also receives the events another posts. Registering the same object twice, or unregistering
 * one that is not registered, does nothing.
 */
public abstract class Datasource implements IDatasource {

    private final EventBus eventBus;

    public Datasource() {
        eventBus = EventBus.getDefault();
    }

    @Override
    public void register(Object subscriber) {
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public void postEvent(Object event) {
        eventBus.post(event);
    }
}
