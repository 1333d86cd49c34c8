package com.dortanex.integration.sabre.proxy;

/**
 * Checked exception declared by the session operations of SabreProxy for a credential that
 * cannot open a session.
 */
public class InvalidCredentialException extends Exception {
}
