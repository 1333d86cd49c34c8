// Stand-in for the travel platform's shared utility EntityCounter (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.core.entity;

import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.entities.Person;

/**
 * Counts the entities that take part in a service. Obtained from EntityCounterFactory.
 */
public class EntityCounter {

    EntityCounter() {
    }

    /**
     * The number of the service's participants that are people. A null service counts as none.
     */
    public int countNumberOfPeople(Service service) {
        int people = 0;
        if (service != null) {
            for (Entity participant : service.getParticipant()) {
                if (participant instanceof Person) {
                    people++;
                }
            }
        }
        return people;
    }
}
