// Stand-in for the Sabre host-specific result block (outside code): its messages.
package com.zendanix.services.stl_payload.v02_01;

import com.zendanix.services.stl_messagecommon.v02_01.MessageCondition;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemSpecificResults", propOrder = {"message"})
public class SystemSpecificResults {

    @XmlElement(name = "Message")
    protected List<MessageCondition> message;

    public List<MessageCondition> getMessage() {
        if (message == null) {
            message = new ArrayList<MessageCondition>();
        }
        return this.message;
    }
}
