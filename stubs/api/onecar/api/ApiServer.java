/*
 * A small working replacement for the shop's server, OneCarPartnerAPI, which can't be had here.
 * It listens on 127.0.0.1:9090 (the port the app's addresses name; stubs/hosts maps their
 * hostnames here) and keeps its data (shops, members, appointments, coupons and their types,
 * banner pictures, pushed messages, the newest app version) in memory, read from
 * stubs/api/data.json or from the file that the system property "api.data" names.
 * Every endpoint checks the AppKey as the app's KeyUtils makes it. Pictures and the apk
 * under /files/ are placeholders made on the fly: each picture one colour, picked by its name.
 */
package onecar.api;

import cn.pelnoro.utils.KeyUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ApiServer {

	private static HttpServer server;
	private static JsonObject data;

	/** Starts the server once, and (re)loads the data file each call. */
	public static synchronized void start() throws IOException {
		String file = System.getProperty("api.data", "stubs/api/data.json");
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9090), 0);
			server.createContext("/", ApiServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The data as it stands now. */
	public static synchronized JsonObject data() {
		return data;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("OneCarPartnerAPI replacement on http://127.0.0.1:9090/OneCarPartnerAPI/");
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=UTF-8";
		if (path.startsWith("/files/")) {
			body = file(path.substring(7));
			type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
		} else {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			JsonObject answer;
			synchronized (ApiServer.class) {
				answer = answer(path.replaceFirst("^/OneCarPartnerAPI/", ""), p);
			}
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> p = new HashMap<String, String>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static JsonObject answer(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "login/login":
			if (!signed(p, "password")) return refuse();
			JsonObject shop = find("shops", "loginName", p.get("loginName"));
			if (shop == null || !shop.get("loginPwd").getAsString().equals(p.get("password"))) {
				return result(0, "用户名或密码错误");
			}
			JsonObject login = result(1, "登录成功");
			login.add("dataConfig", shop);
			return login;
		case "login/loginBand":
			if (!signed(p, "appType", "clientId", "appVersion")) return refuse();
			shop = find("shops", "loginName", p.get("loginName"));
			if (shop == null) return result(0, "商家不存在");
			shop.addProperty("clientId", p.get("clientId"));
			shop.addProperty("appVersion", p.get("appVersion"));
			return result(1, "绑定成功");
		case "menu/GetImgHome":
			if (!signed(p, "thisDate")) return refuse();
			JsonObject images = result(1, "查询成功");
			images.add("images", data.get("images"));
			return images;
		case "dataConfig/dataDetail":
			if (!signed(p, "appType")) return refuse();
			return withObj(result(1, "查询成功"), data.get("version"));
		case "appointment/GetPartnerInfoList":
			if (!signed(p, "partnerID")) return refuse();
			return page(rows("appointments", "partnerCode", p.get("partnerID")), p, 1);
		case "appointment/updateAppointInfo":
			if (!signed(p, "id")) return refuse();
			JsonObject appoint = find("appointments", "id", p.get("id"));
			if (appoint == null) return result(0, "预约不存在");
			appoint.addProperty("appointStatus", Integer.parseInt(p.get("appointStatus")));
			appoint.addProperty("partnetRemark", p.get("partnetRemark"));
			appoint.addProperty("merchantTime", p.get("merchantTime"));
			return result(1, "操作成功");
		case "userManagement/GetUserInfoList":
			if (!signed(p, "partnerCode")) return refuse();
			return page(rows("members", "partnerCode", p.get("partnerCode")), p, 1);
		case "userManagement/GetSelectUserInfo":
			if (!signed(p, "partnerCode")) return refuse();
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject member : rows("members", "partnerCode", p.get("partnerCode"))) {
				if (member.get("userAccount").getAsString().contains(p.get("Account"))) {
					found.add(member);
				}
			}
			return page(found, p, 1);
		case "userManagement/GetUserInfo":
			if (!signed(p, "partnerCode")) return refuse();
			JsonObject member = member(p.get("partnerCode"), p.get("Account"));
			return member == null ? result(0, "未查询到该用户") : withObj(result(1, "查询成功"), member);
		case "coupons/GetCouponsType":
			if (!signed(p, "thisDate")) return refuse();
			JsonArray names = new JsonArray();
			for (JsonElement type : data.getAsJsonArray("couponTypes")) {
				names.add(type.getAsJsonObject().get("name"));
			}
			return withObj(result(1, "查询成功"), names);
		case "coupons/AddCoupons":
			if (!signed(p, "userNo")) return refuse();
			return addCoupon(p);
		case "coupons/GetUserCouponsList":
			if (!signed(p, "partnerCode")) return refuse();
			List<JsonObject> coupons = rows("coupons", "partnerCode", p.get("partnerCode"));
			Collections.reverse(coupons);
			return page(coupons, p, 0);
		case "coupons/GetBycouponNoInfo":
			if (!signed(p, "couponNo")) return refuse();
			JsonObject coupon = find("coupons", "couponNo", p.get("couponNo"));
			return coupon == null ? result(0, "未查询到该优惠券") : withObj(result(1, "查询成功"), coupon);
		case "coupons/UserCoupons":
			if (!signed(p, "couponNo")) return refuse();
			coupon = find("coupons", "couponNo", p.get("couponNo"));
			if (coupon == null) return result(0, "未查询到该优惠券");
			if (!"未使用".equals(coupon.get("status").getAsString())) {
				return result(0, "该优惠券" + coupon.get("status").getAsString());
			}
			coupon.addProperty("status", "已使用");
			coupon.addProperty("useTime", now());
			return result(1, "使用成功");
		case "messagePush/AddMessagePushUserList":
			if (!signed(p, "partnerCode")) return refuse();
			return pushMessage(p, "所有用户");
		case "messagePush/AddMessagePushUser":
			if (!signed(p, "receiver")) return refuse();
			if (member(p.get("partnerCode"), p.get("receiver")) == null) return result(0, "该用户不存在");
			return pushMessage(p, p.get("receiver"));
		case "messagePush/GetUserPushMessageList":
			if (!signed(p, "partnerCode")) return refuse();
			List<JsonObject> messages = rows("messages", "partnerCode", p.get("partnerCode"));
			Collections.reverse(messages);
			return page(messages, p, 1);
		default:
			return null;
		}
	}

	private static JsonObject addCoupon(Map<String, String> p) {
		JsonArray types = data.getAsJsonArray("couponTypes");
		int index = Integer.parseInt(p.get("discountType")) - 1;
		if (index < 0 || index >= types.size()) return result(0, "failed");
		if (member(p.get("partnerCode"), p.get("userNo")) == null) return result(0, "该用户不存在");
		JsonObject type = types.get(index).getAsJsonObject();
		JsonObject coupon = new JsonObject();
		coupon.addProperty("couponNo", String.format("C%04d", data.getAsJsonArray("coupons").size() + 1));
		coupon.addProperty("partnerCode", p.get("partnerCode"));
		coupon.addProperty("discountType", type.get("name").getAsString());
		coupon.addProperty("discountAmount", type.get("amount").getAsString());
		coupon.addProperty("discountLimited", type.get("limited").getAsString());
		coupon.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd").format(
				new Date(System.currentTimeMillis() + type.get("days").getAsLong() * 86400000L)));
		coupon.addProperty("userAccount", p.get("userNo"));
		coupon.addProperty("status", "未使用");
		coupon.addProperty("remark", "");
		coupon.addProperty("useTime", "");
		coupon.addProperty("createTime", now());
		data.getAsJsonArray("coupons").add(coupon);
		return result(1, "赠送成功");
	}

	private static JsonObject pushMessage(Map<String, String> p, String account) {
		JsonObject message = new JsonObject();
		message.addProperty("partnerCode", p.get("partnerCode"));
		message.addProperty("userAccount", account);
		message.addProperty("msgTitle", p.get("msgTitle"));
		message.addProperty("msgSummary", p.get("msgSummary"));
		message.addProperty("extFlag", p.get("extFlag"));
		message.addProperty("msgStatus", "已发送");
		message.addProperty("sendTime", now());
		data.getAsJsonArray("messages").add(message);
		return withObj(result(1, "成功"), new Gson().toJsonTree("推送成功"));
	}

	/** A page of rows, pageIndex by pageSize (all when not given), with "Total". */
	private static JsonObject page(List<JsonObject> rows, Map<String, String> p, int emptyCode) {
		if (rows.isEmpty()) {
			JsonObject none = withObj(result(emptyCode, "未查询到数据"), new JsonArray());
			none.addProperty("Total", 0);
			return none;
		}
		int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : rows.size();
		int index = p.containsKey("pageIndex") ? Integer.parseInt(p.get("pageIndex")) : 1;
		JsonArray obj = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
			obj.add(rows.get(i));
		}
		JsonObject answer = withObj(result(1, "查询成功"), obj);
		answer.addProperty("Total", rows.size());
		return answer;
	}

	private static List<JsonObject> rows(String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.get(key).getAsString().equals(value)) {
				rows.add(expire(row));
			}
		}
		return rows;
	}

	private static JsonObject find(String table, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return expire(e.getAsJsonObject());
			}
		}
		return null;
	}

	private static JsonObject member(String partnerCode, String account) {
		for (JsonObject member : rows("members", "partnerCode", partnerCode)) {
			if (member.get("userAccount").getAsString().equals(account)) {
				return member;
			}
		}
		return null;
	}

	/** An unused coupon past its end date reads 已过期. */
	private static JsonObject expire(JsonObject row) {
		if (row.has("endTime") && "未使用".equals(row.get("status").getAsString())
				&& row.get("endTime").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			row.addProperty("status", "已过期");
		}
		return row;
	}

	private static boolean signed(Map<String, String> p, String... keys) {
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			values[i] = p.get(keys[i]);
		}
		return KeyUtils.getAppKey(values).equals(p.get("AppKey"));
	}

	private static JsonObject refuse() {
		return result(0, "AppKey错误");
	}

	private static JsonObject result(int code, String result) {
		JsonObject answer = new JsonObject();
		answer.addProperty("resultCode", code);
		answer.addProperty("result", result);
		return answer;
	}

	private static JsonObject withObj(JsonObject answer, JsonElement obj) {
		answer.add("obj", obj);
		return answer;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Colours of the placeholder pictures: neighbouring names get different ones. */
	private static final int[] PICTURE_COLOURS = { 0x00897b, 0x5c6bc0, 0x8d6e63, 0x546e7a, 0xc0ca33 };

	/** Placeholder files: a PNG of one colour, or an apk (a zip) naming the newest version. */
	private static byte[] file(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (name.endsWith(".png")) {
			int colour = PICTURE_COLOURS[Math.floorMod(name.hashCode(), PICTURE_COLOURS.length)];
			BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 320; x++) {
				for (int y = 0; y < 160; y++) {
					image.setRGB(x, y, colour);
				}
			}
			ImageIO.write(image, "png", out);
		} else {
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(data().getAsJsonObject("version").get("appVersion").getAsString().getBytes(StandardCharsets.UTF_8));
			zip.close();
		}
		return out.toByteArray();
	}
}
