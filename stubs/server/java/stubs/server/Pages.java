/*
 * Renders the HTML pages from the same Api state. page() picks a page by path while holding the
 * Api instance's lock, which serializes its reads and writes of Api's feedback and joke lists with
 * the synchronized Api.call. Unknown paths give null. Titles, article and joke text, feedback
 * content and weather values pass through esc() before they are inserted into the markup.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * AppCons.HTML_URL 下的网页（活动、意见反馈、吐槽、华夏宝、新闻、在线客服）与天气页面，
 * 由 Api 的同一份状态生成。应用在已登录时会在地址后加上 userid。
 */
class Pages {

	private final Api api;

	Pages(Api api) {
		this.api = api;
	}

	/** 返回网页，未知地址为 null */
	String page(String path, Map<String, String> q, String base) {
		synchronized (api) {
			String user = q.containsKey("userid") ? q.get("userid") : "";
			switch (path) {
			case "/Activity/List":
				return articles("活动", "activity");
			case "/News/List":
				return articles("新闻", "news");
			case "/HXBao/Index":
				return articles("华夏宝", "hxbao");
			case "/HXBao/MyHouseList":
				return marks("我的收藏", user, "hxbao-house");
			case "/HXBao/MyTestList":
				return marks("我的测试", user, "hxbao-test");
			case "/Joke/MyHouseList":
				return marks("我的收藏", user, "joke-house");
			case "/Joke/MyCommentList":
				return marks("我的评论", user, "joke-comment");
			case "/Joke/List":
			case "/Joke/MyList":
				return jokes(path.endsWith("MyList") ? user : null);
			case "/User/FeedbackAdd":
				return feedback(user, q.get("content"));
			case "/User/MyFeedbackList":
				return myFeedback(user);
			case "/Service/Index":
				return html("在线客服", api.isServiceToken(q.get("token"))
						? "<p>您好，客服已接入，请描述您的问题。</p>" : "<p>客服令牌无效</p>");
			case "/pages/weather.jsp":
				return weather(q.get("city"));
			default:
				return null;
			}
		}
	}

	String notFound() {
		return html("页面不存在", "<p>页面不存在</p>");
	}

	private String articles(String title, String kind) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (JsonElement e : api.seed().getAsJsonObject("articles").getAsJsonArray(kind)) {
			JsonObject a = e.getAsJsonObject();
			sb.append("<li><h3>").append(esc(Api.str(a, "title"))).append("</h3><p>")
					.append(esc(Api.str(a, "summary"))).append("</p></li>");
		}
		return html(title, sb.append("</ul>").toString());
	}

	private String marks(String title, String user, String kind) {
		if (user.isEmpty()) {
			return html(title, "<p>请先登录</p>");
		}
		StringBuilder sb = new StringBuilder("<ul>");
		int n = 0;
		for (JsonElement e : api.seed().getAsJsonArray("marks")) {
			JsonObject m = e.getAsJsonObject();
			if (Api.str(m, "accountId").equals(user) && Api.str(m, "kind").equals(kind)) {
				sb.append("<li>").append(esc(Api.str(m, "text"))).append("</li>");
				n++;
			}
		}
		return html(title, n == 0 ? "<p>暂无内容</p>" : sb.append("</ul>").toString());
	}

	private String jokes(String user) {
		if (user != null && user.isEmpty()) {
			return html("我的吐槽", "<p>请先登录</p>");
		}
		StringBuilder sb = new StringBuilder("<ul>");
		for (int i = api.jokes.size() - 1; i >= 0; i--) {
			JsonObject j = api.jokes.get(i);
			if (user == null || Api.str(j, "accountid").equals(user)) {
				JsonObject u = api.userById(Api.str(j, "accountid"));
				sb.append("<li><h3>").append(esc(Api.str(j, "title"))).append("</h3><p>")
						.append(esc(Api.str(j, "contents"))).append("</p>");
				if (!Api.str(j, "defaultpic").isEmpty()) {
					sb.append("<img src=\"").append(esc(Api.str(j, "defaultpic"))).append("\"/>");
				}
				sb.append("<small>").append(esc(u == null ? "匿名" : Api.str(u, "nickName"))).append("</small></li>");
			}
		}
		return html(user == null ? "吐槽" : "我的吐槽", sb.append("</ul>").toString());
	}

	private String feedback(String user, String content) {
		String list = "<p><a href=\"/User/MyFeedbackList?userid=" + esc(user) + "\">我的反馈</a></p>";
		String form = "<form method=\"post\" action=\"/User/FeedbackAdd\">"
				+ "<input type=\"hidden\" name=\"userid\" value=\"" + esc(user) + "\"/>"
				+ "<textarea name=\"content\"></textarea><button type=\"submit\">提交</button></form>" + list;
		if (content == null) {
			return html("意见反馈", form);
		}
		if (user.isEmpty() || content.trim().isEmpty()) {
			return html("意见反馈", "<p>" + (user.isEmpty() ? "请先登录" : "请填写反馈内容") + "</p>" + form);
		}
		JsonObject f = new JsonObject();
		f.addProperty("accountId", user);
		f.addProperty("content", content.trim());
		f.add("replies", new JsonArray());
		api.feedback.add(f);
		AicServer.log("意见反馈 " + user + ": " + content.trim());
		return html("意见反馈", "<p>提交成功，感谢您的反馈！</p>" + list);
	}

	/** 我的反馈：显示回复，并把回复记为已读 */
	private String myFeedback(String user) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (JsonObject f : api.feedback) {
			if (Api.str(f, "accountId").equals(user)) {
				sb.append("<li><p>").append(esc(Api.str(f, "content"))).append("</p>");
				for (JsonElement r : f.getAsJsonArray("replies")) {
					sb.append("<p>回复：").append(esc(Api.str(r.getAsJsonObject(), "content"))).append("</p>");
					r.getAsJsonObject().addProperty("seen", true);
				}
				sb.append("</li>");
			}
		}
		return html("我的反馈", sb.append("</ul>").toString());
	}

	private String weather(String city) {
		JsonArray days = city == null ? null : api.weatherDays(city);
		if (days == null) {
			return html("天气", "<p>无法获取该城市天气信息</p>");
		}
		StringBuilder sb = new StringBuilder("<table>");
		for (JsonElement e : days) {
			JsonObject d = e.getAsJsonObject();
			sb.append("<tr><td>").append(esc(Api.str(d, "day"))).append("</td><td>").append(esc(Api.str(d, "weather")))
					.append("</td><td>").append(esc(Api.str(d, "temperature"))).append("</td><td>")
					.append(esc(Api.str(d, "winddirection") + Api.str(d, "windpower"))).append("</td></tr>");
		}
		return html("天气", sb.append("</table>").toString());
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/><title>" + esc(title)
				+ "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
