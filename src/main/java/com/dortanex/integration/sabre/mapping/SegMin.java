/*
 * Holds a minimal view of one booked segment: its kind, number, endpoints, start and end times,
 * and a provider service id. Equality and hashing use the number, type, both locations and both
 * times, but not serviceProviderServiceId. As a result, two segments that differ only in that id
 * are equal and collapse to one in sets. All fields are mutable, so changing a compared field
 * after storing the object in a hash-based collection leaves it in the wrong bucket.
 */
package com.dortanex.integration.sabre.mapping;

import java.util.GregorianCalendar;

/**
* Sabre Min Segment
*/
public class SegMin {
 /**
  * These are the three segment kinds. equals compares them by identity, which is correct for enum
  * constants.
  */
 public enum Type{Flight,Vehicle,Hotel}

 private Type type;
 private Integer segmentNo;
 private String locationFrom, locationTo;
 /**
  * The calendars are stored and returned as given, with no copy. GregorianCalendar is mutable, so
  * a caller can change a stored time through the getter.
  */
 private GregorianCalendar dateTimeFrom,dateTimeTo;
 private String serviceProviderServiceId;

 public SegMin() {
 }

 public Integer getSegmentNo() {
     return segmentNo;
 }

 public void setSegmentNo(Integer segmentNo) {
     this.segmentNo = segmentNo;
 }

 public Type getType() {
     return type;
 }

 public void setType(Type type) {
     this.type = type;
 }

 public String getLocationFrom() {
     return locationFrom;
 }

 public void setLocationFrom(String locationFrom) {
     this.locationFrom = locationFrom;
 }

 public String getLocationTo() {
     return locationTo;
 }

 public void setLocationTo(String locationTo) {
     this.locationTo = locationTo;
 }

 public GregorianCalendar getDateTimeFrom() {
     return dateTimeFrom;
 }

 public void setDateTimeFrom(GregorianCalendar dateTimeFrom) {
     this.dateTimeFrom = dateTimeFrom;
 }

 public GregorianCalendar getDateTimeTo() {
     return dateTimeTo;
 }

 public void setDateTimeTo(GregorianCalendar dateTimeTo) {
     this.dateTimeTo = dateTimeTo;
 }

 public String getServiceProviderServiceId() {
     return serviceProviderServiceId;
 }

 public void setServiceProviderServiceId(String serviceProviderServiceId) {
     this.serviceProviderServiceId = serviceProviderServiceId;
 }

 @Override
 public boolean equals(Object o) {
     if (this == o) return true;
     if (!(o instanceof SegMin)) return false;

     SegMin segMin = (SegMin) o;

     // Each field check treats two nulls as equal and a single null as different.
     if (segmentNo != null ? !segmentNo.equals(segMin.segmentNo) : segMin.segmentNo != null) return false;
     if (type != segMin.type) return false;
     if (locationFrom != null ? !locationFrom.equals(segMin.locationFrom) : segMin.locationFrom != null) return false;
     if (locationTo != null ? !locationTo.equals(segMin.locationTo) : segMin.locationTo != null) return false;
     // GregorianCalendar.equals also compares calendar settings such as the time zone. Two
     // segments starting at the same instant in different zones are therefore unequal.
     if (dateTimeFrom != null ? !dateTimeFrom.equals(segMin.dateTimeFrom) : segMin.dateTimeFrom != null) return false;
     return dateTimeTo != null ? dateTimeTo.equals(segMin.dateTimeTo) : segMin.dateTimeTo == null;

 }

 @Override
 public int hashCode() {
     // Combines the same six fields as equals, using multiplier 31 and treating null as 0, so
     // equal objects always get equal hashes.
     int result = segmentNo != null ? segmentNo.hashCode() : 0;
     result = 31 * result + (type != null ? type.hashCode() : 0);
     result = 31 * result + (locationFrom != null ? locationFrom.hashCode() : 0);
     result = 31 * result + (locationTo != null ? locationTo.hashCode() : 0);
     result = 31 * result + (dateTimeFrom != null ? dateTimeFrom.hashCode() : 0);
     result = 31 * result + (dateTimeTo != null ? dateTimeTo.hashCode() : 0);
     return result;
 }

 @Override
 public String toString() {
     // Produces compact tab-separated text. The service id is left out, and the calendars print
     // through their own verbose toString.
     return "" +
             "" + segmentNo +
             ",\ttype=" + type +
             ",\tfrom='" + locationFrom + '\'' +
             ",\tto='" + locationTo + '\'' +
             ",\tstart=" + dateTimeFrom +
             ",\tend=" + dateTimeTo +
             "";
 }
}
