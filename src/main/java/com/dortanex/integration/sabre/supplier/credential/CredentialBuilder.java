/*
 * Reads supplier settings from the XML held in a CredentialInfo and turns them into request
 * objects: a header with login and city-code values, vendor and account-code preferences for fare
 * searches, and a source carrying the pseudo city code. The public methods each return null for a
 * null input. Otherwise they call private parsers that run XPath queries, through the one shared
 * static parser, against credentialInfo.getCredential(). Repeated values are read by counting the
 * matching elements and then querying each one by 1-based position. The parsers skip empty values,
 * so fields they cannot fill keep their defaults.
 */
package com.dortanex.integration.sabre.supplier.credential;

import com.zendanix.api.sacs.contract.bargainfindermax.AirSearchPrefsType;
import com.zendanix.api.sacs.contract.bargainfindermax.CompanyNamePrefType;
import com.zendanix.api.sacs.contract.bargainfindermax.PreferLevelType;
import com.zendanix.api.sacs.contract.bargainfindermax.PriceRequestInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.xpath.xbobpath.XBobPathBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpressionException;

/**
 * Helper Class to build Sabre API Header (Security UsernameToken) and Sabre's Bargain Finder Max preference objects.
 */

public class CredentialBuilder {

    /**
     * Build respective SabreHeader object and returns. (Builds PCC, username, password and domain)
     *
     * @param credentialInfo
     * @return
     */
    public static SabreHeader buildHeader(CredentialInfo credentialInfo) {
        SabreHeader sabreHeader = null;
        // A null input gives a null header instead of an exception, so callers must check the
        // result.
        if (credentialInfo == null) {
            return null;
        }
        try {
            sabreHeader = parseSource(credentialInfo);

        } catch (XPathException e) {
            // XPath failures come out as unchecked exceptions with the cause attached.
            throw new RuntimeException("XPath parsing failed", e);
        }
        return sabreHeader;
    }

    /**
     * Build the travel preferences and price request information from the CredentialInfo.
     *
     * @param credentialInfo
     * @return
     */
    public static CredentialResponse buildVendorPrefs(CredentialInfo credentialInfo) {
        CredentialResponse response = new CredentialResponse();
        // As with buildHeader, a null input yields null rather than an empty response.
        if (credentialInfo == null) {
            return null;
        }
        try {

            // Failures while reading vendor preferences are caught inside that parser, so this
            // step yields an empty preference object instead of throwing.
            AirSearchPrefsType airSearchPrefsType = parseAccountTravelPreferenceInfo(credentialInfo);
            response.setTravelPreferences(airSearchPrefsType);
            // Unlike the step above, a count that cannot be parsed as an integer propagates from
            // here and is rethrown below as a RuntimeException.
            PriceRequestInformationType priceRequestInformationType = parseAccountPriceRequestInformationType(credentialInfo);
            response.setPriceRequestInformationType(priceRequestInformationType);

        } catch (Exception e) {
            throw new RuntimeException("XPath parsing failed", e);
        }
        return response;
    }

    /**
     * Required by BargainFinderMax API. (Only Builds PCC)
     *
     * @param credentialInfo
     * @return
     */
    public static SourceType getPseudoFromSource(CredentialInfo credentialInfo)
    {

        if (credentialInfo == null) {
            return null;
        }
        SourceType sourceType = null;
        try {
            // parsePseudo handles its own XPath errors, so the wrap below applies only to other
            // exceptions.
            sourceType = parsePseudo(credentialInfo);

        } catch (Exception e) {
            throw new RuntimeException("XPath parsing failed", e);
        }
        return sourceType;
    }

