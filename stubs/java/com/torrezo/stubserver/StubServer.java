// Stand-in for the app's own HTTP server, which can't be had here: a small working replacement for tests and local runs.
package com.torrezo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Serves the app's endpoints ("http://127.0.0.1:PORT/" + name) from in-memory state and /stubserver/data.json. */
public class StubServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";

	private final HttpServer server;
	private final JsonObject data;
	private final SecureRandom random = new SecureRandom();
	private final int roundsPerWeek, questionsPerRound;
	private boolean eventOver;

	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, User> usersByPhone = new LinkedHashMap<>();
	private final Map<String, User> sessions = new HashMap<>();
	private final List<Map<String, String>> signUps = new ArrayList<>();
	private final List<Map<String, String>> tutorRequests = new ArrayList<>();
	private int nextUid = 1001;

	static final class User {
		final int uid;
		final String phone;
		final String pwd;
		final int role;
		final Map<String, String> fields = new HashMap<>();
		final List<Round> rounds = new ArrayList<>();

		User(int uid, String phone, String pwd, int role) {
			this.uid = uid;
			this.phone = phone;
			this.pwd = pwd;
			this.role = role;
		}

		String nick() {
			String nn = fields.get("nn");
			return nn == null || nn.isEmpty() ? phone : nn;
		}
	}

	record Round(int score, int usetime, LocalDateTime time) {
	}

	/** A refused request: HTTP status and Chinese message. */
	static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Refusal(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	record Reply(int status, String type, String body, String cookie) {
	}

	/** Binds 127.0.0.1:port at once (0 = a free port); start() begins serving. */
	public StubServer(int port) {
		data = loadData();
		eventOver = data.has("eventOver") && data.get("eventOver").getAsBoolean();
		roundsPerWeek = data.get("roundsPerWeek").getAsInt();
		questionsPerRound = data.get("questionsPerRound").getAsInt();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::exchange);
	}

	private static JsonObject loadData() {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
		if (in == null)
			throw new IllegalStateException("resource /stubserver/data.json not found");
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized void setEventOver(boolean over) {
		eventOver = over;
	}

	/** The last code "sent" by SMS to this phone (the SMS gateway's outbox), for tests. */
	public synchronized String sentCode(String phone) {
		return codes.get(phone);
	}

	public static void main(String[] args) {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("stub server on http://127.0.0.1:" + s.getPort() + "/");
	}

	// ---- HTTP plumbing ----

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String name = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
				parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String sid = cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid");
			synchronized (this) {
				reply = route(name, p, sid);
			}
		} catch (Refusal r) {
			reply = new Reply(r.status, JSON, GSON.toJson(obj("msg", r.getMessage())), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, JSON, GSON.toJson(obj("msg", "服务器内部错误")), null);
		}
		byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply.type());
		if (reply.cookie() != null)
			ex.getResponseHeaders().add("Set-Cookie", "sid=" + reply.cookie() + "; Path=/");
		ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				throw new Refusal(400, "请求参数格式错误");
			}
		}
	}

	private static String cookie(String header, String name) {
		if (header == null)
			return null;
		for (String part : header.split("[;,]")) {
			String t = part.trim();
			if (t.startsWith(name + "="))
				return t.substring(name.length() + 1);
		}
		return null;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	private static Reply ok(JsonObject o) {
		return new Reply(200, JSON, GSON.toJson(o), null);
	}

	private static Reply ret(int code, String msg) {
		return ok(obj("ret", code, "msg", msg));
	}

	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	private static boolean blank(String v) {
		return v == null || v.isEmpty() || v.equals("null");
	}

	private static boolean validPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	private static int intParam(Map<String, String> p, String k, int dflt) {
		String v = str(p, k);
		if (blank(v))
			return dflt;
		try {
			int n = Integer.parseInt(v);
			if (n < 1)
				throw new NumberFormatException();
			return n;
		} catch (NumberFormatException e) {
			throw new Refusal(400, "参数 " + k + " 必须是正整数");
		}
	}

	// ---- routing ----

	private Reply route(String name, Map<String, String> p, String sid) {
		User me = sid == null ? null : sessions.get(sid);
		switch (name) {
			case "ju_scode": return sendCode(p);
			case "ju_reg": return register(p);
			case "ju_login": return login(p);
			case "ju_info": return info(signedIn(me));
			case "ju_save2": return save(signedIn(me), p);
			case "ju_agreement": return agreement(p);
			case "jcw_question": return me == null ? ret(1, "请先登录") : questions(me);
			case "jcw_answer": return me == null ? ret(1, "请先登录") : answer(me, p);
			case "jcw_ansopt": return me == null ? ret(1, "请先登录") : answerState(me);
			case "jcw_topn": return topN();
			case "jcw_eduinfo": return ok(obj("ret", 0, "careers", named("careers"), "degrees", named("degrees")));
			case "jcw_register": return signUp(p);
			case "jh_constant":
				if (!"2".equals(str(p, "type")))
					throw new Refusal(400, "未知的常量类型");
				return ok(obj("items", idNames("grades", "n")));
			case "jo_ensubject": return ok(obj("items", idNames("subjects", "n")));
			case "jo_enhance": return tutorRequest(p);
			case "jnews_main": return newsPage(p);
			case "jnews_tagall": return ok(obj("items", idNames("tags", "name")));
			case "jnews_detail": return newsDetail(p);
			case "jo_query": return teachers(p);
			default: throw new Refusal(404, "未知接口");
		}
	}

	private static User signedIn(User me) {
		if (me == null)
			throw new Refusal(401, "请先登录");
		return me;
	}

	private String newSession(User u) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		sessions.put(sb.toString(), u);
		return sb.toString();
	}

	// ---- users ----

	private Reply sendCode(Map<String, String> p) {
		String phone = str(p, "phone");
		if (!validPhone(phone))
			throw new Refusal(400, "手机号格式不正确");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(phone, code);
		System.out.println("[SMS] to " + phone + ": 验证码 " + code);
		return ok(obj("msg", "验证码已发送", "sms", data.get("smsSender").getAsString()));
	}

	private Reply register(Map<String, String> p) {
		String phone = str(p, "phone"), code = str(p, "code"), pwd = p.getOrDefault("pwd", "");
		if (!validPhone(phone))
			throw new Refusal(400, "手机号格式不正确");
		if (code.isEmpty() || !code.equals(codes.get(phone)))
			throw new Refusal(400, "验证码错误");
		if (usersByPhone.containsKey(phone))
			throw new Refusal(400, "该手机号已注册");
		if (pwd.length() < 6)
			throw new Refusal(400, "密码至少6位");
		int role = 3;
		String r = str(p, "role");
		if (!blank(r)) {
			try {
				role = Integer.parseInt(r);
			} catch (NumberFormatException e) {
				throw new Refusal(400, "角色参数错误");
			}
		}
		String qq = str(p, "qq");
		if (!qq.isEmpty() && !qq.matches("\\d+"))
			throw new Refusal(400, "QQ号只能是数字");
		User u = new User(nextUid++, phone, pwd, role);
		u.fields.put("qq", qq);
		usersByPhone.put(phone, u);
		codes.remove(phone);
		return new Reply(200, JSON, GSON.toJson(obj("msg", "注册成功")), newSession(u));
	}

	private Reply login(Map<String, String> p) {
		User u = usersByPhone.get(str(p, "phone"));
		if (u == null || !u.pwd.equals(p.getOrDefault("pwd", "")))
			throw new Refusal(400, "手机号或密码错误");
		return new Reply(200, JSON, GSON.toJson(obj("msg", "登录成功")), newSession(u));
	}

	private Reply info(User u) {
		return ok(obj("role", u.role, "name", u.nick(), "phone", u.phone, "uid", String.valueOf(u.uid)));
	}

	private Reply save(User u, Map<String, String> p) {
		String key = str(p, "key"), value = str(p, "value");
		if (key.isEmpty())
			throw new Refusal(400, "缺少字段名");
		if (value.isEmpty())
			throw new Refusal(400, "内容不能为空");
		if (key.equals("qq") && !value.matches("\\d+"))
			throw new Refusal(400, "QQ号只能是数字");
		u.fields.put(key, value);
		return ok(obj("msg", "保存成功"));
	}

	private Reply agreement(Map<String, String> p) {
		if (!"1".equals(str(p, "type")))
			return new Reply(404, HTML, "<html><body><p>页面不存在</p></body></html>", null);
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
				+ data.get("agreement").getAsString() + "</body></html>";
		return new Reply(200, HTML, html, null);
	}

	// ---- quiz ----

	private static long week(LocalDateTime t) {
		return t.get(IsoFields.WEEK_BASED_YEAR) * 100L + t.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	private static List<Round> thisWeek(User u) {
		long now = week(LocalDateTime.now());
		List<Round> out = new ArrayList<>();
		for (Round r : u.rounds)
			if (week(r.time()) == now)
				out.add(r);
		return out;
	}

	private JsonObject question(int id) {
		for (JsonElement e : data.getAsJsonArray("questions"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	private Reply questions(User u) {
		JsonArray pool = data.getAsJsonArray("questions"), out = new JsonArray();
		int n = pool.size(), start = u.rounds.size() * questionsPerRound;
		for (int i = 0; i < Math.min(questionsPerRound, n); i++) {
			JsonObject q = pool.get((start + i) % n).getAsJsonObject();
			JsonArray opts = q.getAsJsonArray("options");
			JsonObject o = new JsonObject();
			for (int k = 0; k < opts.size() && k < 4; k++)
				o.add(String.valueOf((char) ('a' + k)), opts.get(k));
			out.add(obj("id", q.get("id"), "desc", q.get("desc"), "picurl", "", "limit", q.get("limit"),
					"grade", q.get("grade"), "answer", q.get("answer"), "options", o));
		}
		return ok(obj("ret", 0, "questions", out));
	}

	private Reply answer(User u, Map<String, String> p) {
		if (eventOver)
			return ret(-1, "活动已结束");
		if (thisWeek(u).size() >= roundsPerWeek)
			return ret(1, "本周答题次数已用完");
		JsonObject rec, ans;
		try {
			rec = JsonParser.parseString(str(p, "record")).getAsJsonObject();
			ans = rec.getAsJsonObject("ansrecord");
		} catch (RuntimeException e) {
			return ret(1, "答题记录格式错误");
		}
		if (ans == null)
			return ret(1, "答题记录格式错误");
		int score = 0, usetime;
		try {
			usetime = ans.has("usetime") ? Math.max(0, ans.get("usetime").getAsInt()) : 0;
			JsonElement details = rec.get("details");
			if (details != null && details.isJsonArray()) {
				Set<Integer> seen = new LinkedHashSet<>();
				for (JsonElement e : details.getAsJsonArray()) {
					JsonObject d = e.getAsJsonObject();
					if (!d.has("quesid") || !d.has("score"))
						continue;
					int qid = d.get("quesid").getAsInt(), s = d.get("score").getAsInt();
					JsonObject q = question(qid);
					if (q == null || !seen.add(qid))
						continue;
					if (s == q.get("grade").getAsInt())
						score += s;
				}
			}
		} catch (RuntimeException e) {
			return ret(1, "答题记录格式错误");
		}
		u.rounds.add(new Round(score, usetime, LocalDateTime.now()));
		System.out.println("[quiz] uid " + u.uid + " round at " + LocalDateTime.now().format(TIME) + ": score " + score
				+ ", usetime " + usetime);
		return ret(0, "提交成功");
	}

	/** Best round of this week per user, ordered score high to low, then usetime low to high. */
	private List<Map.Entry<User, Round>> ranking() {
		List<Map.Entry<User, Round>> list = new ArrayList<>();
		Comparator<Round> better = Comparator.comparingInt(Round::score).reversed().thenComparingInt(Round::usetime);
		for (User u : usersByPhone.values())
			thisWeek(u).stream().min(better).ifPresent(r -> list.add(Map.entry(u, r)));
		list.sort(Comparator.comparing((Map.Entry<User, Round> e) -> e.getValue(), better)
				.thenComparingInt(e -> e.getKey().uid));
		return list;
	}

	private Reply answerState(User u) {
		int opt = eventOver ? -1 : Math.max(0, roundsPerWeek - thisWeek(u).size());
		Round last = u.rounds.isEmpty() ? null : u.rounds.get(u.rounds.size() - 1);
		List<Map.Entry<User, Round>> rk = ranking();
		int rank = 0, worse = 0;
		for (int i = 0; i < rk.size(); i++)
			if (rk.get(i).getKey() == u)
				rank = i + 1;
		if (rank > 0) {
			Round mine = rk.get(rank - 1).getValue();
			for (Map.Entry<User, Round> e : rk) {
				Round r = e.getValue();
				if (r.score() < mine.score() || r.score() == mine.score() && r.usetime() > mine.usetime())
					worse++;
			}
		}
		int others = rank > 0 ? rk.size() - 1 : rk.size();
		String percent = (others == 0 ? 0 : worse * 100 / others) + "%";
		return ok(obj("ret", 0, "opt", opt, "score", last == null ? 0 : last.score(), "usetime",
				last == null ? 0 : last.usetime(), "rank", rank, "percent", percent));
	}

	private Reply topN() {
		JsonArray out = new JsonArray();
		int i = 0;
		for (Map.Entry<User, Round> e : ranking())
			out.add(obj("ranking", ++i, "uid", e.getKey().uid, "icon", "", "nn", e.getKey().nick(), "score",
					e.getValue().score(), "usetime", e.getValue().usetime()));
		return ok(obj("ret", 0, "record", out));
	}

	private JsonArray named(String key) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(key))
			out.add(obj("name", e));
		return out;
	}

	private Reply signUp(Map<String, String> p) {
		Map<String, String> s = new LinkedHashMap<>();
		for (String k : new String[] { "name", "sex", "age", "tel", "email", "career", "degree", "others", "hobby" })
			s.put(k, str(p, k));
		for (String k : new String[] { "name", "age", "tel", "email" })
			if (blank(s.get(k)))
				return ret(1, "请填写完整报名信息");
		if (!s.get("age").matches("\\d{1,3}"))
			return ret(1, "年龄必须是整数");
		signUps.add(s);
		System.out.println("[sign-up] #" + signUps.size() + " " + s);
		return ret(0, "报名成功");
	}

	// ---- constants, tutoring, teachers ----

	private JsonArray idNames(String key, String nameKey) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(key))
			out.add(obj("id", e.getAsJsonObject().get("id"), nameKey, e.getAsJsonObject().get(nameKey)));
		return out;
	}

	private String lookup(String key, String id, String nameKey) {
		for (JsonElement e : data.getAsJsonArray(key))
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return e.getAsJsonObject().get(nameKey).getAsString();
		return null;
	}

	private Reply tutorRequest(Map<String, String> p) {
		String name = str(p, "name"), phone = str(p, "phone"), grade = str(p, "grade"), desc = str(p, "desc");
		if (name.isEmpty())
			throw new Refusal(400, "请填写姓名");
		if (!validPhone(phone))
			throw new Refusal(400, "手机号格式不正确");
		String qq = str(p, "qq");
		if (!qq.isEmpty() && !qq.matches("\\d+"))
			throw new Refusal(400, "QQ号只能是数字");
		if (lookup("grades", grade, "n") == null)
			throw new Refusal(400, "请选择年级");
		List<String> subjects = new ArrayList<>();
		for (String s : str(p, "subjects").split(",")) {
			if (s.trim().isEmpty())
				continue;
			if (lookup("subjects", s.trim(), "n") == null)
				throw new Refusal(400, "科目不存在");
			subjects.add(s.trim());
		}
		if (subjects.isEmpty())
			throw new Refusal(400, "请至少选择一个科目");
		if (desc.isEmpty())
			throw new Refusal(400, "请填写需求描述");
		Map<String, String> r = new LinkedHashMap<>();
		r.put("name", name);
		r.put("phone", phone);
		r.put("qq", qq);
		r.put("grade", grade);
		r.put("subjects", String.join(",", subjects));
		r.put("desc", desc);
		tutorRequests.add(r);
		System.out.println("[tutoring] #" + tutorRequests.size() + " " + r);
		return ok(obj("msg", "提交成功"));
	}

	private static JsonArray page(List<JsonObject> items, int pn, int ps) {
		JsonArray out = new JsonArray();
		long from = (long) (pn - 1) * ps;
		for (long i = from; i < Math.min(items.size(), from + ps); i++)
			out.add(items.get((int) i));
		return out;
	}

	private Reply teachers(Map<String, String> p) {
		int pn = intParam(p, "pn", 1), ps = intParam(p, "ps", 8);
		String kw = str(p, "keyword");
		String[][] filters = { { "pid", str(p, "pid") }, { "sid", str(p, "sid") }, { "gid", str(p, "gid") },
				{ "sexid", str(p, "sex") } };
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("teachers")) {
			JsonObject t = e.getAsJsonObject();
			String sid = t.get("sid").getAsString(), pid = t.get("pid").getAsString(), gid = t.get("gid").getAsString();
			String subject = lookup("subjects", sid, "n"), desc = t.get("desc").getAsString(),
					name = t.get("name").getAsString();
			boolean match = blank(kw) || name.contains(kw) || subject.contains(kw) || desc.contains(kw);
			for (String[] f : filters)
				match &= blank(f[1]) || f[1].equals(t.get(f[0]).getAsString());
			if (match)
				hits.add(obj("tid", t.get("tid"), "name", name, "sex", "1".equals(t.get("sexid").getAsString()) ? "男" : "女",
						"area", lookup("areas", pid, "n"), "subject", subject, "grade", lookup("grades", gid, "n"),
						"desc", desc, "pid", pid, "sid", sid, "gid", gid, "sexid", t.get("sexid")));
		}
		return ok(obj("total", hits.size(), "items", page(hits, pn, ps)));
	}

	// ---- news ----

	private static JsonObject newsItem(JsonObject n) {
		return obj("newsid", n.get("newsid"), "title", n.get("title"), "content", n.get("content"), "ctime", n.get("ctime"));
	}

	private Reply newsPage(Map<String, String> p) {
		int pn = intParam(p, "pn", 1), ps = intParam(p, "ps", 8);
		String tid = str(p, "tid");
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			boolean match = blank(tid);
			for (JsonElement t : n.getAsJsonArray("tags"))
				match |= t.getAsString().equals(tid);
			if (match)
				all.add(n);
		}
		all.sort(Comparator.comparing((JsonObject n) -> n.get("ctime").getAsString()).reversed());
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject n : all)
			items.add(newsItem(n));
		JsonArray hot = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("tags"))
			if (e.getAsJsonObject().get("hot").getAsBoolean())
				hot.add(obj("id", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name")));
		return ok(obj("total", items.size(), "hottags", hot, "news", page(items, pn, ps)));
	}

	private Reply newsDetail(Map<String, String> p) {
		String id = str(p, "newsid");
		for (JsonElement e : data.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			if (!n.get("newsid").getAsString().equals(id))
				continue;
			JsonArray tags = new JsonArray();
			for (JsonElement t : n.getAsJsonArray("tags"))
				tags.add(obj("id", t, "name", lookup("tags", t.getAsString(), "name")));
			return ok(obj("ret", 1, "newsid", id, "news", newsItem(n), "tags", tags));
		}
		return ok(obj("ret", 0, "newsid", id));
	}
}
