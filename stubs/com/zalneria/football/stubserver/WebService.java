/*
 * Stand-in for the app's web service (the REST API under /api/ that RetrofitDatasource talks to).
 * It is not the real service: it keeps its state in memory, seeded from seed.json, and answers in
 * the JSON shapes of the app's entity classes. Uploaded files live in StubServer's S3 and
 * Cloudinary stand-ins.
 */
package com.zalneria.football.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The /api/ endpoints and their in-memory state. All calls run under this object's lock. */
final class WebService {

	static final String TOKEN_HEADER = "X-AUTH-TOKEN";
	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
	private static final Pattern ID_PATH = Pattern.compile("^(users|videos|products)/(me|\\d+)(/.*)?$");
	static final String PROCESSING = "Processing";
	static final String ONLINE = "Online";

	/** An answer other than 2xx, written as the app's ApiErrorEnveloppe. */
	static final class ApiException extends RuntimeException {
		final int status;

		ApiException(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** What a handler gives back: a status and a JSON body (null for no content). */
	static final class Answer {
		final int status;
		final JsonElement body;

		Answer(int status, JsonElement body) {
			this.status = status;
			this.body = body;
		}
	}

	static final class User {
		int id;
		String email, password, facebookToken, facebookId;
		String firstName, lastName, gender, pseudo, avatarUrl, avatarCloudinaryId;
		String city, cityKey, country, countryKey, level;
		double progression;
		boolean official, cdiscountAvailable;
		long storePoints;
		final Map<String, Integer> scores = new LinkedHashMap<>();
		JsonObject address;
		final Set<Integer> followings = new LinkedHashSet<>();
		final Set<Integer> rated = new LinkedHashSet<>();
		final List<Integer> favorites = new ArrayList<>();
		final Set<Integer> reported = new LinkedHashSet<>();
		final List<String> facebookFriends = new ArrayList<>();
		int applicationShares;
	}

	static final class Video {
		int id, authorId, seenCount, likeCount, shareCount, reportCount;
		String key, publicationDate, status, videoMimeType, thumbnailMimeType;
		final List<Integer> tags = new ArrayList<>();
	}

	static final class Product {
		int id, availableStock;
		String name, description, imageUrl;
		long pointsCost;
		boolean shippable;
	}

	static final class Order {
		int id, userId, productId;
		String status, createdAt;
		JsonObject deliveryUser;
	}

	private final StubServer.Storage storage;
	private final JsonObject config;
	private final String videoBucket, thumbnailBucket;
	private final Map<Integer, String> tags = new LinkedHashMap<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Video> videos = new LinkedHashMap<>();
	private final Map<Integer, Product> products = new LinkedHashMap<>();
	private final Map<Integer, Order> orders = new LinkedHashMap<>();
	private final Map<String, Integer> tokens = new LinkedHashMap<>();
	private final List<JsonObject> applications = new ArrayList<>();

	WebService(JsonObject seed, StubServer.Storage storage) {
		this.storage = storage;
		this.config = seed.getAsJsonObject("config");
		JsonObject buckets = seed.getAsJsonObject("buckets");
		this.videoBucket = buckets.get("videos").getAsString();
		this.thumbnailBucket = buckets.get("thumbnails").getAsString();
		for (JsonElement e : seed.getAsJsonArray("tags")) {
			JsonObject o = e.getAsJsonObject();
			tags.put(o.get("id").getAsInt(), o.get("label").getAsString());
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = o.get("id").getAsInt();
			u.email = str(o, "email");
			u.password = str(o, "password");
			u.facebookToken = str(o, "facebook_token");
			u.facebookId = str(o, "facebook_id");
			applyProfile(u, o);
			u.address = o.has("address") ? o.getAsJsonObject("address") : null;
			u.level = str(o, "level");
			u.progression = o.has("progression") ? o.get("progression").getAsDouble() : 0;
			u.official = o.has("official") && o.get("official").getAsBoolean();
			u.cdiscountAvailable = o.has("cdiscount_available") && o.get("cdiscount_available").getAsBoolean();
			u.storePoints = o.has("store_points") ? o.get("store_points").getAsLong() : 0;
			if (o.has("scores")) {
				for (Map.Entry<String, JsonElement> s : o.getAsJsonObject("scores").entrySet()) {
					u.scores.put(s.getKey(), s.getValue().getAsInt());
				}
			}
			if (o.has("avatar_color")) {
				String key = "avatars/" + u.id + ".png";
				storage.putPlaceholder(thumbnailBucket, key, o.get("avatar_color").getAsString(), 64, 64);
				u.avatarUrl = "/s3/" + thumbnailBucket + "/" + key;
			}
			for (JsonElement f : arr(o, "followings")) {
				u.followings.add(f.getAsInt());
			}
			users.put(u.id, u);
		}
		for (JsonElement e : seed.getAsJsonArray("videos")) {
			JsonObject o = e.getAsJsonObject();
			Video v = new Video();
			v.id = o.get("id").getAsInt();
			v.authorId = o.get("author_id").getAsInt();
			v.key = o.get("key").getAsString();
			v.publicationDate = o.get("publication_date").getAsString();
			v.status = str(o, "status");
			v.seenCount = o.has("seen_count") ? o.get("seen_count").getAsInt() : 0;
			v.likeCount = o.has("like_count") ? o.get("like_count").getAsInt() : 0;
			for (JsonElement t : arr(o, "tags")) {
				v.tags.add(t.getAsInt());
			}
			if (o.has("thumbnail_color")) {
				storage.putPlaceholder(thumbnailBucket, v.key + ".png", o.get("thumbnail_color").getAsString(), 64, 36);
			}
			videos.put(v.id, v);
		}
		for (JsonElement e : seed.getAsJsonArray("favorites")) {
			JsonObject o = e.getAsJsonObject();
			User u = users.get(o.get("user_id").getAsInt());
			int videoId = o.get("video_id").getAsInt();
			u.rated.add(videoId);
			u.favorites.add(0, videoId);
		}
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject o = e.getAsJsonObject();
			Product p = new Product();
			p.id = o.get("id").getAsInt();
			p.name = str(o, "name");
			p.description = str(o, "description");
			p.pointsCost = o.get("points_cost").getAsLong();
			p.shippable = o.get("is_shippable").getAsBoolean();
			p.availableStock = o.get("available_stock").getAsInt();
			if (o.has("image_color")) {
				String key = "products/" + p.id + ".png";
				storage.putPlaceholder(thumbnailBucket, key, o.get("image_color").getAsString(), 64, 64);
				p.imageUrl = "/s3/" + thumbnailBucket + "/" + key;
			}
			products.put(p.id, p);
		}
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			Order order = new Order();
			order.id = o.get("id").getAsInt();
			order.userId = o.get("user_id").getAsInt();
			order.productId = o.get("product_id").getAsInt();
			order.status = o.get("order_status").getAsString();
			order.createdAt = o.get("created_at").getAsString();
			orders.put(order.id, order);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Routing
	// ---------------------------------------------------------------------------------------

	/**
	 * @param path   the part after /api/, without the query; a trailing ".json" or "/" is ignored
	 * @param base   "http://host:port" of the request, to make the absolute URLs the app loads
	 */
	synchronized Answer handle(String method, String path, Map<String, String> query, String token, String body, String base) {
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		p = p.endsWith(".json") ? p.substring(0, p.length() - 5) : p;
		User me = token == null ? null : users.get(tokens.get(token));
		Request r = new Request(method, query, me, token, body, base);

		switch (p) {
			case "config":
				return get(r, () -> ok(field("config", absolutizeConfig(base))));
			case "users/login":
				return post(r, () -> facebookLogin(r));
			case "users/signup":
				return post(r, () -> signUp(r));
			case "users/signin":
				return post(r, () -> signIn(r));
			case "password/recover":
				return post(r, () -> recover(r));
			case "applications":
				return on(r, "PUT", () -> putApplication(r));
			case "rankings":
				return get(r, () -> rankings(r));
			case "videos":
				if ("POST".equals(method)) {
					return postVideo(r);
				}
				return get(r, () -> feed(r));
			case "videos/synchro":
				return on(r, "PUT", () -> synchro(r));
			case "tags":
				return get(r, () -> ok(field("tags", tagsJson(null))));
			case "share":
				return on(r, "PATCH", () -> share(r));
			case "products":
				return get(r, () -> productList(r));
			default:
				break;
		}
		Matcher m = ID_PATH.matcher(p);
		if (!m.matches()) {
			throw new ApiException(404, "Unknown resource: " + path);
		}
		String kind = m.group(1);
		String rest = m.group(3) == null ? "" : m.group(3);
		if ("me".equals(m.group(2))) {
			if (!"users".equals(kind)) {
				throw new ApiException(404, "Unknown resource: " + path);
			}
			requireUser(r);
		}
		int id = "me".equals(m.group(2)) ? me.id : Integer.parseInt(m.group(2));
		switch (kind + rest) {
			case "users":
				if ("PATCH".equals(method)) {
					return patchUser(r, id);
				}
				return get(r, () -> userDetails(r, id));
			case "users/facebook_friends":
				return post(r, () -> facebookFriends(r, id));
			case "users/followers":
				return get(r, () -> followers(r, id));
			case "users/followings":
				return get(r, () -> followings(r, id));
			case "users/following":
				if ("PUT".equals(method) || "DELETE".equals(method)) {
					return follow(r, id, "PUT".equals(method));
				}
				throw new ApiException(405, "Method not allowed");
			case "users/videos":
				return get(r, () -> userVideos(r, id));
			case "users/videos/favorites":
				return get(r, () -> favorites(r, id));
			case "users/orders":
				requireSelf(r, id);
				if ("POST".equals(method)) {
					return order(r);
				}
				return get(r, () -> orderList(r));
			case "videos":
				if ("PATCH".equals(method)) {
					return rate(r, id);
				}
				if ("DELETE".equals(method)) {
					return deleteVideo(r, id);
				}
				return get(r, () -> ok(field("video", videoJson(video(id), r))));
			case "videos/report":
				return on(r, "PATCH", () -> report(r, id));
			case "products":
				return get(r, () -> productDetails(r, id));
			default:
				throw new ApiException(404, "Unknown resource: " + path);
		}
	}

	private static final class Request {
		final String method, token, body, base;
		final Map<String, String> query;
		final User me;

		Request(String method, Map<String, String> query, User me, String token, String body, String base) {
			this.method = method;
			this.query = query;
			this.me = me;
			this.token = token;
			this.body = body;
			this.base = base;
		}
	}

	private interface Action {
		Answer run();
	}

	private static Answer on(Request r, String method, Action action) {
		if (!method.equals(r.method)) {
			throw new ApiException(405, "Method not allowed");
		}
		return action.run();
	}

	private static Answer get(Request r, Action action) {
		return on(r, "GET", action);
	}

	private static Answer post(Request r, Action action) {
		return on(r, "POST", action);
	}

	// ---------------------------------------------------------------------------------------
	// Users
	// ---------------------------------------------------------------------------------------

	private Answer facebookLogin(Request r) {
		JsonObject provider = object(json(r), "authentification_provider");
		String type = str(provider, "provider");
		String fbToken = str(provider, "token");
		if (!"facebook".equalsIgnoreCase(type)) {
			throw new ApiException(400, "Unknown authentication provider");
		}
		if (fbToken == null || fbToken.isEmpty()) {
			throw new ApiException(400, "The Facebook token is missing");
		}
		User user = null;
		for (User u : users.values()) {
			if (fbToken.equals(u.facebookToken)) {
				user = u;
			}
		}
		if (user == null) {
			user = newUser();
			user.facebookToken = fbToken;
		}
		return ok(field("user", userJson(user, user, newToken(user), r.base)));
	}

	private Answer signUp(Request r) {
		JsonObject credentials = object(json(r), "user");
		String email = str(credentials, "email");
		String password = str(credentials, "password");
		checkEmail(email);
		if (password == null || password.length() < 6) {
			throw new ApiException(422, "The password must have at least 6 characters");
		}
		if (userByEmail(email) != null) {
			throw new ApiException(409, "An account already exists with this e-mail");
		}
		User user = newUser();
		user.email = email.trim();
		user.password = password;
		return new Answer(201, field("user", userJson(user, user, newToken(user), r.base)));
	}

	private Answer signIn(Request r) {
		JsonObject credentials = object(json(r), "user");
		String email = str(credentials, "email");
		String password = str(credentials, "password");
		if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
			throw new ApiException(400, "E-mail and password are required");
		}
		User user = userByEmail(email);
		if (user == null) {
			throw new ApiException(404, "No account with this e-mail");
		}
		if (!password.equals(user.password)) {
			throw new ApiException(401, "Wrong password");
		}
		return ok(field("user", userJson(user, user, newToken(user), r.base)));
	}

