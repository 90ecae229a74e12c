// Stand-in for the app's API server, which can't be had: answers every request with the JSON of
// DataModel built from its arguments. Run: java stubs/api/ApiServer.java PORT RESULT [URL]
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ApiServer {
    public static void main(String[] args) throws Exception {
        String json = "{\"result\":" + Boolean.parseBoolean(args[1])
            + (args.length > 2 ? ",\"url\":\"" + args[2].replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : "")
            + "}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("API stand-in on port " + args[0] + ": " + json);
    }
}
