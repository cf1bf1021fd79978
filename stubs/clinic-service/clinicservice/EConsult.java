// Stand-in for the clinic's web service: e-consultation, the panel doctor's list of patients'
// questions, the chat of each, closing and re-opening, and requests to join the panel. Patients
// ask from another app, so the consultations and their first messages are seed data; their
// patients' names, DOB (MM/dd/yyyy, as the service sends it) and gender are in the rows. data.json
// is static, so seed rows give DaysAgo (0 = today) and Time in place of a date; at load they
// become InsertedDate (yyyy-MM-dd, compared with the app's range) and the shown InsertedByDate.
// Chat pictures go through ClinicService's upload and download endpoints.
package clinicservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

class EConsult {

    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy h:mm a", Locale.ENGLISH);

    static void register(ClinicService s) {
        for (String table : new String[] {"consultations", "consultationMessages"})
            for (JsonElement e : s.table(table)) {
                JsonObject row = e.getAsJsonObject();
                LocalDateTime at = LocalDate.now().minusDays(row.get("DaysAgo").getAsLong())
                        .atTime(LocalTime.parse(ClinicService.str(row, "Time")));
                row.addProperty("InsertedDate", at.toLocalDate().toString());
                row.addProperty("InsertedByDate", at.format(SHOWN));
            }
        s.methods.put("GetMemberCommunicationInfo", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : s.table("consultations")) {
                JsonObject c = e.getAsJsonObject();
                String day = ClinicService.str(c, "InsertedDate");
                if (p.get("DoctorId").equals(ClinicService.str(c, "PanelDoctorID"))
                        && day.compareTo(p.get("FromDate")) >= 0 && day.compareTo(p.get("ToDate")) <= 0
                        && (p.get("Status").equals("2") || status(p.get("Status")).equals(ClinicService.str(c, "StatusName"))))
                    reply.add(c);
            }
            return reply.toString();
        });
        s.methods.put("GetMemberCommunicationDetails", p -> {
            JsonArray messages = s.table("consultationMessages"), reply = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--)
                if (p.get("MemberCommunicationID").equals(ClinicService.str(messages.get(i).getAsJsonObject(), "MemberCommunicationID")))
                    reply.add(messages.get(i));
            return reply.toString();
        });
        s.methods.put("SaveCommunicationWithMembers", p -> {
            if (s.find("consultations", "MemberCommunicationID", p.get("MemberCommunicationID")) == null)
                return "";
            JsonObject message = ClinicService.GSON.toJsonTree(p).getAsJsonObject();
            message.addProperty("CommMessage", p.get("Response"));
            message.addProperty("DocumentName", p.get("FileEncodedName"));
            message.addProperty("InsertedByDate", LocalDateTime.now().format(SHOWN));
            s.table("consultationMessages").add(message);
            return "1";
        });
        s.methods.put("UpdateCommunicationWithMembers", p -> {
            JsonObject c = s.find("consultations", "MemberCommunicationID", p.get("MemberCommunicationID"));
            if (c == null)
                return "";
            c.addProperty("StatusName", status(p.get("Status")));
            return "1";
        });
        s.methods.put("RequestForPanelDoctor", p -> {
            if (s.find("users", "UserID", p.get("UserID")) == null)
                return "";
            s.table("panelDoctorRequests").add(ClinicService.GSON.toJsonTree(p));
            return "1";
        });
    }

    /** The status name of the app's status value: "1" closed, else open. */
    static String status(String value) {
        return value.equals("1") ? "Closed" : "Open";
    }
}