	private Answer recover(Request r) {
		String email = str(json(r), "email");
		if (email == null || email.isEmpty()) {
			throw new ApiException(400, "The e-mail is missing");
		}
		if (userByEmail(email) == null) {
			throw new ApiException(404, "No account with this e-mail");
		}
		return new Answer(204, null);
	}

	private Answer putApplication(Request r) {
		JsonObject application = object(json(r), "application");
		if (r.me != null) {
			application.addProperty("user_id", r.me.id);
		}
		applications.add(application);
		return new Answer(204, null);
	}

	private Answer facebookFriends(Request r, int id) {
		User me = requireSelf(r, id);
		JsonElement friends = json(r).get("friends");
		if (friends == null || !friends.isJsonArray()) {
			throw new ApiException(400, "The friends list is missing");
		}
		me.facebookFriends.clear();
		for (JsonElement f : friends.getAsJsonArray()) {
			me.facebookFriends.add(f.getAsString());
		}
		return new Answer(204, null);
	}

	private Answer userDetails(Request r, int id) {
		User user = user(id);
		String token = r.me == user ? r.token : null;
		JsonObject answer = field("user", userJson(user, r.me, token, r.base));
		answer.add("rankings", rankingsOf(user));
		return ok(answer);
	}

	private Answer patchUser(Request r, int id) {
		User me = requireSelf(r, id);
		JsonObject sent = object(json(r), "user");
		String email = str(sent, "email");
		if (email != null) {
			checkEmail(email);
			User other = userByEmail(email);
			if (other != null && other != me) {
				throw new ApiException(409, "An account already exists with this e-mail");
			}
		}
		String pseudo = str(sent, "pseudo");
		if (pseudo != null) {
			for (User u : users.values()) {
				if (u != me && pseudo.equalsIgnoreCase(u.pseudo)) {
					throw new ApiException(409, "This pseudo is already taken");
				}
			}
		}
		String avatarId = str(sent, "avatar_cloudinary_id");
		if (avatarId != null && !avatarId.equals(me.avatarCloudinaryId)) {
			String path = storage.cloudinaryPath(avatarId);
			if (path == null) {
				throw new ApiException(422, "Unknown image: " + avatarId);
			}
			me.avatarCloudinaryId = avatarId;
			me.avatarUrl = path;
		}
		if (email != null) {
			me.email = email.trim();
		}
		applyProfile(me, sent);
		if (sent.has("address") && sent.get("address").isJsonObject()) {
			if (me.address == null) {
				me.address = new JsonObject();
			}
			for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject("address").entrySet()) {
				if (!e.getValue().isJsonNull()) {
					me.address.add(e.getKey(), e.getValue());
				}
			}
		}
		JsonObject answer = field("user", userJson(me, me, r.token, r.base));
		answer.add("rankings", rankingsOf(me));
		return ok(answer);
	}

