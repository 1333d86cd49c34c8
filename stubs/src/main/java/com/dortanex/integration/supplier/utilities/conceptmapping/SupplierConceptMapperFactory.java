// Stand-in for the travel platform's concept mapper factory (the platform is not available here).
package com.dortanex.integration.supplier.utilities.conceptmapping;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads each mapping file once from the given class loader and shares the mapper.
 */
public class SupplierConceptMapperFactory {

    private static final SupplierConceptMapperFactory instance = new SupplierConceptMapperFactory();

    private final Map<String, SupplierConceptMapper> mappers = new HashMap<String, SupplierConceptMapper>();

    public static SupplierConceptMapperFactory getInstance() {
        return instance;
    }

    public synchronized SupplierConceptMapper getSupplierConceptMapper(String resource, ClassLoader classLoader) {
        SupplierConceptMapper mapper = mappers.get(resource);
        if (mapper == null) {
            try (InputStream in = classLoader.getResourceAsStream(resource)) {
                if (in == null) {
                    throw new IllegalArgumentException("No mapping file " + resource);
                }
                mapper = new SupplierConceptMapper(in);
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalArgumentException("Unreadable mapping file " + resource, e);
            }
            mappers.put(resource, mapper);
        }
        return mapper;
    }
}
