/*
 * Stand-in for the company web site, http://www.pharm-company.example/, which can't be had here.
 * A small working replacement on the JDK's com.sun.net.httpserver: on each request it renders,
 * from a data file of news and products (see site.txt beside it), the pages that
 * GetDataFromWebs parses, in their shapes, and serves the product images named in that file from
 * beside it. It answers requests in proxy form for that host only, so the app's URLs stay as
 * written and the JVM's http.proxyHost / http.proxyPort point the app at it.
 *
 * Start: java stubs/CompanySite.java stubs/site.txt 8080
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CompanySite implements HttpHandler {
	public static final String HOST = "www.pharm-company.example";
	/* 产品中心每页的产品数 */
	static final int PER_PAGE = 2;

	private final Path data;

	CompanySite(Path data) {
		this.data = data;
	}

	/* 在本机 port 端口（0 为任一空闲端口）启动 */
	public static HttpServer start(Path data, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new CompanySite(data));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("company site stand-in: proxy 127.0.0.1:" + server.getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		List<String[]> news = items("news");
		List<String[]> products = items("product");
		int pages = (products.size() + PER_PAGE - 1) / PER_PAGE;
		byte[] body = null;
		String type = "text/html; charset=utf-8";
		if (HOST.equals(uri.getHost())) {
			if (path.equals("/newscenter.asp")) {
				body = utf8(newsCenter(news));
			} else if (path.equals("/newsdetail.asp")) {
				int id = param(uri, "id", news.size());
				if (id > 0)
					body = utf8(newsDetail(news.get(id - 1)));
			} else if (path.equals("/productcenter.asp")) {
				int page = param(uri, "Page", pages);
				if (page > 0)
					body = utf8(productCenter(products, page, pages));
			} else if (path.equals("/productdetail.asp")) {
				int id = param(uri, "id", products.size());
				if (id > 0) {
					body = productDetail(products.get(id - 1)).getBytes("GB2312");
					type = "text/html; charset=gb2312";
				}
			} else if (path.startsWith("/images/")) {
				String name = path.substring("/images/".length());
				for (String[] product : products) {
					if (product[4].equals(name) && Files.isRegularFile(data.resolveSibling(name))) {
						body = Files.readAllBytes(data.resolveSibling(name));
						type = name.endsWith(".png") ? "image/png" : "image/jpeg";
					}
				}
			}
		}
		if (body == null) {
			body = utf8("not found");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(404, body.length);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
		}
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/* 数据文件中某一类（news 或 product）的各项，每项为以 | 分开的字段 */
	private List<String[]> items(String kind) throws IOException {
		List<String[]> items = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.startsWith(kind + "|"))
				items.add(line.split("\\|"));
		}
		return items;
	}

	/* 查询参数 name 的值，在 1..max 之外（或不是数字）则为 -1 */
	private static int param(URI uri, String name, int max) {
		String query = uri.getQuery() == null ? "" : uri.getQuery();
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				try {
					int value = Integer.parseInt(pair.substring(name.length() + 1));
					return value >= 1 && value <= max ? value : -1;
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		return -1;
	}

	/* 新闻列表在第四个表格中，每行第二格链接到新闻详细页 */
	private static String newsCenter(List<String[]> news) {
		StringBuilder sb = new StringBuilder(page("新闻中心"));
		sb.append("<table><tr><td>示例公司</td></tr></table>\n");
		sb.append("<table><tr><td><a href=\"newscenter.asp\">新闻中心</a> <a href=\"productcenter.asp?Page=1\">产品中心</a></td></tr></table>\n");
		sb.append("<table><tr><td>新闻资讯</td></tr></table>\n<table>\n");
		for (int i = 0; i < news.size(); i++)
			sb.append("<tr><td>·</td><td><a href=\"newsdetail.asp?id=").append(i + 1).append("\">")
					.append(esc(news.get(i)[1])).append("</a></td></tr>\n");
		return sb.append("</table>\n</body></html>").toString();
	}

	private static String newsDetail(String[] item) {
		StringBuilder sb = new StringBuilder(page(item[1]));
		sb.append("<h3>").append(esc(item[1])).append("</h3>\n");
		for (int i = 2; i < item.length; i++)
			sb.append("<p class=\"MsoNormal\">&nbsp;").append(esc(item[i])).append("</p>\n");
		return sb.append("</body></html>").toString();
	}

	/* 每个产品占两个表格：图片，以及【分类】、【产品名称】【功能主治】和详细页链接 */
	private static String productCenter(List<String[]> products, int page, int pages) {
		StringBuilder sb = new StringBuilder(page("产品中心"));
		sb.append("<table class=\"grey12txt2\">\n");
		for (int i = (page - 1) * PER_PAGE; i < Math.min(page * PER_PAGE, products.size()); i++) {
			String[] p = products.get(i);
			sb.append("<tr><td><table><tr><td><img src=\"images/").append(esc(p[4])).append("\"></td></tr></table></td></tr>\n");
			sb.append("<tr><td><table><tr><td><p>【分类】 ").append(esc(p[2])).append("</p>");
			sb.append("<p>【产品名称】 ").append(esc(p[1])).append(" 【功能主治】 <font>").append(esc(p[3])).append("</font></p>");
			sb.append("<p><a href=\"productdetail.asp?id=").append(i + 1).append("\">详细介绍</a></p></td></tr></table></td></tr>\n");
		}
		sb.append("</table>\n<a href=\"productcenter.asp?Page=1\">首页</a> 第").append(page).append("页 ");
		sb.append("<a href=\"productcenter.asp?Page=").append(pages).append("\">尾页</a>\n");
		return sb.append("</body></html>").toString();
	}

	private static String productDetail(String[] p) {
		StringBuilder sb = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">");
		sb.append("<title>").append(esc(p[1])).append("</title></head><body>\n");
		sb.append("<table style=\"width:100%\" class=\"tablefont\"><tr><td><img src=\"images/").append(esc(p[4])).append("\">\n");
		for (int i = 5; i < p.length; i++)
			sb.append("<p>").append(esc(p[i])).append("</p>\n");
		return sb.append("</td></tr></table>\n</body></html>").toString();
	}

	private static String page(String title) {
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