	/** Copies the profile fields present (not null) in o. */
	private static void applyProfile(User u, JsonObject o) {
		u.pseudo = or(str(o, "pseudo"), u.pseudo);
		u.firstName = or(str(o, "first_name"), u.firstName);
		u.lastName = or(str(o, "last_name"), u.lastName);
		u.gender = or(str(o, "gender"), u.gender);
		u.city = or(str(o, "city"), u.city);
		u.cityKey = or(str(o, "city_key"), u.cityKey);
		u.country = or(str(o, "country"), u.country);
		u.countryKey = or(str(o, "country_key"), u.countryKey);
	}

	private Answer followers(Request r, int id) {
		User user = user(id);
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u.followings.contains(user.id)) {
				list.add(u);
			}
		}
		return ok(field("users", usersJson(page(list, r), r, null)));
	}

	private Answer followings(Request r, int id) {
		User user = user(id);
		List<User> list = new ArrayList<>();
		for (Integer f : user.followings) {
			list.add(users.get(f));
		}
		return ok(field("users", usersJson(page(list, r), r, null)));
	}

	private Answer follow(Request r, int id, boolean follow) {
		User me = requireUser(r);
		User other = user(id);
		if (other == me) {
			throw new ApiException(422, "You cannot follow yourself");
		}
		if (follow) {
			me.followings.add(other.id);
		} else {
			me.followings.remove(other.id);
		}
		return new Answer(204, null);
	}

	private Answer rankings(Request r) {
		String scope = r.query.get("scope");
		String period = r.query.get("period");
		if (!"weekly".equals(period) && !"monthly".equals(period) && !"all_time".equals(period)) {
			throw new ApiException(400, "Unknown period: " + period);
		}
		List<User> list;
		if ("global".equals(scope)) {
			list = new ArrayList<>(users.values());
		} else if ("country".equals(scope) || "local".equals(scope) || "friends".equals(scope)) {
			list = scopeOf(requireUser(r), scope);
		} else {
			throw new ApiException(400, "Unknown scope: " + scope);
		}
		sortByScore(list, period);
		return ok(field("users", usersJson(page(list, r), r, period)));
	}

	private List<User> scopeOf(User user, String scope) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			boolean in;
			if ("country".equals(scope)) {
				in = same(user.countryKey, u.countryKey) || same(user.country, u.country);
			} else if ("local".equals(scope)) {
				in = same(user.cityKey, u.cityKey) || same(user.city, u.city);
			} else if ("friends".equals(scope)) {
				in = u == user || user.followings.contains(u.id)
						|| (u.facebookId != null && user.facebookFriends.contains(u.facebookId));
			} else {
				in = true;
			}
			if (in) {
				list.add(u);
			}
		}
		return list;
	}

	private static void sortByScore(List<User> list, String period) {
		list.sort(Comparator.comparingInt((User u) -> -score(u, period)).thenComparingInt(u -> u.id));
	}

	private JsonObject rankingsOf(User user) {
		JsonObject rankings = new JsonObject();
		rankings.addProperty("user_id", user.id);
		for (String scope : new String[]{"local", "country", "global", "friends"}) {
			List<User> list = scopeOf(user, scope);
			JsonObject ranking = new JsonObject();
			for (String period : new String[]{"weekly", "monthly", "all_time"}) {
				sortByScore(list, period);
				ranking.addProperty(period, list.indexOf(user) + 1);
			}
			rankings.add(scope, ranking);
		}
		return rankings;
	}

	// ---------------------------------------------------------------------------------------
	// Videos
	// ---------------------------------------------------------------------------------------

	private Answer feed(Request r) {
		List<Video> list = new ArrayList<>();
		for (Video v : videos.values()) {
			refreshStatus(v);
			boolean seenBefore = r.me != null && (r.me.rated.contains(v.id) || r.me.reported.contains(v.id));
			if (!seenBefore && !PROCESSING.equals(v.status)) {
				list.add(v);
			}
		}
		list.sort(Comparator.comparing((Video v) -> OffsetDateTime.parse(v.publicationDate, ISO)).reversed());
		return ok(field("videos", videosJson(list, r)));
	}

	private Answer postVideo(Request r) {
		User me = requireUser(r);
		JsonObject sent = object(json(r), "video");
		JsonElement author = sent.get("author_id");
		if (author == null || author.isJsonNull() || author.getAsInt() != me.id) {
			throw new ApiException(403, "You can only post videos as yourself");
		}
		String key = str(sent, "key");
		if (key == null || key.isEmpty()) {
			throw new ApiException(422, "The video key is missing");
		}
		Video v = new Video();
		for (JsonElement t : arr(sent, "tags")) {
			if (!tags.containsKey(t.getAsInt())) {
				throw new ApiException(422, "Unknown tag: " + t);
			}
			v.tags.add(t.getAsInt());
		}
		v.id = nextId(videos);
		v.authorId = me.id;
		v.key = key;
		v.videoMimeType = str(sent, "video_mime_type");
		v.thumbnailMimeType = str(sent, "thumbnail_mime_type");
		v.publicationDate = now();
		v.status = PROCESSING;
		videos.put(v.id, v);
		return new Answer(201, field("video", videoJson(v, r)));
	}

	private Answer rate(Request r, int id) {
		User me = requireUser(r);
		Video v = video(id);
		JsonObject sent = object(json(r), "video");
		JsonElement liked = sent.get("liked");
		rate(me, v, liked != null && !liked.isJsonNull() && liked.getAsBoolean());
		return new Answer(204, null);
	}

	private void rate(User me, Video v, boolean liked) {
		me.rated.add(v.id);
		boolean wasLiked = me.favorites.contains(v.id);
		if (liked && !wasLiked) {
			me.favorites.add(0, v.id);
			v.likeCount++;
		} else if (!liked && wasLiked) {
			me.favorites.remove(Integer.valueOf(v.id));
			v.likeCount--;
		}
	}

	private Answer synchro(Request r) {
		User me = requireUser(r);
		JsonElement list = json(r).get("videos");
		if (list == null || !list.isJsonArray()) {
			throw new ApiException(400, "The videos list is missing");
		}
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Video v = videos.get(o.get("id").getAsInt());
			if (v != null) {
				rate(me, v, o.has("liked") && o.get("liked").getAsBoolean());
			}
		}
		return new Answer(204, null);
	}

	private Answer report(Request r, int id) {
		User me = requireUser(r);
		Video v = video(id);
		if (me.reported.add(v.id)) {
			v.reportCount++;
		}
		return new Answer(204, null);
	}

	private Answer share(Request r) {
		JsonObject share = object(json(r), "share");
		String type = str(share, "type");
		if ("VIDEO".equals(type)) {
			JsonElement meta = share.get("meta");
			if (meta == null || !meta.isJsonObject() || !meta.getAsJsonObject().has("video_id")) {
				throw new ApiException(422, "The shared video is missing");
			}
			video(meta.getAsJsonObject().get("video_id").getAsInt()).shareCount++;
		} else if ("APPLICATION".equals(type)) {
			if (r.me != null) {
				r.me.applicationShares++;
			}
		} else {
			throw new ApiException(400, "Unknown share type: " + type);
		}
		return new Answer(204, null);
	}

	private Answer deleteVideo(Request r, int id) {
		User me = requireUser(r);
		Video v = video(id);
		if (v.authorId != me.id) {
			throw new ApiException(403, "Only its author can delete this video");
		}
		videos.remove(v.id);
		for (User u : users.values()) {
			u.favorites.remove(Integer.valueOf(v.id));
		}
		return new Answer(204, null);
	}

	private Answer userVideos(Request r, int id) {
		User user = user(id);
		List<Video> list = new ArrayList<>();
		for (Video v : videos.values()) {
			if (v.authorId == user.id) {
				list.add(0, v);
			}
		}
		return ok(field("videos", videosJson(page(list, r), r)));
	}

	private Answer favorites(Request r, int id) {
		User user = user(id);
		List<Video> list = new ArrayList<>();
		for (Integer v : user.favorites) {
			list.add(videos.get(v));
		}
		return ok(field("videos", videosJson(page(list, r), r)));
	}

	/** Address of a video's file, for the shared-video page; null for an unknown id. */
	synchronized String videoUrl(String id, String base) {
		Video v = id.matches("\\d+") ? videos.get(Integer.parseInt(id)) : null;
		return v == null ? null : absolute(videoPath(v), base);
	}

	private String videoPath(Video v) {
		String video = storage.find("videos/" + v.key);
		return video != null ? video : "/s3/" + videoBucket + "/videos/" + v.key;
	}

	/** A new video turns Online once its file is in the S3 stand-in. */
	private void refreshStatus(Video v) {
		if (PROCESSING.equals(v.status) && storage.find("videos/" + v.key) != null) {
			v.status = ONLINE;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Store
	// ---------------------------------------------------------------------------------------

	private Answer productList(Request r) {
		JsonArray list = new JsonArray();
		for (Product p : page(new ArrayList<>(products.values()), r)) {
			list.add(productJson(p, r.base));
		}
		return ok(field("products", list));
	}

	private Answer productDetails(Request r, int id) {
		User me = requireUser(r);
		Product p = products.get(id);
		if (p == null) {
			throw new ApiException(404, "Unknown product: " + id);
		}
		JsonObject user = storeUserJson(me);
		String reason = unavailableReason(me, p);
		user.addProperty("available", reason == null);
		if (reason == null) {
			user.addProperty("remaining_points_after_order", me.storePoints - p.pointsCost);
		} else {
			user.addProperty("not_available_reason", reason);
		}
		JsonObject answer = field("product", productJson(p, r.base));
		answer.add("user", user);
		return ok(answer);
	}

	private static String unavailableReason(User me, Product p) {
		if (p.availableStock <= 0) {
			return "This product is out of stock.";
		}
		if (me.storePoints < p.pointsCost) {
			return "You need " + p.pointsCost + " points to order this product; you have " + me.storePoints + ".";
		}
		return null;
	}

	private Answer order(Request r) {
		User me = requireUser(r);
		JsonObject sent = json(r);
		JsonElement productId = sent.get("product_id");
		if (productId == null || productId.isJsonNull()) {
			throw new ApiException(400, "The product is missing");
		}
		Product p = products.get(productId.getAsInt());
		if (p == null) {
			throw new ApiException(404, "Unknown product: " + productId);
		}
		String reason = unavailableReason(me, p);
		if (reason != null) {
			throw new ApiException(422, reason);
		}
		JsonObject delivery = sent.has("user") && sent.get("user").isJsonObject() ? sent.getAsJsonObject("user") : new JsonObject();
		JsonObject address = delivery.has("address") && delivery.get("address").isJsonObject() ? delivery.getAsJsonObject("address") : me.address;
		if (p.shippable && !completeAddress(address)) {
			throw new ApiException(422, "A full postal address is needed to ship this product.");
		}
		Order order = new Order();
		order.id = nextId(orders);
		order.userId = me.id;
		order.productId = p.id;
		order.status = "waiting_for_expedition";
		order.createdAt = now();
		order.deliveryUser = delivery;
		orders.put(order.id, order);
		me.storePoints -= p.pointsCost;
		p.availableStock--;
		JsonObject answer = field("order", orderJson(order, r.base));
		answer.add("user", storeUserJson(me));
		return new Answer(201, answer);
	}

	private static boolean completeAddress(JsonObject address) {
		if (address == null) {
			return false;
		}
		for (String key : new String[]{"street", "city", "zip_code", "country"}) {
			String value = str(address, key);
			if (value == null || value.trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private Answer orderList(Request r) {
		User me = requireUser(r);
		JsonArray list = new JsonArray();
		List<Order> mine = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.userId == me.id) {
				mine.add(0, o);
			}
		}
		for (Order o : mine) {
			list.add(orderJson(o, r.base));
		}
		return ok(field("orders", list));
	}

	// ---------------------------------------------------------------------------------------
	// JSON
	// ---------------------------------------------------------------------------------------

	/** One object that reads as ApiUser and as UserRemote; private fields only for the user himself. */
	private JsonObject userJson(User u, User viewer, String token, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("first_name", u.firstName);
		o.addProperty("last_name", u.lastName);
		o.addProperty("gender", u.gender);
		o.addProperty("avatar_url", absolute(u.avatarUrl, base));
		o.addProperty("avatar_cloudinary_id", u.avatarCloudinaryId);
		o.addProperty("pseudo", u.pseudo);
		o.addProperty("city", u.city);
		o.addProperty("city_key", u.cityKey);
		o.addProperty("country", u.country);
		o.addProperty("country_key", u.countryKey);
		o.addProperty("score", score(u, "all_time"));
		o.addProperty("store_points", u.storePoints);
		o.addProperty("level", u.level);
		o.addProperty("progression", u.progression);
		int videosCount = 0;
		int likesCount = 0;
		for (Video v : videos.values()) {
			if (v.authorId == u.id) {
				videosCount++;
				likesCount += v.likeCount;
			}
		}
		int followersCount = 0;
		for (User f : users.values()) {
			if (f.followings.contains(u.id)) {
				followersCount++;
			}
		}
		o.addProperty("videos_count", videosCount);
		o.addProperty("likes_count", likesCount);
		o.addProperty("followers_count", followersCount);
		o.addProperty("followed", viewer != null && viewer.followings.contains(u.id));
		o.addProperty("official", u.official);
		if (viewer == u) {
			o.addProperty("email", u.email);
			if (token != null) {
				o.addProperty("token", token);
			}
			o.addProperty("cdiscount_available", u.cdiscountAvailable);
			o.add("address", u.address == null ? JsonNull.INSTANCE : u.address);
		}
		return o;
	}

	private JsonArray usersJson(List<User> list, Request r, String period) {
		JsonArray array = new JsonArray();
		for (User u : list) {
			JsonObject o = userJson(u, r.me, null, r.base);
			if (period != null) {
				o.addProperty("score", score(u, period));
			}
			array.add(o);
		}
		return array;
	}

	private static JsonObject storeUserJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("store_points", u.storePoints);
		o.addProperty("email", u.email);
		o.addProperty("first_name", u.firstName);
		o.addProperty("last_name", u.lastName);
		o.addProperty("cdiscount_available", u.cdiscountAvailable);
		o.add("address", u.address == null ? JsonNull.INSTANCE : u.address);
		return o;
	}

	private JsonObject videoJson(Video v, Request r) {
		refreshStatus(v);
		JsonObject o = new JsonObject();
		o.addProperty("id", v.id);
		o.addProperty("url", absolute(videoPath(v), r.base));
		String thumbnail = storage.findPrefix(v.key + ".");
		o.addProperty("thumbnail", absolute(thumbnail != null ? thumbnail : "/s3/" + thumbnailBucket + "/" + v.key + ".jpg", r.base));
		o.addProperty("seen_count", v.seenCount);
		o.addProperty("like_count", v.likeCount);
		o.addProperty("publication_date", v.publicationDate);
		o.add("author", userJson(users.get(v.authorId), r.me, null, r.base));
		o.addProperty("status", v.status);
		o.add("tags", tagsJson(v.tags));
		o.addProperty("native_ad", false);
		return o;
	}

	private JsonArray videosJson(List<Video> list, Request r) {
		JsonArray array = new JsonArray();
		for (Video v : list) {
			array.add(videoJson(v, r));
		}
		return array;
	}

	private JsonArray tagsJson(List<Integer> ids) {
		JsonArray array = new JsonArray();
		for (Map.Entry<Integer, String> t : tags.entrySet()) {
			if (ids == null || ids.contains(t.getKey())) {
				JsonObject o = new JsonObject();
				o.addProperty("id", t.getKey());
				o.addProperty("label", t.getValue());
				array.add(o);
			}
		}
		return array;
	}

	private static JsonObject productJson(Product p, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("name", p.name);
		o.addProperty("points_cost", p.pointsCost);
		o.addProperty("image_url", absolute(p.imageUrl, base));
		o.addProperty("description", p.description);
		o.addProperty("is_shippable", p.shippable);
		o.addProperty("available_stock", p.availableStock);
		return o;
	}

	private JsonObject orderJson(Order order, String base) {
		JsonObject o = new JsonObject();
		o.addProperty("id", order.id);
		o.addProperty("order_status", order.status);
		o.addProperty("created_at", order.createdAt);
		o.add("product", productJson(products.get(order.productId), base));
		return o;
	}

	/** The seed's config with its "/..." addresses made absolute for this request's host. */
	private JsonObject absolutizeConfig(String base) {
		JsonObject copy = config.deepCopy();
		for (String key : new String[]{"cgu_url", "video_share_url", "cdiscount_url"}) {
			if (copy.has(key)) {
				copy.addProperty(key, absolute(copy.get(key).getAsString(), base));
			}
		}
		return copy;
	}

	// ---------------------------------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------------------------------

	private User requireUser(Request r) {
		if (r.me == null) {
			throw new ApiException(401, "Please sign in");
		}
		return r.me;
	}

	private User requireSelf(Request r, int id) {
		User me = requireUser(r);
		user(id);
		if (me.id != id) {
			throw new ApiException(403, "You can only change your own account");
		}
		return me;
	}

	private User user(int id) {
		User u = users.get(id);
		if (u == null) {
			throw new ApiException(404, "Unknown user: " + id);
		}
		return u;
	}

	private Video video(int id) {
		Video v = videos.get(id);
		if (v == null) {
			throw new ApiException(404, "Unknown video: " + id);
		}
		return v;
	}

	private User userByEmail(String email) {
		for (User u : users.values()) {
			if (u.email != null && u.email.equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	private User newUser() {
		User u = new User();
		u.id = nextId(users);
		u.level = "just_for_fun";
		users.put(u.id, u);
		return u;
	}

	private String newToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		return token;
	}

	private static void checkEmail(String email) {
		if (email == null || !EMAIL.matcher(email.trim()).matches()) {
			throw new ApiException(422, "This e-mail address is not valid");
		}
	}

	private static int score(User u, String period) {
		Integer s = u.scores.get(period);
		return s == null ? 0 : s;
	}

	/** offset (default 0) and count (default: all) from the query. */
	private static <T> List<T> page(List<T> list, Request r) {
		int offset = number(r.query.get("offset"), 0);
		int count = number(r.query.get("count"), list.size());
		int from = Math.min(offset, list.size());
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
	}

	private static int number(String value, int fallback) {
		if (value == null || value.isEmpty()) {
			return fallback;
		}
		try {
			int n = Integer.parseInt(value);
			if (n >= 0) {
				return n;
			}
		} catch (NumberFormatException e) {
			// answered below
		}
		throw new ApiException(400, "Not a valid number: " + value);
	}

	private static <V> int nextId(Map<Integer, V> map) {
		int max = 0;
		for (Integer id : map.keySet()) {
			max = Math.max(max, id);
		}
		return max + 1;
	}

	private static String now() {
		return OffsetDateTime.now().truncatedTo(ChronoUnit.MILLIS).format(ISO);
	}

	static String absolute(String url, String base) {
		return url != null && url.startsWith("/") ? base + url : url;
	}

	private static boolean same(String a, String b) {
		return a != null && !a.isEmpty() && a.equalsIgnoreCase(b);
	}

	private static String or(String value, String fallback) {
		return value != null ? value : fallback;
	}

	private static Answer ok(JsonObject body) {
		return new Answer(200, body);
	}

	private static JsonObject field(String name, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(name, value);
		return o;
	}

	private static JsonObject json(Request r) {
		try {
			JsonElement e = r.body == null || r.body.trim().isEmpty() ? null : new JsonParser().parse(r.body);
			if (e == null || !e.isJsonObject()) {
				throw new ApiException(400, "A JSON object is expected");
			}
			return e.getAsJsonObject();
		} catch (JsonParseException e) {
			throw new ApiException(400, "Malformed JSON");
		}
	}

	private static JsonObject object(JsonObject o, String name) {
		JsonElement e = o.get(name);
		if (e == null || !e.isJsonObject()) {
			throw new ApiException(400, "\"" + name + "\" is missing");
		}
		return e.getAsJsonObject();
	}

	private static JsonArray arr(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
