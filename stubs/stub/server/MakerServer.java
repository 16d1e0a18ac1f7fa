/*
 * Stand-in for the maker's servers, which can't be had: one loopback HTTP server that answers what the app asks
 * them. The code's hosts are placeholders under .example; -Djdk.net.hosts.file=stubs/hosts points them at
 * 127.0.0.1, so the server listens on the URLs' port, 80. Start it by hand with
 * mvn -q compile exec:java -Dexec.mainClass=stub.server.MakerServer (port 80 needs root; an argument gives another).
 *
 * - /baoku/list.xml?type=&page=&size=  the recommended-apps list as XML, page by page (the last page is short)
 * - /baoku/icon/<n>.png                each app's icon
 * - /api/androidPush.php               the push notices: a form with action (AndroidNotice_addPush registers a
 *                                      device, AndroidNotice_getNotice gives the notice put for its plugin), secretKey
 *                                      (md5 of action and the salt) and data (Base64 of {"pluginId","mobileid"})
 * - /api/v1/device/register.json       push registration: channel and data (Base64 of the device's '#'-joined
 *                                      fields: plugin, udid, device id, device token, version, model, language,
 *                                      area, system, platform); answers {"marked": token} or {"code","message"}
 * - /api/v1/tags.json?token=           the registered device's tags: its channel, version and language
 * - /api/order/add                     a new order (content: Base64 of the order JSON); answers {status, content}
 *                                      with content {content: Base64 of {orderid, alipaycontent or wxcontent}, sign}
 *                                      (a UnionPay order gets {tn, mode, orderId}); it holds no signing key, so
 *                                      the sign is empty
 * - /api/order/save, /api/order/gmsave an offline order uploaded later; /api/order/gmpay a Google Play result
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MakerServer {

	/** How many apps the recommended list holds. */
	public static final int APP_COUNT = 23;
	private static final String BAOKU = "http://baoku.vendor.example/baoku/";
	/** A 16 x 16 solid blue square. */
	private static final byte[] ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mMQTT1AEmIY1TCqYfhqAABEMDoQhp4czQAAAABJRU5ErkJggg==");

	private static final String PUSH_SALT = "YOUR_PUSH_SALT";

	private static HttpServer server;
	/** The notice each plugin gets, as the JSON RemindAdapter reads. */
	private static final Map<String, String> notices = new HashMap<String, String>();
	/** Registered devices, "pluginId mobileid". */
	private static final Set<String> devices = new HashSet<String>();
	/** The push registrations by token: channel, version, language. */
	private static final Map<String, String[]> registrations = new HashMap<String, String[]>();
	private static int registerRequests;
	private static int orderCount;
	/** The offline orders uploaded, as sent. */
	private static final java.util.List<String> savedOrders = new java.util.ArrayList<String>();

	public static void main(String[] args) throws IOException {
		Calendar evening = Calendar.getInstance();
		evening.set(Calendar.HOUR_OF_DAY, 19);
		putNotice("oms.mmc.clean", "{\"packageName\":\"oms.mmc.fortunetelling.gmpay.almanac2\",\"versionCode\":1,\"title\":\"今日宜忌\","
				+ "\"alert\":\"点击查看今天的黄历\",\"action\":\"1\",\"sound\":\"1\",\"id\":1,\"sendtime\":" + evening.getTimeInMillis() / 1000 + "}");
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
		server.createContext("/api/androidPush.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String action = form.get("action");
				String data = new String(Base64.getDecoder().decode(String.valueOf(form.get("data"))), StandardCharsets.UTF_8);
				String pluginId = jsonString(data, "pluginId");
				String answer = "{\"status\":0}";
				if (action != null && md5(action + PUSH_SALT).equals(form.get("secretKey")) && pluginId != null) {
					if ("AndroidNotice_addPush".equals(action)) {
						devices.add(pluginId + " " + jsonString(data, "mobileid"));
						answer = "{\"status\":1}";
					} else if ("AndroidNotice_getNotice".equals(action) && notices.containsKey(pluginId)) {
						answer = "{\"status\":1,\"content\":" + notices.get(pluginId) + "}";
					}
				}
				send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/api/v1/device/register.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String channel = form.get("channel");
				String[] fields = new String(Base64.getDecoder().decode(String.valueOf(form.get("data"))), StandardCharsets.UTF_8).split("#", -1);
				String answer;
				if (channel == null || channel.isEmpty() || fields.length < 10 || fields[0].isEmpty() || fields[3].isEmpty()) {
					answer = "{\"code\":400,\"message\":\"incomplete device data\"}";
				} else {
					String token = md5(fields[0] + "#" + fields[3]);
					synchronized (MakerServer.class) {
						registrations.put(token, new String[] { channel, fields[4], fields[6] });
						registerRequests++;
					}
					answer = "{\"marked\":\"" + token + "\"}";
				}
				send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/api/v1/tags.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String[] registration;
				synchronized (MakerServer.class) {
					registration = registrations.get(query(exchange.getRequestURI().getRawQuery()).get("token"));
				}
				String answer = registration == null ? "{\"code\":404,\"message\":\"unknown token\"}"
						: "{\"tags\":[\"channel_" + registration[0] + "\",\"version_" + registration[1] + "\",\"lang_" + registration[2] + "\"]}";
				send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/api/order/add", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String order = formContent(exchange);
				String payId = order == null ? null : jsonString(order, "pay_id");
				String answer;
				if (payId == null || jsonString(order, "productid") == null) {
					answer = "{\"status\":0,\"content\":\"bad order\"}";
				} else {
					String orderId;
					synchronized (MakerServer.class) {
						orderId = "2026" + (100000 + ++orderCount);
					}
					String content;
					if ("7".equals(payId)) {
						content = "{\"tn\":\"tn" + orderId + "\",\"mode\":\"01\",\"orderId\":\"" + orderId + "\"}";
					} else {
						String pay = "1".equals(payId) ? ",\"alipaycontent\":\"out_trade_no=" + orderId + "\""
								: ",\"wxcontent\":\"{\\\"retcode\\\":0,\\\"prepayid\\\":\\\"wx" + orderId + "\\\"}\"";
						String signed = Base64.getEncoder().encodeToString(("{\"orderid\":\"" + orderId + "\"" + pay + "}").getBytes(StandardCharsets.UTF_8));
						content = "{\"content\":\"" + signed + "\",\"sign\":\"\"}";
					}
					answer = "{\"status\":1,\"content\":" + quote(content) + "}";
				}
				send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		HttpHandler save = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String order = formContent(exchange);
				boolean valid = order != null && order.trim().startsWith("{") && (order.contains("\"gmcontent\"") || jsonString(order, "productid") != null);
				if (valid) {
					synchronized (MakerServer.class) {
						savedOrders.add(order);
					}
				}
				String answer = valid ? "{\"status\":1,\"content\":\"saved\"}" : "{\"status\":0,\"content\":\"bad order\"}";
				send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		};
		server.createContext("/api/order/save", save);
		server.createContext("/api/order/gmsave", save);
		server.createContext("/api/order/gmpay", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "application/json; charset=UTF-8", "{\"status\":1,\"content\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	/** The offline orders uploaded so far. */
	public static synchronized java.util.List<String> savedOrders() {
		return new java.util.ArrayList<String>(savedOrders);
	}

	/** How many push registrations the server has taken. */
	public static synchronized int registerRequests() {
		return registerRequests;
	}

	/** Sets the notice a plugin gets from now on. */
	public static synchronized void putNotice(String pluginId, String noticeJson) {
		notices.put(pluginId, noticeJson);
	}

	public static synchronized boolean isRegistered(String pluginId) {
		for (String device : devices) {
			if (device.startsWith(pluginId + " ")) return true;
		}
		return false;
	}

	/** Stops outside the lock, since stopping waits for the handler being run, which may wait for the lock. */
	public static void stop() {
		HttpServer running;
		synchronized (MakerServer.class) {
			running = server;
			server = null;
		}
		if (running != null) {
			running.stop(0);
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

	/** A string member of a flat JSON object. */
	static String jsonString(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	/** The form's content parameter, Base64-decoded; null when missing or not Base64. */
	private static String formContent(HttpExchange exchange) throws IOException {
		String content = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("content");
		try {
			return content == null ? null : new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** A JSON string literal of the text. */
	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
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
