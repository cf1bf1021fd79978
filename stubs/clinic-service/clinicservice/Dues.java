// Stand-in for the clinic's web service: payment dues, their reminders and SMS, and the patient
// names offered in the dues search.
// The "invoices" table: InvoiceID, BillNumber, OrganizationID, PatientID (of "patients"), BillingDate
// (dd/MM/yyyy), TotalAmount, AmountPaid, DueAmount (amounts as text), and optionally InvoiceType
// ("Outpatient", the default, "Inpatient" or "Investigations") and DiscountAmount (default "0").
// A due's status follows from the amounts: "No dues" when nothing is due, "100% pending" when
// nothing is paid, else "Partially pending".
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

class Dues {

    static final String[] TYPES = {"", "Outpatient", "Investigations", "Inpatient"};
    static final String[] STATUSES = {"", "100% pending", "", "Partially pending", "No dues"};

    static void register(ClinicService s) {
        s.methods.put("GetPatientNamesAutoComplete", p -> {
            JsonArray reply = new JsonArray();
            for (JsonObject row : Patients.of(s, p.get("OrganizationID"))) {
                String name = str(row, "FirstName") + " " + str(row, "LastName");
                if ((name + " " + str(row, "Phone") + " " + str(row, "Code")).toLowerCase().contains(p.get("PrefixText").toLowerCase())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("MemberId", str(row, "PatientID"));
                    item.addProperty("MemberCode", str(row, "Code"));
                    item.addProperty("MemberName", name);
                    item.addProperty("PrimaryPhone", str(row, "Phone"));
                    reply.add(item);
                }
            }
            return reply.toString();
        });
        s.methods.put("GetpaymentDues", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement row : s.table("invoices")) {
                JsonObject due = due(s, row.getAsJsonObject());
                LocalDate date = LocalDate.parse(str(due, "BillingDate"), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                if (p.get("OrganizationID").equals(str(row.getAsJsonObject(), "OrganizationID"))
                        && !date.isBefore(LocalDate.parse(p.get("FromDate"))) && !date.isAfter(LocalDate.parse(p.get("ToDate")))
                        && str(due, "PatientName").toLowerCase().contains(p.get("PatientName").toLowerCase())
                        && (p.get("BillNo").isEmpty() || p.get("BillNo").equals(str(due, "BillNo")))
                        && (p.get("InvoiceType").equals("0") || TYPES[Integer.parseInt(p.get("InvoiceType"))].equals(str(due, "InvoiceTypeID")))
                        && (p.get("PaymentStatus").equals("0") || STATUSES[Integer.parseInt(p.get("PaymentStatus"))].equals(str(due, "PaymentStatus"))))
                    reply.add(due);
            }
            return reply.toString();
        });
        s.methods.put("SendRemindersofPaymentDues", p -> {
            int sent = 0;
            for (String id : p.get("Checkditems").split(",")) {
                JsonObject invoice = s.find("invoices", "InvoiceID", id);
                if (invoice != null && p.get("OrganizationID").equals(str(invoice, "OrganizationID"))) {
                    JsonObject due = due(s, invoice);
                    s.send(str(due, "PhoneNumber"), "Dear " + str(due, "PatientName") + ", Rs " + str(due, "DueAmountPayment")
                            + " is due on your bill " + str(due, "BillNo") + " at " + p.get("OrganizationName") + ".");
                    sent++;
                }
            }
            return sent > 0 ? "1" : "0";
        });
        s.methods.put("SendBloodDonorSMS", p -> {
            s.send(p.get("PhoneNumber"), p.get("Message"));
            return "1";
        });
    }

    /** The invoice as the app's DcPaymentDueDetails reads it. */
    static JsonObject due(ClinicService s, JsonObject invoice) {
        JsonObject patient = s.find("patients", "PatientID", str(invoice, "PatientID"));
        JsonObject d = new JsonObject();
        d.addProperty("InvoiceID", str(invoice, "InvoiceID"));
        d.addProperty("BillNo", str(invoice, "BillNumber"));
        d.addProperty("BillingDate", str(invoice, "BillingDate"));
        d.addProperty("PatientID", str(invoice, "PatientID"));
        d.addProperty("PatientName", str(patient, "FirstName") + " " + str(patient, "LastName"));
        d.addProperty("PhoneNumber", str(patient, "Phone"));
        d.addProperty("InvoiceTypeID", str(invoice, "InvoiceType").isEmpty() ? "Outpatient" : str(invoice, "InvoiceType"));
        d.addProperty("NetAmount", str(invoice, "TotalAmount"));
        d.addProperty("AmountPaid", str(invoice, "AmountPaid"));
        d.addProperty("DiscountAmount", str(invoice, "DiscountAmount").isEmpty() ? "0" : str(invoice, "DiscountAmount"));
        d.addProperty("DueAmountPayment", str(invoice, "DueAmount"));
        d.addProperty("PaymentStatus", Double.parseDouble(str(invoice, "DueAmount")) <= 0 ? "No dues"
                : Double.parseDouble(str(invoice, "AmountPaid")) == 0 ? "100% pending" : "Partially pending");
        return d;
    }
}
