/*
 * Plain holder that keeps one origin-destination option from an availability response together
 * with a pricing response and credential info. It has only a no-argument constructor and
 * unvalidated getters and setters, so each field is null until its setter is called.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRS;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;

public class OriginDestinationOption_AirPricingNoPNRRS {
    
    /**
     * Nested availability type; the setter stores the reference it is given without copying it.
     */
    private OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption originDestinationOption;
    private AirPricingNoPNRRS airPricingNoPNRRS;
    private CredentialInfo credentialInfo;

    public OriginDestinationOption_AirPricingNoPNRRS() {
    }

    public CredentialInfo getCredentialInfo() {
        return credentialInfo;
    }

    public void setCredentialInfo(CredentialInfo credentialInfo) {
        this.credentialInfo = credentialInfo;
    }

    public OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption getOriginDestinationOption() {
        return originDestinationOption;
    }

    public void setOriginDestinationOption(OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption originDestinationOption) {
        this.originDestinationOption = originDestinationOption;
    }

    public AirPricingNoPNRRS getAirPricingNoPNRRS() {
        return airPricingNoPNRRS;
    }

    public void setAirPricingNoPNRRS(AirPricingNoPNRRS airPricingNoPNRRS) {
        this.airPricingNoPNRRS = airPricingNoPNRRS;
    }
    
}
