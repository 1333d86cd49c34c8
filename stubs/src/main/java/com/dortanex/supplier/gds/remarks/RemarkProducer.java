// Stand-in for the travel platform's RemarkProducer service interface (the platform is not available here): this plug-in only holds a reference to it and calls no operation.
package com.dortanex.supplier.gds.remarks;

public interface RemarkProducer {
}
