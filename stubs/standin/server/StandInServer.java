// Stand-in for the campaign servers that the code calls under placeholder hosts (flower settings,
// LuckyDog settings and popups, task submit, redirect, image and log upload), which are not
// rebuilt: a plain HTTP server on loopback that answers each request path from a JSON file in a
// folder that the person running it names (the path /a/b/ is answered by <folder>/a/b.json, with the
// response headers in <folder>/a/b.headers, "Name: value" a line, when that file is there), and
// 404 where there is none; <folder>/a/b.N.json, when there, answers the Nth request to that path
// instead (e.g. b.2.json the second). The host example points the network stand-in at it through
// the system property flower.network.host.
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInServer {

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private final java.util.Map<String, Integer> counts = new java.util.concurrent.ConcurrentHashMap<>();

    /** Starts on a free loopback port. */
    public StandInServer(File answers) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            String name = path.replaceAll("^/+|/+$", "");
            File file = new File(answers, name + "." + counts.merge(name, 1, Integer::sum) + ".json");
            file = file.isFile() ? file : new File(answers, name + ".json");
            byte[] body = file.isFile() && !name.contains("..") ? Files.readAllBytes(file.toPath()) : null;
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Optional response headers beside the answer: <folder>/a/b.headers, "Name: value" a line.
            File headers = new File(answers, name + ".headers");
            if (headers.isFile() && !name.contains("..")) {
                for (String line : Files.readAllLines(headers.toPath())) {
                    if (line.contains(":")) {
                        exchange.getResponseHeaders().add(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
                    }
                }
            }
            // Optional time the answer takes, as over a real network: <folder>/a/b.delay, milliseconds.
            File delay = new File(answers, name + ".delay");
            if (delay.isFile() && !name.contains("..")) {
                try {
                    Thread.sleep(Long.parseLong(new String(Files.readAllBytes(delay.toPath())).trim()));
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The base URL to give the network stand-in, e.g. http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The requests answered so far, as "METHOD /path?query". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The request bodies answered so far, in the order of requests(). */
    public List<String> bodies() {
        return new ArrayList<>(bodies);
    }

    public void stop() {
        server.stop(0);
    }
}
