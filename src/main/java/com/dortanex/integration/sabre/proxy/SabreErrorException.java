/*
 * Checked exception that adds nothing to Exception beyond an optional message.
 */
package com.dortanex.integration.sabre.proxy;

public class SabreErrorException extends Exception {

    public SabreErrorException() {
        super();
    }

    public SabreErrorException(String message) {
        super(message);
    }
}
