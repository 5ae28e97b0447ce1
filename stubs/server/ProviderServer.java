/*
 * Stand-in for the internet provider's server. It serves over HTTP on this machine the SOAP
 * operations that WebServiceEngine calls, a plain payment page (a stand-in for the billing
 * service), the new version's APK and the speed-test file. Customers, packages for sale and the
 * app's current version come from data.json beside it; what changes is kept while it runs.
 * Start it with: mvn -q compile exec:java [-Dexec.args="PORT [DATA_FILE]"]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers SOAP posts on /ws by taking the first element in the Body as the operation and its child
 * elements as parameters. answer checks the api username and password, then acts on the loaded
 * JSON data or on in-memory orders and returns a code, a message and an optional result. That JSON
 * is sent as escaped text inside an operation Response element, or, if handling throws, as a SOAP
 * fault with status 500. Orders made by Calc_Service_Pay_Price stay unpaid until markPaid;
 * Get_Payment_Result and the /pay page read them, and answer, markPaid and the page's lookup
 * synchronize on the server.
 */
public class ProviderServer {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NAMESPACE = "urn:examplevendor";

    /** The data file's content, changed as the server runs. */
    public final JSONObject data;
    private final JSONObject orders = new JSONObject();
    private int nextOrderId = 7001;
    private int nextTicket = 301;
    private HttpServer server;

