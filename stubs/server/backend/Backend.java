// Replacement of the app's backend for runs and tests here: starts the HTTP server once, routes each method to its service and holds the state.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * The backend on 127.0.0.1 with a free port. start() runs it once per JVM and points the app's API
 * settings at it. State is kept in tables of JSON rows, seeded from stubs/server/backend/seed.json.
 */
public class Backend {

	interface Handler {
		JSONObject handle(Req r);
	}

	/** A failed request: the app gets this Code and Message with an empty Data. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}

		Fail(String message) {
			this(400, message);
		}
	}

	private static Backend instance;

	/** The server's own address, e.g. http://127.0.0.1:40123 */
	public final String url;
	/** Tables of rows by name (users, goods, orders, ...). */
	public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
	/** Settings and single pages of the seed. */
	public JSONObject config;
	/**
	 * Answers a test holds back, as a slow network does: by "method?name=value" of one of their
	 * parameters, until the latch is let go (at most 10 s).
	 */
	public final Map<String, java.util.concurrent.CountDownLatch> held = new java.util.concurrent.ConcurrentHashMap<>();
	/** SMS codes by "phone|method". */
	final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** Uploaded and served files by path. */
	final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
	final Random random = new Random();
	private final Map<String, Handler> handlers = new HashMap<>();
	private int nextId;
	Accounts accounts;
	Goods goods;
	Cart cart;
	Addresses addresses;
	Orders orders;
	Coupons coupons;
	Wallet wallet;
	Payments payments;
	Points points;
	Messages messages;
	Favourites favourites;

	public static synchronized Backend start() {
		if (instance == null) {
			try {
				instance = new Backend();
			} catch (IOException e) {
				throw new IllegalStateException("后台启动失败", e);
			}
		}
		return instance;
	}

