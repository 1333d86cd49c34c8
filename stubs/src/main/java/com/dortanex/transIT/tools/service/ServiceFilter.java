// Stand-in for the travel platform's shared utility ServiceFilter (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.service;

import com.dortanex.transit._2008a.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Selects services by type. Obtained from ServiceFilterFactory.
 */
public class ServiceFilter {

    ServiceFilter() {
    }

    /**
     * The services that are instances of the given type (subclasses included), in the order given.
     * A null collection gives an empty list; null elements are skipped.
     */
    public <T extends Service> List<T> filterByType(Collection<? extends Service> services, Class<T> type) {
        List<T> matching = new ArrayList<T>();
        if (services != null) {
            for (Service service : services) {
                if (type.isInstance(service)) {
                    matching.add(type.cast(service));
                }
            }
        }
        return matching;
    }
}
