/*
 * Stand-in for the backend the apps call (POS server, update server, stock-check workflow server and
 * marketing server), which can't be had. It answers http on 127.0.0.1:80 and https on 127.0.0.1:443 (system
 * properties stub.port and stub.tlsPort to move them; the https key is stubs/server/stub-tls.p12, see
 * tlsContext), routes on the request path alone (stubs/server/hosts points every host the code names here)
 * and answers each call with the fields its caller in the apps parses. State lives in memory, seeded from
 * stubs/server/seed.json (system property stub.seed to move it), and calls change it.
 * Tests: StubServer.start() (once, in-process), StubServer.reset() (reload the seed), StubServer.state.
 * Alone: java -Dstub.port=18080 -Dstub.tlsPort=18443 -cp <classes>:gson.jar stubserver.StubServer
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	// ---------------------------------------------------------------- state (seed.json + what calls add)

	public static class State {
		public List<Enterprise> enterprises = new ArrayList<>();
		public List<User> users = new ArrayList<>();
		public List<Store> stores = new ArrayList<>();
		public List<Category> categories = new ArrayList<>();
		public List<Product> products = new ArrayList<>();
		public List<Pic> pics = new ArrayList<>();
		public List<Spec> specs = new ArrayList<>();
		public List<Unit> units = new ArrayList<>();
		public List<Area> areas = new ArrayList<>();
		public List<Desk> desks = new ArrayList<>();
		public List<Customer> customers = new ArrayList<>();
		public List<Card> cards = new ArrayList<>();
		public List<Deposit> deposits = new ArrayList<>();
		public List<Recharge> recharges = new ArrayList<>();
		public List<PayType> paymentTypes = new ArrayList<>();
		public List<OtherCost> otherCosts = new ArrayList<>();
		public Version version;
		public List<Check> stockChecks = new ArrayList<>();
		// filled by calls
		public List<Task> tasks = new ArrayList<>();
		public List<Sale> sales = new ArrayList<>();
		public List<Purchase> purchases = new ArrayList<>();
		public List<String> logs = new ArrayList<>();
	}

	public static class Enterprise { public String zzm, enterpriseId, dataSourceName, amountEditType, productNumberRule; }
	public static class User {
		public String zzm, account, password, userId, name, phone, storeId, appCloseFlag, orderLevel;
		public List<String> roles = new ArrayList<>(), roleIds = new ArrayList<>(), stores = new ArrayList<>();
	}
	public static class Store { public String storeId, storeName, enterpriseId; }
	public static class Category {
		public String typeOneId, typeOneName, typeCode;
		public List<Category> typeOneList = new ArrayList<>();
	}
	public static class Product {
		public String productId, productInfoId, name, categoryId, barCode, unitId, unit, specId, spec, year, activeDate;
		public String isSoldOut = "1";
		public double price, costPrice;
		public boolean onSale;
		public List<String> pics = new ArrayList<>();
		public Map<String, Double> stock = new LinkedHashMap<>();
	}
	public static class Pic { public String picId, color, fileName; public transient byte[] data; }
	public static class Spec { public String specId, specName, specNumber; }
	public static class Unit { public String unitId, unitName; }
	public static class Area { public String areaId, areaName, storeId; }
	public static class Desk {
		public String deskId, deskNo, areaId, storeId, smallMoney, deskStatus, people, customerId, customerName, openTime, orderId;
		public int count;
		public Integer openMinutesAgo;
		public List<Line> lines = new ArrayList<>();
	}
	public static class Line {
		public String goodsId, productId, costType, goodsType, status;
		public double quantity, price;
	}
	public static class Customer { public String customerNo, customerName, customerTel, discount, credit; }
	public static class Card { public String cardNo, password, customerNo; public double balance; }
	public static class Deposit { public String customerNo, productId; public double quantity; }
	public static class Recharge { public String cardNo, storeId, date; public double amount; }
	public static class PayType { public String paymentTypeNo, paymentTypeName; }
	public static class OtherCost { public String otherId, costName, isRoomCost; public double otherPice; }
	public static class Version { public String versionCode, description, versionUrl; }
	public static class Check {
		public String checkId, flowId, storeId, userId, template, state, status, lossOrderId, incOrderId, applyUserId, applyRemark;
		public Date updateTime = new Date();
		public List<CheckLine> lines = new ArrayList<>();
	}
	public static class CheckLine { public String stockCheckId, productId; public double quantity, checkQuantity; }
	public static class Task { public String taskId, flowId, template; public Date created = new Date(); }
	public static class Sale {
		public String saleId, storeId, type, date, customerNo, customerName, cardNo, deskOrderId;
		public double receivable, paid, cardPay, repaid;
		public int otherFlag;
		public List<String> otherIds = new ArrayList<>();
		public List<Line> lines = new ArrayList<>();
	}
	public static class Purchase { public String billId, storeId, date, userId; public double amount; public List<Line> lines = new ArrayList<>(); }

	public static volatile State state;
	private static final Gson GSON = new Gson();
	private static HttpServer server;
	private static HttpsServer tlsServer;
	private static final Map<String, String> parentOf = new HashMap<>();
	private static int seq;

	// ---------------------------------------------------------------- life cycle

	/**
	 * Binds to the address that the hosts file gives www.pos-server.example (127.0.0.1 in stubs/server/hosts), so a
	 * test run with another hosts file can use another loopback address. Test sandboxes may load this class more
	 * than once (one class loader each); the running server is kept in the JVM-wide system properties and handed
	 * over to the newest copy, so the port is never bound twice.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		reset();
		Object running = System.getProperties().get(StubServer.class.getName());
		if (running != null) ((HttpServer) running).stop(0);
		Object runningTls = System.getProperties().get(StubServer.class.getName() + ".tls");
		if (runningTls != null) ((HttpServer) runningTls).stop(0);
		InetAddress host = InetAddress.getByName("www.pos-server.example");
		server = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("stub.port", 80)), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		System.getProperties().put(StubServer.class.getName(), server);
		tlsServer = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("stub.tlsPort", 443)), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
		tlsServer.createContext("/", StubServer::handle);
		tlsServer.start();
		System.getProperties().put(StubServer.class.getName() + ".tls", tlsServer);
	}

	/**
	 * The stand-in's own TLS key: stubs/server/stub-tls.p12 (PKCS12, password stubserver) holds a self-signed
	 * certificate made for these tests alone, valid for every .example host in stubs/server/hosts; its certificate
	 * alone is in stubs/server/stub-trust.p12, which the test JVM trusts (pom.xml, surefire argLine).
	 */
	private static SSLContext tlsContext() throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get("stubs/server/stub-tls.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, "stubserver".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "stubserver".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException("stub TLS key not usable", e);
		}
	}

	/** Takes the server off the network, as when the connection drops; start() brings it back (reseeded). */
	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		tlsServer.stop(0);
		System.getProperties().remove(StubServer.class.getName());
		System.getProperties().remove(StubServer.class.getName() + ".tls");
		server = null;
	}

	public static synchronized void reset() {
		try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
			state = GSON.fromJson(r, State.class);
		} catch (IOException e) {
			throw new IllegalStateException("seed not readable", e);
		}
		seq = 100;
		parentOf.clear();
		indexCategories(state.categories, null);
		for (Desk d : state.desks) {
			if (d.openMinutesAgo != null) d.openTime = time(new Date(System.currentTimeMillis() - d.openMinutesAgo * 60000L));
		}
		for (Check c : state.stockChecks) {
			for (int i = 0; i < c.lines.size(); i++) c.lines.get(i).stockCheckId = c.checkId + "-" + (i + 1);
			if (c.template != null) addTask(c, c.template);
		}
	}

	public static State state() {
		return state;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub server on " + server.getAddress() + " (http) and " + tlsServer.getAddress() + " (https)");
	}

	private static void indexCategories(List<Category> list, String parent) {
		for (Category c : list) {
			parentOf.put(c.typeOneId, parent);
			indexCategories(c.typeOneList, c.typeOneId);
		}
	}

	// ---------------------------------------------------------------- HTTP

	/** Form fields (query string, urlencoded or multipart body) and uploaded files. */
	static class P {
		final Map<String, List<String>> v = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		final Map<String, String> fileNames = new HashMap<>();

		String get(String k) {
			List<String> l = v.get(k);
			return l == null || l.isEmpty() ? null : l.get(0);
		}

		String get(String k, String def) {
			String s = get(k);
			return s == null || s.isEmpty() ? def : s;
		}

		/** A collection field as sent: repeated, k[]=..., "a,b" or "[a, b]". */
		List<String> list(String k) {
			List<String> out = new ArrayList<>();
			List<String> raw = new ArrayList<>(v.getOrDefault(k, List.of()));
			raw.addAll(v.getOrDefault(k + "[]", List.of()));
			for (String s : raw) {
				for (String x : s.replaceAll("[\\[\\]\" ]", "").split(",")) if (!x.isEmpty()) out.add(x);
			}
			return out;
		}

		void add(String k, String val) {
			v.computeIfAbsent(k, x -> new ArrayList<>()).add(val);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=UTF-8";
		int code = 200;
		try {
			P p = new P();
			parseForm(p, ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/form-data")) {
				parseMultipart(p, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
			} else {
				parseForm(p, new String(body, StandardCharsets.UTF_8));
			}
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/pic/")) {
				synchronized (StubServer.class) {
					out = picture(path.substring(5));
				}
				type = "image/png";
				if (out == null) {
					code = 404;
					out = new byte[0];
				}
			} else {
				String s;
				synchronized (StubServer.class) {
					s = route(path, p);
				}
				if (s == null) {
					code = 404;
					s = "";
				}
				if (s.startsWith("<")) type = "text/xml; charset=UTF-8";
				out = s.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parseForm(P p, String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.add(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(P p, byte[] body, String boundary) {
		// ISO-8859-1 keeps one char per byte, so file bytes survive the split.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String content = part.substring(h + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (name == null) continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) {
				p.files.put(name, bytes);
				p.fileNames.put(name, new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				p.add(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static String route(String path, P p) {
		switch (path) {
			case "/versions.xml": return versions();
			case "/android/product/login":
			case "/android/product/login2": return login(p);
			case "/android/product/teaTypeList": return typeList(p);
			case "/android/product/getTeaList": return productList(p);
			case "/android/product/openTable": return openTable(p);
			case "/android/product/getTableTypeList": return areas(p);
			case "/android/product/getTableList": return desks(p);
			case "/android/product/setPurchase": return setPurchase(p);
			case "/android/product/saleInvoicing": return saleInvoicing(p);
			case "/android/product/getTableMsg": return tableMsg(p);
			case "/android/product/getPurchaseList": return purchaseList(p);
			case "/android/product/invoicing": return invoicing(p);
			case "/android/product/getVipUser": return vipUser(p);
			case "/android/product/setChangeProductNumber": return changeNumbers(p);
			case "/android/product/log": return log(p);
			case "/android/product/getSaleProduct": return saleProducts(p);
			case "/android/product/getTeaRegisterList": return deposits(p);
			case "/android/product/replaceTable": return replaceTable(p);
			case "/android/wf/task/todo/index": return todo(p);
			case "/android/product/shop": return shops(p);
			case "/android/card/cardList": return cardList(p);
			case "/android/card/confirmPwd": return confirmPwd(p);
			case "/android/card/getRepaymentType": return json(state.paymentTypes);
			case "/android/product/otherCost": return json(state.otherCosts);
			case "/android/sale/cusCreditAndDiscount": return creditAndDiscount(p);
			case "/android/sale/close": return close(p);
			case "/android/enterprise/getEnterprise": return enterprise(p);
			case "/android/product/getDeskCost": return deskCost(p);
			case "/android/product/spec": return json(filter(state.specs, s -> contains(s.specName, p.get("keyword"))));
			case "/android/product/unit": return json(filter(state.units, u -> contains(u.unitName, p.get("keyword"))));
			case "/android/product/viewEdit":
			case "/android/product/viewProduct": return productInfo(p);
			case "/android/product/editProduct": return editProduct(p);
			case "/android/product/obtainProductId": return obtainProductId(p);
			case "/android/product/productNumberRule": return enterpriseOf(p).productNumberRule;
			case "/android/product/idExist": return idExist(p);
			case "/android/product/add": return addProduct(p);
			case "/android/photo/upload": return upload(p);
			case "/android/product/updateCustomer": return updateCustomer(p);
			case "/android/wf/houseIn/directIndex": return storageNo(p);
			case "/android/wf/houseIn/directAdd": return storage(p);
			case "/android/product/getBusinessAnalysis": return businessAnalysis(p);
			case "/android/wf/stockCheck/update": return checkSubmit(p);
			case "/android/wf/stockCheck/confirmNext":
			case "/android/wf/stockCheck/returnStockCheck":
			case "/android/wf/stockCheck/insertLossInc": return checkMove(path.substring(path.lastIndexOf('/') + 1), p);
			default:
				if (path.startsWith("/android/wf/stockCheck/")) return checkPlan(p);
				return null;
		}
	}

	// ---------------------------------------------------------------- login, enterprise, shops, version

	private static String versions() {
		Version v = state.version;
		return "<product><versionCode>" + v.versionCode + "</versionCode><description>" + v.description
				+ "</description><versionUrl>" + v.versionUrl + "</versionUrl></product>";
	}

	private static String login(P p) {
		Enterprise e = first(state.enterprises, x -> x.zzm.equals(p.get("zzm")));
		if (e == null) return "zzm_error";
		User u = first(state.users, x -> x.zzm.equals(e.zzm) && x.account.equals(p.get("j_username")));
		if (u == null) return "user_not_found";
		if (!u.password.equals(p.get("j_password"))) return "password_error";
		return json(map("userId", u.userId, "enterpriseId", e.enterpriseId, "dataSourceName", e.dataSourceName,
				"storeId", u.storeId, "shops", storeList(u.stores), "roleIds", u.roleIds, "roles", u.roles,
				"MCBROUTE", "route-" + u.userId, "appCloseFlag", u.appCloseFlag, "orderLevel", u.orderLevel,
				"userName", u.name, "mobileNo", u.phone));
	}

	private static List<Map<String, Object>> storeList(List<String> ids) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : ids) out.add(map("storeId", id, "storeName", store(id).storeName));
		return out;
	}

	private static String shops(P p) {
		User u = first(state.users, x -> x.userId.equals(p.get("userId")));
		if (u != null) return json(storeList(u.stores));
		List<String> ids = new ArrayList<>();
		for (Store s : filter(state.stores, s -> s.enterpriseId.equals(p.get("enterpriseId")))) ids.add(s.storeId);
		return json(storeList(ids));
	}

	private static Enterprise enterpriseOf(P p) {
		Enterprise e = first(state.enterprises, x -> x.enterpriseId.equals(p.get("enterpriseId")));
		return e != null ? e : state.enterprises.get(0);
	}

	private static String enterprise(P p) {
		Enterprise e = enterpriseOf(p);
		return json(map("enterpriseId", e.enterpriseId, "amountEditType", e.amountEditType));
	}

	// ---------------------------------------------------------------- catalogue

	private static String typeList(P p) {
		int storey = Integer.parseInt(p.get("storey", "3"));
		return json(map("infoTypeList", cut(state.categories, storey)));
	}

	private static List<Category> cut(List<Category> list, int levels) {
		List<Category> out = new ArrayList<>();
		for (Category c : list) {
			Category k = new Category();
			k.typeOneId = c.typeOneId;
			k.typeOneName = c.typeOneName;
			k.typeCode = c.typeCode;
			k.typeOneList = levels > 1 ? cut(c.typeOneList, levels - 1) : new ArrayList<>();
			out.add(k);
		}
		return out;
	}

	private static boolean inCategory(Product pr, String typeId) {
		for (String c = pr.categoryId; c != null; c = parentOf.get(c)) if (c.equals(typeId)) return true;
		return false;
	}

	private static String productList(P p) {
		String store = p.get("storeId");
		String typeId = p.get("typeId", "");
		String kw = p.get("keyword", "");
		boolean inStockOnly = "2".equals(p.get("showNullStock"));
		List<Product> hits = filter(state.products, pr -> (typeId.isEmpty() || inCategory(pr, typeId))
				&& (kw.isEmpty() || pr.name.contains(kw) || pr.productId.contains(kw) || kw.equals(pr.barCode)
						|| kw.equals(pr.productInfoId))
				&& (!inStockOnly || stock(pr, store) > 0));
		int page = Integer.parseInt(p.get("pagerNumber", "1"));
		int size = Integer.parseInt(p.get("pagerSize", "1000"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
			Product pr = hits.get(i);
			rows.add(map("porductId", pr.productId, "productInfoId", pr.productInfoId, "porductName", pr.name,
					"porductUnit", pr.unit, "porductModel", pr.spec, "isSoldOut", pr.isSoldOut, "picUrl", picUrl(pr),
					"porductPrice", pr.price, "stockQuantity", num(stock(pr, store))));
		}
		return json(map("totalCount", hits.size(), "productList", rows));
	}

	private static String saleProducts(P p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Product pr : filter(state.products, x -> x.onSale)) {
			rows.add(map("porductId", pr.productId, "porductName", pr.name, "porductPrice", pr.price,
					"porductUnit", pr.unit, "porductModel", pr.spec, "stockQuantity", num(stock(pr, p.get("storeId"))),
					"isSoldOut", pr.isSoldOut, "picUrl", picUrl(pr)));
		}
		return json(rows);
	}

	/** Stock in one store, or in all stores when none is named. */
	private static double stock(Product pr, String store) {
		if (store == null || store.isEmpty()) {
			double sum = 0;
			for (double d : pr.stock.values()) sum += d;
			return sum;
		}
		return pr.stock.getOrDefault(store, 0d);
	}

	private static String picUrl(Product pr) {
		return pr.pics.isEmpty() ? "" : "http://www.pos-server.example/pic/" + pr.pics.get(0);
	}

	/** An uploaded picture's bytes, or a plain image in the seeded colour. */
	private static byte[] picture(String id) throws IOException {
		Pic pic = first(state.pics, x -> x.picId.equals(id));
		if (pic == null) return null;
		if (pic.data != null) return pic.data;
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(Integer.parseInt(pic.color, 16)));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	private static String productInfo(P p) {
		String kw = p.get("keyword", "");
		String infoId = p.get("productInfoId", "");
		Product pr = first(state.products, x -> x.productId.equals(kw) || x.productInfoId.equals(infoId));
		if (pr == null) return "";
		List<Map<String, Object>> pics = new ArrayList<>();
		for (String id : pr.pics) {
			String url = "http://www.pos-server.example/pic/" + id;
			pics.add(map("picId", id, "picUrl", url, "mImgURL", url));
		}
		Category c = category(state.categories, pr.categoryId);
		Map<String, Object> m = map("id", pr.productId, "productInfoId", pr.productInfoId, "name", pr.name,
				"className", c == null ? "" : c.typeOneName, "classId", pr.categoryId, "spec", pr.spec, "specId", pr.specId,
				"unit", pr.unit, "unitId", pr.unitId, "unitPrice", pr.price, "year", pr.year, "barCode", pr.barCode,
				"productPics", pics);
		JsonObject o = GSON.toJsonTree(m).getAsJsonObject();
		if (pr.activeDate != null) {
			try {
				o.add("activeDate", GSON.toJsonTree(new SimpleDateFormat("yyyy-MM-dd").parse(pr.activeDate)));
			} catch (ParseException e) {
				o.addProperty("activeDate", pr.activeDate); // kept as the app's Gson sent it
			}
		}
		return o.toString();
	}

	private static Category category(List<Category> list, String id) {
		for (Category c : list) {
			if (c.typeOneId.equals(id)) return c;
			Category k = category(c.typeOneList, id);
			if (k != null) return k;
		}
		return null;
	}

	private static String obtainProductId(P p) {
		String rule = enterpriseOf(p).productNumberRule;
		String prefix = "";
		if ("0".equals(rule) || "1".equals(rule) || "3".equals(rule)) prefix += p.get("categoryCode1", "") + p.get("categoryCode2", "") + p.get("categoryCode3", "");
		if ("0".equals(rule) || "2".equals(rule) || "3".equals(rule)) prefix += p.get("specNumber", "");
		int n = 1;
		while (productById(prefix + String.format("%03d", n)) != null) {
			n++;
		}
		String serial = String.format("%03d", n);
		return json(map("pid", prefix + serial, "product_serial_num", serial, "product_en_code", prefix));
	}

	private static Product productById(String id) {
		return first(state.products, x -> x.productId.equals(id));
	}

	/** 0 ok, 1 number taken, 2 barcode taken, 3 bad date. The edit screen sends no number, so then only the date is checked. */
	private static String idExist(P p) {
		String id = p.get("keyword", "");
		String bar = p.get("barcode", "");
		String date = p.get("activeDate", "");
		if (!id.isEmpty() && productById(id) != null) return "1";
		if (!id.isEmpty() && !bar.isEmpty() && first(state.products, x -> bar.equals(x.barCode)) != null) return "2";
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			if (!date.isEmpty()) f.parse(date);
		} catch (ParseException e) {
			return "3";
		}
		return "0";
	}

	private static String addProduct(P p) {
		JsonObject o = JsonParser.parseString(p.get("jsonData")).getAsJsonObject();
		String id = str(o, "id");
		if (id == null || id.isEmpty() || productById(id) != null) return json(map("code", "0"));
		Product pr = new Product();
		pr.productId = id;
		pr.productInfoId = "PI" + (++seq);
		fill(pr, o);
		state.products.add(pr);
		return json(map("code", "1"));
	}

	private static String editProduct(P p) {
		JsonObject o = JsonParser.parseString(p.get("jsonData")).getAsJsonObject();
		Product pr = productById(str(o, "id"));
		if (pr == null) return "0";
		String bar = str(o, "barCode");
		if (bar != null && first(state.products, x -> x != pr && bar.equals(x.barCode)) != null) return "0"; // barcode taken
		fill(pr, o);
		for (String gone : p.get("deleteImgId", "").split(",")) pr.pics.remove(gone);
		return "1";
	}

	/** Copies a ProductInfoBO (as the app's Gson wrote it) onto a product. */
	private static void fill(Product pr, JsonObject o) {
		pr.name = str(o, "name", pr.name);
		String cls = str(o, "classId", pr.categoryId);
		Category c = category(state.categories, cls);
		pr.categoryId = c != null ? cls : findByCode(state.categories, cls, pr.categoryId);
		pr.specId = str(o, "specId", pr.specId);
		pr.spec = str(o, "spec", pr.spec);
		pr.unitId = str(o, "unitId", pr.unitId);
		pr.unit = str(o, "unit", pr.unit);
		pr.year = str(o, "year", pr.year);
		pr.barCode = str(o, "barCode", pr.barCode);
		if (o.has("unitPrice") && !o.get("unitPrice").isJsonNull()) pr.price = o.get("unitPrice").getAsDouble();
		if (o.has("activeDate") && !o.get("activeDate").isJsonNull()) pr.activeDate = o.get("activeDate").getAsString();
		if (o.has("productPics") && o.get("productPics").isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray("productPics")) {
				String picId = str(e.getAsJsonObject(), "picId");
				if (picId != null && !pr.pics.contains(picId)) pr.pics.add(picId);
			}
		}
	}

	private static String findByCode(List<Category> list, String code, String def) {
		for (Category c : list) {
			if (c.typeCode.equals(code) && c.typeOneList.isEmpty()) return c.typeOneId;
			String k = findByCode(c.typeOneList, code, null);
			if (k != null) return k;
		}
		return def;
	}

	private static String upload(P p) {
		byte[] data = p.files.get("fileBo.uploadifyFile");
		if (data == null) return json(map("picId", ""));
		Pic pic = new Pic();
		pic.picId = "PIC" + (++seq);
		pic.data = data;
		pic.fileName = p.fileNames.get("fileBo.uploadifyFile");
		state.pics.add(pic);
		return json(map("picId", pic.picId));
	}

	private static String log(P p) {
		if (!p.files.containsKey("logFile")) return json(map("code", "0"));
		state.logs.add(p.get("fileName", p.fileNames.get("logFile")));
		return json(map("code", "1"));
	}

	// ---------------------------------------------------------------- desks and orders

	private static String areas(P p) {
		return json(filter(state.areas, a -> a.storeId.equals(p.get("storeId"))));
	}

	private static String desks(P p) {
		String area = p.get("areaId", "");
		String status = p.get("status", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Desk d : state.desks) {
			if (d.storeId.equals(p.get("storeId")) && (area.isEmpty() || area.equals(d.areaId))
					&& (status.isEmpty() || status.equals(d.deskStatus))) {
				rows.add(map("deskId", d.deskId, "deskNo", d.deskNo, "deskStatus", d.deskStatus, "count", d.count,
						"areaId", d.areaId));
			}
		}
		return json(rows);
	}

	private static Desk desk(String id) {
		return first(state.desks, d -> d.deskId.equals(id));
	}

	private static String openTable(P p) {
		Desk d = desk(p.get("deskId"));
		if (d == null || !"0".equals(d.deskStatus)) return json(map("recordsId", "deskStatusError"));
		d.deskStatus = "1";
		d.people = p.get("count", "");
		d.customerId = p.get("customerId", "");
		d.customerName = p.get("customerName", "");
		d.openTime = time(new Date());
		d.orderId = enterpriseOf(p).enterpriseId + "-" + d.storeId + "-KT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
		d.lines.clear();
		return json(map("recordsId", d.orderId));
	}

	private static String tableMsg(P p) {
		Desk d = desk(p.get("deskId"));
		if (d == null) return "";
		return json(map("peopleNumber", nz(d.people), "smallMoney", nz(d.smallMoney), "consumeMoney", num(orderTotal(d)),
				"tableStatus", d.deskStatus, "openTableTime", nz(d.openTime), "deskNo", d.deskNo,
				"customerId", nz(d.customerId), "customerName", nz(d.customerName)));
	}

	private static double orderTotal(Desk d) {
		double sum = 0;
		for (Line l : d.lines) if (!"4".equals(l.costType)) sum += l.quantity * l.price;
		return sum;
	}

	private static boolean open(Desk d) {
		return d != null && ("1".equals(d.deskStatus) || "4".equals(d.deskStatus));
	}

	private static String setPurchase(P p) {
		Desk d = desk(p.get("deskId"));
		if (!open(d) || p.get("goodsList") == null) return json(map("code", "0"));
		JsonArray goods = goods(p);
		// deposited goods taken out (costType 4) must be there before anything is booked
		for (JsonElement e : goods) {
			JsonObject g = e.getAsJsonObject();
			if ("4".equals(str(g, "costType"))) {
				Deposit dep = deposit(str(g, "customerNo"), str(g, "productId"));
				if (dep == null || dep.quantity < g.get("quantity").getAsDouble()) return json(map("code", "0"));
			}
		}
		for (JsonElement e : goods) {
			JsonObject g = e.getAsJsonObject();
			Line l = line(g, "0");
			if ("4".equals(l.costType)) deposit(str(g, "customerNo"), l.productId).quantity -= l.quantity;
			d.lines.add(l);
		}
		return json(map("code", "1"));
	}

	private static Line line(JsonObject g, String status) {
		Line l = new Line();
		l.goodsId = "G" + (++seq);
		l.productId = str(g, "productId");
		l.quantity = g.has("quantity") ? g.get("quantity").getAsDouble() : g.get("productNumber").getAsDouble();
		l.price = g.has("unitPrise") ? dbl(g, "unitPrise") : dbl(g, "productPrice");
		l.costType = str(g, "costType", "1");
		l.goodsType = str(g, "goodsType", "0");
		l.status = status;
		return l;
	}

	private static JsonArray goods(P p) {
		String s = p.get("goodsList");
		return s == null || s.isEmpty() ? new JsonArray() : JsonParser.parseString(s).getAsJsonArray();
	}

	private static Deposit deposit(String customerNo, String productId) {
		return first(state.deposits, x -> x.customerNo.equals(customerNo) && x.productId.equals(productId));
	}

	private static String purchaseList(P p) {
		Desk d = desk(p.get("deskId"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Line l : d == null ? new ArrayList<Line>() : d.lines) {
			Product pr = productById(l.productId);
			rows.add(map("porductId", l.productId, "porductName", pr.name, "porductNumber", l.quantity,
					"porductModel", pr.spec, "porductUnit", pr.unit, "porductPrice", l.price, "porductStatus", l.status,
					"goodsId", l.goodsId, "porductType", l.costType, "productInfoId", pr.productInfoId));
		}
		return json(rows);
	}

	/** The list sent holds every non-deposit line as the user left it; lines left out or at 0 are dropped. */
	private static String changeNumbers(P p) {
		Desk d = desk(p.get("deskId"));
		if (!open(d) || p.get("goodsList") == null) return json(map("code", "0"));
		Map<String, Double> sent = new HashMap<>();
		for (JsonElement e : goods(p)) sent.put(str(e.getAsJsonObject(), "goodsId"), dbl(e.getAsJsonObject(), "quantity"));
		List<Line> keep = filter(d.lines, l -> "4".equals(l.costType) || sent.getOrDefault(l.goodsId, 0d) > 0);
		for (Line l : keep) l.quantity = "4".equals(l.costType) ? l.quantity : sent.get(l.goodsId);
		d.lines = keep;
		return json(map("code", "1"));
	}

	private static String replaceTable(P p) {
		Desk from = desk(p.get("deskId"));
		Desk to = desk(p.get("cdeskId"));
		if (!open(from) || to == null || !"0".equals(to.deskStatus)) return json(map("code", "0"));
		to.deskStatus = from.deskStatus;
		to.people = from.people;
		to.customerId = from.customerId;
		to.customerName = from.customerName;
		to.openTime = from.openTime;
		to.orderId = from.orderId;
		to.lines.addAll(from.lines);
		free(from);
		return json(map("code", "1"));
	}

	private static void free(Desk d) {
		d.deskStatus = "0";
		d.people = d.customerId = d.customerName = d.openTime = d.orderId = null;
		d.lines.clear();
	}

	private static String invoicing(P p) {
		Desk d = desk(p.get("deskId"));
		if (!open(d)) return json(map("code", "0"));
		d.deskStatus = "4";
		d.customerId = p.get("customerId", d.customerId);
		d.customerName = p.get("customerName", d.customerName);
		return json(map("code", "1"));
	}

	private static String updateCustomer(P p) {
		Desk d = desk(p.get("deskId"));
		if (!open(d)) return json(map("code", "0"));
		d.customerId = p.get("customerId", "");
		d.customerName = p.get("customerName", "");
		return json(map("code", "1"));
	}

	/** Room charge: the room-cost rate (isRoomCost "0") per started hour since opening. */
	private static String deskCost(P p) {
		Desk d = desk(p.get("deskId"));
		if (!open(d)) return json(map("deskAmount", 0, "orderId", ""));
		OtherCost room = first(state.otherCosts, o -> "0".equals(o.isRoomCost));
		long minutes = 0;
		try {
			minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d.openTime).getTime()) / 60000;
		} catch (ParseException e) {
			// stays 0
		}
		long hours = Math.max(1, (minutes + 59) / 60);
		return json(map("deskAmount", room == null ? 0 : room.otherPice * hours, "orderId", d.orderId));
	}

	private static String deposits(P p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Deposit dep : filter(state.deposits, x -> x.customerNo.equals(p.get("customerId")) && x.quantity > 0)) {
			Product pr = productById(dep.productId);
			rows.add(map("productId", pr.productId, "productName", pr.name, "productUnit", pr.unit, "productModel", pr.spec,
					"quantity", dep.quantity, "customerId", dep.customerNo));
		}
		return json(rows);
	}

	// ---------------------------------------------------------------- customers, cards, sales

	private static String vipUser(P p) {
		String kw = p.get("keyword", "");
		return json(filter(state.customers, c -> kw.isEmpty() || c.customerName.contains(kw)
				|| c.customerTel.contains(kw) || c.customerNo.equals(kw)));
	}

	private static String creditAndDiscount(P p) {
		Customer c = first(state.customers, x -> x.customerNo.equals(p.get("customerId")));
		return c == null ? "{}" : json(c);
	}

	private static String cardList(P p) {
		return json(filter(state.cards, c -> c.customerNo.equals(p.get("customerNo"))));
	}

	private static Card card(String no) {
		return first(state.cards, c -> c.cardNo.equals(no));
	}

	/** 0 ok, 1 wrong password, -1 no such card. */
	private static String confirmPwd(P p) {
		Card c = card(p.get("cardNo"));
		if (c == null) return "-1";
		return c.password.equals(p.get("password", "")) ? "0" : "1";
	}

	private static String saleInvoicing(P p) {
		JsonArray goods = goods(p);
		if (goods.size() == 0) return json(map("code", "0"));
		Sale s = sale("invoicing", p.get("storeId"), goods);
		s.customerNo = p.get("customerId", "");
		s.customerName = p.get("customerName", "");
		for (Line l : s.lines) s.receivable += l.quantity * l.price;
		return json(map("code", "1"));
	}

	/** Records a sale and takes its goods (deposited ones excepted) out of the store's stock. */
	private static Sale sale(String type, String store, JsonArray goods) {
		Sale s = new Sale();
		s.saleId = "XS" + (++seq);
		s.type = type;
		s.storeId = store;
		s.date = time(new Date());
		for (JsonElement e : goods) {
			Line l = line(e.getAsJsonObject(), "1");
			s.lines.add(l);
			Product pr = productById(l.productId);
			if (pr != null && !"4".equals(l.costType)) pr.stock.put(store, pr.stock.getOrDefault(store, 0d) - l.quantity);
		}
		state.sales.add(s);
		return s;
	}

	private static String close(P p) {
		JsonObject o = JsonParser.parseString(p.get("saleOrder")).getAsJsonObject();
		String cardNo = str(o, "cardNo");
		double cardPay = dbl(o, "cardPay");
		Card c = card(cardNo);
		if (cardPay > 0 && (c == null || c.balance < cardPay)) return json(map("code", "0"));
		String deskOrder = str(o, "allDeskOrder");
		Desk d = deskOrder == null ? null : first(state.desks, x -> deskOrder.equals(x.orderId));
		if (deskOrder != null && d == null) return json(map("code", "0"));
		Sale s = sale(d != null ? "desk" : "retail", str(o, "shopId", p.get("storeId")), goods(p));
		s.customerNo = str(o, "customerId");
		s.customerName = str(o, "customerName");
		s.receivable = dbl(o, "receivableAmount");
		s.paid = dbl(o, "paidupAmount");
		s.cardNo = cardNo;
		s.cardPay = cardPay;
		s.otherFlag = (int) dbl(o, "otherFlag");
		for (JsonElement f : o.getAsJsonArray("otherCostList")) s.otherIds.add(str(f.getAsJsonObject(), "otherId"));
		for (JsonElement r : o.getAsJsonArray("repayList")) s.repaid += r.isJsonObject() ? dbl(r.getAsJsonObject(), "repayAmount") : 0;
		s.deskOrderId = deskOrder;
		if (cardPay > 0) c.balance -= cardPay;
		if (d != null) free(d);
		return json(map("code", "1"));
	}

	// ---------------------------------------------------------------- stock-in

	private static String storageNo(P p) {
		JsonObject wd = JsonParser.parseString(p.get("workflowData")).getAsJsonObject();
		String shop = wd.getAsJsonArray("shopIds").get(0).getAsString();
		return json(map("drpEnterStockResultBO", map("drpEnterStockEntity", map("enterStockBillsId", billId(p, shop)))));
	}

	private static String billId(P p, String shop) {
		return enterpriseOf(p).enterpriseId + "-" + shop + "-RK" + new SimpleDateFormat("yyyyMMdd").format(new Date())
				+ String.format("%04d", state.purchases.size() + 1);
	}

	/** Raises each product's stock in the shop; answers the bill id, or "0". */
	private static String storage(P p) {
		JsonObject bo = JsonParser.parseString(p.get("workflowData")).getAsJsonObject().getAsJsonObject("drpEnterStockResultBO");
		String shop = str(bo.getAsJsonObject("drpEnterStockEntity"), "depId");
		if (store(shop) == null) return "0";
		Purchase pu = new Purchase();
		for (JsonElement e : bo.getAsJsonArray("drpEnterStockGoodsListResult")) {
			JsonObject g = e.getAsJsonObject().getAsJsonObject("drpEnterStockGoodsListEntity");
			Product pr = productById(str(g, "productId"));
			double q = dbl(g, "quantity");
			if (pr != null && q > 0) {
				Line l = new Line();
				l.productId = pr.productId;
				l.quantity = q;
				l.price = pr.costPrice;
				pu.lines.add(l);
				pu.amount += q * pr.costPrice;
				pr.stock.put(shop, pr.stock.getOrDefault(shop, 0d) + q);
			}
		}
		if (pu.lines.isEmpty()) return "0";
		pu.billId = billId(p, shop);
		pu.storeId = shop;
		pu.userId = p.get("userId");
		pu.date = time(new Date());
		state.purchases.add(pu);
		return pu.billId;
	}

	// ---------------------------------------------------------------- stock check workflow

	private static final Map<String, String[]> TEMPLATES = Map.of(
			"PDT0001", new String[] {"重新盘点", "/wf/stockCheck/recount"},
			"PDT0002", new String[] {"盘点明细", "/wf/stockCheck/detail"},
			"PDT0003", new String[] {"盘点审核", "/wf/stockCheck/audit"});

	private static void addTask(Check c, String template) {
		Task t = new Task();
		t.taskId = "T" + (++seq);
		t.flowId = c.flowId;
		t.template = template;
		c.template = template;
		c.status = "open";
		state.tasks.add(t);
	}

	private static Check check(String flowId) {
		return first(state.stockChecks, c -> c.flowId.equals(flowId));
	}

	private static String todo(P p) {
		String flow = p.get("flowId", "");
		String store = p.get("storeId", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Task t : state.tasks) {
			Check c = check(t.flowId);
			if (flow.isEmpty() ? store.isEmpty() || store.equals(c.storeId) : flow.equals(t.flowId)) {
				User u = first(state.users, x -> x.userId.equals(c.userId));
				rows.add(map("wfBillId", c.checkId, "wfTemplateZhNm", "库存盘点", "wfDepName", store(c.storeId).storeName,
						"assigneeNm", u == null ? "" : u.name, "startDateTime", t.created, "taskName", TEMPLATES.get(t.template)[0],
						"createDateTime", t.created, "taskId", t.taskId, "executionId", t.flowId,
						"actionURL", TEMPLATES.get(t.template)[1], "wfTemplateTaskId", t.template));
			}
		}
		return json(rows);
	}

	/** StockCheckProcessBO of one check. */
	private static String bo(Check c) {
		List<Map<String, Object>> all = new ArrayList<>(), loss = new ArrayList<>(), inc = new ArrayList<>();
		for (CheckLine l : c.lines) {
			Product pr = productById(l.productId);
			Map<String, Object> m = map("productId", pr.productId, "productInfoId", pr.productInfoId, "productName", pr.name,
					"quantity", stock(pr, c.storeId), "stockQuantity", l.quantity, "checkQuantity", l.checkQuantity, "specName", pr.spec, "unitName", pr.unit,
					"storehouseId", Integer.valueOf(c.storeId), "storehouseName", store(c.storeId).storeName,
					"stockCheckId", l.stockCheckId);
			all.add(m);
			if (l.checkQuantity < l.quantity) {
				loss.add(m);
			} else if (l.checkQuantity > l.quantity) {
				inc.add(m);
			}
		}
		return json(map("flowId", c.flowId, "checkId", c.checkId, "state", c.state, "status", c.status, "userId", c.userId,
				"taskTemplateId", c.template, "lossOrderId", c.lossOrderId, "incOrderId", c.incOrderId,
				"checkInfoBOs", all, "checkLossInfoBOs", loss, "checkIncInfoBOs", inc, "userName", userName(c.userId),
				"updateTime", c.updateTime, "applyUserName", userName(c.applyUserId), "applyRemark", c.applyRemark));
	}

	private static String userName(String userId) {
		User u = first(state.users, x -> x.userId.equals(userId));
		return u == null ? null : u.name;
	}

	private static Task task(P p) {
		Task t = first(state.tasks, x -> x.taskId.equals(p.get("taskId")));
		return t != null ? t : first(state.tasks, x -> x.flowId.equals(p.get("flowId")));
	}

	private static String checkPlan(P p) {
		Task t = task(p);
		return t == null ? "" : bo(check(t.flowId));
	}

	/**
	 * New check or recount: stores the counts against the store's stock; the workflow state sent ("0" counts differ,
	 * "1" all match; compared here when not sent) routes it: "0" gets a detail task.
	 */
	private static String checkSubmit(P p) {
		JsonObject wd = JsonParser.parseString(p.get("workflowData")).getAsJsonObject();
		Task t = first(state.tasks, x -> x.taskId.equals(p.get("taskId")));
		Check c = t == null ? null : check(t.flowId);
		JsonArray rows = wd.has("checkBOs") ? wd.getAsJsonArray("checkBOs") : new JsonArray();
		if (rows.size() == 0) return "0";
		if (c == null) {
			c = new Check();
			int n = ++seq;
			c.checkId = "PD" + n;
			c.flowId = "FL" + n;
			JsonObject sel = wd.getAsJsonObject("selectStockCheck");
			String store = sel != null && sel.has("storeHouseId") ? sel.get("storeHouseId").getAsString()
					: str(rows.get(0).getAsJsonObject(), "storehouseId", p.get("storeId"));
			c.storeId = store;
			c.userId = p.get("operator", p.get("userId"));
			state.stockChecks.add(c);
		} else {
			state.tasks.remove(t);
		}
		c.lines.clear();
		c.updateTime = new Date();
		boolean differ = false;
		for (JsonElement e : rows) {
			JsonObject r = e.getAsJsonObject();
			Product pr = productById(str(r, "productId"));
			if (pr == null) continue;
			CheckLine l = new CheckLine();
			l.stockCheckId = c.checkId + "-" + (c.lines.size() + 1);
			l.productId = pr.productId;
			l.quantity = stock(pr, c.storeId);
			l.checkQuantity = dbl(r, "checkQuantity");
			differ |= BigDecimal.valueOf(l.quantity).compareTo(BigDecimal.valueOf(l.checkQuantity)) != 0;
			c.lines.add(l);
		}
		c.state = p.get("workFlowBo.map['state']", differ ? "0" : "1");
		if (c.state.equals("0")) {
			addTask(c, "PDT0002");
		} else {
			c.template = null;
			c.status = "done";
		}
		return bo(c);
	}

	/**
	 * Detail (PDT0002): returnStockCheck sends it back to a recount, insertLossInc submits its loss/gain orders for audit
	 * (PDT0003). Audit: returnStockCheck rejects it back to the detail task with the reason; confirmNext with state "1"
	 * passes and books the differences into stock, with "0" rejects it back as well.
	 */
	private static String checkMove(String action, P p) {
		Task t = task(p);
		if (t == null) return "0";
		Check c = check(t.flowId);
		state.tasks.remove(t);
		if (action.equals("returnStockCheck") && !"PDT0003".equals(t.template)) {
			addTask(c, "PDT0001");
		} else if (action.equals("insertLossInc")) {
			for (CheckLine l : c.lines) {
				if (l.checkQuantity < l.quantity) {
					c.lossOrderId = "BS-" + c.checkId;
				} else if (l.checkQuantity > l.quantity) {
					c.incOrderId = "PY-" + c.checkId;
				}
			}
			c.applyUserId = p.get("operator");
			addTask(c, "PDT0003");
		} else if (action.equals("returnStockCheck") || !"1".equals(p.get("workFlowBo.map['state']"))) {
			c.applyRemark = str(JsonParser.parseString(p.get("workflowData")).getAsJsonObject(), "applyRemark", null);
			addTask(c, "PDT0002");
		} else {
			for (CheckLine l : c.lines) {
				Product pr = productById(l.productId);
				pr.stock.put(c.storeId, stock(pr, c.storeId) + l.checkQuantity - l.quantity);
			}
			c.template = null;
			c.status = "done";
		}
		return bo(c);
	}

	// ---------------------------------------------------------------- marketing

	/**
	 * Totals for the stores asked (all of the enterprise when none): today/this week/this month by name, the rest in
	 * [startTime, endTime] (today when not given, as the screen's date label says). jtzsy: today's sales less their cost.
	 */
	private static String businessAnalysis(P p) {
		if (first(state.users, u -> u.userId.equals(p.get("userId"))) == null) return "user_not_found";
		List<String> ids = p.list("ids");
		if (ids.isEmpty()) {
			for (Store s : filter(state.stores, s -> s.enterpriseId.equals(enterpriseOf(p).enterpriseId))) ids.add(s.storeId);
		}
		LocalDate now = LocalDate.now();
		String today = now.toString();
		String from = p.get("startTime", today);
		String to = p.get("endTime", today);
		String week = now.with(DayOfWeek.MONDAY).toString();
		String month = now.withDayOfMonth(1).toString();
		double jtzsy = 0, jtxsje = 0, bzxsje = 0, byxsje = 0, spjhhjje = 0, spchhjje = 0, spxshjje = 0, dqkccb = 0, cwtjje = 0, gktjczje = 0;
		for (Sale s : state.sales) {
			if (!ids.contains(s.storeId)) continue;
			String d = s.date.substring(0, 10);
			double cost = 0;
			for (Line l : s.lines) {
				Product pr = productById(l.productId);
				cost += "4".equals(l.costType) || pr == null ? 0 : l.quantity * pr.costPrice;
			}
			if (d.equals(today)) {
				jtzsy += s.receivable - cost;
				jtxsje += s.receivable;
			}
			bzxsje += d.compareTo(week) >= 0 && d.compareTo(today) <= 0 ? s.receivable : 0;
			byxsje += d.compareTo(month) >= 0 && d.compareTo(today) <= 0 ? s.receivable : 0;
			if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
				spxshjje += s.receivable;
				cwtjje += s.paid;
				spchhjje += cost;
			}
		}
		for (Purchase pu : state.purchases) {
			String d = pu.date.substring(0, 10);
			spjhhjje += ids.contains(pu.storeId) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0 ? pu.amount : 0;
		}
		for (Recharge r : state.recharges) gktjczje += ids.contains(r.storeId) && r.date.compareTo(from) >= 0 && r.date.compareTo(to) <= 0 ? r.amount : 0;
		for (Product pr : state.products) {
			for (String id : ids) dqkccb += Math.max(0, pr.stock.getOrDefault(id, 0d)) * pr.costPrice;
		}
		return json(map("jtzsy", money(jtzsy), "jtxsje", money(jtxsje), "bzxsje", money(bzxsje), "byxsje", money(byxsje),
				"spjhhjje", money(spjhhjje), "spchhjje", money(spchhjje), "spxshjje", money(spxshjje), "dqkccb", money(dqkccb),
				"cwtjje", money(cwtjje), "gktjczje", num(gktjczje)));
	}

	// ---------------------------------------------------------------- helpers

	private static Store store(String id) {
		return first(state.stores, s -> s.storeId.equals(id));
	}

	private static <T> T first(List<T> list, Predicate<T> f) {
		for (T t : list) if (f.test(t)) return t;
		return null;
	}

	private static <T> List<T> filter(List<T> list, Predicate<T> f) {
		List<T> out = new ArrayList<>();
		for (T t : list) if (f.test(t)) out.add(t);
		return out;
	}

	private static boolean contains(String s, String kw) {
		return kw == null || kw.isEmpty() || s.contains(kw);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String json(Object o) {
		return GSON.toJson(o);
	}

	private static String str(JsonObject o, String k) {
		return str(o, k, null);
	}

	private static String str(JsonObject o, String k, String def) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : e.getAsString();
	}

	private static double dbl(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String num(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	private static BigDecimal money(double d) {
		return BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP);
	}

	private static String time(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

}
