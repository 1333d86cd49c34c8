// Stand-in for the travel platform's shared utility EntityCounterFactory (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.core.entity;

/**
 * Hands out the shared EntityCounter; the counter keeps no state, so one instance serves all callers.
 */
public class EntityCounterFactory {

    private static final EntityCounterFactory INSTANCE = new EntityCounterFactory();

    private final EntityCounter entityCounter = new EntityCounter();

    private EntityCounterFactory() {
    }

    public static EntityCounterFactory getInstance() {
        return INSTANCE;
    }

    public EntityCounter getEntityCounter() {
        return entityCounter;
    }
}
