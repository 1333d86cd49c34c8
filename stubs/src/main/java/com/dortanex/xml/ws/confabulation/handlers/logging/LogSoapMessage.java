// Stand-in for the travel platform's SOAP logging handler (the platform is not available here).
package com.dortanex.xml.ws.confabulation.handlers.logging;

import com.dortanex.xml.ws.confabulation.Direction;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Logs each SOAP message passing in the given direction; it never stops a message.
 */
public class LogSoapMessage implements SOAPHandler<SOAPMessageContext> {

    private static final Logger logger = Logger.getLogger(LogSoapMessage.class.getName());

    private final Direction direction;

    public LogSoapMessage(Direction direction) {
        this.direction = direction;
    }

    public boolean handleMessage(SOAPMessageContext context) {
        boolean outbound = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        if (direction == Direction.Both || (direction == Direction.Outbound) == outbound) {
            log(context, outbound ? "Outbound" : "Inbound");
        }
        return true;
    }

    public boolean handleFault(SOAPMessageContext context) {
        log(context, "Fault");
        return true;
    }

    public void close(MessageContext context) {
    }

    public Set<QName> getHeaders() {
        return Collections.emptySet();
    }

    private void log(SOAPMessageContext context, String label) {
        if (logger.isLoggable(Level.FINE)) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                context.getMessage().writeTo(out);
                logger.fine(label + " SOAP message: " + out);
            } catch (Exception e) {
                logger.log(Level.WARNING, "Could not log SOAP message", e);
            }
        }
    }
}
