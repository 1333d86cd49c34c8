// Stand-in for the travel platform's configuration annotation (the platform is not available here).
package com.dortanex.integration.supplier.utilities.osgi.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the configuration key whose value ConfigurationUtility passes to the annotated parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ConfigKey {

    String value();
}
