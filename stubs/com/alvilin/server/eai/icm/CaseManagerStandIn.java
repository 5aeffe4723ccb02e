/*
 * Stand-in for the case management server's REST interface, which is not rebuilt: serves, on
 * 127.0.0.1 and an ephemeral port, the solutions and case types a caller gives it, behind Basic
 * authentication:
 *   GET /CaseManager/CASEREST/v1/solutions                         {"Solutions":[...]}
 *   GET /CaseManager/CASEREST/v1/solution/{name}/casetypes?TargetObjectStore=..   {"CaseTypes":[{"CaseType":name}...]}
 *   GET /CaseManager/CASEREST/v1/casetype/{name}?TargetObjectStore=..  the case type
 * Unknown names give 404 with an error body {"UserMessage":{...}}; bad credentials give 401.
 */
package com.alvilin.server.eai.icm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class CaseManagerStandIn {

    private static final String PREFIX = "/CaseManager/CASEREST/v1/";

    private final String credentials;
    private final JSONArray solutions = new JSONArray();
    private final Map<String, JSONArray> caseTypesBySolution = new LinkedHashMap<String, JSONArray>();
    private final Map<String, JSONObject> caseTypes = new LinkedHashMap<String, JSONObject>();
    private HttpServer server;

    public CaseManagerStandIn(String username, String password) {
        credentials = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a solution (with "SolutionName", "TargetOS", "Description"). */
    public synchronized void addSolution(JSONObject solution) {
        solutions.add(solution);
        caseTypesBySolution.put((String) solution.get("SolutionName"), new JSONArray());
    }

    /** Adds a case type (named by "CaseType") to a solution added before. */
    public synchronized void addCaseType(String solutionName, JSONObject caseType) {
        JSONObject listed = new JSONObject();
        listed.put("CaseType", caseType.get("CaseType"));
        caseTypesBySolution.get(solutionName).add(listed);
        caseTypes.put((String) caseType.get("CaseType"), caseType);
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"CaseManager\"");
                send(exchange, 401, error("Not authorized"));
                return;
            }
            String[] path = exchange.getRequestURI().getRawPath().substring(PREFIX.length()).split("/");
            Object body = null;
            if (path.length == 1 && path[0].equals("solutions")) {
                JSONObject o = new JSONObject();
                o.put("Solutions", solutions);
                body = o;
            } else if (path.length == 3 && path[0].equals("solution") && path[2].equals("casetypes")
                    && caseTypesBySolution.containsKey(decode(path[1]))) {
                JSONObject o = new JSONObject();
                o.put("CaseTypes", caseTypesBySolution.get(decode(path[1])));
                body = o;
            } else if (path.length == 2 && path[0].equals("casetype")) {
                body = caseTypes.get(decode(path[1]));
            }
            if (body == null) {
                send(exchange, 404, error("Not found: " + exchange.getRequestURI()));
            } else {
                send(exchange, 200, body.toString());
            }
        } finally {
            exchange.close();
        }
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static String error(String text) {
        JSONObject message = new JSONObject();
        message.put("UniqueId", "CM0001");
        message.put("Severity", "ERROR");
        message.put("Text", text);
        JSONObject o = new JSONObject();
        o.put("UserMessage", message);
        return o.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
