/*
 * Stand-in for the app's ad server, which is an outside ad service and is not rebuilt here.
 * Run: java stubs/AdServer.java PORT [ad.html]
 * Answers GET /GetADV.asp?id=ID with the HTML of the given file (an empty page without one),
 * and prints "id=ID" for each request. The app reaches it through http.proxyHost/http.proxyPort.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdServer {
	public static void main(String[] args) throws Exception {
		byte[] ad = args.length > 1 ? Files.readAllBytes(Paths.get(args[1])) : new byte[0];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals("/GetADV.asp");
			System.out.println(ex.getRequestURI().getQuery());
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(found ? 200 : 404, found && ad.length > 0 ? ad.length : -1);
			if (found) ex.getResponseBody().write(ad);
			ex.close();
		});
		server.start();
		System.out.println("listening on " + args[0]);
	}
}
