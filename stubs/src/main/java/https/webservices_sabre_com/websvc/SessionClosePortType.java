// Stand-in for the Sabre session close JAX-WS port (outside code): the one operation this adapter calls.
package https.webservices_sabre_com.websvc;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.Holder;

import org.ebxml.namespaces.messageheader.MessageHeader;
import org.opentravel.ota._2002._11.SessionCloseRQ;
import org.opentravel.ota._2002._11.SessionCloseRS;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

@WebService(name = "SessionClosePortType", targetNamespace = "https://webservices.zendanix.com/websvc")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SessionClosePortType {

    @WebMethod(operationName = "SessionCloseRQ", action = "SessionCloseRQ")
    @WebResult(name = "SessionCloseRS", targetNamespace = "http://www.opentravel.org/OTA/2002/11", partName = "body")
    SessionCloseRS sessionCloseRQ(
            @WebParam(name = "MessageHeader", targetNamespace = "http://www.ebxml.org/namespaces/messageHeader", header = true, mode = WebParam.Mode.INOUT, partName = "MessageHeader")
            Holder<MessageHeader> messageHeader,
            @WebParam(name = "Security", targetNamespace = "http://schemas.xmlsoap.org/ws/2002/12/secext", header = true, mode = WebParam.Mode.INOUT, partName = "Security")
            Holder<Security> security,
            @WebParam(name = "SessionCloseRQ", targetNamespace = "http://www.opentravel.org/OTA/2002/11", partName = "body")
            SessionCloseRQ body);
}
