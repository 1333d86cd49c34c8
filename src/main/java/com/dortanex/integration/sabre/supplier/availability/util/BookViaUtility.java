/*
 * Resolves a supplier URI from a company URI through a mapping that is loaded once, when the class
 * initialises, from the classpath resource mappings/bookVia.xml. If loading fails, the error is
 * printed and logged and the map stays null, so every later lookup throws a RuntimeException.
 */
package com.dortanex.integration.sabre.supplier.availability.util;

import com.dortanex.integration.supplier.utilities.map.ObjectMap;
import com.dortanex.integration.supplier.utilities.map.ObjectMapFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BookViaUtility {

	private static final Logger logger = Logger.getLogger(BookViaUtility.class.getName());
	private static ObjectMap bookViaMap = null;
	
	static {
		try {
			bookViaMap = ObjectMapFactory.getInstance().createObjectMap(BookViaUtility.class.getClassLoader().getResourceAsStream("mappings/bookVia.xml"), null);
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE,"Failed to load bookVia.xml mapping",e);
		}
	}
	
	public static String getSupplierUri(String companyUri) {
		if (bookViaMap != null) {
			List<String> values = bookViaMap.get(String.class, new String[]{companyUri});
			if (values.isEmpty()){
				throw new RuntimeException("Failed to find any supplier URI for company URI: " + companyUri);
			}
			// When the mapping yields several URIs, a warning is logged and the first one is
			// returned; when it yields none, the method throws instead.
			if (values.size() >1){
				logger.log(Level.WARNING, "Found multiple Supplier URIs for company URI: " + companyUri);
			}
			return values.get(0);
		}
		throw new RuntimeException("Cannot find supplier URI for company URI: " + companyUri);
	}
}
