// Stand-in for the clinic's web service: who is calling, for the incoming-call popup. The caller is
// the organisation's patient whose 10-digit phone is the last 10 digits of the number (Android may
// report "+91..."); the last visit is the latest of the patient's appointments up to today.
package clinicservice;

import static clinicservice.ClinicService.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class CallerInfo {

    static void register(ClinicService s) {
        s.methods.put("GetPatientInfoBasedOnPhoneAndDoctorID", p -> {
            String digits = p.get("PhoneNumber").replaceAll("[^0-9]", "");
            for (JsonObject row : Patients.of(s, p.get("DoctorID"))) {
                if (digits.length() < 10 || !str(row, "Phone").equals(digits.substring(digits.length() - 10)))
                    continue;
                LocalDate last = null;
                for (JsonElement e : s.table("appointments")) {
                    JsonObject a = e.getAsJsonObject();
                    LocalDate day = LocalDate.parse(str(a, "AppointmentDate"), Appointments.DATE);
                    if (str(a, "PatientID").equals(str(row, "PatientID")) && !day.isAfter(LocalDate.now()) && (last == null || day.isAfter(last)))
                        last = day;
                }
                String[] fields = {"Member_Id", str(row, "PatientID"), "Patient Name", str(row, "FirstName") + " " + str(row, "LastName"),
                        "Patient Code", str(row, "Code"), "Blood Group", str(row, "BloodGroup"),
                        "Last Visit Date", last == null ? "" : last.format(Appointments.DATE), "Address", str(row, "Address")};
                List<String> reply = new ArrayList<>();
                for (int i = 0; i < fields.length; i += 2)
                    if (!fields[i + 1].isEmpty())
                        reply.add(fields[i] + "~" + fields[i + 1]);
                return String.join(";", reply);
            }
            return "";
        });
    }
}
