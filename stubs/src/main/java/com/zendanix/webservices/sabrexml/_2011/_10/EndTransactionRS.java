// Stand-in for the Sabre end transaction response type EndTransactionRS (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2011._10;

import com.zendanix.services.stl.v01.ApplicationResults;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"applicationResults"})
@XmlRootElement(name = "EndTransactionRS")
public class EndTransactionRS {

    @XmlElement(name = "ApplicationResults", namespace = "http://services.zendanix.com/STL/v01")
    protected ApplicationResults applicationResults;

    public ApplicationResults getApplicationResults() {
        return applicationResults;
    }

    public void setApplicationResults(ApplicationResults value) {
        this.applicationResults = value;
    }
}