    /**
     * Parse the CredentialInfo and retrieve TravelPreference object.
     *
     * @param credentialInfo
     * @return 	AirSearchPrefsType
     */
    private static AirSearchPrefsType parseAccountTravelPreferenceInfo(CredentialInfo credentialInfo) {

        AirSearchPrefsType airSearchPrefsType = new AirSearchPrefsType();

        try {

            List<CompanyNamePrefType> arrayOfVendorPref = new ArrayList<>();
            arrayOfVendorPref.addAll(parseVendorPrefs(credentialInfo));
            for (CompanyNamePrefType vendorPref : arrayOfVendorPref) {
                airSearchPrefsType.getVendorPref().add(vendorPref);
            }
        }
        catch (Exception exception) {
            // The parsed list is added only after parseVendorPrefs returns, so any exception here,
            // including a bad count, leaves the returned preference object with no vendors.
            exception.printStackTrace();
        }
        return airSearchPrefsType;
    }

    /**
     * Parse the CredentialInfo and retrieve PCC object (provided by BFM API). The PCC is set only if present.
     *
     * @param credentialInfo
     * @return 	SourceType
     * @throws XPathExpressionException
     */
    private static SourceType parsePseudo(CredentialInfo credentialInfo) throws XPathExpressionException {
        SourceType sourceType = new SourceType();
        String pseudoCityCode = "";
        try {

            pseudoCityCode = xpath.parse("//ota:POS/ota:Source/@PseudoCityCode{xmlns:ota='http://zendanix.com/api/sacs/contract/bargainfindermax'}")
                    .evaluate(credentialInfo.getCredential());

            // The city code is set only when the attribute is present and non-empty; a missing
            // attribute evaluates to an empty string under XPath string conversion.
            if(pseudoCityCode != null && !pseudoCityCode.equals(""))
                sourceType.setPseudoCityCode(pseudoCityCode);
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return sourceType;
    }

    /**
     * Parse the CredentialInfo and retrieve the Vendor preference.
     *
     * @param credentialInfo
     * @return 	List
     */
    private static List<CompanyNamePrefType> parseVendorPrefs(CredentialInfo credentialInfo) {
        List<CompanyNamePrefType> vendorPrefs = new ArrayList<>();
        String numberOfVendorPrefElements = null;

        try {

            // count() gives a number that is read back as a string. For two VendorPref elements it
            // yields "2", so the loop below queries VendorPref[1] and VendorPref[2].
            numberOfVendorPrefElements = xpath.parse("count(//ota:TravelPreferences/ota:VendorPref){xmlns:ota='http://zendanix.com/api/sacs/contract/bargainfindermax'}")
                    .evaluate(credentialInfo.getCredential());
            // A value that is not a plain integer throws NumberFormatException, which this method
            // does not catch.
            int numberOfVendorPrefElementsInt = Integer.parseInt(numberOfVendorPrefElements);

            // XPath positions start at 1, hence the inclusive bounds from 1 up to the count.
            for(int i = 1; i <= numberOfVendorPrefElementsInt; i++) {
                String vendorPrefCode = xpath.parse("//ota:TravelPreferences/ota:VendorPref[" + i + "]/@Code{xmlns:ota='http://zendanix.com/api/sacs/contract/bargainfindermax'}")
                        .evaluate(credentialInfo.getCredential());

                CompanyNamePrefType vendorPref = new CompanyNamePrefType();
                // Elements without a Code are dropped, so the result can be shorter than the
                // count; each kept entry is marked as the only allowed vendor.
                if(vendorPrefCode != null && !vendorPrefCode.equals("")) {
                    vendorPref.setCode(vendorPrefCode);
                    vendorPref.setPreferLevel(PreferLevelType.ONLY);
                    vendorPrefs.add(vendorPref);
                }
            }

        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return vendorPrefs;
    }

    /***
     * Parse the CredentialInfo and retrieve PriceRequestInformationType object.
     *
     * @param credentialInfo
     * @return 	PriceRequestInformationType
     */
    private static PriceRequestInformationType parseAccountPriceRequestInformationType(CredentialInfo credentialInfo) {

        PriceRequestInformationType accountPriceRequestInformationType = new PriceRequestInformationType();

        List<PriceRequestInformationType.AccountCode> arrayPriceAccountCode = new ArrayList<>();
        // Errors from counting are not caught here, so they reach buildVendorPrefs.
        arrayPriceAccountCode.addAll(parseAccountCode(credentialInfo));
        for (PriceRequestInformationType.AccountCode priceAccountCode : arrayPriceAccountCode) {
            accountPriceRequestInformationType.getNegotiatedFareCodeOrAccountCode().add(priceAccountCode);
        }

        return accountPriceRequestInformationType;

    }

    /**
     * Parse the CredentialInfo and retrieve AccountCode object (Specified by OTA).
     *
     * @param credentialInfo
     * @return 	List
     */
    private static List<PriceRequestInformationType.AccountCode> parseAccountCode(CredentialInfo credentialInfo) {
        List<PriceRequestInformationType.AccountCode> accountCodes = new ArrayList<>();
        String numberOfAccountCodeElements = null;

        try {

            numberOfAccountCodeElements = xpath.parse("count(//ota:PriceRequestInformation/ota:AccountCode){xmlns:ota='http://zendanix.com/api/sacs/contract/bargainfindermax'}")
                    .evaluate(credentialInfo.getCredential());
            // Uses the same count-then-index approach as parseVendorPrefs; a non-integer count
            // leaves this method unhandled.
            int numberOfAccountCodeElementsInt = Integer.parseInt(numberOfAccountCodeElements);

            for(int i = 1; i <= numberOfAccountCodeElementsInt; i++) {
                String accountCode = xpath.parse("//ota:PriceRequestInformation/ota:AccountCode[" + i + "]/@Code{xmlns:ota='http://zendanix.com/api/sacs/contract/bargainfindermax'}")
                        .evaluate(credentialInfo.getCredential());

                // Empty or missing Code attributes are skipped, so the list holds only real codes.
                if(accountCode != null && !accountCode.equals("")) {
                    PriceRequestInformationType.AccountCode priceAccountCode = new PriceRequestInformationType.AccountCode();
                    priceAccountCode.setCode(accountCode);
                    accountCodes.add(priceAccountCode);
                }
            }


        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return accountCodes;
    }


    /**
     * Parse the CredentialInfo and construct SabreHeader object (Builds PCC, username, password and domain).
     *
     * @param credentialInfo
     * @return 	SabreHeader
     * @throws XPathExpressionException
     */
    private static SabreHeader parseSource(CredentialInfo credentialInfo) throws XPathExpressionException {

        SabreHeader header = new SabreHeader();

        // The *: prefix matches the element in any namespace, so credential XML with or without a
        // namespace is accepted.
        String username = xpath.parse("//*:credential/*:username").evaluate(credentialInfo.getCredential());
        if(username != null && !username.equals(""))
            header.setUsername(username);
        System.out.println("username: " + username);

        String password = xpath.parse("//*:credential/*:password").evaluate(credentialInfo.getCredential());
        if(password != null && !password.equals(""))
            header.setPassword(password);
        // A non-empty password is printed as asterisks; an empty value is printed as it is.
        System.out.println("password: " + (password != null && !password.equals("") ? "****" : password));

        String pcc = xpath.parse("//*:credential/*:pcc").evaluate(credentialInfo.getCredential());
        if(pcc != null && !pcc.equals(""))
            header.setPcc(pcc);
        System.out.println("pcc: " + pcc);

        // Element names are case-sensitive, so Domain must keep its capital D to match.
        String domain = xpath.parse("//*:credential/*:Domain").evaluate(credentialInfo.getCredential());
        if(domain != null && !domain.equals(""))
            header.setDomain(domain);
        System.out.println("domain: " + domain);

        // Values that were missing or empty leave the matching header field null.
        return header;
    }

    /**
     * XPath parser.
     */
    private static XBobPathBuilder xpath = XBobPathBuilder.newInstance();

}
