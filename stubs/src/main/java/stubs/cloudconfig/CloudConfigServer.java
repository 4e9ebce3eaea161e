/*
 * Stand-in for the cloud configuration service that com.valmetro.framework.config.cloud.CloudProvider calls
 * over HTTP (the service cannot be had). A small working replacement: an HTTP server on this machine that
 * answers GET /resolve/{appId}/{environment}/?loadSequence=comp1,otherApp/comp2 from the configuration files
 * of a folder, in the shape CloudResponse reads.
 */
package stubs.cloudconfig;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the files <code>&lt;root&gt;[/&lt;environment&gt;]/&lt;appId&gt;/&lt;component&gt;.xml|.json|.properties</code>:
 * the environment's folder when it has one, else the root. A component named <code>otherApp/comp</code> is read from
 * that application's folder. JSON files are sent as JSON, the others as strings, in the load sequence's order:
 * <pre>{"fwCloudConfig": [{"resource": "TestApp/base.xml", "body": "&lt;group&gt;...&lt;/group&gt;"}, ...]}</pre>
 */
public class CloudConfigServer implements HttpHandler {

    private static final String[] EXTENSIONS = { ".xml", ".json", ".properties" };

    private final File m_root;
    private final HttpServer m_server;
    private final ObjectMapper m_mapper = new ObjectMapper();

    /**
     * @param root the folder of configuration files
     * @param port the port on the loopback interface, 0 for any free one
     */
    public CloudConfigServer(File root, int port) throws IOException {
        m_root = root;
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_server.createContext("/resolve/", this);
    }

    public void start() {
        m_server.start();
    }

    public void stop() {
        m_server.stop(0);
    }

    /**
     * @return the service's address, the value for <code>fwCloudConfig</code>
     */
    public String getUrl() {
        return "http://localhost:" + m_server.getAddress().getPort();
    }

    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getQuery();
        if (path.length < 3 || query == null || !query.startsWith("loadSequence=")) {
            send(exchange, 400, "expected /resolve/{appId}/{environment}/?loadSequence=...");
            return;
        }
        String appId = path[2];
        String environment = path.length > 3 ? path[3] : "";
        File folder = environment.length() > 0 && new File(m_root, environment).isDirectory() ? new File(m_root, environment) : m_root;

        ObjectNode response = m_mapper.createObjectNode();
        ArrayNode resources = response.putArray("fwCloudConfig");
        for (String component : query.substring("loadSequence=".length()).split(",")) {
            String app = component.contains("/") ? component.substring(0, component.indexOf('/')) : appId;
            String name = component.substring(component.indexOf('/') + 1);
            File file = find(new File(folder, app), name);
            if (file == null) {
                send(exchange, 404, "no configuration for component " + component);
                return;
            }
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            ObjectNode resource = resources.addObject();
            resource.put("resource", app + "/" + file.getName());
            if (file.getName().endsWith(".json")) {
                resource.set("body", m_mapper.readTree(text));
            } else {
                resource.put("body", text);
            }
        }
        send(exchange, 200, m_mapper.writeValueAsString(response));
    }

    private static File find(File appFolder, String component) {
        for (String extension : EXTENSIONS) {
            File file = new File(appFolder, component + extension);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Runs the service: <code>CloudConfigServer &lt;folder&gt; &lt;port&gt;</code>.
     */
    public static void main(String[] args) throws IOException {
        CloudConfigServer server = new CloudConfigServer(new File(args[0]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("Cloud configuration stand-in serving " + args[0] + " at " + server.getUrl());
    }
}
