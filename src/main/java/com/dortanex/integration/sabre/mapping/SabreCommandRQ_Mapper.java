/*
 * Wraps a raw host command string in a command request. The language, sequence number, target,
 * timestamp, echo token and version are all fixed, and the request asks for screen output inside a
 * CDATA section.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;

import java.math.BigInteger;

public class SabreCommandRQ_Mapper {

    public static SabreCommandLLSRQ createSabreCommandLLSRQ(String command){
        SabreCommandLLSRQ sabreCommandLLSRQ = new SabreCommandLLSRQ();
        sabreCommandLLSRQ.setAltLangID("en-us");
        sabreCommandLLSRQ.setPrimaryLangID("en-us");

        BigInteger bigInt = BigInteger.ONE;
        sabreCommandLLSRQ.setSequenceNmbr(bigInt);
        sabreCommandLLSRQ.setTarget("Production");
        // The timestamp is a fixed literal, not the current time, so every request carries the
        // same value.
        sabreCommandLLSRQ.setTimeStamp("2014-03-04T14:00:00");
        sabreCommandLLSRQ.setEchoToken("String");

        sabreCommandLLSRQ.setVersion("1.8.1");

        SabreCommandLLSRQ.Request request = new SabreCommandLLSRQ.Request();
        request.setCDATA(Boolean.TRUE);
        request.setOutput("SCREEN");
        request.setHostCommand(command);
        sabreCommandLLSRQ.setRequest(request);

        return sabreCommandLLSRQ;
    }
}
