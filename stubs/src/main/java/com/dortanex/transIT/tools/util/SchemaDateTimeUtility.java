// Stand-in for the travel platform's XML Schema date-time helper (the platform is not available here).
package com.dortanex.transIT.tools.util;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Creates XML Schema date-time values without the checked factory exception.
 */
public class SchemaDateTimeUtility {

    private static final DatatypeFactory datatypeFactory;

    static {
        try {
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static XMLGregorianCalendar newXMLGregorianCalendar(GregorianCalendar calendar) {
        return datatypeFactory.newXMLGregorianCalendar(calendar);
    }

    /**
     * @param lexicalRepresentation an ISO-8601 duration such as "PT5M"
     */
    public static Duration newDuration(String lexicalRepresentation) {
        return datatypeFactory.newDuration(lexicalRepresentation);
    }
}
