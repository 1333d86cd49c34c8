// Stand-in for the travel platform's AirportDirectory service interface (the platform is not available here): the operations this plug-in calls.
package com.dortanex.location.airport.directory.service.soap;

import com.dortanex.location.airport.directory.GetAllAirportsRequest;
import com.dortanex.location.airport.directory.GetAllAirportsResponse;

public interface AirportDirectory {

    /**
     * Returns every airport the directory knows.
     */
    GetAllAirportsResponse getAllAirports(GetAllAirportsRequest request);
}
