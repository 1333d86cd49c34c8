// Stand-in for the Sabre application results block (outside code): status and problem lists.
package com.zendanix.services.stl.v01;

import com.zendanix.services.stl_header.v120.CompletionCodes;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationResults", propOrder = {"success", "error", "warning"})
public class ApplicationResults {

    @XmlElement(name = "Success")
    protected List<ProblemInformation> success;
    @XmlElement(name = "Error")
    protected List<ProblemInformation> error;
    @XmlElement(name = "Warning")
    protected List<ProblemInformation> warning;
    @XmlAttribute(name = "status")
    protected CompletionCodes status;

    public List<ProblemInformation> getSuccess() {
        if (success == null) {
            success = new ArrayList<ProblemInformation>();
        }
        return this.success;
    }

    public List<ProblemInformation> getError() {
        if (error == null) {
            error = new ArrayList<ProblemInformation>();
        }
        return this.error;
    }

    public List<ProblemInformation> getWarning() {
        if (warning == null) {
            warning = new ArrayList<ProblemInformation>();
        }
        return this.warning;
    }

    public CompletionCodes getStatus() {
        return status;
    }

    public void setStatus(CompletionCodes value) {
        this.status = value;
    }
}
