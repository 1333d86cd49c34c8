package com.dortanex.integration.sabre.supplier.availability.util;

/**
 * Pairs a vendor preference code with the account code found at the same index, so the rate code
 * can be picked by airline.
 */
public class SegmentRateSourceAccountType {

		
	private String vendorPrefCode;
	
	private String accountCode;

	/**
	 * @return the vendorPrefCode
	 */
	public String getVendorPrefCode() {
		return vendorPrefCode;
	}

	/**
	 * @param vendorPrefCode the vendorPrefCode to set
	 */
	public void setVendorPrefCode(String vendorPrefCode) {
		this.vendorPrefCode = vendorPrefCode;
	}

	/**
	 * @return the accountCode
	 */
	public String getAccountCode() {
		return accountCode;
	}

	/**
	 * @param accountCode the accountCode to set
	 */
	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}
	
	
	
}
