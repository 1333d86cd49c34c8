/*
 * Checked exception that carries nothing beyond an optional message.
 */
package com.dortanex.integration.sabre.proxy;

public class EndTransactionException extends Exception {

    public EndTransactionException() {
        super();
    }

    public EndTransactionException(String message) {
        super(message);
    }
}
