/*
 * Casts itself to its type parameter, unchecked, so mismatches fail where callers use the result.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

public class ServicePortType<PortType> {
    
    public PortType convertGenericToPortType(){
        return (PortType) this;
    }

}
