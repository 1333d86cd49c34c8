// Stand-in for the travel platform's shared utility ServiceTimeframeUtility (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.service.timeframe;

import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DatePoint;
import com.dortanex.transit._2008a.time.DateTimePoint;
import com.dortanex.transit._2008a.time.TimePoint;

import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Reads the start and end of a service from its bounded time frame. Obtained from
 * ServiceTimeframeUtilityFactory.
 */
public class ServiceTimeframeUtility {

    ServiceTimeframeUtility() {
    }

    /**
     * When the service commences, or null when it has no bounded time frame or no commence point.
     */
    public GregorianCalendar getServiceCommenceTime(Service service) {
        BoundedTimeFrame timeFrame = boundedTimeFrame(service);
        return timeFrame == null ? null : toCalendar(timeFrame.getCommence());
    }

    /**
     * When the service completes, or null when it has no bounded time frame or no complete point.
     */
    public GregorianCalendar getServiceCompletionTime(Service service) {
        BoundedTimeFrame timeFrame = boundedTimeFrame(service);
        return timeFrame == null ? null : toCalendar(timeFrame.getComplete());
    }

    private static BoundedTimeFrame boundedTimeFrame(Service service) {
        if (service != null && service.getTimeFrame() instanceof BoundedTimeFrame) {
            return (BoundedTimeFrame) service.getTimeFrame();
        }
        return null;
    }

    /**
     * A date-time point keeps its time; a date point gives the start of that day.
     */
    private static GregorianCalendar toCalendar(TimePoint point) {
        XMLGregorianCalendar value = null;
        if (point instanceof DateTimePoint) {
            value = ((DateTimePoint) point).getDateTime();
        } else if (point instanceof DatePoint) {
            value = ((DatePoint) point).getDate();
        }
        return value == null ? null : value.toGregorianCalendar();
    }
}
