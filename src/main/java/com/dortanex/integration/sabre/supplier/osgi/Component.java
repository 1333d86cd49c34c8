/*
 * Runs the Sabre supplier as an OSGi component. Activation builds a configuration utility that
 * feeds configuration values to setupEndpoint, and modification and deactivation forward to that
 * same utility. Bind and unbind methods pass services such as persistence, credentials, identifier
 * mapping and the airport directory to the inherited supplier, and the unbind methods clear the
 * matching reference to null. activate must run before modified or deactivate, because both use
 * the utility it creates.
 */
package com.dortanex.integration.sabre.supplier.osgi;

import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.SabreSupplierImpl;
import com.dortanex.integration.supplier.utilities.osgi.configuration.ConfigKey;
import com.dortanex.integration.supplier.utilities.osgi.configuration.ConfigurationUtility;
import com.dortanex.location.airport.directory.service.soap.AirportDirectory;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;
import com.dortanex.transit._2015a.object.identification.service.soap.IdentifierMapping;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

public class Component extends SabreSupplierImpl {

    public void activate(BundleContext ctx, Map<String, Object> configuration) {
        // The utility is kept in a field so that later configuration changes and shutdown reach
        // the same instance.
        configUtil = ConfigurationUtility.configure(this) // Create it
                .usingValues(configuration) // Populate it
                .runningTasksFrom(this) // Give it a context
                .retryOnFailureEvery("PT15S") // Tell it to retry every 15 secs
                .start();
    }

    /**
     * This method is called following initial activation as well as when configuration changes occur. The method is
     * annotated with the configuration keys that we are interested in.
     */
    public void setupEndpoint(@ConfigKey(value = "supplier.service.soap") String vendorUrl)
            throws Exception {
        logger.log(Level.FINE, "Reconfiguring supplier");
        // Each call builds a new proxy for the given URL, so a changed endpoint replaces the whole
        // proxy rather than updating the old one.
        this.setSabre(new SabreProxyImpl(vendorUrl));
    }

    public void deactivate() {
        // Throws NullPointerException if activate never ran, since configUtil is assigned only
        // there.
        configUtil.stop();
    }

    public void modified(Map<String, Object> configuration) {
        configUtil.update(configuration);
    }

    public void setCredentialsManager(CredentialsManager credentialsManager, Map properties) {
        super.setCredentialsManager(credentialsManager);
    }

    public void unsetCredentialsManager(CredentialsManager credentialsManager, Map properties) {
        // Clearing with null leaves the supplier without a credentials service until the next
        // bind.
        super.setCredentialsManager(null);
    }

    public void setPersistence(Persistence persistence, Map properties) {
        super.setPersistence(persistence);
    }

    public void unsetPersistence(Persistence persistence, Map properties) {
        super.setPersistence(null);
    }

    @Override
    public void setIdentifierMapping(IdentifierMapping identifierMapping) {
        super.setIdentifierMapping(identifierMapping);
    }

    public void unsetIdentifierMapping(IdentifierMapping identifierMapping, Map properties) {
        super.setIdentifierMapping(null);
    }

    public void setAirportDirectory(AirportDirectory airportDirectory, Map properties) {
        logger.fine("AirportDirectory service available");
        super.setAirportDirectory(airportDirectory);
    }

    /**
     * Unbind counterpart of setAirportDirectory; it clears the directory reference with null.
     */
    public void unsettAirportDirectory(AirportDirectory airportDirectory, Map properties) {
        logger.fine("AirportDirectory service no longer available");
        super.setAirportDirectory(null);
    }

    private ConfigurationUtility configUtil;

    private static final Logger logger = Logger.getLogger(com.dortanex.integration.sabre.sync.osgi.Component.class
            .getName());
}
