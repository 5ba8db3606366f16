/*
 * Stand-in for the company's server, which is also its licence server (not the real one): a JDK-only
 * HTTP server that answers the app from a tab-separated data file, read anew on every request.
 * Rows: "balance <user> <amount> <currency>", "allow <user> <menu item index>",
 * "request <user> <transfer number> <state 0/1/2> <notes> <reason>".
 * Answers: POST /login (the licence is always refused), GET /balance?user=, GET /permission?user=&item=,
 * POST /soap: GetTransferRequests(user) and EditTransferRequest(user, number, notes), which adds a
 * pending request. By hand: java stubs/server/ExchangeServer.java <data file> <port>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ExchangeServer {
    private final Path data;
    private final HttpServer http;

    public ExchangeServer(Path data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ExchangeServer server = new ExchangeServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("listening on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery(), path = exchange.getRequestURI().getPath(), answer = null;
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
        }
        if (path.equals("/login"))
            answer = "{\"Licensed\":false,\"Message\":\"this device has no licence\"}";
        else if (path.equals("/balance"))
            for (String[] row : rows("balance", query.get("user")))
                answer = "\"" + row[2] + row[3] + "\"";
        else if (path.equals("/permission"))
            answer = String.valueOf(rows("allow", query.get("user")).stream().anyMatch(row -> row[2].equals(query.get("item"))));
        else if (path.equals("/soap"))
            answer = soap(exchange.getRequestBody());
        byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.equals("/soap") ? "text/xml" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String soap(InputStream body) throws IOException {
        Document envelope;
        try {
            envelope = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body);
        } catch (Exception e) {
            throw new IOException("not a SOAP envelope", e);
        }
        NodeList args = envelope.getElementsByTagName("arg");
        String method = envelope.getElementsByTagName("method").item(0).getTextContent(), user = args.item(0).getTextContent(), result;
        if (method.equals("GetTransferRequests")) {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (String[] row : rows("request", user))
                json.add("{\"TransferNumber\":" + row[2] + ",\"State\":" + row[3] + ",\"Notes\":" + quote(row[4]) + ",\"Reason\":" + quote(row[5]) + "}");
            result = json.toString();
        } else if (method.equals("EditTransferRequest")) {
            String row = String.join("\t", "request", user, args.item(1).getTextContent(), "0", args.item(2).getTextContent().replaceAll("[\t\r\n]", " "), "");
            Files.write(data, (row + "\n").getBytes(UTF_8), StandardOpenOption.APPEND);
            result = "Request sent";
        } else
            throw new IOException("unknown method " + method);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + method + "Response><" + method + "Result>" + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private List<String[]> rows(String kind, String user) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data, UTF_8)) {
            String[] row = line.split("\t", -1);
            if (row.length > 2 && row[0].equals(kind) && row[1].equals(user))
                rows.add(row);
        }
        return rows;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
