package com.dortanex.integration.sabre.supplier.credential;

import com.zendanix.api.sacs.contract.bargainfindermax.AirSearchPrefsType;
import com.zendanix.api.sacs.contract.bargainfindermax.PriceRequestInformationType;

/**
 * Credential response contains two parts - AirSearchPrefsType with the vendor preferences
 * and PriceRequestInformationType with the account codes.
 */
public class CredentialResponse {
    /**
     * Instances built by CredentialBuilder.buildVendorPrefs always have both fields set. When the
     * credential holds no matching elements, the lists inside them are empty.
     */
    private PriceRequestInformationType priceRequestInformationType;
    private AirSearchPrefsType travelPreferences;

    /**
     * @return  PriceRequestInformationType
     */
    public PriceRequestInformationType getPriceRequestInformationType() {
        return priceRequestInformationType;
    }

    /**
     * @param priceRequestInformationType
     */
    public void setPriceRequestInformationType(PriceRequestInformationType priceRequestInformationType) {
        this.priceRequestInformationType = priceRequestInformationType;
    }

    /**
     * @return  AirSearchPrefsType
     */
    public AirSearchPrefsType getTravelPreferences() {
        return travelPreferences;
    }

    /**
     * @param travelPreferences
     */
    public void setTravelPreferences(AirSearchPrefsType travelPreferences) {
        this.travelPreferences = travelPreferences;
    }
}
