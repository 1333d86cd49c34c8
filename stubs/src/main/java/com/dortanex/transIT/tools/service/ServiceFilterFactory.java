// Stand-in for the travel platform's shared utility ServiceFilterFactory (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.service;

/**
 * Hands out the shared ServiceFilter; the filter keeps no state, so one instance serves all callers.
 */
public class ServiceFilterFactory {

    private static final ServiceFilterFactory INSTANCE = new ServiceFilterFactory();

    private final ServiceFilter serviceFilter = new ServiceFilter();

    private ServiceFilterFactory() {
    }

    public static ServiceFilterFactory getInstance() {
        return INSTANCE;
    }

    public ServiceFilter getServiceFilter() {
        return serviceFilter;
    }
}
