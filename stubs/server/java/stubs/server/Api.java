/*
 * Imitates the app's JSON backend and weather data with in-memory state built once from a seed
 * JsonObject. The constructor copies users (hashing each seed password with MD5), products,
 * favorites, feedback and jokes. It expands each price seed into one record per day and fills the
 * files map with generated PNG and APK bytes. call() looks up the path in the routes table and
 * runs that handler with the request parameters and base URL. It then logs the outcome and wraps
 * the Result with envelope(); an unknown path gives code -404. Nothing is written to disk, so
 * registrations, favorites, avatars and jokes exist only while the process runs.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 代替应用的JSON接口（AppCons.SERVER_URL）与天气服务的数据：AicServer 的内存状态与 /api/** 接口。每个接口读取请求的 parameter，返回
 * {respCode, respDesc, data} 的结果，由 envelope() 包装成 mobileRespHeader/mobileRespBody。
 */
public class Api {

	/** 一个接口的结果 */
	static final class Result {
		String code = "0";
		String desc = "成功";
		JsonElement data;
		JsonObject lastVerInfo;
	}

	interface Handler {
		Result handle(JsonObject p, String base);
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final JsonObject seed;
	private final Map<String, JsonObject> regions = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> products = new ArrayList<JsonObject>();
	private final List<String[]> favorites = new ArrayList<String[]>();
	private final List<JsonObject> prices = new ArrayList<JsonObject>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	final List<JsonObject> jokes = new ArrayList<JsonObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> verified = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int nextId = 1000;

