/*
 * Vendor contact record with type, location, state, city, registration, tax and audit fields. All
 * of them are Strings with no validation.
 */
package classes;

public class DcVendersDetails {

    public String PharmacyContactID;
    public String ContactTypeID;
    public String ContactTypeName;
    public String PharmacyID;

    public String NameOfTheEntity;
    public String Address1;
    public String LocationName;
    public String PINCode;
    public String RegistrationNumber;

    /**
     * The StateID and StateName pair, like CityID and CityName, is set separately, and nothing
     * keeps either pair in step.
     */
    public String StateID;
    public String StateName;
    public String CityID;
    public String CityName;
    public String Country;

    public String PhoneNumber;
    public String Email;
    public String TINNumber;

    public String InsertedBy;
    public String InsertedDate;
    public String ModifiedBy;
    public String ModifiedDate;

    public String IsDeleted;

}
