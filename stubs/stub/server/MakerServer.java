/*
 * Stand-in for the maker's servers, which can't be had: one loopback HTTP server that answers what the app asks
 * them. The code's hosts are placeholders under .example; -Djdk.net.hosts.file=stubs/hosts points them at
 * 127.0.0.1, so the server listens on the URLs' port, 80. Start it by hand with
 * mvn -q compile exec:java -Dexec.mainClass=stub.server.MakerServer (port 80 needs root; an argument gives another).
 *
 * - /baoku/list.xml?type=&page=&size=  the recommended-apps list as XML, page by page (the last page is short)
 * - /baoku/icon/<n>.png                each app's icon
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class MakerServer {

	/** How many apps the recommended list holds. */
	public static final int APP_COUNT = 23;
	private static final String BAOKU = "http://baoku.vendor.example/baoku/";
	/** A 16 x 16 solid blue square. */
	private static final byte[] ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mMQTT1AEmIY1TCqYfhqAABEMDoQhp4czQAAAABJRU5ErkJggg==");

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("maker server on 127.0.0.1:" + server.getAddress().getPort());
	}

	public static synchronized void start() throws IOException {
		start(80);
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/baoku/list.xml", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				int page = Integer.parseInt(query.get("page"));
				int size = Integer.parseInt(query.get("size"));
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>\n");
				for (int n = (page - 1) * size + 1; n <= Math.min(page * size, APP_COUNT); n++) {
					xml.append(appXml(n));
				}
				send(exchange, 200, "text/xml; charset=UTF-8", xml.append("</list>\n").toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/baoku/icon/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "image/png", ICON);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The package of the n-th recommended app. */
	public static String appPackage(int n) {
		return String.format("com.example.recommended%02d", n);
	}

	private static String appXml(int n) {
		return "<item><id>" + n + "</id><title>推荐应用" + n + "</title><introduceLink>" + BAOKU + "intro?id=" + n
				+ "</introduceLink><icon>" + BAOKU + "icon/" + n + ".png</icon><versionCode>" + (n % 3 + 1)
				+ "</versionCode><versionName>1." + n + "</versionName><packageName>" + appPackage(n) + "</packageName><packageUrl>"
				+ BAOKU + "download?id=" + n + "</packageUrl><introduction>第" + n + "个推荐应用的介绍</introduction></item>\n";
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		return map;
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
