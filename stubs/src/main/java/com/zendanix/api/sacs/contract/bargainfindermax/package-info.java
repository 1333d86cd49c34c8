// Stand-in for the Sabre Bargain Finder Max message package (outside code): namespace and element form.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://zendanix.com/api/sacs/contract/bargainfindermax", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.api.sacs.contract.bargainfindermax;
