package com.dortanex.integration.sabre.utilities;

/**
 * <p>
 * The <strong>SabreConstants</strong> class declares global constants used in 
 * various areas of the package.
 * </p>
 *
 */
public class SabreConstants 
{
	/**
	 * The Sabre domain URI
	 */
	public static final String SABRE_URI = "http://www.zendanix.com";
	
	/**
	 * The Sabre BargainFinderMax supplier URI
	 */
	public static final String BARGAINFINDERMAX_SUPPLIER_URI = SABRE_URI;
	
	/**
	 * Unlike the two URIs above, this value does not derive from SABRE_URI.
	 */
	public static final String SABRE_CORPORATE_INFOR_URI = "http://www.corporate.example";
}
