// Stand-in for the clinic's web service, which can't be had here. It serves the paths of
// custom.UrlSetting's local URLs (JSON service, SOAP service, upload, download), keeps its data in
// memory, loaded at start from data.json beside it, and computes every reply from that data and
// from what earlier calls stored. SMS and e-mail that the real service would send go to the outbox.
package clinicservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClinicService {

    /** A web method: computes the reply text from the call's parameters. */
    public interface Method {
        String call(Params p);
    }

    /** Parameters by name, any case; a missing or null value reads as "". */
    public static class Params extends TreeMap<String, String> {
        public final String method;

        Params(String method) {
            super(String.CASE_INSENSITIVE_ORDER);
            this.method = method;
        }

        @Override
        public String get(Object name) {
            String value = super.get(name);
            return value == null ? "" : value;
        }
    }

    /** An SMS or e-mail the real service would send. */
    public static class Message {
        public final String to, text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    public static final Gson GSON = new Gson();

    public final JsonObject data;
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    public final List<Message> outbox = Collections.synchronizedList(new ArrayList<>());
    public final List<Params> calls = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Method> methods = new HashMap<>();
    private final HttpServer server;

    public ClinicService(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/clinic-service/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        Accounts.register(this);
        Announcing.register(this);
        Referrals.register(this);
        Patients.register(this);
        Groups.register(this);
        Appointments.register(this);
        EConsult.register(this);
        HealthRecords.register(this);
        CallerInfo.register(this);
        Staff.register(this);
        Dues.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : new String[] {"/App_DataService/api/Service", "/api/Service"})
            server.createContext(path, e -> reply(e, 200, json(read(e)), "text/plain"));
        for (String path : new String[] {"/App_DataService/Service.asmx", "/Service.asmx"})
            server.createContext(path, e -> reply(e, 200, soap(read(e)), "text/xml"));
        server.createContext("/App_Upload/DocumentManage.aspx", e -> {
            files.put(query(e, "FullPathImage"), firstPart(read(e), e.getRequestHeaders().getFirst("Content-Type")));
            reply(e, 200, "1", "text/plain");
        });
        server.createContext("/App_Download/FileDownload.aspx", e -> {
            byte[] file = files.get(query(e, "FP"));
            reply(e, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in alone: the port is the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        ClinicService service = new ClinicService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Clinic stand-in service at " + service.base());
    }

    public synchronized String call(Params p) {
        calls.add(p);
        Method method = methods.get(p.method);
        return method == null ? "" : method.call(p);
    }

    private String json(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        Params p = new Params(request.get("WebMethodName").getAsString());
        if (request.has("ParameterName")) {
            JsonArray names = request.getAsJsonArray("ParameterName");
            JsonArray values = request.getAsJsonArray("ParameterValue");
            for (int i = 0; i < names.size(); i++)
                p.put(names.get(i).getAsString(), values.get(i).isJsonNull() ? "" : values.get(i).getAsString());
        }
        return call(p);
    }

    private String soap(byte[] body) {
        String xml = new String(body, StandardCharsets.UTF_8);
        Matcher method = Pattern.compile("<soap:Body><(\\w+)[^>]*>(.*)</\\1>").matcher(xml);
        method.find();
        Params p = new Params(method.group(1));
        Matcher param = Pattern.compile("<(\\w+)(?: [^>]*/>|>(.*?)</\\1>)").matcher(method.group(2));
        while (param.find())
            p.put(param.group(1), param.group(2) == null ? "" : param.group(2)
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        String result = call(p).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + p.method + "Response xmlns=\"http://tempuri.org/\"><" + p.method + "Result>" + result
                + "</" + p.method + "Result></" + p.method + "Response></soap:Body></soap:Envelope>";
    }

    /** The bytes of the first part of a multipart/form-data body. */
    private static byte[] firstPart(byte[] body, String contentType) {
        byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        byte[] part = new byte[end - start];
        System.arraycopy(body, start, part, 0, part.length);
        return part;
    }

    private static String query(HttpExchange e, String name) {
        for (String pair : e.getRequestURI().getRawQuery().split("&"))
            if (pair.startsWith(name + "="))
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return "";
    }

    private static byte[] read(HttpExchange e) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange e, int status, String body, String type) throws IOException {
        reply(e, status, body.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void reply(HttpExchange e, int status, byte[] body, String type) throws IOException {
        e.getResponseHeaders().set("Content-Type", type);
        e.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(body);
        }
    }

    // Helpers for the methods: tables of data.json, lookups and new ids.

    public JsonArray table(String name) {
        if (!data.has(name))
            data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table))
            if (value.equals(str(row.getAsJsonObject(), field)))
                return row.getAsJsonObject();
        return null;
    }

    public String newId() {
        int id = data.has("nextId") ? data.get("nextId").getAsInt() : 1001;
        data.addProperty("nextId", id + 1);
        return String.valueOf(id);
    }

    public void send(String to, String text) {
        outbox.add(new Message(to, text));
    }

    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
