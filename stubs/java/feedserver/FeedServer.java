/* Stand-in for the news site's feed and image server: serves folder/HOST/PATH on 127.0.0.1. */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Clients reach it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the
 * request line carries the full address; a plain request's host comes from the Host header.
 * A directory is answered with its file named "index"; anything missing is a 404.
 */
public class FeedServer {

	/** args[0] port, args[1] folder. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("FeedServer on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** port 0 takes any free port; read it back from server.getAddress().getPort(). */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String host = uri.getHost();
				if (host == null)
					host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
				File file = new File(new File(folder, host), uri.getPath());
				if (file.isDirectory())
					file = new File(file, "index");
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				String name = file.getName();
				String type = name.endsWith(".png") ? "image/png"
						: name.endsWith(".jpg") ? "image/jpeg" : "text/xml; charset=UTF-8";
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
