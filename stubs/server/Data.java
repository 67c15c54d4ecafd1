/*
 * Stand-in for the app's backend: its data (seed.json, loaded from the class path) and the state it
 * keeps in memory (users and sessions, comments, likes, favourites, bookings, profile edits,
 * feedback, tracking hits), and the answer to every request the app makes, one route each, named
 * by its path after "mobile/". Filters, distance, expiry and paging are computed here;
 * BackendServer does the HTTP.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Data {

	/** Rows per page of every paged list. */
	static final int PAGE = 5;
	private static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");
	private static final List<Integer> DRINK = Arrays.asList(22, 580, 63);
	private static final List<String> AWARDS = Arrays.asList("te", "jin", "yin", "tong");
	private static final long HOUR = 3600000L, DAY = 24 * HOUR;

	private final JSONObject seed;
	private final List<JSONObject> shops, wines, offers, promotions, darens, recs, parties, comments, messages;
	private final List<User> users = new ArrayList<>();
	private final Map<String, User> byThird = new HashMap<>(), sessions = new HashMap<>();
	private final List<JSONObject> feedback = new ArrayList<>();
	private final Map<String, Integer> hits = new HashMap<>();
	private int nextComment = 1;

	/** A signed-up user: profile (what the login answer carries) and everything the user keeps. */
	static final class User {
		final JSONObject profile = new JSONObject();
		final Set<Integer> shops = new LinkedHashSet<>(), skus = new LinkedHashSet<>(), recs = new LinkedHashSet<>(),
				interests = new LinkedHashSet<>();
		final Map<Integer, Integer> bookings = new LinkedHashMap<>();
		final List<JSONObject> inbox = new ArrayList<>();
	}

	Data() {
		seed = JSON.parseObject(read("seed.json"));
		shops = list("shops");
		wines = list("wines");
		offers = list("offers");
		promotions = list("promotions");
		darens = list("darens");
		recs = list("recommends");
		parties = list("parties");
		comments = list("comments");
		messages = list("messages");
		Calendar c = Calendar.getInstance(TZ);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long day0 = c.getTimeInMillis();
		for (JSONObject p : parties) {
			String[] hm = p.getString("time").split(":");
			long start = day0 + p.getIntValue("day") * DAY + Integer.parseInt(hm[0]) * HOUR + Integer.parseInt(hm[1]) * 60000L;
			p.put("start", start);
			p.put("end", start + p.getIntValue("hours") * HOUR);
		}
		for (JSONObject pr : promotions) {
			pr.put("start", day0 + pr.getIntValue("startDay") * DAY);
			pr.put("end", day0 + (pr.getIntValue("endDay") + 1) * DAY - 1000);
		}
		for (JSONObject m : comments) {
			m.put("id", nextComment++);
			m.put("userId", 0);
			m.put("photo", "img/user/c" + Math.abs(m.getString("userName").hashCode()) + ".png");
		}
	}

	private List<JSONObject> list(String key) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : seed.getJSONArray(key)) {
			out.add((JSONObject) o);
		}
		return out;
	}

	private static String read(String name) {
		try (InputStream in = Data.class.getResourceAsStream(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("seed data server/" + name + " not on the class path", e);
		}
	}

	User session(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	// ---------------------------------------------------------------- dispatch

	/** The answer to one request, or null for an unknown path (404). */
	JSONObject answer(BackendServer.Req r) {
		switch (r.route) {
		case "ping": return ok("server", "masterwine backend stand-in");
		case "shop/list": return shopList(r);
		case "shop/search": return shopSearch(r);
		case "shop/detail": return shopDetail(r);
		case "rec/all": return ok("data", page(recRows(recs, r), r.page()));
		case "rec/mine": return recMine(r);
		case "rec/detail": return recDetail(r);
		case "rec/like": return recLike(r, true);
		case "rec/like/cancel": return recLike(r, false);
		case "comment/list": return commentList(r);
		case "comment/add": return commentAdd(r);
		case "comment/sku": return commentSku(r);
		case "collect/has": return collectHas(r);
		case "collect/shop": return collect(r, true);
		case "collect/cancel": return collect(r, false);
		case "collect/list": return collectList(r);
		case "promotion/detail": return promotionDetail(r);
		case "offer/list": return offerList(r);
		case "offer/detail": return offerDetail(r);
		case "sku/list": return skuList(r);
		case "sku/detail": return skuDetail(r);
		case "sku/like": return skuLike(r, true);
		case "sku/like/cancel": return skuLike(r, false);
		case "activity/party": return activityList(r, "party");
		case "activity/taste": return activityList(r, "taste");
		case "activity/detail": return activityDetail(r);
		case "activity/bespoke": return bespoke(r);
		case "activity/interest": return interest(r, true);
		case "activity/interest/cancel": return interest(r, false);
		case "user/bespoke": return userBespoke(r);
		case "user/login/qq": return login(r, "qq", r.s("openId"));
		case "user/info": return userInfo(r);
		case "user/logout": return logout(r);
		case "user/edit": return userEdit(r);
		case "user/contact": return userContact(r);
		case "user/message": return userMessages(r);
		case "feedback/add": return feedbackAdd(r);
		case "track": return track(r);
		case "track/count": return trackCount(r);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers

	static JSONObject code(String code) {
		JSONObject o = new JSONObject();
		o.put("code", code);
		return o;
	}

	private static JSONObject ok(String key, Object value) {
		JSONObject o = code("200");
		o.put(key, value);
		return o;
	}

	/** {page, pages, totalNum, rows} of one page; a page past the end has no rows. */
	private static JSONObject page(List<JSONObject> rows, int page) {
		JSONObject d = new JSONObject();
		int from = Math.min(rows.size(), (page - 1) * PAGE);
		d.put("page", page);
		d.put("pages", Math.max(1, (rows.size() + PAGE - 1) / PAGE));
		d.put("totalNum", rows.size());
		d.put("rows", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE)))));
		return d;
	}

	private static JSONObject byId(List<JSONObject> rows, int id) {
		for (JSONObject o : rows) {
			if (o.getIntValue("id") == id) {
				return o;
			}
		}
		return null;
	}

	private static double km(double[] pos, JSONObject o) {
		double lat1 = Math.toRadians(pos[0]), lat2 = Math.toRadians(o.getDoubleValue("lat"));
		double dLat = lat2 - lat1, dLng = Math.toRadians(o.getDoubleValue("lng") - pos[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(2 * 6371 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
	}

	private static void byDistance(List<JSONObject> rows, final double[] pos) {
		if (pos != null) {
			Collections.sort(rows, Comparator.comparingDouble(o -> km(pos, o)));
		}
	}

	private static String fmt(String pattern, long ms) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TZ);
		return f.format(ms);
	}

	/** Time left until ms, in days, hours or minutes ("" when past). */
	private static String remain(long ms) {
		long min = (ms - System.currentTimeMillis()) / 60000;
		if (min < 0) {
			return "";
		}
		return min >= 1440 ? min / 1440 + "天" : min >= 60 ? min / 60 + "小时" : Math.max(1, min) + "分钟";
	}

	private int count(int id, String what) {
		int n = 0;
		for (User u : users) {
			Set<Integer> set = "sku".equals(what) ? u.skus : "rec".equals(what) ? u.recs : "party".equals(what) ? u.interests : u.shops;
			n += set.contains(id) ? 1 : 0;
		}
		return n;
	}

	private static String yn(boolean b) {
		return b ? "y" : "n";
	}

	// ---------------------------------------------------------------- shops

	private String typeName(JSONObject s) {
		return seed.getJSONObject("shopTypes").getString(s.getString("typeId"));
	}

	/** The v4 search type: 中餐厅/西餐厅 for restaurants, 葡萄酒吧 for bars, 其他 for the rest. */
	private static String category(JSONObject s) {
		int t = s.getIntValue("typeId");
		return t == 22 ? s.getString("cuisine") : t == 580 ? "葡萄酒吧" : "其他";
	}

	private JSONObject promotionOf(int shopId) {
		for (JSONObject p : promotions) {
			if (p.getIntValue("shopId") == shopId) {
				return p;
			}
		}
		return null;
	}

	/** Coming parties held at the shop, as {id, name}. */
	private JSONArray activitys(int shopId) {
		JSONArray out = new JSONArray();
		for (JSONObject p : parties) {
			if (p.getIntValue("shopId") == shopId && p.getLongValue("end") > System.currentTimeMillis()) {
				JSONObject a = new JSONObject();
				a.put("id", p.getIntValue("id"));
				a.put("name", p.getString("name"));
				out.add(a);
			}
		}
		return out;
	}

	private JSONObject shopRow(JSONObject s, BackendServer.Req r, double[] pos, boolean v4) {
		int id = s.getIntValue("id");
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("wineShopId", id);
		for (String k : new String[] { "name", "area", "address", "tel", "profile", "label" }) {
			o.put(k, s.getString(k));
		}
		o.put("price", s.getIntValue("price"));
		o.put("typeId", s.getIntValue("typeId"));
		o.put("mainCategory", category(s));
		o.put("typeValue", v4 && !"其他".equals(category(s)) ? category(s) : typeName(s));
		o.put("regionValue", s.getString("region"));
		o.put("cityValue", s.getString("city"));
		o.put("latitude", s.getDoubleValue("lat"));
		o.put("longtitude", s.getDoubleValue("lng"));
		o.put("img", r.url("img/shop/" + id + "_1.png"));
		o.put("mobile", "");
		o.put("starLevel", s.getString("star"));
		o.put("startTimeStr", s.getString("open"));
		o.put("endTimeStr", s.getString("close"));
		o.put("status", "open");
		if (pos != null) {
			o.put("distance", km(pos, s));
		}
		o.put("isPromotion", yn(promotionOf(id) != null));
		Set<String> types = new LinkedHashSet<>();
		int n = 0;
		for (JSONObject of : offers) {
			if (of.getIntValue("shopId") == id) {
				n++;
				if (of.getString("type") != null && types.size() < 4) {
					types.add(of.getString("type"));
				}
			}
		}
		o.put("offerAmount", String.valueOf(n));
		o.put("recommendWineTypes", new JSONArray(new ArrayList<Object>(types)));
		JSONArray acts = activitys(id);
		o.put("haveActivity", yn(!acts.isEmpty()));
		o.put("activitys", acts);
		return o;
	}

	/** shop/list: shops of the given type codes within range km of the position (all when no position), nearest first. */
	private JSONObject shopList(BackendServer.Req r) {
		Set<Integer> types = new LinkedHashSet<>();
		if (r.s("type") != null) {
			for (String t : r.s("type").split(",")) {
				try {
					types.add(Integer.parseInt(t.trim()));
				} catch (NumberFormatException e) {
					// an unknown code matches nothing
					types.add(-1);
				}
			}
		}
		double[] pos = r.pos();
		Double range = r.d("range");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject s : shops) {
			if ((types.isEmpty() || types.contains(s.getIntValue("typeId"))) && (pos == null || range == null || km(pos, s) <= range)) {
				found.add(s);
			}
		}
		return shopPage(found, r, pos, false);
	}

	private JSONObject shopPage(List<JSONObject> found, BackendServer.Req r, double[] pos, boolean v4) {
		byDistance(found, pos);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : found) {
			rows.add(shopRow(s, r, pos, v4));
		}
		return ok("data", page(rows, r.page()));
	}

	/** shop/search: Shanghai places to drink, by v4 type, region (其他 = none of the listed), price and range. */
	private JSONObject shopSearch(BackendServer.Req r) {
		double[] pos = r.pos();
		Double range = r.d("range");
		String type = r.s("type"), region = r.s("region");
		Integer from = r.s("startPrice") == null ? null : r.i("startPrice", 0), to = r.s("endPrice") == null ? null : r.i("endPrice", 0);
		List<String> regions = JSON.parseArray(seed.getString("regions"), String.class);
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject s : shops) {
			int price = s.getIntValue("price");
			if (!"上海".equals(s.getString("city")) || !DRINK.contains(s.getIntValue("typeId"))
					|| (type != null && !type.equals(category(s)))
					|| (region != null && !("其他".equals(region) ? !regions.contains(s.getString("region")) : region.equals(s.getString("region"))))
					|| (from != null && price < from) || (to != null && price >= to)
					|| (pos != null && range != null && km(pos, s) > range)) {
				continue;
			}
			found.add(s);
		}
		return shopPage(found, r, pos, true);
	}

	private JSONObject photo(String img, String txt) {
		JSONObject p = new JSONObject();
		p.put("img", img);
		p.put("txt", txt);
		return p;
	}

	/** shop/detail. */
	private JSONObject shopDetail(BackendServer.Req r) {
		JSONObject s = byId(shops, r.i("shopId", 0));
		if (s == null) {
			return code("500");
		}
		int id = s.getIntValue("id");
		JSONObject o = new JSONObject();
		o.put("id", id);
		for (String k : new String[] { "name", "tel", "address", "profile", "slogan", "cooking", "subway", "remark", "envTags",
				"expenseTags", "hotlyTags", "specialtyTags", "tableWine" }) {
			o.put(k, s.get(k));
		}
		o.put("startTime", s.getString("open"));
		o.put("endTime", s.getString("close"));
		double[] pos = r.pos();
		o.put("distance", pos == null ? 0 : km(pos, s));
		o.put("latitude", s.getDoubleValue("lat"));
		o.put("longtitude", s.getDoubleValue("lng"));
		JSONArray photos = new JSONArray();
		JSONArray captions = s.getJSONArray("photos");
		for (int i = 0; i < captions.size(); i++) {
			photos.add(photo(r.url("img/shop/" + id + "_" + (i + 1) + ".png"), captions.getString(i)));
		}
		o.put("photos", photos);
		JSONArray darenList = new JSONArray();
		for (Object d : s.getJSONArray("darens")) {
			JSONObject dr = byId(darens, (Integer) d), out = new JSONObject();
			out.put("name", dr.getString("name"));
			out.put("desc", dr.getString("desc"));
			out.put("img", r.url("img/user/" + (dr.containsKey("img") ? dr.getString("img") : "daren" + dr.getIntValue("id") + ".png")));
			darenList.add(out);
		}
		o.put("darenList", darenList);
		JSONObject pr = promotionOf(id);
		if (pr != null) {
			o.put("promotionInfo", promotion(pr, r));
		}
		return ok("data", o);
	}

	private JSONObject collectHas(BackendServer.Req r) {
		JSONObject o = code(r.user == null ? "300" : "200");
		o.put("collected", r.user != null && r.user.shops.contains(r.i("shopId", 0)));
		return o;
	}

	/** collect/shop and collect/cancel (collect/cancel also with type=sku for a wine). */
	private JSONObject collect(BackendServer.Req r, boolean add) {
		if (r.user == null) {
			return code("300");
		}
		int id = r.i("shopId", r.i("skuId", 0));
		boolean sku = "sku".equals(r.s("type"));
		if (byId(sku ? wines : shops, id) == null) {
			return code("500");
		}
		Set<Integer> set = sku ? r.user.skus : r.user.shops;
		if (add) {
			set.add(id);
		} else {
			set.remove(id);
		}
		return code("200");
	}

	/** collect/list: the user's liked wines (type=sku) or favourite shops (type=shop); "300" with an empty page when not logged in. */
	private JSONObject collectList(BackendServer.Req r) {
		List<JSONObject> rows = new ArrayList<>();
		if (r.user != null) {
			boolean shop = "shop".equals(r.s("type"));
			for (int id : shop ? r.user.shops : r.user.skus) {
				rows.add(shop ? shopRow(byId(shops, id), r, null, false) : wine(byId(wines, id), r));
			}
		}
		JSONObject o = ok("data", page(rows, r.page()));
		o.put("code", r.user == null ? "300" : "200");
		return o;
	}

	private JSONObject promotion(JSONObject p, BackendServer.Req r) {
		JSONObject o = new JSONObject();
		int id = p.getIntValue("id");
		o.put("id", id);
		o.put("title", p.getString("title"));
		o.put("description", p.getString("description"));
		o.put("source", p.getString("source"));
		o.put("couponUrl", "dianping".equals(p.getString("source")) ? r.url("web/coupon/" + id) : "");
		o.put("startTime", fmt("yyyy-MM-dd", p.getLongValue("start")));
		o.put("endTime", fmt("yyyy-MM-dd", p.getLongValue("end")));
		o.put("flashPrice", p.getIntValue("flashPrice"));
		o.put("leftTime", remain(p.getLongValue("end")));
		return o;
	}

	/** promotion/detail. */
	private JSONObject promotionDetail(BackendServer.Req r) {
		JSONObject p = byId(promotions, r.i("id", 0));
		return p == null ? code("500") : ok("promotion", promotion(p, r));
	}

	// ---------------------------------------------------------------- wines

	/** One wine (SKU; skuId == wineId) with all WineRow / Wine keys, likes counted for the user. */
	private JSONObject wine(JSONObject w, BackendServer.Req r) {
		int id = w.getIntValue("id");
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("wineId", id);
		o.put("skuId", id);
		o.put("spuId", 10000L + id);
		o.put("shopId", 0);
		o.put("wineCnname", w.getString("cn"));
		o.put("wineEnname", w.getString("en"));
		o.put("pickingYear", w.getString("year"));
		o.put("alcoholicStrength", w.getString("alc"));
		o.put("referenceRetailPrice", w.getIntValue("price"));
		o.put("conventionalPrice", w.getString("price"));
		o.put("promotionPrice", "");
		o.put("isPromotion", "n");
		o.put("type", "");
		o.put("status", "在售");
		o.put("capacity", "750ml");
		o.put("wineTastingCnword", w.getString("note"));
		o.put("wineTastingEnword", "");
		o.put("dishesSuggestion", w.getString("dishes"));
		o.put("collocationDishesValue", w.getString("dishes"));
		o.put("importer", w.getString("importer"));
		o.put("awards", w.getString("award").isEmpty() ? "" : seed.getJSONObject("awards").getString(w.getString("award")));
		o.put("compositeScore", w.getIntValue("score"));
		o.put("brandValue", w.getString("winery"));
		o.put("wineryValue", w.getString("winery"));
		o.put("mainGrapeVarietiesValue", w.getString("grape").split(",")[0]);
		o.put("grapeVarietiesValue", w.getString("grape"));
		o.put("countryId", w.getIntValue("country"));
		o.put("countryValue", seed.getJSONObject("countries").getString(w.getString("country")));
		o.put("wineKindsId", w.getIntValue("kind"));
		o.put("wineKindsValue", seed.getJSONObject("kinds").getString(w.getString("kind")));
		o.put("regionValue", w.getString("region"));
		o.put("pic", r.url("img/wine/" + id + ".png"));
		o.put("label", w.getString("grape"));
		o.put("labelTwo", w.getString("region"));
		o.put("colorLabel", w.getString("color"));
		o.put("wineColor", w.getString("color"));
		o.put("smellLabel", w.getString("smell"));
		o.put("tasteLabel", w.getString("taste"));
		o.put("editSay", w.getString("editSay"));
		o.put("sweetTag", w.getString("sweet"));
		o.put("acidTag", w.getString("acid"));
		o.put("bitternessTag", w.getString("bitter"));
		o.put("listTags", w.getJSONArray("listTags"));
		o.put("detailTags", w.getJSONArray("detailTags"));
		o.put("favorNum", w.getIntValue("favorNum") + count(id, "sku"));
		o.put("hasFavor", yn(r.user != null && r.user.skus.contains(id)));
		return o;
	}

	/** A shop's offer of a wine: the wine's keys with the offer's id, shop and prices. */
	private JSONObject offer(JSONObject of, BackendServer.Req r) {
		JSONObject o = wine(byId(wines, of.getIntValue("wineId")), r);
		o.put("id", of.getIntValue("id"));
		o.put("shopId", of.getIntValue("shopId"));
		o.put("retailer", byId(shops, of.getIntValue("shopId")).getString("name"));
		o.put("conventionalPrice", of.getString("price"));
		o.put("isPromotion", yn(of.containsKey("promo")));
		o.put("promotionPrice", of.containsKey("promo") ? of.getString("promo") : "");
		o.put("type", of.containsKey("type") ? of.getString("type") : "");
		return o;
	}

	/** offer/list. */
	private JSONObject offerList(BackendServer.Req r) {
		JSONObject s = byId(shops, r.i("shopId", 0)), d = new JSONObject();
		JSONArray rows = new JSONArray();
		d.put("rows", rows);
		if (s == null) {
			return ok("data", d);
		}
		int id = s.getIntValue("id");
		for (JSONObject of : offers) {
			if (of.getIntValue("shopId") == id) {
				rows.add(offer(of, r));
			}
		}
		JSONObject shop = new JSONObject();
		shop.put("id", id);
		shop.put("latitude", s.getDoubleValue("lat"));
		shop.put("longtitude", s.getDoubleValue("lng"));
		JSONArray acts = activitys(id);
		shop.put("haveActivity", yn(!acts.isEmpty()));
		shop.put("activitys", acts);
		d.put("shop", shop);
		JSONObject pr = promotionOf(id);
		if (pr != null) {
			d.put("promotion", promotion(pr, r));
		}
		return ok("data", d);
	}

	/** offer/detail. */
	private JSONObject offerDetail(BackendServer.Req r) {
		JSONObject of = byId(offers, r.i("offerId", 0));
		return of == null ? code("500") : ok("data", offer(of, r));
	}

	/** sku/list: the award wines, by award code, country id, kind id and price range "min,max" (-1 = open). */
	private JSONObject skuList(BackendServer.Req r) {
		String award = r.s("awards");
		int country = r.i("country_id", 0), kind = r.i("wine_kinds_id", 0);
		int min = 0, max = -1;
		if (r.s("price_range") != null) {
			String[] mm = r.s("price_range").split(",");
			try {
				min = Integer.parseInt(mm[0].trim());
				max = mm.length > 1 ? Integer.parseInt(mm[1].trim()) : -1;
			} catch (NumberFormatException e) {
				min = 0;
				max = -1;
			}
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject w : wines) {
			int price = w.getIntValue("price");
			if (!w.getString("award").isEmpty() && (award == null || award.equals(w.getString("award")))
					&& (country == 0 || country == w.getIntValue("country")) && (kind == 0 || kind == w.getIntValue("kind"))
					&& price >= min && (max < 0 || price < max)) {
				found.add(w);
			}
		}
		Collections.sort(found, Comparator.comparingInt(w -> AWARDS.indexOf(w.getString("award"))));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject w : found) {
			rows.add(wine(w, r));
		}
		return ok("data", page(rows, r.page()));
	}

	/** sku/detail (skuId is the wine id). */
	private JSONObject skuDetail(BackendServer.Req r) {
		JSONObject w = byId(wines, r.i("skuId", 0));
		return w == null ? code("500") : ok("data", wine(w, r));
	}

	/** sku/like and sku/like/cancel. */
	private JSONObject skuLike(BackendServer.Req r, boolean add) {
		if (r.user == null) {
			return code("300");
		}
		int id = r.i("skuId", 0);
		JSONObject w = byId(wines, id);
		if (w == null) {
			return code("500");
		}
		if (add) {
			r.user.skus.add(id);
		} else {
			r.user.skus.remove(id);
		}
		return ok("favorNum", w.getIntValue("favorNum") + count(id, "sku"));
	}

	// ---------------------------------------------------------------- recommendations and comments

	private JSONObject recRow(JSONObject rec, BackendServer.Req r) {
		int id = rec.getIntValue("id");
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("title", rec.getString("title"));
		o.put("pubTime", rec.getString("pubTime"));
		o.put("words", rec.getString("words"));
		o.put("coverImg", r.url("img/rec/" + id + ".png"));
		o.put("favorNum", rec.getIntValue("favorNum") + count(id, "rec"));
		o.put("hasFavor", yn(r.user != null && r.user.recs.contains(id)));
		return o;
	}

	private List<JSONObject> recRows(List<JSONObject> from, BackendServer.Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject rec : from) {
			rows.add(recRow(rec, r));
		}
		return rows;
	}

	/** rec/mine: "300" not logged in, "500" nothing liked, else the liked recommendations. */
	private JSONObject recMine(BackendServer.Req r) {
		if (r.user == null) {
			return code("300");
		}
		List<JSONObject> liked = new ArrayList<>();
		for (JSONObject rec : recs) {
			if (r.user.recs.contains(rec.getIntValue("id"))) {
				liked.add(rec);
			}
		}
		return liked.isEmpty() ? code("500") : ok("data", page(recRows(liked, r), r.page()));
	}

	/** rec/detail. */
	private JSONObject recDetail(BackendServer.Req r) {
		JSONObject rec = byId(recs, r.i("id", 0));
		if (rec == null) {
			return code("500");
		}
		int id = rec.getIntValue("id");
		JSONObject o = recRow(rec, r);
		o.put("type", rec.getString("type"));
		o.put("editorName", rec.getString("editor"));
		o.put("editorId", Math.abs(rec.getString("editor").hashCode() % 1000));
		o.put("headImg", r.url("img/user/editor" + o.getIntValue("editorId") + ".png"));
		o.put("tel", rec.getString("tel"));
		o.put("lightspot", rec.getString("lightspot"));
		for (String k : new String[] { "shopId", "offerId", "activityId", "price" }) {
			o.put(k, rec.getIntValue(k));
		}
		o.put("promoDesc", rec.containsKey("promoDesc") ? rec.getString("promoDesc") : "");
		o.put("taobaoUrl", rec.getBooleanValue("taobao") ? r.url("web/buy/" + id) : "");
		o.put("commentNum", commentsOf("recommend", id).size());
		JSONArray photos = new JSONArray();
		JSONArray captions = rec.getJSONArray("photos");
		for (int i = 0; i < captions.size(); i++) {
			photos.add(photo(r.url("img/rec/" + id + "_" + (i + 1) + ".png"), captions.getString(i)));
		}
		o.put("photos", photos);
		if (rec.containsKey("promotionId")) {
			o.put("promotionInfo", promotion(byId(promotions, rec.getIntValue("promotionId")), r));
		}
		JSONObject party = byId(parties, rec.getIntValue("activityId"));
		if (party != null) {
			JSONObject a = new JSONObject();
			a.put("reserved", yn(r.user != null && r.user.bookings.containsKey(party.getIntValue("id"))));
			a.put("remainTime", remain(party.getLongValue("start")));
			a.put("state", state(party));
			a.put("status", status(party));
			o.put("activityInfo", a);
		}
		return ok("data", o);
	}

	/** rec/like and rec/like/cancel. */
	private JSONObject recLike(BackendServer.Req r, boolean add) {
		JSONObject d = new JSONObject();
		d.put("favored", "n");
		JSONObject rec = byId(recs, r.i("id", 0));
		if (r.user == null || rec == null) {
			JSONObject o = ok("data", d);
			o.put("code", r.user == null ? "300" : "500");
			return o;
		}
		int id = rec.getIntValue("id");
		if (add) {
			r.user.recs.add(id);
		} else {
			r.user.recs.remove(id);
		}
		d.put("favored", yn(add));
		d.put("favorNum", rec.getIntValue("favorNum") + count(id, "rec"));
		return ok("data", d);
	}

	/** Comments on one object, newest first. */
	private List<JSONObject> commentsOf(String type, int id) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : comments) {
			if (type.equals(c.getString("type")) && c.getIntValue("objectId") == id) {
				out.add(0, c);
			}
		}
		return out;
	}

	private List<JSONObject> commentRows(String type, int id, BackendServer.Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : commentsOf(type, id)) {
			JSONObject o = new JSONObject();
			o.put("id", c.getIntValue("id"));
			o.put("userId", c.getIntValue("userId"));
			o.put("userName", c.getString("userName"));
			o.put("userPhoto", r.url(c.getString("photo")));
			o.put("objectId", id);
			o.put("type", type);
			o.put("status", "1");
			o.put("content", c.getString("content"));
			o.put("gmtCreate", c.getString("date"));
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				f.setTimeZone(TZ);
				o.put("gmtModify", f.parse(c.getString("date")).getTime());
			} catch (ParseException e) {
				o.put("gmtModify", 0L);
			}
			rows.add(o);
		}
		return rows;
	}

	/** comment/list. */
	private JSONObject commentList(BackendServer.Req r) {
		String type = r.s("type") == null ? "recommend" : r.s("type");
		return ok("data", page(commentRows(type, r.i("id", 0), r), r.page()));
	}

	/** comment/sku: every comment on a wine (no paging). */
	private JSONObject commentSku(BackendServer.Req r) {
		List<JSONObject> rows = commentRows("sku", r.i("id", 0), r);
		JSONObject d = page(rows, 1);
		d.put("pages", 1);
		d.put("rows", rows);
		return ok("data", d);
	}

	/** comment/add: a logged-in user's comment on a recommendation (type=recommend) or a wine (type=sku, id = wineId). */
	private JSONObject commentAdd(BackendServer.Req r) {
		if (r.user == null) {
			return code("300");
		}
		String type = "sku".equals(r.s("type")) ? "sku" : "recommend";
		int id = r.i("id", 0);
		if (r.s("content") == null || byId("sku".equals(type) ? wines : recs, id) == null) {
			return code("500");
		}
		JSONObject c = new JSONObject();
		c.put("id", nextComment++);
		c.put("type", type);
		c.put("objectId", id);
		c.put("userId", r.user.profile.getIntValue("userId"));
		c.put("userName", r.user.profile.getString("name"));
		c.put("photo", "img/user/" + r.user.profile.getIntValue("userId") + ".png");
		c.put("content", r.s("content"));
		c.put("date", fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
		comments.add(c);
		return ok("id", c.getIntValue("id"));
	}

	// ---------------------------------------------------------------- parties

	private static String state(JSONObject p) {
		long now = System.currentTimeMillis();
		return now < p.getLongValue("start") ? "newly" : now < p.getLongValue("end") ? "begining" : "finished";
	}

	/** "close" when the places are taken. */
	private String status(JSONObject p) {
		int taken = p.getIntValue("booked");
		for (User u : users) {
			Integer n = u.bookings.get(p.getIntValue("id"));
			taken += n == null ? 0 : n;
		}
		return taken >= p.getIntValue("capacity") ? "close" : "open";
	}

	private JSONObject partyRow(JSONObject p, BackendServer.Req r, double[] pos) {
		int id = p.getIntValue("id");
		long start = p.getLongValue("start");
		JSONObject o = new JSONObject();
		o.put("id", id);
		for (String k : new String[] { "name", "type", "business", "price", "address", "locale", "hot" }) {
			o.put(k, p.getString(k));
		}
		o.put("coverImgUrl", r.url("img/party/" + id + "_1.png!300.200"));
		o.put("startTime", fmt("yyyy-MM-dd HH:mm", start));
		o.put("remainTime", remain(start));
		o.put("state", state(p));
		o.put("dayOfWeek", "周" + "日一二三四五六".charAt(Integer.parseInt(fmt("u", start)) % 7));
		if (pos != null) {
			o.put("distance", km(pos, p));
		}
		o.put("reserved", yn(r.user != null && r.user.bookings.containsKey(id)));
		o.put("favorNum", p.getIntValue("favorNum") + count(id, "party"));
		o.put("hasFavor", yn(r.user != null && r.user.interests.contains(id)));
		o.put("tags", p.getJSONArray("tags"));
		return o;
	}

	private List<JSONObject> partyRows(List<JSONObject> found, BackendServer.Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : found) {
			rows.add(partyRow(p, r, r.pos()));
		}
		return rows;
	}

	private static boolean inCity(JSONObject p, String city) {
		return city == null || p.getString("city").startsWith(city) || city.startsWith(p.getString("city"));
	}

	/** activity/party and activity/taste: parties or tastings of a city (all when empty), coming (expire=false, soonest first) or past (expire=true, latest first). */
	private JSONObject activityList(BackendServer.Req r, String kind) {
		boolean past = "true".equals(r.s("expire"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : parties) {
			if (kind.equals(p.getString("kind")) && inCity(p, r.s("city")) && past == "finished".equals(state(p))) {
				found.add(p);
			}
		}
		Collections.sort(found, Comparator.comparingLong(p -> (past ? -1 : 1) * p.getLongValue("start")));
		return ok("data", page(partyRows(found, r), r.page()));
	}

	/** activity/detail. */
	private JSONObject activityDetail(BackendServer.Req r) {
		JSONObject p = byId(parties, r.i("id", 0));
		if (p == null) {
			return code("500");
		}
		int id = p.getIntValue("id");
		double[] pos = r.pos();
		JSONObject o = partyRow(p, r, pos);
		o.put("pointInfo", p.getString("pointInfo"));
		o.put("description", p.getString("description"));
		o.put("tel", p.getString("tel"));
		o.put("latitude", p.getDoubleValue("lat"));
		o.put("longtitude", p.getDoubleValue("lng"));
		JSONObject shop = byId(shops, p.getIntValue("shopId"));
		if (shop != null) {
			o.put("shopId", shop.getLongValue("id"));
			o.put("shopName", shop.getString("name"));
		}
		JSONArray imgs = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			imgs.add(r.url("img/party/" + id + "_" + i + ".png!600.400"));
		}
		o.put("imgs", imgs);
		long start = p.getLongValue("start"), end = p.getLongValue("end");
		boolean oneDay = fmt("yyyyMMdd", start).equals(fmt("yyyyMMdd", end - 1));
		o.put("timeRegion", oneDay ? fmt("M月d日 HH:mm", start) + "-" + fmt("HH:mm", end) : fmt("M月d日", start) + "-" + fmt("M月d日", end));
		o.put("status", status(p));
		return ok("data", o);
	}

	/** activity/bespoke: "300" not logged in, "303" already signed up, "500" unknown party. */
	private JSONObject bespoke(BackendServer.Req r) {
		if (r.user == null) {
			return code("300");
		}
		JSONObject p = byId(parties, r.i("activityId", 0));
		if (p == null) {
			return code("500");
		}
		int id = p.getIntValue("id");
		if (r.user.bookings.containsKey(id)) {
			return code("303");
		}
		r.user.bookings.put(id, Math.max(1, r.i("num", 1)));
		JSONObject m = new JSONObject();
		m.put("content", "您已报名“" + p.getString("name") + "”，" + fmt("M月d日 HH:mm", p.getLongValue("start")) + "开始。");
		m.put("date", fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
		m.put("partyId", id);
		r.user.inbox.add(0, m);
		return code("200");
	}

	/** user/bespoke: the user's bookings, latest first ("300" with an empty page when not logged in). */
	private JSONObject userBespoke(BackendServer.Req r) {
		List<JSONObject> found = new ArrayList<>();
		if (r.user != null) {
			for (int id : r.user.bookings.keySet()) {
				found.add(byId(parties, id));
			}
		}
		Collections.sort(found, Comparator.comparingLong(p -> -p.getLongValue("start")));
		JSONObject o = ok("data", page(partyRows(found, r), r.page()));
		o.put("code", r.user == null ? "300" : "200");
		return o;
	}

	/** activity/interest and activity/interest/cancel. */
	private JSONObject interest(BackendServer.Req r, boolean add) {
		if (r.user == null) {
			return code("300");
		}
		JSONObject p = byId(parties, r.i("id", 0));
		if (p == null) {
			return code("500");
		}
		int id = p.getIntValue("id");
		if (add) {
			r.user.interests.add(id);
		} else {
			r.user.interests.remove(id);
		}
		return ok("favorNum", p.getIntValue("favorNum") + count(id, "party"));
	}

	// ---------------------------------------------------------------- users

	/** user/login/qq: finds or creates the user of the third-party account and starts a session (cookie). */
	private JSONObject login(BackendServer.Req r, String third, String uid) {
		if (uid == null) {
			return code("500");
		}
		User u = byThird.get(third + ":" + uid);
		if (u == null) {
			u = new User();
			int id = 1001 + users.size();
			u.profile.put("userId", id);
			u.profile.put("name", ("qq".equals(third) ? "QQ用户" : "微博用户") + uid.substring(Math.max(0, uid.length() - 4)));
			u.profile.put("desc", "爱喝葡萄酒");
			u.profile.put("photos", r.url("img/user/" + id + ".png"));
			u.profile.put("gender", "m");
			u.profile.put("tel", "");
			u.profile.put("email", "");
			u.profile.put("realName", "");
			users.add(u);
			byThird.put(third + ":" + uid, u);
		}
		r.setCookie = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(r.setCookie, u);
		return ok("data", userData(u));
	}

	private JSONObject userData(User u) {
		JSONObject d = new JSONObject();
		d.putAll(u.profile);
		d.put("colShopNum", u.shops.size());
		d.put("colSkuNum", u.skus.size());
		d.put("orderActivityNum", u.bookings.size());
		d.put("favorRecommendNum", u.recs.size());
		d.put("colFeedsNum", u.profile.isEmpty() ? 0 : messages.size() + u.inbox.size());
		return d;
	}

	/** user/info: the user's counts; "300" with zeros when not logged in. */
	private JSONObject userInfo(BackendServer.Req r) {
		if (r.user == null) {
			JSONObject o = ok("data", userData(new User()));
			o.put("code", "300");
			return o;
		}
		return ok("data", userData(r.user));
	}

	/** user/logout: ends the session (also when there is none). */
	private JSONObject logout(BackendServer.Req r) {
		if (r.sid != null) {
			sessions.remove(r.sid);
		}
		return code("200");
	}

	/** user/edit: name, tel, email, gender (empty/null values leave the field as it was). */
	private JSONObject userEdit(BackendServer.Req r) {
		if (r.user == null) {
			return code("300");
		}
		for (String k : new String[] { "name", "tel", "email", "gender" }) {
			if (r.s(k) != null) {
				r.user.profile.put(k, r.s(k));
			}
		}
		return ok("data", userData(r.user));
	}

	/** user/contact: the sign-up contact, copied into the profile. */
	private JSONObject userContact(BackendServer.Req r) {
		if (r.user == null) {
			return code("300");
		}
		for (String k : new String[] { "tel", "email", "realName" }) {
			if (r.s(k) != null) {
				r.user.profile.put(k, r.s(k));
			}
		}
		return code("200");
	}

	/** user/message: the user's messages (own first, then everyone's), newest first. */
	private JSONObject userMessages(BackendServer.Req r) {
		List<JSONObject> rows = new ArrayList<>();
		if (r.user != null) {
			List<JSONObject> all = new ArrayList<>(r.user.inbox);
			all.addAll(messages);
			for (JSONObject m : all) {
				JSONObject o = new JSONObject();
				o.put("content", m.getString("content"));
				o.put("gmtCreate", m.getString("date"));
				o.put("imgUrl", r.url("img/party/msg" + m.getIntValue("partyId") + ".png"));
				if (m.containsKey("partyId")) {
					o.put("entityId", m.getIntValue("partyId"));
				}
				rows.add(o);
			}
		}
		JSONObject o = ok("data", page(rows, r.page()));
		o.put("code", r.user == null ? "300" : "200");
		return o;
	}

	/** feedback/add: kept with the user when logged in. */
	private JSONObject feedbackAdd(BackendServer.Req r) {
		if (r.s("content") == null) {
			return code("500");
		}
		JSONObject f = new JSONObject();
		f.put("nickName", r.s("nickName"));
		f.put("content", r.s("content"));
		f.put("userId", r.user == null ? 0 : r.user.profile.getIntValue("userId"));
		feedback.add(f);
		return code("200");
	}

	/** The hit's key: its parameters without macAddress and platform, e.g. "SHOW=actList&page=1". */
	private static String trackKey(BackendServer.Req r) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : r.q.entrySet()) {
			if (!e.getKey().equals("macAddress") && !e.getKey().equals("platform")) {
				b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return b.toString();
	}

	/** track. */
	private JSONObject track(BackendServer.Req r) {
		String key = trackKey(r);
		hits.put(key, hits.containsKey(key) ? hits.get(key) + 1 : 1);
		return code("200");
	}

	/** How often a hit with these parameters came in (mobile/track/count?SHOW=actList&page=1). */
	private JSONObject trackCount(BackendServer.Req r) {
		Integer n = hits.get(trackKey(r));
		return ok("count", n == null ? 0 : n);
	}

	// ---------------------------------------------------------------- web pages

	/** web/coupon/<promotion id> and web/buy/<recommendation id>: the page a WebView opens. */
	String webPage(String rest) {
		String[] parts = rest.split("/");
		int id = 0;
		try {
			id = Integer.parseInt(parts[parts.length - 1]);
		} catch (NumberFormatException e) {
			id = 0;
		}
		JSONObject o = byId(rest.startsWith("coupon") ? promotions : recs, id);
		String title = o == null ? "找酒" : o.getString("title");
		String text = o == null ? "" : o.containsKey("description") ? o.getString("description") : o.getString("words");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ text + "</p></body></html>";
	}
}