	public Api(JsonObject seed) {
		this.seed = seed;
		for (JsonElement e : seed.getAsJsonArray("regions")) {
			regions.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			u.addProperty("password", md5(str(u, "password")));
			users.put(str(u, "phoneNo"), u);
		}
		int pictures = 0;
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			String date = date(-p.get("daysAgo").getAsInt(), "yyyy-MM-dd'T'HH:mm:ss");
			p.remove("daysAgo");
			p.addProperty("effectiveDate", date);
			p.addProperty("times", date.substring(0, 10));
			p.addProperty("typeName", typeName("productTypes", p.get("typeId").getAsInt()));
			p.addProperty("locationfullname", fullName(str(p, "locationId")));
			JsonArray pics = new JsonArray();
			pics.add("/files/product/" + str(p, "id") + ".png");
			files.put("product/" + str(p, "id") + ".png", png(pictures++));
			p.add("picUrls", pics);
			p.addProperty("avatar", "");
			products.add(p);
		}
		for (JsonElement e : seed.getAsJsonArray("favorites")) {
			favorites.add(new String[] { str(e.getAsJsonObject(), "userId"), str(e.getAsJsonObject(), "productId") });
		}
		// 每条行情种子生成最近若干天（含今天）的价格记录
		int id = 1;
		for (JsonElement e : seed.getAsJsonArray("prices")) {
			JsonObject s = e.getAsJsonObject();
			for (int d = 0; d < s.get("days").getAsInt(); d++) {
				JsonObject r = new JsonObject();
				r.addProperty("id", id++);
				r.addProperty("product", str(s, "product"));
				r.addProperty("priceTypeName", typeName("priceTypes", s.get("typeId").getAsInt()));
				r.addProperty("typeId", s.get("typeId").getAsInt());
				r.addProperty("price", Math.round((s.get("price").getAsDouble() + ((d * 7) % 5 - 2) * 0.05) * 100) / 100.0);
				r.addProperty("unit", str(s, "unit"));
				r.addProperty("date", date(-d, "yyyy-MM-dd"));
				r.addProperty("locationId", Long.parseLong(str(s, "locationId")));
				List<String> names = regionNames(str(s, "locationId"));
				r.addProperty("areaName", names.get(names.size() - 1));
				for (int i = 0; i < 3; i++) {
					r.addProperty("areaName" + (i + 1), i < names.size() ? names.get(i) : "");
				}
				prices.add(r);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("feedback")) {
			feedback.add(e.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : seed.getAsJsonArray("jokes")) {
			jokes.add(e.getAsJsonObject().deepCopy());
		}
		// 最新版本的安装包：生成的字节块，不是提交的二进制文件
		JsonObject v = seed.getAsJsonObject("version");
		byte[] apk = new byte[v.get("apkSize").getAsInt()];
		new Random(v.get("verCode").getAsInt()).nextBytes(apk);
		apk[0] = 'P';
		apk[1] = 'K';
		files.put("download/" + str(v, "apk"), apk);
		for (JsonElement e : seed.getAsJsonArray("ads")) {
			files.put(str(e.getAsJsonObject(), "picUrl").substring("/files/".length()), png(pictures++));
		}
		routes();
	}

	private void routes() {
		routes.put("/api/VerifyCode/RequestVerify", (p, b) -> sendCode(str(p, "phone"), false));
		routes.put("/api/VerifyCode/RequestVerifyByPhone", (p, b) -> sendCode(str(p, "phone"), true));
		routes.put("/api/VerifyCode/CheckVerify", (p, b) -> {
			String phone = str(p, "phone");
			if (!phone.matches("1[0-9]{10}")) {
				return fail("-3", "手机号码格式不正确");
			}
			if (codes.containsKey(phone) && codes.get(phone).equals(str(p, "code"))) {
				codes.remove(phone);
				verified.put(phone, phone);
				return ok(null);
			}
			return fail("-1", "验证码不正确或已过期");
		});
		routes.put("/api/User/Register", (p, b) -> {
			String phone = str(p, "phone");
			if (users.containsKey(phone)) {
				return fail("-4", "手机号已注册");
			}
			if (!codes.containsKey(phone) || !codes.get(phone).equals(str(p, "code"))) {
				return fail("-1", "验证码不正确或已过期");
			}
			if (str(p, "pwd").isEmpty()) {
				return fail("-2", "密码不能为空");
			}
			codes.remove(phone);
			JsonObject u = new JsonObject();
			u.addProperty("id", String.valueOf(nextId++));
			u.addProperty("phoneNo", phone);
			u.addProperty("password", str(p, "pwd"));
			u.addProperty("nickName", str(p, "nickName").isEmpty() ? phone : str(p, "nickName"));
			u.addProperty("sex", 0);
			u.addProperty("city", "");
			u.addProperty("avatar", "");
			users.put(phone, u);
			return ok(view(u));
		});
		routes.put("/api/User/Login", (p, b) -> {
			JsonObject u = users.get(str(p, "certifiedtelephone"));
			if (u == null || !str(u, "password").equalsIgnoreCase(str(p, "password"))) {
				return fail("-1", "用户名或密码错误");
			}
			return ok(view(u));
		});
		routes.put("/api/User/FindPassword", (p, b) -> {
			String phone = str(p, "certifiedtelephone");
			if (!users.containsKey(phone) || verified.remove(phone) == null) {
				return fail("-1", "请先验证手机验证码");
			}
			if (str(p, "password").isEmpty()) {
				return fail("-2", "密码不能为空");
			}
			users.get(phone).addProperty("password", str(p, "password"));
			return ok(null);
		});
		routes.put("/api/User/ChangePassword", (p, b) -> {
			JsonObject u = users.get(str(p, "phone"));
			if (u == null) {
				return fail("-1", "参数不正确0");
			}
			if (!str(u, "password").equalsIgnoreCase(str(p, "oldPassword"))) {
				return fail("-1", "参数不正确1");
			}
			if (str(p, "password").isEmpty() || str(p, "password").equalsIgnoreCase(str(p, "oldPassword"))) {
				return fail("-1", "参数不正确2");
			}
			u.addProperty("password", str(p, "password"));
			return ok(null);
		});
		routes.put("/api/User/ChangeNickNameById", (p, b) -> change(str(p, "userId"), "nickName", str(p, "nickName")));
		routes.put("/api/User/ChangeSex", (p, b) -> change(str(p, "id"), "sex", str(p, "sex")));
		routes.put("/api/User/ChangeRegion", (p, b) -> change(str(p, "id"), "city", str(p, "city")));
		routes.put("/api/User/ChangeImg", (p, b) -> {
			JsonObject u = userById(str(p, "id"));
			if (u == null) {
				return fail("-1", "用户不存在");
			}
			byte[] img;
			try {
				img = java.util.Base64.getMimeDecoder().decode(str(p, "imgs"));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) {
				return fail("-1", "图片不正确");
			}
			String name = "avatar/" + str(u, "id") + "-" + (nextId++) + ".png";
			files.put(name, img);
			u.addProperty("avatar", b + "/files/" + name);
			// 该用户发布的供求信息带上发布者的头像
			for (JsonObject o : products) {
				if (str(o, "accountId").equals(str(u, "id"))) {
					o.addProperty("avatar", str(u, "avatar"));
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("avatar", str(u, "avatar"));
			return ok(d);
		});
		routes.put("/api/User/CustomerServiceToken", (p, b) -> {
			JsonObject u = userById(str(p, "accountId"));
			if (u == null) {
				return fail("-1", "请先登录");
			}
			String token = tokens.get(str(u, "id"));
			if (token == null) {
				token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(str(u, "id"), token);
			}
			JsonObject d = new JsonObject();
			d.addProperty("token", token);
			d.addProperty("url", b + "/Service/Index"); // 应用自己加上 "?token=" 和令牌
			return ok(d);
		});

		routes.put("/api/Product/ProductListTop", (p, b) -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : newestFirst(products)) {
				if (o.get("nature").getAsInt() == num(p, "nature", 0)) {
					l.add(o);
				}
			}
			return ok(array(l.subList(0, Math.min(l.size(), size(p)))));
		});
		routes.put("/api/Product/Search", (p, b) -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			String keyword = str(p, "keyword").trim();
			int typeId = num(p, "typeId", -1);
			for (JsonObject o : newestFirst(products)) {
				if (o.get("nature").getAsInt() == num(p, "nature", 0)
						&& (keyword.isEmpty() || str(o, "title").contains(keyword) || str(o, "introduction").contains(keyword))
						&& (str(p, "locationId").isEmpty() || regionIds(str(o, "locationId")).contains(str(p, "locationId")))
						&& (typeId <= 0 || typeIds("productTypes", o.get("typeId").getAsInt()).contains(typeId))) {
					l.add(o);
				}
			}
			return ok(page(l, p));
		});
		routes.put("/api/Product/ProductDetailById", (p, b) -> {
			JsonObject o = product(str(p, "id"));
			if (o == null) {
				return fail("-1", "该信息不存在或已删除");
			}
			JsonObject d = o.deepCopy();
			d.addProperty("isCollect", favorite(str(p, "accountId"), str(o, "id")) >= 0 ? 1 : 0);
			return ok(d);
		});
		routes.put("/api/Product/ProductTypeList", (p, b) -> ok(children("productTypes", num(p, "parentId", -1))));
		routes.put("/api/Favorite/UserFavoriteSave", (p, b) -> {
			if (userById(str(p, "userId")) == null) {
				return fail("-1", "请先登录");
			}
			if (product(str(p, "productId")) == null) {
				return fail("-1", "该信息不存在或已删除");
			}
			if (favorite(str(p, "userId"), str(p, "productId")) >= 0) {
				return fail("-2", "已收藏过该信息");
			}
			favorites.add(new String[] { str(p, "userId"), str(p, "productId") });
			return ok(null);
		});
		routes.put("/api/Favorite/RemoveUserFavoriteProduct", (p, b) -> {
			int i = favorite(str(p, "userId"), str(p, "productId"));
			if (i < 0) {
				return fail("-1", "未收藏该信息");
			}
			favorites.remove(i);
			return ok(null);
		});
		routes.put("/api/Favorite/UserFavoriteProductList", (p, b) -> {
			if (userById(str(p, "userId")) == null) {
				return fail("-1", "请先登录");
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (int i = favorites.size() - 1; i >= 0; i--) {
				if (favorites.get(i)[0].equals(str(p, "userId")) && product(favorites.get(i)[1]) != null) {
					l.add(product(favorites.get(i)[1]));
				}
			}
			return ok(page(l, p));
		});

		routes.put("/api/Price/PricTypeList", (p, b) -> ok(children("priceTypes", num(p, "parentId", -1))));
		routes.put("/api/Price/List", (p, b) -> {
			String today = date(0, "yyyy-MM-dd");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : prices) {
				if (today.equals(str(r, "date"))
						&& matches(r, "areaName1", str(p, "areaName1")) && matches(r, "areaName2", str(p, "areaName2"))
						&& matches(r, "areaName3", str(p, "areaName3")) && priceTypeMatches(r, str(p, "priceTypeName"))) {
					l.add(r);
				}
			}
			if (num(p, "orderType", 0) == 1) {
				final int sign = num(p, "orderDesOrAsc", 0) == 1 ? -1 : 1;
				Collections.sort(l, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject c) {
						return sign * Double.compare(a.get("price").getAsDouble(), c.get("price").getAsDouble());
					}
				});
			}
			return ok(page(l, p));
		});
		routes.put("/api/Price/Trend_1_1", (p, b) -> {
			String from = date(-9, "yyyy-MM-dd");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : prices) {
				if (str(r, "product").equals(str(p, "product")) && str(r, "locationId").equals(str(p, "locationId"))
						&& str(r, "date").compareTo(from) >= 0) {
					l.add(r);
				}
			}
			Collections.sort(l, (a, c) -> str(a, "date").compareTo(str(c, "date")));
			return ok(array(l));
		});

		routes.put("/api/AdContent/AdContentList", (p, b) -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("ads")) {
				if (e.getAsJsonObject().get("columnId").getAsInt() == num(p, "columnId", 1)) {
					JsonObject a = e.getAsJsonObject().deepCopy();
					a.addProperty("picUrl", b + str(a, "picUrl"));
					a.addProperty("linkUrl", b + str(a, "linkUrl"));
					l.add(a);
				}
			}
			return ok(l);
		});
		routes.put("/api/App/VersionCheck", (p, b) -> {
			JsonObject v = seed.getAsJsonObject("version");
			JsonObject info = new JsonObject();
			info.addProperty("verCode", v.get("verCode").getAsInt());
			info.addProperty("verName", str(v, "verName"));
			info.addProperty("verSize", String.valueOf(v.get("apkSize").getAsInt() / 1000.0)); // KB: the app shows verSize/1000 + "M"
			info.addProperty("downloadUrl", b + "/files/download/" + str(v, "apk"));
			info.addProperty("forceMiniver", v.get("forceMiniver").getAsInt());
			info.addProperty("profile", str(v, "profile"));
			info.addProperty("releaseTime", date(-3, "yyyyMMddHHmmss"));
			Result r = ok(null);
			r.lastVerInfo = info;
			return r;
		});
		routes.put("/api/Feedback/UserNotLookCount", (p, b) -> {
			int n = 0;
			for (JsonObject f : feedback) {
				if (str(f, "accountId").equals(str(p, "accountId"))) {
					for (JsonElement r : f.getAsJsonArray("replies")) {
						n += r.getAsJsonObject().get("seen").getAsBoolean() ? 0 : 1;
					}
				}
			}
			return ok(new com.google.gson.JsonPrimitive(n));
		});
		routes.put("/api/Joke/SaveJoke", (p, b) -> {
			if (str(p, "title").trim().isEmpty() || str(p, "contents").trim().isEmpty()) {
				return fail("-1", "标题和内容不能为空");
			}
			if (userById(str(p, "accountid")) == null) {
				return fail("-1", "请先登录");
			}
			JsonObject j = new JsonObject();
			int id = nextId++;
			j.addProperty("id", id);
			j.addProperty("title", str(p, "title"));
			j.addProperty("contents", str(p, "contents"));
			String pic = str(p, "defaultpic");
			if (!pic.isEmpty()) {
				// 照片存为文件，网页用它的地址
				try {
					files.put("joke/" + id + ".png", java.util.Base64.getMimeDecoder().decode(pic));
				} catch (IllegalArgumentException e) {
					return fail("-1", "图片不正确");
				}
				pic = b + "/files/joke/" + id + ".png";
			}
			j.addProperty("defaultpic", pic);
			j.addProperty("accountid", str(p, "accountid"));
			jokes.add(j);
			return ok(null);
		});
	}

	/** 处理一个接口请求，返回完整的响应JSON */
	public synchronized JsonObject call(String path, JsonObject parameter, String base) {
		Handler h = routes.get(path);
		Result r = h == null ? fail("-404", "接口不存在: " + path) : h.handle(parameter, base);
		AicServer.log(path + " " + parameter + " -> " + r.code + " " + r.desc);
		return envelope(r, r.data);
	}

	static JsonObject envelope(Result r, JsonElement data) {
		JsonObject head = new JsonObject();
		head.addProperty("respCode", r.code);
		head.addProperty("respDesc", r.desc);
		if (r.lastVerInfo != null) {
			head.add("lastVerInfo", r.lastVerInfo);
		}
		JsonObject body = new JsonObject();
		body.add("data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
		JsonObject o = new JsonObject();
		o.add("mobileRespHeader", head);
		o.add("mobileRespBody", body);
		return o;
	}

	static Result ok(JsonElement data) {
		Result r = new Result();
		r.data = data;
		return r;
	}

	static Result fail(String code, String desc) {
		Result r = new Result();
		r.code = code;
		r.desc = desc;
		return r;
	}

	// ---- 账号 ----

	private Result sendCode(String phone, boolean registeredOnly) {
		if (!phone.matches("1[0-9]{10}")) {
			return fail("-3", "手机号码格式不正确");
		}
		if (!registeredOnly && users.containsKey(phone)) {
			return fail("-4", "手机号已注册");
		}
		if (registeredOnly && !users.containsKey(phone)) {
			return fail("-5", "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		AicServer.log("短信验证码 " + phone + ": " + code);
		return ok(null);
	}

	synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	private Result change(String id, String field, String value) {
		JsonObject u = userById(id);
		if (u == null) {
			return fail("-1", "用户不存在");
		}
		if (value.trim().isEmpty()) {
			return fail("-1", "参数不正确");
		}
		if ("sex".equals(field)) {
			u.addProperty(field, Integer.parseInt(value));
		} else {
			u.addProperty(field, value);
		}
		return ok(view(u));
	}

	synchronized JsonObject userById(String id) {
		for (JsonObject u : users.values()) {
			if (str(u, "id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** 返回给应用的用户信息（不含密码） */
	private static JsonObject view(JsonObject u) {
		JsonObject v = u.deepCopy();
		v.remove("password");
		return v;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- 供求 ----

	private JsonObject product(String id) {
		for (JsonObject o : products) {
			if (str(o, "id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	private int favorite(String userId, String productId) {
		for (int i = 0; i < favorites.size(); i++) {
			if (favorites.get(i)[0].equals(userId) && favorites.get(i)[1].equals(productId)) {
				return i;
			}
		}
		return -1;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> l) {
		List<JsonObject> c = new ArrayList<JsonObject>(l);
		Collections.sort(c, (a, b) -> str(b, "effectiveDate").compareTo(str(a, "effectiveDate")));
		return c;
	}

	// ---- 分类树与地区 ----

	private JsonArray children(String tree, int parentId) {
		JsonArray l = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray(tree)) {
			if (e.getAsJsonObject().get("parentID").getAsInt() == parentId) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				t.addProperty("levels", typeIds(tree, t.get("id").getAsInt()).size());
				l.add(t);
			}
		}
		return l;
	}

	private String typeName(String tree, int id) {
		for (JsonElement e : seed.getAsJsonArray(tree)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return str(e.getAsJsonObject(), "name");
			}
		}
		return "";
	}

	/** 该分类及其所有上级分类的 id */
	private List<Integer> typeIds(String tree, int id) {
		List<Integer> l = new ArrayList<Integer>();
		while (id > 0 && !l.contains(id)) {
			l.add(id);
			int parent = -1;
			for (JsonElement e : seed.getAsJsonArray(tree)) {
				if (e.getAsJsonObject().get("id").getAsInt() == id) {
					parent = e.getAsJsonObject().get("parentID").getAsInt();
				}
			}
			id = parent;
		}
		return l;
	}

	private boolean priceTypeMatches(JsonObject r, String name) {
		if (name.isEmpty() || "全部".equals(name)) {
			return true;
		}
		for (int id : typeIds("priceTypes", r.get("typeId").getAsInt())) {
			if (typeName("priceTypes", id).equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** 从省到该地区的 id */
	private List<String> regionIds(String id) {
		List<String> l = new ArrayList<String>();
		while (regions.containsKey(id) && !l.contains(id)) {
			l.add(0, id);
			id = str(regions.get(id), "parentId");
		}
		return l;
	}

	private List<String> regionNames(String id) {
		List<String> l = new ArrayList<String>();
		for (String r : regionIds(id)) {
			l.add(str(regions.get(r), "name"));
		}
		return l;
	}

	private String fullName(String id) {
		StringBuilder sb = new StringBuilder();
		for (String n : regionNames(id)) {
			sb.append(sb.length() > 0 ? " " : "").append(n);
		}
		return sb.toString();
	}

	private static boolean matches(JsonObject r, String key, String want) {
		return want.isEmpty() || "全部".equals(want) || "全国".equals(want) || str(r, key).equals(want);
	}

	// ---- 天气 ----

	/** 地区名可以是"长沙市"、城市编号，或首页所用的"区县-城市"（如"渝中区-重庆市"，先找区县再找城市） */
	private JsonObject weatherOf(String region) {
		for (String part : region.split("-")) {
			String key = part.replaceAll("[省市县区]$", "");
			for (JsonElement e : seed.getAsJsonArray("weather")) {
				JsonObject w = e.getAsJsonObject();
				if (!key.isEmpty() && (str(w, "regionName").equals(key) || str(w, "cityId").equals(part))) {
					return w;
				}
			}
		}
		return null;
	}

	synchronized String cityId(String region) {
		JsonObject w = weatherOf(region);
		return w == null ? null : str(w, "cityId");
	}

	/** /weather/queryTrend：成功码 2000，data.weatherlist 从今天起逐日 */
	synchronized JsonObject weather(String region) {
		JsonObject w = weatherOf(region);
		if (w == null) {
			AicServer.log("/weather/queryTrend " + region + " -> 4001");
			return envelope(fail("4001", "暂无该地区天气信息"), null);
		}
		JsonArray list = new JsonArray();
		int d = 0;
		for (JsonElement e : w.getAsJsonArray("days")) {
			JsonObject day = e.getAsJsonObject().deepCopy();
			// 应用按 day 为"今天"找出当天的天气
			day.addProperty("day", d == 0 ? "今天" : date(d, "yyyy-MM-dd"));
			day.addProperty("forcastdate", date(d, "yyyy-MM-dd"));
			day.addProperty("publishdate", date(0, "yyyy-MM-dd"));
			day.addProperty("publishDateTime", date(0, "yyyy-MM-dd") + " 08:00");
			list.add(day);
			d++;
		}
		JsonObject data = new JsonObject();
		data.add("weatherlist", list);
		AicServer.log("/weather/queryTrend " + region + " -> 2000");
		return envelope(fail("2000", "成功"), data);
	}

	JsonArray weatherDays(String cityId) {
		for (JsonElement e : seed.getAsJsonArray("weather")) {
			if (str(e.getAsJsonObject(), "cityId").equals(cityId)) {
				return weather(str(e.getAsJsonObject(), "regionName")).getAsJsonObject("mobileRespBody")
						.getAsJsonObject("data").getAsJsonArray("weatherlist");
			}
		}
		return null;
	}

	// ---- 网页用到的数据 ----

	JsonObject seed() {
		return seed;
	}

	/** 是否为 CustomerServiceToken 发出的客服令牌 */
	synchronized boolean isServiceToken(String token) {
		return token != null && tokens.containsValue(token);
	}

	synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** 广告和商品图片的颜色：种子里的图片依次各取一色，轮播的翻页和列表的各行可以分辨 */
	private static final int[] COLOURS = { 0x2E7D32, 0x1565C0, 0xC62828, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00, 0x5D4037 };

	/** 第 n 张广告或商品图片：160x100 的纯色 PNG（AQuery 不显示 1x1 的图片） */
	private static byte[] png(int n) {
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int[] row = new int[img.getWidth()];
		Arrays.fill(row, COLOURS[n % COLOURS.length]);
		for (int y = 0; y < img.getHeight(); y++) {
			img.setRGB(0, y, row.length, 1, row, 0, row.length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ---- 工具 ----

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(JsonObject o, String key, int def) {
		try {
			String s = str(o, key);
			return s.isEmpty() ? def : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static int size(JsonObject p) {
		int n = num(p, "pageSize", 10);
		return n <= 0 ? 10 : n;
	}

	private static JsonArray array(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	/** 分页：{"List": 当前页, "PageCount": 总页数} */
	private static JsonObject page(List<JsonObject> l, JsonObject p) {
		int size = size(p);
		int no = Math.max(1, num(p, "pageNo", 1));
		int from = Math.min(l.size(), (no - 1) * size);
		JsonObject d = new JsonObject();
		d.add("List", array(l.subList(from, Math.min(l.size(), from + size))));
		d.addProperty("PageCount", (l.size() + size - 1) / size);
		return d;
	}

	static String date(int days, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}
}
