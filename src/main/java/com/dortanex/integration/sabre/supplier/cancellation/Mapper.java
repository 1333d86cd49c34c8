/*
 * Builds a new OTACancelRQ on each call, with version "2.0.2" and a single segment of type
 * "entire".
 */
package com.dortanex.integration.sabre.supplier.cancellation;

import com.zendanix.webservices.sabrexml._2011._10.OTACancelRQ;

public class Mapper {

	public static OTACancelRQ createCancellationRequest(){
		
		
		OTACancelRQ otaCancelRQ = new OTACancelRQ();
		otaCancelRQ.setVersion("2.0.2");
		
		OTACancelRQ.Segment segment = new OTACancelRQ.Segment();
		segment.setType("entire");
		
		otaCancelRQ.getSegment().add(segment);
		
		return otaCancelRQ;
		
	}
}
