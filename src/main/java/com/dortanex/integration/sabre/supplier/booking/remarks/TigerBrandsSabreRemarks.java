/*
 * Builds the invoice remarks added to a Sabre passenger name record for one corporate customer.
 * addRemark returns a new SpecialReqDetails holding one AddRemark whose RemarkInfo lists remarks
 * in a fixed order: office, two salesman remarks, MF, office with salesman, and a work flag
 * stamped with the current date as two-digit day, upper-case short month and two-digit year. Two
 * customer remarks follow, then an approver remark and a cost-centre remark, each added only when
 * its data is present. The three numbers come from the constructor or the setters and are read on
 * each call, and createRemark wraps each text as a remark of type Invoice.
 */
package com.dortanex.integration.sabre.supplier.booking.remarks;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.RemarkAction;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.RemarkRequest;
import com.dortanex.transit._2008a.corporate.CompanyCostAllocation;

import java.util.Date;
import java.util.logging.Logger;

public class TigerBrandsSabreRemarks implements RemarkAction {
	private static final Logger logger = Logger
			.getLogger(TigerBrandsSabreRemarks.class.getName());

	private String customerNumber;
	private String officeNumber;
	private String salemanNumber;

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public String getOfficeNumber() {
		return officeNumber;
	}

	public void setOfficeNumber(String officeNumber) {
		this.officeNumber = officeNumber;
	}

	public String getSalemanNumber() {
		return salemanNumber;
	}

	public void setSalemanNumber(String salemanNumber) {
		this.salemanNumber = salemanNumber;
	}

	/**
	 * Any number left null is later written into the remark text as the word null, since string
	 * concatenation turns a null reference into that text.
	 */
	public TigerBrandsSabreRemarks(String customerNumber, String officeNumber,
			String salemanNumber) {

		setOfficeNumber(officeNumber);
		setCustomerNumber(customerNumber);
		setSalemanNumber(salemanNumber);
	}

	/**
	 * The request's booking instruction must be non-null, as the optional checks below call
	 * getBookingInstruction and dereference the result without testing it.
	 */
	@Override
	public CreatePassengerNameRecordRQ.SpecialReqDetails addRemark(RemarkRequest remarkRequest) {

		CreatePassengerNameRecordRQ.SpecialReqDetails specialReqDetails = new CreatePassengerNameRecordRQ.SpecialReqDetails();
		CreatePassengerNameRecordRQ.SpecialReqDetails.AddRemark addRemark = new CreatePassengerNameRecordRQ.SpecialReqDetails.AddRemark();
		CreatePassengerNameRecordRQ.SpecialReqDetails.AddRemark.RemarkInfo remarkInfo = new CreatePassengerNameRecordRQ.SpecialReqDetails.AddRemark.RemarkInfo();

		// add OFFICE NUMBER

		remarkInfo.getRemark().add(createRemark("CORD-OF-" + getOfficeNumber()));

		// OBT SALESMAN NUMBER
		remarkInfo.getRemark().add(createRemark("CORD-SA-" + getSalemanNumber()));

		// add SALEMAN NUMBER
		remarkInfo.getRemark().add(createRemark("CORD-S2-" + getSalemanNumber()));

		// add Magic Fix
		remarkInfo.getRemark().add(createRemark("CORD-MF"));

		// add PRIMARY CONSULTANT/TEAMLEADER (-)
		remarkInfo.getRemark().add(
				createRemark("CORD-PO-" + getOfficeNumber() + "/SA-"
						+ getSalemanNumber()));

		// add WORK FLAG
		remarkInfo.getRemark().add(
				createRemark(String.format("CORD-WF-AGENTTWO/AGENTTWO/%1$td%1$Tb%1$ty/8/PLEASE ISSUE", new Date())));

		// add CUSTOMER NUMBER
		remarkInfo.getRemark().add(
				createRemark("CORD-CU-" + getCustomerNumber()));

		// The AC remark repeats the customer number under a second code.
		remarkInfo.getRemark().add(
				createRemark("CORD-AC-" + getCustomerNumber()));

		// add PLEASE BILL APPROVER NUMBER
		if (remarkRequest.getBookingInstruction().getOrder() != null
				&& remarkRequest.getBookingInstruction().getTravelArranger() != null
				&& remarkRequest.getBookingInstruction().getTravelArranger().getName() != null
				&& remarkRequest.getBookingInstruction().getTravelArranger()
						.getName().getFirstName() != null) {
			// The condition needs an order and a travel arranger with a first name.
			remarkInfo
					.getRemark()
					.add(createRemark(
							"CORD-YR-"
									+ remarkRequest.getBookingInstruction()
											.getTravelArranger().getName()
											.getFirstName()));
		}

		// add CUSTOMER COST CENTRE NUMBER
		CompanyCostAllocation costAllocation = null;
		// Filled only when the allocation is a CompanyCostAllocation with a payment
		// responsibility; otherwise it stays null.
		String costCentre = null;
		// instanceof is false for a null allocation, so this test also skips a missing one.
		if (remarkRequest.getBookingInstruction().getCostAllocation() instanceof CompanyCostAllocation) {
			costAllocation = (CompanyCostAllocation) remarkRequest
					.getBookingInstruction().getCostAllocation();
			if (costAllocation.getPaymentResponsibility() != null) {
				costCentre = costAllocation.getPaymentResponsibility().getName();
			}
		}
		// The CO remark needs a company cost allocation whose payment responsibility name is
		// non-null and not empty. costAllocation is dereferenced only after the instanceof clause
		// has passed, so it is never null at that point, and costCentre then holds that same name.
		if (remarkRequest.getBookingInstruction().getCostAllocation() != null
				&& remarkRequest.getBookingInstruction().getCostAllocation() instanceof CompanyCostAllocation
				&& costAllocation.getPaymentResponsibility() != null
				&& costAllocation.getPaymentResponsibility().getName() != null
				&& !costAllocation.getPaymentResponsibility().getName()
						.equals("")) {
			remarkInfo.getRemark().add(
					createRemark("CORD-CO-"
							+ costCentre));

		}

		// Each call builds a fresh chain of objects, so the returned details share nothing with
		// those from earlier calls.
		addRemark.setRemarkInfo(remarkInfo);
		specialReqDetails.setAddRemark(addRemark);

		return specialReqDetails;
	};

	private com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ.SpecialReqDetails.AddRemark.RemarkInfo.Remark createRemark(
			String remark) {
		com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ.SpecialReqDetails.AddRemark.RemarkInfo.Remark invoiceRemark = new com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ.SpecialReqDetails.AddRemark.RemarkInfo.Remark();
		invoiceRemark.setType("Invoice");
		invoiceRemark.setText(remark);
		return invoiceRemark;
	}
}
