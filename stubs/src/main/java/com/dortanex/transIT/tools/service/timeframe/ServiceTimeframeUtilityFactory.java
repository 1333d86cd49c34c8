// Stand-in for the travel platform's shared utility ServiceTimeframeUtilityFactory (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.service.timeframe;

/**
 * Hands out the shared ServiceTimeframeUtility; it keeps no state, so one instance serves all
 * callers.
 */
public class ServiceTimeframeUtilityFactory {

    private static final ServiceTimeframeUtilityFactory INSTANCE = new ServiceTimeframeUtilityFactory();

    private final ServiceTimeframeUtility timeframeUtility = new ServiceTimeframeUtility();

    private ServiceTimeframeUtilityFactory() {
    }

    public static ServiceTimeframeUtilityFactory getInstance() {
        return INSTANCE;
    }

    public ServiceTimeframeUtility getTimeframeUtility() {
        return timeframeUtility;
    }
}