    public ProviderServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        ProviderServer providerServer = new ProviderServer(args.length > 1 ? args[1] : "stubs/server/data.json");
        int port = providerServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Provider server stand-in at http://localhost:" + port);
    }

    /** Serves on that port of the loopback address (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ws", this::handleSoap);
        server.createContext("/pay", this::handlePaymentPage);
        server.createContext("/download/partakApp.apk", exchange -> send(exchange, 200, "application/vnd.android.package-archive", bytes(64 * 1024)));
        server.createContext("/speedtest", exchange -> send(exchange, 200, "application/octet-stream", bytes(256 * 1024)));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing service's word that the order is paid. */
    public synchronized void markPaid(String orderId) throws JSONException {
        orders.getJSONObject(orderId).put("paid", true);
    }

    private void handleSoap(HttpExchange exchange) throws IOException {
        String operation = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element request = firstElement(body.getFirstChild());
            operation = request.getLocalName();
            Map<String, String> parameters = new HashMap<>();
            for (Element child = firstElement(request.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
                parameters.put(child.getLocalName(), child.getTextContent());
            }
            String json = answer(operation, parameters).toString();
            send(exchange, 200, "text/xml; charset=utf-8", envelope("<ns1:" + operation + "Response xmlns:ns1=\"" + NAMESPACE + "\"><"
                    + operation + " xsi:type=\"xsd:string\">" + escape(json) + "</" + operation + "></ns1:" + operation + "Response>"));
        } catch (Exception e) {
            send(exchange, 500, "text/xml; charset=utf-8", envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>"
                    + escape(operation + ": " + e) + "</faultstring></SOAP-ENV:Fault>"));
        }
    }

    private void handlePaymentPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        JSONObject order;
        synchronized (this) {
            order = orders.optJSONObject(String.valueOf(query.get("orderid")));
        }
        if (order == null || !order.optString("customerid").equals(query.get("customerid"))) {
            send(exchange, 404, "text/html; charset=utf-8", page("سفارش یافت نشد"));
        } else {
            send(exchange, 200, "text/html; charset=utf-8", page("پرداخت سفارش " + query.get("orderid") + ": "
                    + order.optLong("payprice") + " ریال"));
        }
    }

    synchronized JSONObject answer(String operation, Map<String, String> p) throws JSONException {
        JSONObject api = data.getJSONObject("api");
        if (!api.getString("username").equals(p.get("username")) || !api.getString("password").equals(p.get("password"))) {
            return reply(0, "دسترسی به وب سرویس مجاز نیست", null);
        }
        switch (operation) {
            case "Customer_Login":
                return login(get(p, "crmuser"), get(p, "crmpass"));
            case "check_version":
                return data.getString("version").equals(get(p, "version"))
                        ? reply(1, "نسخه شما به‌روز است", null)
                        : reply(0, "نسخه جدید " + data.getString("version") + " منتشر شد", null);
            case "Reset_Panel_Pass":
                return resetPanelPassword(get(p, "adsltel"), get(p, "mobile"));
            case "Free_Sharj":
                return freeCharge(find("tel", get(p, "adsltel")));
            case "Get_Payment_Result": {
                JSONObject order = orders.optJSONObject(get(p, "orderid"));
                if (order == null) {
                    return reply(0, "سفارش یافت نشد", null);
                }
                return order.getBoolean("paid")
                        ? reply(1, "پرداخت سفارش " + get(p, "orderid") + " با موفقیت انجام شد", null)
                        : reply(0, "پرداخت سفارش " + get(p, "orderid") + " انجام نشده است", null);
            }
        }
        JSONObject customer = find("customerid", get(p, "customerref"));
        if (customer == null) {
            return reply(0, "مشترک یافت نشد", null);
        }
        switch (operation) {
            case "Get_Service_History":
                return list(customer.getJSONArray("history"), "سابقه سرویسی ثبت نشده است");
            case "Get_Inbox":
                return list(customer.getJSONArray("messages"), "پیامی ندارید");
            case "Get_Last_Week_Used_Credit":
                return list(customer.getJSONArray("usage"), "گزارش مصرفی ثبت نشده است");
            case "Get_Billing_History":
                return billingHistory(customer);
            case "Get_Service_List_For_Sales":
                return list(data.getJSONArray("services"), "سرویسی برای فروش نیست");
            case "Get_Trafik_List_For_Sales":
            case "Get_Time_Trafik_List_For_Sales":
                if (customer.getInt("totalcredit") == 0) {
                    return reply(2, "سرویس شما نامحدود است و به ترافیک نیاز ندارد", null);
                }
                return list(data.getJSONArray(operation.startsWith("Get_Time") ? "timetraffic" : "traffic"), "ترافیکی برای فروش نیست");
            case "Calc_Service_Pay_Price":
                return factor(customer, get(p, "serviceid"), get(p, "servicetype"));
            case "Register_Support_Ticket":
                return ticket(customer, get(p, "subject").trim(), get(p, "body").trim());
            case "Change_Net_Pass":
                if (!customer.getString("password").equals(get(p, "oldnetpass"))) {
                    return reply(0, "رمز فعلی اشتباه است", null);
                }
                if (get(p, "newnetpass").isEmpty()) {
                    return reply(0, "رمز جدید را وارد کنید", null);
                }
                customer.put("password", get(p, "newnetpass"));
                return reply(1, "رمز اینترنت با موفقیت تغییر کرد", null);
            case "Get_Service_Reserv_Info":
                return customer.isNull("reserve") ? reply(2, "سرویس رزروی ندارید", null)
                        : reply(1, "", customer.getJSONObject("reserve"));
            case "Active_Reserv_Service": {
                if (customer.isNull("reserve")) {
                    return reply(0, "سرویس رزروی ندارید", null);
                }
                JSONObject reserve = customer.getJSONObject("reserve");
                customer.put("servicename", reserve.getString("servicename"))
                        .put("totaldays", reserve.getInt("remaindays"))
                        .put("remaindays", reserve.getInt("remaindays"))
                        .put("reserve", JSONObject.NULL);
                return reply(1, "سرویس رزرو " + reserve.getString("servicename") + " فعال شد", null);
            }
        }
        throw new IllegalArgumentException("unknown operation");
    }

    private JSONObject login(String customerId, String password) throws JSONException {
        if (customerId.isEmpty() || password.isEmpty()) {
            return reply(0, "شماره مشتری و رمز عبور را وارد کنید", null);
        }
        JSONObject customer = find("customerid", customerId);
        if (customer == null || !customer.getString("panelpassword").equals(password)) {
            return reply(0, "شماره مشتری یا رمز عبور اشتباه است", null);
        }
        JSONObject user = new JSONObject();
        for (String key : new String[]{"customerid", "name", "servicename", "tel", "online", "deposit", "exp_date", "password",
                "totalcredit", "remaincredit", "servicetype", "totaldays", "totalmah", "remaindays", "remain_tt"}) {
            user.put(key, customer.get(key));
        }
        user.put("reserve", customer.isNull("reserve") ? JSONObject.NULL : customer.getJSONObject("reserve").getString("servicename"));
        return reply(1, "خوش آمدید", user);
    }

    private JSONObject resetPanelPassword(String tel, String mobile) throws JSONException {
        JSONObject customer = find("tel", tel);
        if (customer == null || mobile.isEmpty() || !customer.getString("mobile").equals(mobile)) {
            return reply(0, "شماره تلفن و موبایل با هم مطابقت ندارند", null);
        }
        customer.put("panelpassword", String.valueOf(100000 + new SecureRandom().nextInt(900000)));
        return reply(1, "رمز جدید پنل به شماره موبایل شما پیامک شد", null);
    }

    private JSONObject freeCharge(JSONObject customer) throws JSONException {
        if (customer == null) {
            return reply(0, "مشترک یافت نشد", null);
        }
        boolean noDays = customer.getInt("remaindays") <= 0;
        boolean noCredit = (int) customer.getDouble("remaincredit") == 0;
        if (!noDays && !noCredit) {
            return reply(0, "شارژ رایگان تنها وقتی است که روز یا ترافیک شما تمام شده باشد", null);
        }
        JSONObject free = data.getJSONObject("freecharge");
        if (noDays) {
            customer.put("remaindays", free.getInt("days"));
        }
        if (noCredit) {
            customer.put("remaincredit", free.getInt("credit"));
        }
        return reply(1, "شارژ رایگان برای شما فعال شد", null);
    }

    private JSONObject billingHistory(JSONObject customer) throws JSONException {
        long totalPay = 0, totalSales = 0;
        JSONArray billing = customer.getJSONArray("billing");
        for (int i = 0; i < billing.length(); i++) {
            JSONObject entry = billing.getJSONObject(i);
            if ("pay".equals(entry.getString("type"))) {
                totalPay += entry.getLong("amount");
            } else {
                totalSales += entry.getLong("amount");
            }
        }
        return reply(1, "", new JSONObject().put("name", customer.getString("name")).put("adsltel", customer.getString("tel"))
                .put("totalpay", totalPay).put("totalsales", totalSales).put("remainetebar", totalPay - totalSales));
    }

    private JSONObject factor(JSONObject customer, String serviceId, String kind) throws JSONException {
        String listName = "S".equals(kind) ? "services" : "TR".equals(kind) ? "traffic" : "TT".equals(kind) ? "timetraffic" : null;
        JSONObject item = null;
        JSONArray items = listName == null ? new JSONArray() : data.getJSONArray(listName);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("serviceid").equals(serviceId)) {
                item = items.getJSONObject(i);
            }
        }
        if (item == null) {
            return reply(0, "بسته انتخاب شده یافت نشد", null);
        }
        long price = item.getLong("price");
        long abonman = item.optLong("abonman", 0);
        long tax = (price + abonman) * data.getInt("taxpercent") / 100;
        String orderId = String.valueOf(nextOrderId++);
        orders.put(orderId, new JSONObject().put("customerid", customer.getString("customerid")).put("serviceid", serviceId)
                .put("kind", kind).put("payprice", price + abonman + tax).put("paid", false));
        return reply(1, "", new JSONObject().put("serviceid", serviceId).put("servicename", item.getString("servicename"))
                .put("price", price).put("abonmanprice", abonman).put("taxprice", tax)
                .put("payprice", price + abonman + tax).put("orderid", orderId));
    }

    private JSONObject ticket(JSONObject customer, String subject, String body) throws JSONException {
        if (subject.isEmpty() || body.isEmpty()) {
            return reply(0, "موضوع و متن تیکت را وارد کنید", null);
        }
        int number = nextTicket++;
        if (!customer.has("tickets")) {
            customer.put("tickets", new JSONArray());
        }
        customer.getJSONArray("tickets").put(new JSONObject().put("number", number).put("subject", subject).put("body", body));
        return reply(1, "تیکت شما با شماره " + number + " ثبت شد", null);
    }

    private JSONObject find(String key, String value) throws JSONException {
        JSONArray customers = data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (!value.isEmpty() && customers.getJSONObject(i).getString(key).equals(value)) {
                return customers.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject list(JSONArray items, String emptyMessage) throws JSONException {
        return items.length() == 0 ? reply(2, emptyMessage, null) : reply(1, "", items);
    }

    private static JSONObject reply(int code, String message, Object result) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code).put("message", message);
        return result == null ? reply : reply.put("result", result);
    }

    private static String get(Map<String, String> parameters, String name) {
        String value = parameters.get(name);
        return value == null ? "" : value;
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV + "\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] page(String text) {
        return ("<html><head><meta charset=\"utf-8\"></head><body dir=\"rtl\"><h1>" + escape(text) + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
