// Stand-in for the travel platform's JAXB ObjectFactory of the availability schema (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.availability;

import com.dortanex.transit._2008a.Service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _QuoteService_QNAME = new QName("http://dortanex.com/transit/2008a/availability", "service");

    public ObjectFactory() {
    }

    /**
     * Wraps a service as a quote's service element; the element keeps the service's own type.
     */
    @XmlElementDecl(namespace = "http://dortanex.com/transit/2008a/availability", name = "service", scope = Quote.class)
    public JAXBElement<Service> createQuoteService(Service value) {
        return new JAXBElement<Service>(_QuoteService_QNAME, Service.class, Quote.class, value);
    }
}