	private Backend() throws IOException {
		load();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("fenxiang.ip", url);
		System.setProperty("fenxiang.image_url", url);
		System.setProperty("fenxiang.kuaidi_url", url + "/query");
		accounts = new Accounts(this);
		goods = new Goods(this);
		cart = new Cart(this);
		addresses = new Addresses(this);
		orders = new Orders(this);
		coupons = new Coupons(this);
		wallet = new Wallet(this);
		payments = new Payments(this);
		points = new Points(this);
		new Transfers(this);
		messages = new Messages(this);
		favourites = new Favourites(this);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		// The server's dispatcher thread takes the daemon state of the thread that starts it, so that
		// a run ends when the app does.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Puts the state back to the seed. */
	public synchronized void reset() {
		load();
	}

	private void load() {
		JSONObject seed;
		try {
			seed = JSON.parseObject(Files.readString(Path.of("stubs/server/backend/seed.json")));
		} catch (IOException e) {
			throw new IllegalStateException("读取种子数据失败", e);
		}
		tables.clear();
		held.clear();
		smsCodes.clear();
		files.clear();
		nextId = 1000;
		config = seed.getJSONObject("config");
		for (String name : seed.keySet()) {
			if (seed.get(name) instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<>();
				for (int i = 0; i < seed.getJSONArray(name).size(); i++) {
					rows.add(seed.getJSONArray(name).getJSONObject(i));
					rows.get(i).putIfAbsent("AddTime", now());
				}
				tables.put(name, rows);
			}
		}
	}

	void on(String method, Handler handler) {
		handlers.put(method, handler);
	}

	// ---------------------------------------------------------------- state access for tests

	/** The user with this phone, or null. */
	public synchronized JSONObject user(String phone) {
		return find("users", "Phone", phone);
	}

	/** The goods orders the user with this phone placed, oldest first. */
	public synchronized List<JSONObject> ordersOf(String phone) {
		JSONObject u = user(phone);
		return u == null ? new ArrayList<>() : rowsOf("orders", u);
	}

	/** The SMS code sent to this phone for this method (1 register ... 5 change phone), or null. */
	public synchronized String smsCode(String phone, int method) {
		return smsCodes.get(phone + "|" + method);
	}

	/** Marks a payment order paid, as the provider's notice would; only a test calls this. */
	public synchronized void settle(String orderNumber) {
		payments.settle(find("payments", "OrderNumber", orderNumber));
	}

	// ---------------------------------------------------------------- tables

	List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	List<JSONObject> where(String name, Predicate<JSONObject> test) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : table(name)) {
			if (test.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	JSONObject find(String name, String field, Object value) {
		for (JSONObject row : table(name)) {
			if (same(row.get(field), value)) {
				return row;
			}
		}
		return null;
	}

	JSONObject byId(String name, Object id) {
		return find(name, "Id", id);
	}

	/** The row of this id, or a failure with this message. */
	JSONObject byId(String name, Object id, String missing) {
		JSONObject row = byId(name, id);
		if (row == null) {
			throw new Fail(missing);
		}
		return row;
	}

	/** The user's rows, oldest first. */
	List<JSONObject> rowsOf(String name, JSONObject u) {
		return where(name, row -> same(row.get("UserId"), u.get("Id")));
	}

	/** The user's row whose field holds the value, or null. */
	JSONObject rowOf(String name, JSONObject u, String field, Object value) {
		for (JSONObject row : rowsOf(name, u)) {
			if (same(row.get(field), value)) {
				return row;
			}
		}
		return null;
	}

	/** The user's row of this id, or a failure with this message. */
	JSONObject own(String name, JSONObject u, Object id, String missing) {
		JSONObject row = byId(name, id);
		if (row == null || !same(row.get("UserId"), u.get("Id"))) {
			throw new Fail(missing);
		}
		return row;
	}

	/** Adds a row with a new Id and, when it has none, the time now as AddTime. */
	JSONObject add(String name, JSONObject row) {
		row.put("Id", newId());
		row.putIfAbsent("AddTime", now());
		table(name).add(row);
		return row;
	}

	int newId() {
		return ++nextId;
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	static JSONObject copy(JSONObject row) {
		return new JSONObject(new LinkedHashMap<>(row));
	}

	static JSONObject row(Object... keysAndValues) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Seconds from a time "yyyy-MM-dd HH:mm:ss" until now (0 for none). */
	static long secondsSince(String time) {
		if (time == null || time.isEmpty()) {
			return 0;
		}
		return java.time.Duration.between(java.time.LocalDateTime.parse(time.replace(' ', 'T')), java.time.LocalDateTime.now()).getSeconds();
	}

	/** A new order number: the prefix, the time and a new id. */
	String number(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
	}

	static double money(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/** The rows in reverse order, newest first. */
	static List<JSONObject> newest(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<>(rows);
		java.util.Collections.reverse(list);
		return list;
	}

	/** Stores an uploaded Base64 image (text that is not Base64 as it is) and gives its path, or "" when there is none. */
	String saveImage(String base64) {
		if (base64 == null || base64.trim().isEmpty()) {
			return "";
		}
		String data = base64.substring(base64.indexOf("base64,") < 0 ? 0 : base64.indexOf("base64,") + 7).trim();
		String path = "/upload/" + newId() + ".jpg";
		try {
			files.put(path, java.util.Base64.getMimeDecoder().decode(data));
		} catch (IllegalArgumentException e) {
			files.put(path, data.getBytes(StandardCharsets.UTF_8));
		}
		return path;
	}

	/** Stores several comma-joined Base64 images and gives their comma-joined paths. */
	String saveImages(String base64s) {
		List<String> paths = new ArrayList<>();
		for (String one : base64s == null ? new String[0] : base64s.split(",")) {
			if (!one.trim().isEmpty() && !one.startsWith("data:")) {
				paths.add(saveImage(one));
			}
		}
		return String.join(",", paths);
	}

	// ---------------------------------------------------------------- replies

	static JSONObject reply(int code, String message, List<?> data) {
		JSONObject reply = new JSONObject(true);
		reply.put("Code", code);
		reply.put("Message", message);
		reply.put("Data", data);
		return reply;
	}

	/** Success with no data. */
	static JSONObject done(String message) {
		return reply(200, message, new ArrayList<>());
	}

	/** Success with one element. */
	static JSONObject one(String message, Object element) {
		List<Object> data = new ArrayList<>();
		data.add(element);
		return reply(200, message, data);
	}

	/** Success with a list. */
	static JSONObject list(String message, List<?> data) {
		return reply(200, message, data);
	}

	// ---------------------------------------------------------------- HTTP

	private static final String JSON_TYPE = "application/json; charset=utf-8";
	private static byte[] placeholder;

	/** A small solid grey PNG for every seeded image path. */
	private static synchronized byte[] placeholder() throws IOException {
		if (placeholder == null) {
			placeholder = png(16, 16, (x, y) -> 0xBDBDBD);
		}
		return placeholder;
	}

	/** A PNG of this size with the RGB colour that rgb gives each pixel (x, y). */
	static byte[] png(int width, int height, java.util.function.IntBinaryOperator rgb) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb.applyAsInt(x, y));
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8).trim();
		Map<String, String> params = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		Handler handler = handlers.get(method);
		if (handler == null && path.equals("/query")) {
			send(ex, 200, JSON_TYPE, kuaidi(params).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (handler == null && path.startsWith("/qrcode/")) {
			send(ex, 200, "image/png", points.qrCode(path.substring(8, path.length() - 4)));
			return;
		}
		if (handler == null && files.containsKey(path)) {
			send(ex, 200, "image/jpeg", files.get(path));
			return;
		}
		if (handler == null && path.matches(".*\\.(png|jpg|jpeg)$")) {
			send(ex, 200, "image/png", placeholder());
			return;
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			java.util.concurrent.CountDownLatch hold = held.get(method + "?" + param.getKey() + "=" + param.getValue());
			try {
				if (hold != null) {
					hold.await(10, java.util.concurrent.TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		JSONObject reply;
		if (handler == null) {
			reply = reply(404, "接口不存在", new ArrayList<>());
		} else {
			reply = call(handler, new Req(this, params));
		}
		send(ex, 200, JSON_TYPE, JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
	}

	private synchronized JSONObject call(Handler handler, Req r) {
		try {
			return handler.handle(r);
		} catch (Fail f) {
			return reply(f.code, f.getMessage(), new ArrayList<>());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return reply(500, "服务器繁忙，请稍后再试", new ArrayList<>());
		}
	}

	private synchronized String kuaidi(Map<String, String> params) {
		return orders.courier(params.get("type"), params.get("postid")).toJSONString();
	}

	private static void parse(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
