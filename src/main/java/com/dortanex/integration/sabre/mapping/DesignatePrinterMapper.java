/*
 * Builds DesignatePrinterRQ messages at version 2.0.1. Each of the four hardcopy builders wraps
 * one fixed LNIATA string in a one-element list and passes it to createHardCopyPrinters.
 * createDesignatePrinterRQCountryCode instead designates a ticket printer by the fixed country
 * code "ZA". Every call returns a new request object.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;

import java.util.ArrayList;
import java.util.List;

public class DesignatePrinterMapper {
    
    /**
     * The four hardcopy builders match in shape; only the address literal differs.
     */
    public static DesignatePrinterRQ createDesignatePrinterRQHardCopy_Z3JG() {
        DesignatePrinterRQ designatePrinterRQ = new DesignatePrinterRQ();
        List<String> hardCopyPrinterAddressList = new ArrayList<String>();
        hardCopyPrinterAddressList.add("E522C9");
        designatePrinterRQ.setPrinters(createHardCopyPrinters(hardCopyPrinterAddressList));
        designatePrinterRQ.setVersion("2.0.1");

        return designatePrinterRQ;
    }
    public static DesignatePrinterRQ createDesignatePrinterRQHardCopy_U2BF() {
        DesignatePrinterRQ designatePrinterRQ = new DesignatePrinterRQ();
        List<String> hardCopyPrinterAddressList = new ArrayList<String>();
        hardCopyPrinterAddressList.add("4F4546");
        designatePrinterRQ.setPrinters(createHardCopyPrinters(hardCopyPrinterAddressList));
        designatePrinterRQ.setVersion("2.0.1");

        return designatePrinterRQ;
    }
    public static DesignatePrinterRQ createDesignatePrinterRQHardCopy_9AHH() {
        DesignatePrinterRQ designatePrinterRQ = new DesignatePrinterRQ();
        List<String> hardCopyPrinterAddressList = new ArrayList<String>();
        hardCopyPrinterAddressList.add("D633E5");
        designatePrinterRQ.setPrinters(createHardCopyPrinters(hardCopyPrinterAddressList));
        designatePrinterRQ.setVersion("2.0.1");

        return designatePrinterRQ;
    }
    public static DesignatePrinterRQ createDesignatePrinterRQHardCopy_2NGI() {
        DesignatePrinterRQ designatePrinterRQ = new DesignatePrinterRQ();
        List<String> hardCopyPrinterAddressList = new ArrayList<String>();
        hardCopyPrinterAddressList.add("AC81F4");
        designatePrinterRQ.setPrinters(createHardCopyPrinters(hardCopyPrinterAddressList));
        designatePrinterRQ.setVersion("2.0.1");

        return designatePrinterRQ;
    }

    /**
     * Each address creates a Hardcopy that is set, not appended, on the same Printers object, so
     * the result holds the last address in the list. The callers here each pass exactly one
     * address. An empty list returns Printers with no hardcopy set.
     */
    private static DesignatePrinterRQ.Printers createHardCopyPrinters(List<String> printerAddesses) {
        DesignatePrinterRQ.Printers printers = new DesignatePrinterRQ.Printers();

        for (String address : printerAddesses) {
            DesignatePrinterRQ.Printers.Hardcopy hardcopy = new DesignatePrinterRQ.Printers.Hardcopy();
            hardcopy.setLNIATA(address);

            printers.setHardcopy(hardcopy);
        }

        return printers;
    }

    /**
     * Only the ticket element of Printers is filled here; the hardcopy element stays unset.
     */
    public static DesignatePrinterRQ createDesignatePrinterRQCountryCode() {
        DesignatePrinterRQ designatePrinterRQ = new DesignatePrinterRQ();

        DesignatePrinterRQ.Printers printers = new DesignatePrinterRQ.Printers();

        DesignatePrinterRQ.Printers.Ticket ticket = new DesignatePrinterRQ.Printers.Ticket();
        ticket.setCountryCode("ZA");
        printers.setTicket(ticket);
        designatePrinterRQ.setPrinters(printers);
        designatePrinterRQ.setVersion("2.0.1");

        return designatePrinterRQ;
    }
    
    
}
