// Stand-in for the Sabre session create JAX-WS port (outside code): the one operation this adapter calls.
package https.webservices_sabre_com.websvc;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.Holder;

import org.ebxml.namespaces.messageheader.MessageHeader;
import org.opentravel.ota._2002._11.SessionCreateRQ;
import org.opentravel.ota._2002._11.SessionCreateRS;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

@WebService(name = "SessionCreatePortType", targetNamespace = "https://webservices.zendanix.com/websvc")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SessionCreatePortType {

    @WebMethod(operationName = "SessionCreateRQ", action = "SessionCreateRQ")
    @WebResult(name = "SessionCreateRS", targetNamespace = "http://www.opentravel.org/OTA/2002/11", partName = "body")
    SessionCreateRS sessionCreateRQ(
            @WebParam(name = "MessageHeader", targetNamespace = "http://www.ebxml.org/namespaces/messageHeader", header = true, mode = WebParam.Mode.INOUT, partName = "MessageHeader")
            Holder<MessageHeader> messageHeader,
            @WebParam(name = "Security", targetNamespace = "http://schemas.xmlsoap.org/ws/2002/12/secext", header = true, mode = WebParam.Mode.INOUT, partName = "Security")
            Holder<Security> security,
            @WebParam(name = "SessionCreateRQ", targetNamespace = "http://www.opentravel.org/OTA/2002/11", partName = "body")
            SessionCreateRQ body);
}
