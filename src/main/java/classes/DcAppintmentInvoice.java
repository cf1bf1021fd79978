/*
 * Flat mutable record of one invoice's header, party, organization, tax and amount fields, all
 * stored as public String with no constructor, setters or validation. Every amount, including
 * SubTotal, DiscountAmount, DueAmount and TotalAmount, is text, so any arithmetic needs parsing by
 * the caller, and nothing here keeps the amounts consistent with each other.
 */
package classes;

public class DcAppintmentInvoice {

    public String DiscountRemarks;
    public String InvoiceID;
    public String EntityTypeID;
    public String EntityID;
    public String EntityName;
    public String EntityPhoneNumber;
    public String EntityEmail;
    public String EntityCode;
    public String AppointmentDateTime;
    public String BillNumber;
    public String Remarks;
    public String TPAName;
    public String InsuranceCompanyName;
    public String InsurancePolicyName;
    public String InternalReferredByName;
    public String InternalReferredByID;
    public String ReferredBy;
    public String ReferredByID;
    public String SubTotal;
    public String AdjustmentAmount;
    public String ProcessingFee;
    public String ModifiedDate;
    public String ModifiedBy;
    public String DueDate;
    public String GenaratedDate;
    public String IsDeleted;
    public String InsertedBy;
    public String InsertedDate;
    public String WavedOffAmount;
    public String DiscountAmount;
    public String OrganizationID;
    public String ParentOrganizationID;
    public String PartnerOrganizationID;
    public String PartnerOrganizationName;
    public String PaymentStatusID;
    public String OrganizationLocation;
    public String ValueAddedTax;
    public String CESS;
    public String EntertainmentTax;
    public String ServiceTax;
    public String OrganizationName;
    public String OrgLogoURI;
    /**
     * PaymentDetailsList is a single String rather than a collection, so any list it carries is
     * encoded inside the text.
     */
    public String PaymentDetailsList;
    public String DueAmount;
    public String LastAmountPaidDate;
    public String AmountPaied;

    public String EntityGender;
    public String EntityAge;
    public String OrganizationEmail;
    public String OrganizationPhoneNumber;
    public String DiscountGivenBy;
    public String OrganizationAddress;
    public String TotalNumberOfItems;
    /**
     * TotalAmountInWords is stored apart from TotalAmount, and setting one does not update the
     * other.
     */
    public String TotalAmountInWords;
    public String WavedOffRemarks;
    public String FinalizedDate;
    public String FinalizedBy;
    public String EntityAddress;
    public String TotalAmount;
}
