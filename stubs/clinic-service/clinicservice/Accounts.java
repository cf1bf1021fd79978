// Stand-in for the clinic's web service: login, account recovery, sign-up, lookups of states and
// cities, and the dashboard's appointment count.
package clinicservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class Accounts {

    static void register(ClinicService s) {
        s.methods.put("CheckUserCredential", p -> {
            JsonObject user = s.find("users", "UserName", p.get("UserName"));
            if (user == null || !ClinicService.str(user, "Password").equals(p.get("Password")))
                return "0";
            if (!"1".equals(ClinicService.str(user, "Active")))
                return "2";
            JsonObject org = s.find("orgs", "OrgID", ClinicService.str(user, "OrgID"));
            return String.join(",", ClinicService.str(user, "OrgID"), ClinicService.str(user, "UserID"),
                    ClinicService.str(user, "Name"), ClinicService.str(org, "Name"), ClinicService.str(user, "PanelDoctor"));
        });
        s.methods.put("GetUploadPhysicalFilePath", p -> ClinicService.str(s.data, "uploadRoot") + ";" + ClinicService.str(s.data, "uploadSub"));
        s.methods.put("IsUserAuthenticated", p -> {
            JsonObject user = p.get("UserName").isEmpty() ? null : s.find("users", "UserName", p.get("UserName"));
            if (user == null && !p.get("CommModeID").isEmpty())
                user = s.find("users", "Phone", p.get("CommModeID"));
            if (user == null)
                return "";
            s.send(ClinicService.str(user, "Phone"), "Your iClinic OTP is " + p.get("OTP"));
            return ClinicService.str(user, "UserID") + ";" + ClinicService.str(user, "Phone") + ";" + ClinicService.str(user, "UserName");
        });
        s.methods.put("SaveChangePassword", p -> {
            JsonObject user = s.find("users", "UserID", p.get("UserID"));
            if (user == null)
                return "0";
            user.addProperty("Password", new String(Base64.getMimeDecoder().decode(p.get("Password")), StandardCharsets.UTF_8));
            return "1";
        });
        s.methods.put("GetStates", p -> lookup(s.table("states"), "CountryId", p.get("CountryId")));
        s.methods.put("GetCities", p -> lookup(s.table("cities"), "StateID", p.get("StateID")));
        s.methods.put("SaveContactUs", p -> {
            s.table("signUps").add(ClinicService.GSON.toJsonTree(p));
            return "1";
        });
        s.methods.put("GetAppointmentStatistics", p -> {
            int count = 0;
            for (JsonElement a : s.table("appointments"))
                if (p.get("UserID").equals(ClinicService.str(a.getAsJsonObject(), "OrganizationID"))
                        && p.get("AppointmentDate").equals(ClinicService.str(a.getAsJsonObject(), "AppointmentDate")))
                    count++;
            JsonObject reply = new JsonObject();
            reply.addProperty("TotalCount", String.valueOf(count));
            return reply.toString();
        });
    }

    /** The rows whose field has the value, as Value/Text pairs. */
    static String lookup(JsonArray rows, String field, String value) {
        JsonArray reply = new JsonArray();
        for (JsonElement row : rows) {
            if (value.equals(ClinicService.str(row.getAsJsonObject(), field))) {
                JsonObject item = new JsonObject();
                item.addProperty("Value", ClinicService.str(row.getAsJsonObject(), "Value"));
                item.addProperty("Text", ClinicService.str(row.getAsJsonObject(), "Text"));
                reply.add(item);
            }
        }
        return reply.toString();
    }
}
