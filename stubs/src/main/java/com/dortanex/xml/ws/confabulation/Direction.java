// Stand-in for the travel platform's SOAP message direction (the platform is not available here).
package com.dortanex.xml.ws.confabulation;

/**
 * Which messages a handler acts on.
 */
public enum Direction {
    Inbound,
    Outbound,
    Both
}
