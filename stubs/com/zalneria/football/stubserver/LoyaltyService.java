/*
 * Stand-in for the loyalty programme's server that the loyalty SDK (com.evrara.apmservices, its
 * WebServices) talks to, under /loyalty/. It is not the real service: its routes and state are our
 * own, kept in memory and seeded from the "loyalty" section of seed.json. Every call is a POST of a
 * JSON object to /loyalty/2.0/<route> carrying partnerID and partnerSecret (checked on each call),
 * appID, sdkVersion and, for a user's calls, userToken; the answer is a JSON object with "error" 0
 * and the payload, or "error" (1 refused, 2 unknown token) and "message". Numbers are sent as
 * strings, as the SDK's models parse them.
 */
package com.zalneria.football.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/** The /loyalty/ routes and their in-memory state. All calls run under this object's lock. */
final class LoyaltyService {

	static final String VERSION = "2.0/";
	static final int REFUSED = 1;
	static final int INVALID_TOKEN = 2;
	private static final String GLOBAL = "global";
	private static final String MEDIA_BUCKET = "loyalty-media";
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
	private static final int MIN_PASSWORD = 4;

	/** An answer with a non-zero "error". */
	static final class LoyaltyException extends RuntimeException {
		final int code;

		LoyaltyException(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final class Partner {
		String id, secret, label;
		JsonObject prog, frequencies;
		JsonArray values;
	}

	static final class Member {
		int id, balance, passwordResets;
		boolean admin;
		String partnerId, partnerClientId, email, password, firstName, lastName, gender, birthdate, mobile, town, fbId;
	}

	static final class Generosity {
		int id, value, frequency, ceiling;
		String partnerId, tagId, tagLabel, classId, message;
	}

	static final class Gift {
		int id, value, type, quantity, total;
		String partnerId, category, label, content, media, conditions, confirmMessage, urlScheme;
	}

	static final class Earn {
		int id, memberId, generosityId, value;
		long time;
		String label;
	}

	static final class Burn {
		int id, memberId, giftId;
		long time;
		String code;
	}

	private final Map<String, Partner> partners = new LinkedHashMap<>();
	private final Map<Integer, Member> members = new LinkedHashMap<>();
	private final Map<Integer, Generosity> generosities = new LinkedHashMap<>();
	private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
	private final List<Earn> earns = new ArrayList<>();
	private final List<Burn> burns = new ArrayList<>();
	private final Map<String, JsonArray> pages = new LinkedHashMap<>();
	private final Map<String, Integer> tokens = new LinkedHashMap<>();
	/** What the SDK reported (displays, unsubscription comments), in order. */
	final List<JsonObject> statistics = new ArrayList<>();
	private int nextId = 1000;

	LoyaltyService(JsonObject seed, StubServer.Storage storage) {
		for (JsonElement e : seed.getAsJsonArray("partners")) {
			JsonObject o = e.getAsJsonObject();
			Partner p = new Partner();
			p.id = WebService.str(o, "partnerID");
			p.secret = WebService.str(o, "partnerSecret");
			p.label = WebService.str(o, "label");
			p.prog = o.getAsJsonObject("prog");
			p.frequencies = o.getAsJsonObject("frequencies");
			p.values = o.getAsJsonArray("values");
			partners.put(p.id, p);
		}
		for (JsonElement e : seed.getAsJsonArray("members")) {
			JsonObject o = e.getAsJsonObject();
			Member m = new Member();
			m.id = o.get("id").getAsInt();
			m.partnerId = WebService.str(o, "partnerID");
			m.balance = o.get("balance").getAsInt();
			m.admin = o.has("admin") && o.get("admin").getAsBoolean();
			m.password = WebService.str(o, "password");
			m.email = WebService.str(o, "email");
			m.partnerClientId = WebService.str(o, "partnerClientID");
			m.firstName = WebService.str(o, "firstName");
			m.lastName = WebService.str(o, "lastName");
			members.put(m.id, m);
		}
		for (JsonElement e : seed.getAsJsonArray("generosities")) {
			JsonObject o = e.getAsJsonObject();
			Generosity g = new Generosity();
			g.id = o.get("id").getAsInt();
			g.partnerId = WebService.str(o, "partnerID");
			g.tagId = WebService.str(o, "tagID");
			g.tagLabel = WebService.str(o, "tagLabel");
			g.classId = WebService.str(o, "classID");
			g.message = WebService.str(o, "message");
			g.value = o.get("value").getAsInt();
			g.frequency = o.get("frequency").getAsInt();
			g.ceiling = o.get("ceiling").getAsInt();
			generosities.put(g.id, g);
		}
		for (JsonElement e : seed.getAsJsonArray("gifts")) {
			JsonObject o = e.getAsJsonObject();
			Gift g = new Gift();
			g.id = o.get("id").getAsInt();
			g.partnerId = WebService.str(o, "partnerID");
			g.category = WebService.str(o, "categoryID");
			g.label = WebService.str(o, "label");
			g.content = WebService.str(o, "content");
			g.conditions = WebService.str(o, "conditions");
			g.confirmMessage = WebService.str(o, "confirmMessage");
			g.urlScheme = WebService.str(o, "burnUrlScheme");
			g.value = o.get("value").getAsInt();
			g.type = o.get("type").getAsInt();
			g.quantity = o.get("quantity").getAsInt();
			g.total = o.get("total").getAsInt();
			if (o.has("media_color")) {
				String key = "gift-" + g.id + ".png";
				storage.putPlaceholder(MEDIA_BUCKET, key, o.get("media_color").getAsString(), 96, 96);
				g.media = "/s3/" + MEDIA_BUCKET + "/" + key;
			}
			gifts.put(g.id, g);
		}
		for (JsonElement e : seed.getAsJsonArray("earns")) {
			JsonObject o = e.getAsJsonObject();
			Generosity g = generosities.get(o.get("generosityID").getAsInt());
			Earn earn = new Earn();
			earn.id = nextId++;
			earn.memberId = o.get("memberID").getAsInt();
			earn.generosityId = g.id;
			earn.value = g.value;
			earn.label = label(g);
			earn.time = o.get("daysAgo").getAsLong() * -86_400_000L + System.currentTimeMillis();
			earns.add(earn);
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
			pages.put(e.getKey(), e.getValue().getAsJsonArray());
		}
	}

	/**
	 * Answers the call of path (after /loyalty/) with the JSON body the SDK sent; base is the
	 * server's own address, for the media URLs.
	 */
	synchronized JsonObject handle(String path, JsonObject body, String base) {
		if (!path.startsWith(VERSION)) {
			throw new LoyaltyException(REFUSED, "Unknown API version: " + path);
		}
		String route = path.substring(VERSION.length());
		Partner partner = partners.get(WebService.str(body, "partnerID"));
		if (partner == null || !partner.secret.equals(WebService.str(body, "partnerSecret"))) {
			throw new LoyaltyException(REFUSED, "Unknown partner or wrong partner secret");
		}
		String token = WebService.str(body, "userToken");
		Member caller = token != null && tokens.containsKey(token) ? members.get(tokens.get(token)) : null;
		if (caller != null && !caller.partnerId.equals(partner.id)) {
			caller = null;
		}
		switch (route) {
			case "app/init": return init(partner);
			case "user/clientConnect": return clientConnect(partner, body);
			case "user/clientSave": return clientSave(partner, body);
			case "user/connect": return connect(partner, body);
			case "user/create": return create(partner, body);
			case "user/resetPassword": return resetPassword(partner, body);
			case "gift/list": return giftList(partner, caller, body, base);
			case "gift/checkAvailability": return giftCheck(partner, caller, body, base);
			case "page": return page(body);
			default:
				break;
		}
		if (caller == null) {
			throw new LoyaltyException(INVALID_TOKEN, "Unknown or expired user token");
		}
		switch (route) {
			case "user/refresh": return withUser(new JsonObject(), caller);
			case "user/save": return save(caller, body);
			case "user/savePassword": return savePassword(caller, body);
			case "user/logout": return logout(caller);
			case "user/unsubscribe": return unsubscribe(caller, body);
			case "user/earns": return earnHistory(partner, caller);
			case "user/burns": return burnHistory(partner, caller, base);
			case "action/trigger": return trigger(partner, caller, body, base);
			case "gift/burn": return burn(partner, caller, body, base);
			case "generosity/list": return generosityList(partner, admin(caller), body);
			case "generosity/save": return generositySave(partner, admin(caller), body);
			case "generosity/remove": return generosityRemove(partner, admin(caller), body);
			case "statistic/generosityDisplay":
			case "statistic/giftDisplay": return statistic(route, caller, body);
			default:
				throw new LoyaltyException(REFUSED, "Unknown route: " + route);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Programme and users
	// ---------------------------------------------------------------------------------------

	private JsonObject init(Partner partner) {
		JsonObject answer = new JsonObject();
		answer.add("prog", partner.prog);
		JsonObject device = new JsonObject();
		device.addProperty("deviceStatus", 0);
		answer.add("device", device);
		answer.add("frequencies", partner.frequencies);
		answer.add("values", partner.values);
		return answer;
	}

	/** A partner's user known by its partner client id, made on its first connection (no password). */
	private JsonObject clientConnect(Partner partner, JsonObject body) {
		String clientId = required(body, "partnerClientID");
		Member member = null;
		for (Member m : members.values()) {
			if (m.partnerId.equals(partner.id) && clientId.equals(m.partnerClientId)) {
				member = m;
			}
		}
		if (member == null) {
			member = new Member();
			member.id = nextId++;
			member.partnerId = partner.id;
			member.partnerClientId = clientId;
			members.put(member.id, member);
		}
		applyProfile(member, body, true);
		return withUser(new JsonObject(), member);
	}

	private JsonObject clientSave(Partner partner, JsonObject body) {
		String clientId = required(body, "partnerClientID");
		for (Member m : members.values()) {
			if (m.partnerId.equals(partner.id) && clientId.equals(m.partnerClientId)) {
				applyProfile(m, body, true);
				return withUser(new JsonObject(), m);
			}
		}
		throw new LoyaltyException(REFUSED, "No user with this partner client id");
	}

	private JsonObject connect(Partner partner, JsonObject body) {
		Member member = byEmail(partner, WebService.str(body, "email"));
		String password = WebService.str(body, "password");
		if (member == null || member.password == null || !member.password.equals(password)) {
			throw new LoyaltyException(REFUSED, "Wrong e-mail or password");
		}
		return withUser(new JsonObject(), member);
	}

	private JsonObject create(Partner partner, JsonObject body) {
		String email = WebService.str(body, "email");
		if (email == null || !EMAIL.matcher(email).matches()) {
			throw new LoyaltyException(REFUSED, "A valid e-mail is required");
		}
		if (byEmail(partner, email) != null) {
			throw new LoyaltyException(REFUSED, "This e-mail already has an account");
		}
		String password = WebService.str(body, "password");
		if (password == null || password.length() < MIN_PASSWORD) {
			throw new LoyaltyException(REFUSED, "The password needs " + MIN_PASSWORD + " characters or more");
		}
		Member member = new Member();
		member.id = nextId++;
		member.partnerId = partner.id;
		member.password = password;
		applyProfile(member, body, true);
		members.put(member.id, member);
		return withUser(new JsonObject(), member);
	}

	private JsonObject resetPassword(Partner partner, JsonObject body) {
		Member member = byEmail(partner, WebService.str(body, "email"));
		if (member == null || member.password == null) {
			throw new LoyaltyException(REFUSED, "No account with this e-mail");
		}
		member.passwordResets++;
		return new JsonObject();
	}

	private JsonObject save(Member member, JsonObject body) {
		String birthdate = WebService.str(body, "birthdate");
		if (birthdate != null && !birthdate.isEmpty() && !birthdate.matches("\\d{2}/\\d{2}/\\d{4}")) {
			throw new LoyaltyException(REFUSED, "The birthday is not a date (dd/MM/yyyy)");
		}
		applyProfile(member, body, false);
		return withUser(new JsonObject(), member);
	}

	private JsonObject savePassword(Member member, JsonObject body) {
		if (member.password != null && !member.password.equals(WebService.str(body, "oldPassword"))) {
			throw new LoyaltyException(REFUSED, "Wrong password");
		}
		String password = WebService.str(body, "newPassword");
		if (password == null || password.length() < MIN_PASSWORD) {
			throw new LoyaltyException(REFUSED, "The password needs " + MIN_PASSWORD + " characters or more");
		}
		if (!password.equals(WebService.str(body, "confirmPassword"))) {
			throw new LoyaltyException(REFUSED, "The two passwords differ");
		}
		member.password = password;
		return new JsonObject();
	}

	private JsonObject logout(Member member) {
		tokens.values().removeIf(id -> id == member.id);
		return new JsonObject();
	}

	private JsonObject unsubscribe(Member member, JsonObject body) {
		logout(member);
		members.remove(member.id);
		JsonObject record = new JsonObject();
		record.addProperty("type", "unsubscribe");
		record.addProperty("memberID", member.id);
		record.addProperty("comment", WebService.str(body, "comment"));
		statistics.add(record);
		return new JsonObject();
	}

	/** Sets the profile keys the body has (email and partner client id only where allowed). */
	private void applyProfile(Member member, JsonObject body, boolean withEmail) {
		if (withEmail && nonEmpty(body, "email")) {
			member.email = WebService.str(body, "email");
		}
		if (nonEmpty(body, "firstName")) {
			member.firstName = WebService.str(body, "firstName");
		}
		if (nonEmpty(body, "lastName")) {
			member.lastName = WebService.str(body, "lastName");
		}
		if (nonEmpty(body, "gender")) {
			member.gender = WebService.str(body, "gender");
		}
		if (body.has("birthdate")) {
			member.birthdate = WebService.str(body, "birthdate");
		}
		if (body.has("mobileNumber")) {
			member.mobile = WebService.str(body, "mobileNumber");
		}
		if (body.has("town")) {
			member.town = WebService.str(body, "town");
		}
		if (nonEmpty(body, "fbID")) {
			member.fbId = WebService.str(body, "fbID");
		}
	}

	private Member byEmail(Partner partner, String email) {
		for (Member m : members.values()) {
			if (m.partnerId.equals(partner.id) && m.email != null && m.email.equalsIgnoreCase(email)) {
				return m;
			}
		}
		return null;
	}

	/** The answer with the member as "user", with its token (made at its first connection). */
	private JsonObject withUser(JsonObject answer, Member member) {
		String token = null;
		for (Map.Entry<String, Integer> e : tokens.entrySet()) {
			if (e.getValue() == member.id) {
				token = e.getKey();
			}
		}
		if (token == null) {
			token = UUID.randomUUID().toString();
			tokens.put(token, member.id);
		}
		JsonObject user = new JsonObject();
		user.addProperty("userToken", token);
		user.addProperty("isAdmin", member.admin ? "1" : "0");
		user.addProperty("userBalance", String.valueOf(member.balance));
		user.addProperty("userObsoleteBalance", "0");
		user.addProperty("status", "1");
		user.addProperty("email", member.email);
		user.addProperty("firstName", member.firstName);
		user.addProperty("lastName", member.lastName);
		user.addProperty("gender", member.gender);
		user.addProperty("birthdate", member.birthdate);
		user.addProperty("mobileNumber", member.mobile);
		user.addProperty("town", member.town);
		user.addProperty("fbID", member.fbId);
		user.addProperty("partnerClientID", member.partnerClientId);
		answer.add("user", user);
		return answer;
	}

	// ---------------------------------------------------------------------------------------
	// Actions, earns and burns
	// ---------------------------------------------------------------------------------------

	/**
	 * Credits the generosity of the action's tag (in its class, or else global): its value, when
	 * the time since the member last earned it is at least its frequency's offset, and the member's
	 * total from it stays within its ceiling. A gift the new balance has just reached comes along.
	 */
	private JsonObject trigger(Partner partner, Member member, JsonObject body, String base) {
		String tagId = required(body, "tagID");
		String classId = WebService.str(body, "classID");
		Generosity generosity = generosity(partner, tagId, classId != null ? classId : GLOBAL);
		if (generosity == null && !GLOBAL.equals(classId)) {
			generosity = generosity(partner, tagId, GLOBAL);
		}
		JsonObject answer = new JsonObject();
		if (generosity != null && mayEarn(partner, member, generosity)) {
			int before = member.balance;
			Earn earn = new Earn();
			earn.id = nextId++;
			earn.memberId = member.id;
			earn.generosityId = generosity.id;
			earn.value = generosity.value;
			earn.label = label(generosity);
			earn.time = System.currentTimeMillis();
			earns.add(earn);
			member.balance += generosity.value;
			answer.add("generosity", json(generosity));
			Gift reached = null;
			for (Gift g : gifts.values()) {
				if (g.partnerId.equals(partner.id) && g.quantity > 0 && g.value > before && g.value <= member.balance
						&& (reached == null || g.value > reached.value)) {
					reached = g;
				}
			}
			if (reached != null) {
				answer.add("gift", json(reached, member.balance, base));
			}
		}
		return withUser(answer, member);
	}

	private boolean mayEarn(Partner partner, Member member, Generosity generosity) {
		JsonObject frequency = partner.frequencies.getAsJsonObject(String.valueOf(generosity.frequency));
		long offset = frequency != null ? Long.parseLong(WebService.str(frequency, "offset")) * 1000 : 0;
		int earned = 0;
		long last = Long.MIN_VALUE;
		for (Earn e : earns) {
			if (e.memberId == member.id && e.generosityId == generosity.id) {
				earned += e.value;
				last = Math.max(last, e.time);
			}
		}
		boolean frequencyOk = last == Long.MIN_VALUE || System.currentTimeMillis() - last >= offset;
		return frequencyOk && earned + generosity.value <= generosity.ceiling;
	}

	private JsonObject earnHistory(Partner partner, Member member) {
		JsonArray list = new JsonArray();
		for (int i = earns.size() - 1; i >= 0; i--) {
			Earn e = earns.get(i);
			if (e.memberId == member.id) {
				JsonObject o = new JsonObject();
				o.addProperty("earnID", String.valueOf(e.id));
				o.addProperty("earnDate", date(e.time));
				o.addProperty("partnerLabel", partner.label);
				o.addProperty("earnLabel", e.label);
				o.addProperty("earnValue", String.valueOf(e.value));
				list.add(o);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("earns", list);
		return answer;
	}

	/** Converts points into the gift: refused when it is out of stock or the balance is short. */
	private JsonObject burn(Partner partner, Member member, JsonObject body, String base) {
		Gift gift = gift(partner, body);
		if (gift.quantity <= 0) {
			throw new LoyaltyException(REFUSED, "This gift is out of stock");
		}
		if (member.balance < gift.value) {
			throw new LoyaltyException(REFUSED, "Your balance is too short for this gift: " + gift.value + " points needed, " + member.balance + " held");
		}
		member.balance -= gift.value;
		gift.quantity--;
		Burn burn = new Burn();
		burn.id = nextId++;
		burn.memberId = member.id;
		burn.giftId = gift.id;
		burn.time = System.currentTimeMillis();
		burn.code = UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase(Locale.ROOT);
		burns.add(burn);
		JsonObject answer = new JsonObject();
		answer.add("burn", json(burn, partner, base));
		return withUser(answer, member);
	}

	private JsonObject burnHistory(Partner partner, Member member, String base) {
		JsonArray list = new JsonArray();
		for (int i = burns.size() - 1; i >= 0; i--) {
			if (burns.get(i).memberId == member.id) {
				list.add(json(burns.get(i), partner, base));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("burns", list);
		return answer;
	}

	// ---------------------------------------------------------------------------------------
	// Gifts, pages, statistics
	// ---------------------------------------------------------------------------------------

	/** The gifts of a category ("" or none: all), each with isEnough for the user's balance (or amount). */
	private JsonObject giftList(Partner partner, Member member, JsonObject body, String base) {
		String category = WebService.str(body, "categoryID");
		int balance = balance(member, body);
		JsonArray list = new JsonArray();
		for (Gift g : gifts.values()) {
			if (g.partnerId.equals(partner.id) && (category == null || category.isEmpty() || category.equals(g.category))) {
				list.add(json(g, balance, base));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("gifts", list);
		return answer;
	}

	private JsonObject giftCheck(Partner partner, Member member, JsonObject body, String base) {
		JsonObject answer = new JsonObject();
		answer.add("gift", json(gift(partner, body), balance(member, body), base));
		return answer;
	}

	private JsonObject page(JsonObject body) {
		JsonArray list = pages.get(WebService.str(body, "pageID"));
		JsonObject answer = new JsonObject();
		answer.add("pages", list != null ? list : new JsonArray());
		return answer;
	}

	private JsonObject statistic(String route, Member member, JsonObject body) {
		JsonObject record = new JsonObject();
		record.addProperty("type", route.substring("statistic/".length()));
		record.addProperty("memberID", member.id);
		for (String key : new String[]{"generosityID", "tagID", "giftID", "giftLabel"}) {
			if (body.has(key)) {
				record.add(key, body.get(key));
			}
		}
		statistics.add(record);
		return new JsonObject();
	}

	private Gift gift(Partner partner, JsonObject body) {
		Gift gift = gifts.get(Integer.parseInt(required(body, "giftID")));
		if (gift == null || !gift.partnerId.equals(partner.id)) {
			throw new LoyaltyException(REFUSED, "Unknown gift");
		}
		return gift;
	}

	private static int balance(Member member, JsonObject body) {
		if (member != null) {
			return member.balance;
		}
		String amount = WebService.str(body, "amount");
		return amount != null && amount.matches("\\d{1,9}") ? Integer.parseInt(amount) : 0;
	}

	// ---------------------------------------------------------------------------------------
	// Generosities (administrators)
	// ---------------------------------------------------------------------------------------

	private static Member admin(Member member) {
		if (!member.admin) {
			throw new LoyaltyException(REFUSED, "Only the programme's administrators manage generosities");
		}
		return member;
	}

	/**
	 * The generosities of a class: one for each tag the SDK sent (the set one, or an unset entry),
	 * then the class's other ones.
	 */
	private JsonObject generosityList(Partner partner, Member admin, JsonObject body) {
		String classId = required(body, "classID");
		JsonArray list = new JsonArray();
		List<Integer> listed = new ArrayList<>();
		JsonArray tags = body.has("tags") ? body.getAsJsonArray("tags") : new JsonArray();
		for (JsonElement e : tags) {
			String tagId = WebService.str(e.getAsJsonObject(), "tagID");
			Generosity g = generosity(partner, tagId, classId);
			if (g != null) {
				listed.add(g.id);
				list.add(json(g));
			} else {
				JsonObject unset = new JsonObject();
				unset.addProperty("tagID", tagId);
				unset.addProperty("tagLabel", WebService.str(e.getAsJsonObject(), "tagLabel"));
				unset.addProperty("classID", classId);
				list.add(unset);
			}
		}
		for (Generosity g : generosities.values()) {
			if (g.partnerId.equals(partner.id) && classId.equals(g.classId) && !listed.contains(g.id)) {
				list.add(json(g));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("generosities", list);
		return answer;
	}

	/** Sets value, frequency and ceiling of the generosity (by id, or by tag and class; made if new). */
	private JsonObject generositySave(Partner partner, Member admin, JsonObject body) {
		int value = positive(body, "generosityValue");
		int frequency = positive(body, "generosityFrequence");
		int ceiling = positive(body, "generosityPlafond");
		if (!partner.frequencies.has(String.valueOf(frequency))) {
			throw new LoyaltyException(REFUSED, "Unknown frequency");
		}
		Generosity generosity;
		if (nonEmpty(body, "generosityID")) {
			generosity = generosities.get(Integer.parseInt(WebService.str(body, "generosityID")));
			if (generosity == null || !generosity.partnerId.equals(partner.id)) {
				throw new LoyaltyException(REFUSED, "Unknown generosity");
			}
		} else {
			String tagId = required(body, "tagID");
			String classId = nonEmpty(body, "classID") ? WebService.str(body, "classID") : GLOBAL;
			generosity = generosity(partner, tagId, classId);
			if (generosity == null) {
				generosity = new Generosity();
				generosity.id = nextId++;
				generosity.partnerId = partner.id;
				generosity.tagId = tagId;
				generosity.tagLabel = WebService.str(body, "tagLabel");
				generosity.classId = classId;
				generosities.put(generosity.id, generosity);
			}
		}
		generosity.value = value;
		generosity.frequency = frequency;
		generosity.ceiling = ceiling;
		JsonObject answer = new JsonObject();
		answer.add("generosity", json(generosity));
		return answer;
	}

	private JsonObject generosityRemove(Partner partner, Member admin, JsonObject body) {
		Generosity generosity = generosities.get(Integer.parseInt(required(body, "generosityID")));
		if (generosity == null || !generosity.partnerId.equals(partner.id)) {
			throw new LoyaltyException(REFUSED, "Unknown generosity");
		}
		generosities.remove(generosity.id);
		return new JsonObject();
	}

	private Generosity generosity(Partner partner, String tagId, String classId) {
		for (Generosity g : generosities.values()) {
			if (g.partnerId.equals(partner.id) && g.tagId.equals(tagId) && g.classId.equals(classId)) {
				return g;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// JSON
	// ---------------------------------------------------------------------------------------

	private static JsonObject json(Generosity g) {
		JsonObject o = new JsonObject();
		o.addProperty("generosityID", String.valueOf(g.id));
		o.addProperty("generosityMsg", g.message);
		o.addProperty("generosityValue", String.valueOf(g.value));
		o.addProperty("generosityFrequence", String.valueOf(g.frequency));
		o.addProperty("tagID", g.tagId);
		o.addProperty("tagLabel", g.tagLabel);
		o.addProperty("classID", g.classId);
		o.addProperty("generosityPlafond", String.valueOf(g.ceiling));
		return o;
	}

	private JsonObject json(Gift g, int balance, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("giftID", String.valueOf(g.id));
		o.addProperty("partnerLabel", partners.get(g.partnerId).label);
		o.addProperty("label", g.label);
		o.addProperty("content", g.content);
		o.addProperty("media", g.media != null ? base + g.media : null);
		o.addProperty("value", String.valueOf(g.value));
		o.addProperty("type", String.valueOf(g.type));
		o.addProperty("conditions", g.conditions);
		o.addProperty("isEnough", balance >= g.value ? "1" : "0");
		o.addProperty("quantity", String.valueOf(g.quantity));
		o.addProperty("total", String.valueOf(g.total));
		o.addProperty("confirmMessage", g.confirmMessage);
		return o;
	}

	private JsonObject json(Burn b, Partner partner, String base) {
		Gift g = gifts.get(b.giftId);
		JsonObject o = new JsonObject();
		o.addProperty("burnID", String.valueOf(b.id));
		o.addProperty("burnDate", date(b.time));
		o.addProperty("partnerLabel", partner.label);
		o.addProperty("label", g.label);
		o.addProperty("value", String.valueOf(g.value));
		o.addProperty("type", String.valueOf(g.type));
		o.addProperty("code", b.code);
		o.addProperty("burnUrlScheme", g.urlScheme != null && g.urlScheme.startsWith("/") ? base + g.urlScheme : g.urlScheme);
		o.addProperty("media", g.media != null ? base + g.media : null);
		o.addProperty("conditions", g.conditions);
		return o;
	}

	/** What an earn of the generosity is listed as: its message, or else its tag. */
	private static String label(Generosity g) {
		return g.message != null ? g.message : g.tagLabel != null ? g.tagLabel : g.tagId;
	}

	private static String date(long time) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(time));
	}

	private static boolean nonEmpty(JsonObject body, String key) {
		String value = WebService.str(body, key);
		return value != null && !value.isEmpty();
	}

	private static String required(JsonObject body, String key) {
		if (!nonEmpty(body, key)) {
			throw new LoyaltyException(REFUSED, key + " is required");
		}
		return WebService.str(body, key);
	}

	private static int positive(JsonObject body, String key) {
		String value = required(body, key);
		if (!value.matches("\\d{1,9}") || Integer.parseInt(value) <= 0) {
			throw new LoyaltyException(REFUSED, key + " must be a positive number");
		}
		return Integer.parseInt(value);
	}
}
