// Stand-in for the clinic's web service: appointments (doctors, reasons, time slots and fees,
// booking, rescheduling, the day's list, details) and their invoices (receipts).
//
// Doctors: the "users" rows with Role "Doctor" (and Active not "0"), of their OrgID, shown by Name.
// Their "Timings": the DcDoctorTimings that AddDoctors sends, [{Day ("Monday"), InTime and OutTime
// ("10:00 AM"), DurationSlot (minutes a slot, default 30), AppointmentsSlot (appointments a slot
// holds, default 1), ConsultationFee}]. A slot is free while it holds fewer appointments.
// The "appointments" table: AppointmentID, OrganizationID, PatientID (of "patients"), DoctorID (a
// UserID of "users"), AppointmentDate (dd/MM/yyyy), AppointmentTimeSlot ("10:00 AM"),
// ReasonForVisit, AppointmentStatus ("Confirmed"), BookingTime ("dd/MM/yyyy h:mm AM"), InvoiceID.
// The "invoices" table, one a booking: InvoiceID, BillNumber, OrganizationID, AppointmentID,
// PatientID, BillingDate (dd/MM/yyyy, the day of booking), TotalAmount (the slot's fee),
// AmountPaid, DueAmount (amounts as text, e.g. "300").
// The "reasons" table: the reasons for a visit, {Value, Text}.
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class Appointments {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    static void register(ClinicService s) {
        s.methods.put("GetDoctorNames", p -> {
            List<String> names = new ArrayList<>();
            for (JsonObject doctor : doctors(s, p.get("UserID")))
                names.add(str(doctor, "Name") + "~" + str(doctor, "UserID"));
            return String.join(";", names);
        });
        s.methods.put("GetReasonForVisit", p -> {
            List<String> names = new ArrayList<>();
            for (JsonElement reason : s.table("reasons"))
                names.add(str(reason.getAsJsonObject(), "Text") + "~" + str(reason.getAsJsonObject(), "Value"));
            return String.join(";", names);
        });
        s.methods.put("GetTimeSlot", p -> {
            Set<String> free = new LinkedHashSet<>();
            for (String[] slot : slots(s, p.get("DoctorID"), p.get("AppointmentDate")))
                if (slot[2].equals("1"))
                    free.add(slot[0] + "~" + slot[0]);
            return String.join(";", free);
        });
        s.methods.put("GetConsultationFeeOfTimeSlots", p -> {
            String[] slot = slot(s, p.get("ProviderID"), p.get("Date"), p.get("AppointmentTime"));
            return slot == null ? "" : slot[1];
        });
        s.methods.put("CreateAppointmentByDoctor", p -> {
            String[] slot = slot(s, p.get("DoctorID"), p.get("AppointmentTextDate"), p.get("AppointmentTimeSlot"));
            if (s.find("patients", "PatientID", p.get("PatientID")) == null || slot == null || slot[2].equals("0"))
                return "0";
            JsonObject a = new JsonObject();
            JsonObject invoice = new JsonObject();
            a.addProperty("AppointmentID", s.newId());
            a.addProperty("OrganizationID", p.get("UserID"));
            a.addProperty("PatientID", p.get("PatientID"));
            a.addProperty("BookingTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy h:mm a", Locale.US)));
            a.addProperty("InvoiceID", s.newId());
            book(a, p);
            s.table("appointments").add(a);
            for (String field : new String[] {"InvoiceID", "OrganizationID", "AppointmentID", "PatientID"})
                invoice.addProperty(field, str(a, field));
            invoice.addProperty("BillNumber", "B-" + str(a, "InvoiceID"));
            invoice.addProperty("BillingDate", LocalDate.now().format(DATE));
            invoice.addProperty("TotalAmount", slot[1]);
            invoice.addProperty("AmountPaid", amount(p.get("AmountPaid")).toPlainString());
            invoice.addProperty("DueAmount", amount(slot[1]).subtract(amount(p.get("AmountPaid"))).toPlainString());
            s.table("invoices").add(invoice);
            return "1";
        });
        s.methods.put("UpdateAppointmentByDoctor", p -> {
            JsonObject a = s.find("appointments", "AppointmentID", p.get("AppointmentID"));
            if (a == null || !p.get("UserID").equals(str(a, "OrganizationID")))
                return "0";
            String[] slot = slot(s, p.get("DoctorID"), p.get("AppointmentTextDate"), p.get("AppointmentTimeSlot"));
            boolean moved = !(p.get("DoctorID").equals(str(a, "DoctorID")) && p.get("AppointmentTextDate").equals(str(a, "AppointmentDate"))
                    && p.get("AppointmentTimeSlot").equals(str(a, "AppointmentTimeSlot")));
            if (moved && (slot == null || slot[2].equals("0")))
                return "0";
            book(a, p);
            JsonObject invoice = s.find("invoices", "InvoiceID", str(a, "InvoiceID"));
            if (invoice != null && slot != null) {
                invoice.addProperty("TotalAmount", slot[1]);
                invoice.addProperty("DueAmount", amount(slot[1]).subtract(amount(str(invoice, "AmountPaid"))).toPlainString());
            }
            return "1";
        });
        s.methods.put("GetListOfPatientAppointment", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("appointments")) {
                JsonObject a = e.getAsJsonObject();
                if (p.get("UserID").equals(str(a, "OrganizationID")) && p.get("AppointmentDate").equals(str(a, "AppointmentDate"))
                        && (p.get("DoctorID").equals("0") || p.get("DoctorID").equals(str(a, "DoctorID"))))
                    rows.add(a);
            }
            rows.sort(Comparator.comparing(a -> LocalTime.parse(str(a, "AppointmentTimeSlot"), TIME)));
            JsonArray reply = new JsonArray();
            for (JsonObject a : rows) {
                JsonObject patient = Patients.detail(s, s.find("patients", "PatientID", str(a, "PatientID")));
                JsonObject row = new JsonObject();
                for (String field : new String[] {"AppointmentID", "PatientID", "AppointmentDate", "AppointmentTimeSlot", "DoctorID", "InvoiceID"})
                    row.addProperty(field, str(a, field));
                row.addProperty("AppointmentStatusText", str(a, "AppointmentStatus"));
                row.addProperty("DoctorName", str(s.find("users", "UserID", str(a, "DoctorID")), "Name"));
                row.addProperty("PatientName", str(patient, "FirstName") + " " + str(patient, "LastName"));
                row.addProperty("PatientGender", str(patient, "PatientGender"));
                row.addProperty("DOB", str(patient, "DateOfBirth"));
                row.addProperty("PatientOrgCode", str(patient, "PatientOrgCode"));
                row.addProperty("PatientPhoneNumber", str(patient, "PhoneNo"));
                reply.add(row);
            }
            return reply.toString();
        });
        s.methods.put("GetAppointmentDetail", p -> {
            JsonObject a = s.find("appointments", "AppointmentID", p.get("AppointmentID"));
            if (a == null)
                return "";
            JsonObject patient = Patients.detail(s, s.find("patients", "PatientID", str(a, "PatientID")));
            JsonObject invoice = s.find("invoices", "InvoiceID", str(a, "InvoiceID"));
            String[] slot = slot(s, str(a, "DoctorID"), str(a, "AppointmentDate"), str(a, "AppointmentTimeSlot"));
            JsonObject d = new JsonObject();
            for (String field : new String[] {"AppointmentID", "PatientID", "DoctorID", "AppointmentTimeSlot", "ReasonForVisit",
                    "AppointmentStatus", "BookingTime"})
                d.addProperty(field, str(a, field));
            d.addProperty("PatientName", str(patient, "FirstName") + " " + str(patient, "LastName"));
            d.addProperty("DoctorName", str(s.find("users", "UserID", str(a, "DoctorID")), "Name"));
            d.addProperty("OrganizationName", str(s.find("orgs", "OrgID", str(a, "OrganizationID")), "Name"));
            d.addProperty("AppointmentDate", str(a, "AppointmentDate") + " " + str(a, "AppointmentTimeSlot"));
            d.addProperty("TotalAmount", str(invoice, "TotalAmount"));
            d.addProperty("ConsultantFee", slot == null ? "" : slot[1]);
            d.addProperty("PaymentStatus", amount(str(invoice, "DueAmount")).signum() > 0 ? "Pending" : "Paid");
            return d.toString();
        });
        s.methods.put("GetAppointmentReceiptDetails", p -> {
            JsonArray reply = new JsonArray();
            JsonObject invoice = s.find("invoices", "InvoiceID", p.get("InvoiceID"));
            if (invoice != null) {
                JsonObject a = s.find("appointments", "AppointmentID", str(invoice, "AppointmentID"));
                JsonObject patient = Patients.detail(s, s.find("patients", "PatientID", str(invoice, "PatientID")));
                JsonObject r = new JsonObject();
                for (String field : new String[] {"InvoiceID", "BillNumber", "OrganizationID", "TotalAmount", "DueAmount"})
                    r.addProperty(field, str(invoice, field));
                r.addProperty("AmountPaied", str(invoice, "AmountPaid"));
                r.addProperty("OrganizationName", str(s.find("orgs", "OrgID", str(invoice, "OrganizationID")), "Name"));
                r.addProperty("EntityName", str(patient, "FirstName") + " " + str(patient, "LastName"));
                r.addProperty("AppointmentDateTime", str(a, "AppointmentDate") + " " + str(a, "AppointmentTimeSlot"));
                reply.add(r);
            }
            return reply.toString();
        });
    }

    /** The org's doctors. */
    static List<JsonObject> doctors(ClinicService s, String org) {
        List<JsonObject> doctors = new ArrayList<>();
        for (JsonElement e : s.table("users")) {
            JsonObject user = e.getAsJsonObject();
            if (org.equals(str(user, "OrgID")) && "Doctor".equals(str(user, "Role")) && !"0".equals(str(user, "Active")))
                doctors.add(user);
        }
        return doctors;
    }

    /**
     * The slots on the date (dd/MM/yyyy) of the doctor, none when doctorId names no user: {time,
     * fee, "1" while free else "0"}.
     */
    static List<String[]> slots(ClinicService s, String doctorId, String date) {
        List<String[]> slots = new ArrayList<>();
        String day = LocalDate.parse(date, DATE).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        JsonObject doctor = s.find("users", "UserID", doctorId);
        for (JsonObject d : doctor != null ? List.of(doctor) : List.<JsonObject>of()) {
            for (JsonElement e : d.has("Timings") ? d.getAsJsonArray("Timings") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject();
                int step = number(str(t, "DurationSlot"), 30);
                int end = LocalTime.parse(str(t, "OutTime"), TIME).toSecondOfDay() / 60;
                for (int m = LocalTime.parse(str(t, "InTime"), TIME).toSecondOfDay() / 60; day.equals(str(t, "Day")) && m < end; m += step) {
                    String time = LocalTime.ofSecondOfDay(m * 60).format(TIME);
                    int booked = 0;
                    for (JsonElement a : s.table("appointments"))
                        if (str(d, "UserID").equals(str(a.getAsJsonObject(), "DoctorID")) && date.equals(str(a.getAsJsonObject(), "AppointmentDate"))
                                && time.equals(str(a.getAsJsonObject(), "AppointmentTimeSlot")))
                            booked++;
                    slots.add(new String[] {time, str(t, "ConsultationFee"), booked < number(str(t, "AppointmentsSlot"), 1) ? "1" : "0"});
                }
            }
        }
        return slots;
    }

    /** The doctor's slot at the time on the date, or null. */
    static String[] slot(ClinicService s, String doctorId, String date, String time) {
        for (String[] slot : slots(s, doctorId, date))
            if (slot[0].equals(time))
                return slot;
        return null;
    }

    /** The fields of a booking that create and update set alike. */
    private static void book(JsonObject a, ClinicService.Params p) {
        for (String field : new String[] {"DoctorID", "AppointmentTimeSlot", "ReasonForVisit", "AppointmentStatus"})
            a.addProperty(field, p.get(field));
        a.addProperty("AppointmentDate", p.get("AppointmentTextDate"));
    }

    private static int number(String text, int otherwise) {
        return text.matches("[1-9][0-9]*") ? Integer.parseInt(text) : otherwise;
    }

    private static BigDecimal amount(String text) {
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }
}
