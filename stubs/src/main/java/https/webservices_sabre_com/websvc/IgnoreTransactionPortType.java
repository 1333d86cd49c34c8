// Stand-in for the Sabre ignore transaction JAX-WS port (outside code): the one operation this adapter calls.
package https.webservices_sabre_com.websvc;

import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRS;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.Holder;

import org.ebxml.namespaces.messageheader.MessageHeader;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

@WebService(name = "IgnoreTransactionPortType", targetNamespace = "https://webservices.zendanix.com/websvc")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface IgnoreTransactionPortType {

    @WebMethod(operationName = "IgnoreTransactionRQ", action = "IgnoreTransactionLLSRQ")
    @WebResult(name = "IgnoreTransactionRS", targetNamespace = "http://webservices.zendanix.com/sabreXML/2011/10", partName = "body")
    IgnoreTransactionRS ignoreTransactionRQ(
            @WebParam(name = "MessageHeader", targetNamespace = "http://www.ebxml.org/namespaces/messageHeader", header = true, mode = WebParam.Mode.INOUT, partName = "MessageHeader")
            Holder<MessageHeader> messageHeader,
            @WebParam(name = "Security", targetNamespace = "http://schemas.xmlsoap.org/ws/2002/12/secext", header = true, mode = WebParam.Mode.INOUT, partName = "Security")
            Holder<Security> security,
            @WebParam(name = "IgnoreTransactionRQ", targetNamespace = "http://webservices.zendanix.com/sabreXML/2011/10", partName = "body")
            IgnoreTransactionRQ body);
}
