package com.dortanex.integration.sabre.proxy;

/**
 * Error reported by a Sabre operation, with optional status, type and short text.
 */
public class SabreError extends Exception {
	private String shortText;
	private String status;
	private String type;

	/**
	 * Leaves shortText, status and type null.
	 */
	public SabreError(String msg) {
		super(msg);
	}
	
	/**
	 * The detail values are stored as given, null included.
	 */
	public SabreError(String msg, String shortText, String status, String type) {
		super(msg);
		this.shortText = shortText;
		this.status = status;
		this.type = type;
	}

	public String getShortText() {
		return shortText;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}
}
