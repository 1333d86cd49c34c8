// Stand-in for the travel platform's CredentialsManager service interface (the platform is not available here): the operations this plug-in calls.
package com.dortanex.transit._2008a.suppliers.credentialssoap;

import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsResponse;
import com.dortanex.transit._2008a.suppliers.credentials.FindLoginCredentialUsingIDRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindLoginCredentialUsingIDResponse;

public interface CredentialsManager {

    /**
     * Returns every login credential held for the request's supplier and company.
     */
    FindAllLoginCredentialsResponse findAllLoginCredentials(FindAllLoginCredentialsRequest request);

    /**
     * Returns the login credential with the request's URI.
     */
    FindLoginCredentialUsingIDResponse findLoginCredentialUsingID(FindLoginCredentialUsingIDRequest request);
}
