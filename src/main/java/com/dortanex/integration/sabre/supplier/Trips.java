/*
 * Finds the PNR identifier linked to an internal trip identifier by asking the identifier-mapping
 * service for its linked ids.
 */
package com.dortanex.integration.sabre.supplier;

import com.dortanex.transit._2015a.object.identification.GetLinkedIdsRequest;
import com.dortanex.transit._2015a.object.identification.GetLinkedIdsResponse;
import com.dortanex.transit._2015a.object.identification.RealmObjectIdentifier;
import com.dortanex.transit._2015a.object.identification.service.soap.IdentifierMapping;

public class Trips {

	/**
	 * Returns null for a null trip id or when no linked id belongs to the PNR realm; the same
	 * realm string is used for the query and for filtering.
	 */
	public static String determinePnr(IdentifierMapping identifierMapping, RealmObjectIdentifier internalTripId) {
		if (internalTripId == null)
			return null;
		
		GetLinkedIdsRequest	req	=	new GetLinkedIdsRequest();
		req.setRealm("http://zendanix.com/pnr");
		req.setId(internalTripId);
		
		GetLinkedIdsResponse resp = identifierMapping.getLinkedIds(req);
		for (RealmObjectIdentifier	otherId	:	resp.getOtherId()) {
			// When several ids in that realm come back, the first one wins.
			if ("http://zendanix.com/pnr".equals(otherId.getRealm())) {
				return	otherId.getId();
			}
		}
		
		return null;
	}
	
}
