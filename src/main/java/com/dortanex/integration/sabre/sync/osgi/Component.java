/*
 * Adapts the itinerary destination to an OSGi component lifecycle. activate hands the
 * configuration map to a ConfigurationUtility that uses this object as its task source. modified
 * passes later maps to that same utility, and deactivate stops it, so activate must run first or
 * both calls fail on a null configUtil. setupEndpoint replaces the proxy using the
 * "supplier.service.soap" value. The bind and unbind methods forward services to the superclass
 * and clear them with null.
 */
package com.dortanex.integration.sabre.sync.osgi;

import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.sync.SabreItineraryDestinationImpl;
import com.dortanex.integration.supplier.utilities.osgi.configuration.ConfigKey;
import com.dortanex.integration.supplier.utilities.osgi.configuration.ConfigurationUtility;
import com.dortanex.supplier.gds.remarks.RemarkProducer;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

/**
 * OSGi wrapper for
 * {@link com.dortanex.integration.sabre.sync.SabreItineraryDestinationImpl}.
 */
public class Component extends SabreItineraryDestinationImpl
{
	public void activate(BundleContext ctx, Map<String, Object> configuration)
	{
		// PT15S is an ISO-8601 duration, so failed tasks are retried every fifteen seconds; the
		// returned utility is kept for modified and deactivate.
		this.configUtil = ConfigurationUtility
			.configure(this)
			.usingValues(configuration)
			.runningTasksFrom(this)
			.retryOnFailureEvery("PT15S")
			.start();
	}

	public void setupEndpoint(@ConfigKey("supplier.service.soap") String vendorUrl) throws Exception {
		logger.log(Level.FINE, "Reconfiguring sync");
		setSabreProxy(new SabreProxyImpl(vendorUrl));
	}

	public void deactivate()
	{
		this.configUtil.stop();
	}

	public void modified(Map<String, Object> configuration)
	{
		this.configUtil.update(configuration);
	}

	public void setCredentialsManager(CredentialsManager credentialsManager, Map properties) {
		super.setCredentialsManager(credentialsManager);
	}

	public void unsetCredentialsManager(CredentialsManager credentialsManager, Map properties) {
		super.setCredentialsManager(null);
	}

	public void setRemarksProducer(RemarkProducer remarksProducer, Map prop) {
		super.setRemarkProducer(remarksProducer);
	}

	public void unsetRemarksProducer() {
		super.setRemarkProducer(null);
	}

	private ConfigurationUtility configUtil;
	private static final Logger logger = Logger.getLogger(Component.class.getName());
}
