// Stand-in for the travel platform's shared utility IndustryIdentifierUtility (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.identifiers.industry;

import com.dortanex.transit._2008a.IndustryIdentifier;

import java.util.List;

public class IndustryIdentifierUtility {

    private IndustryIdentifierUtility() {
    }

    /**
     * The identifier of the first entry whose identification scheme equals the given scheme, or
     * null when the list is null or holds no entry of that scheme.
     */
    public static String getIndustryIdentifier(String identificationScheme, List<IndustryIdentifier> identifiers) {
        if (identifiers != null) {
            for (IndustryIdentifier identifier : identifiers) {
                if (identifier != null && identificationScheme != null
                        && identificationScheme.equals(identifier.getIdentificationScheme())) {
                    return identifier.getIdentifier();
                }
            }
        }
        return null;
    }
}
