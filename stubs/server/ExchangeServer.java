/*
 * Stand-in for the company's server, which is its licence server too (not the real one): JDK-only,
 * it answers from a tab-separated data file read on every request. Rows: "balance user amount currency",
 * "allow user item", "request user number state notes reason". POST /login always refuses the licence;
 * GET /balance?user=, /permission?user=&item=; POST /soap: GetTransferRequests(user) and
 * EditTransferRequest(user, number, notes), which adds a pending request.
 * By hand: java stubs/server/ExchangeServer.java <data file> <port>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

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
        System.out.println("port " + new ExchangeServer(Path.of(args[0]), Integer.parseInt(args[1])).port());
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
        for (String pair : raw == null ? new String[0] : raw.split("&"))
            query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
        if (path.equals("/login"))
            answer = "{\"Licensed\":false}";
        else if (path.equals("/balance"))
            for (String[] row : rows("balance", query.get("user")))
                answer = "\"" + row[2] + row[3] + "\"";
        else if (path.equals("/permission"))
            answer = "" + rows("allow", query.get("user")).stream().anyMatch(row -> row[2].equals(query.get("item")));
        else if (path.equals("/soap"))
            answer = soap(exchange);
        byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String soap(HttpExchange exchange) throws IOException {
        Document envelope;
        try {
            envelope = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
        } catch (Exception e) {
            throw new IOException(e);
        }
        String method = envelope.getElementsByTagName("method").item(0).getTextContent(), result = "Request sent";
        List<String> args = new ArrayList<>();
        for (int i = 0; i < envelope.getElementsByTagName("arg").getLength(); i++)
            args.add(envelope.getElementsByTagName("arg").item(i).getTextContent().replaceAll("[\t\r\n]", " "));
        if (method.equals("GetTransferRequests")) {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (String[] row : rows("request", args.get(0)))
                json.add("{\"TransferNumber\":" + row[2] + ",\"State\":" + row[3] + ",\"Notes\":" + quote(row[4]) + ",\"Reason\":" + quote(row[5]) + "}");
            result = json.toString();
        } else if (method.equals("EditTransferRequest"))
            Files.write(data, String.join("\t", "request", args.get(0), args.get(1), "0", args.get(2), "\n").getBytes(UTF_8), StandardOpenOption.APPEND);
        else
            throw new IOException("no method " + method);
        String tag = method + "Result>";
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + tag
                + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + tag + "</soap:Body></soap:Envelope>";
    }

    private List<String[]> rows(String kind, String user) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data, UTF_8))
            if (line.startsWith(kind + "\t" + user + "\t"))
                rows.add(line.split("\t", -1));
        return rows;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
