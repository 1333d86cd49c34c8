package com.dortanex.integration.sabre;

import java.time.LocalDate;

import standin.HostExample;
import standin.SabreStandIn;

/**
 * One Sabre stand-in for the test run, with the settings pointed at it, and hosts joined to it as
 * the host example joins the components.
 */
final class SabreFixture {

    static final SabreStandIn SABRE = start();

    private static SabreStandIn start() {
        try {
            SabreStandIn sabre = SabreStandIn.start(0);
            HostExample.configure(sabre);
            return sabre;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static HostExample host(String pseudoCityCode) throws Exception {
        return new HostExample(SABRE.getAddress(), pseudoCityCode);
    }

    /** A local departure time a month from today, e.g. "2027-01-17T08:00". */
    static String nextMonth(String time) {
        return LocalDate.now().plusMonths(1) + "T" + time;
    }

    private SabreFixture() {
    }
}
