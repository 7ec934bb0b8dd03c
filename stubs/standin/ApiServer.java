/*
 * Stand-in (not part of the app): a small HTTP server on 127.0.0.1 that stands in for the app's
 * own server (the /api/... paths read by model/net, download, share, stat and push code) and for
 * the third-party sites the app reads through its search script (a Baidu-like video search, tips
 * and detail, a Youku-like search and show detail). It also serves the scripts the server config
 * names (search.js, yk.js, qq.js, bd.js), stand-in episode pages for the web loader, solid-colour
 * thumbnails, small media files (an m3u8 with segments and an mp4, with Range support) and the
 * update apk. Every answer is computed from the request and the data files (StandinData).
 * Data folder: stubs/standin/data under the working directory, else the system property
 * standin.data.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String HTML_TYPE = "text/html; charset=utf-8";
    private static final String JS_TYPE = "application/javascript; charset=utf-8";
    private static final Pattern MEDIA = Pattern.compile(
            "/media/([^/]+)/(hd/)?(video\\.mp4|index\\.m3u8|(?:seg)?(\\d+)\\.ts)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final StandinData data;
    private final String baseUrl;
    private final String versionName;
    private final int versionCode;
    private final byte[] apk;
    private final List<String> stats = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> regIds = Collections.synchronizedList(new ArrayList<String>());

    private ApiServer(int port, StandinData data) throws IOException {
        this.data = data;
        JSONObject version = data.config.getJSONObject("version");
        versionName = version.getString("versionName");
        versionCode = version.getIntValue("versionCode");
        apk = MediaFactory.apk(versionName, versionCode);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server on 127.0.0.1 at port (0: any free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port, new StandinData(dataDir()));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    private static File dataDir() {
        File dir = new File("stubs/standin/data");
        String property = System.getProperty("standin.data");
        if (!dir.isDirectory() && property != null) {
            dir = new File(property);
        }
        return dir;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Query strings of the /api/series/stat requests received, in order. */
    public List<String> stats() {
        synchronized (stats) {
            return new ArrayList<>(stats);
        }
    }

    /** regid values of the /api/device/reportmi requests received, in order. */
    public List<String> regIds() {
        synchronized (regIds) {
            return new ArrayList<>(regIds);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                api(ex, path, q);
            } else if (path.startsWith("/baidu/") || path.startsWith("/youku/")) {
                outside(ex, path, q);
            } else if (path.startsWith("/static/")) {
                staticFile(ex, path.substring("/static/".length()), q);
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                StandinData.Episode e = data.findEpisode(
                        path.substring("/page/".length(), path.length() - ".html".length()));
                if (e == null) {
                    notFound(ex);
                } else {
                    send(ex, 200, HTML_TYPE, episodePage(e));
                }
            } else if (path.startsWith("/share/")) {
                sharePage(ex, path.substring("/share/".length()));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                String name = path.substring("/img/".length(), path.length() - ".png".length());
                sendBytes(ex, "image/png", MediaFactory.png(name));
            } else if (path.startsWith("/media/")) {
                media(ex, path);
            } else {
                notFound(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- the app's API

    private void api(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        JSONObject out;
        switch (path) {
            case "/api/common/configs": {
                out = answer(0);
                JSONObject c = new JSONObject(true);
                c.put("source_template", baseUrl + "/static/source.html");
                c.put("play_on_page", data.config.getBooleanValue("playOnPage"));
                c.put("search_template", baseUrl + "/static/search.js");
                c.put("yk_template", baseUrl + "/static/yk.js");
                c.put("qq_template", baseUrl + "/static/qq.js");
                c.put("bd_template", baseUrl + "/static/bd.js");
                c.put("rules", data.config.getString("rules"));
                out.put("globalConfigs", c);
                break;
            }
            case "/api/series/index": {
                out = answer(0);
                out.put("seriesList", seriesViews(StandinData.page(data.series,
                        intParam(q, "offset", 0), intParam(q, "count", 20))));
                break;
            }
            case "/api/series/detailV2": {
                StandinData.Series s = data.findOwnSeries(q.get("sid"));
                if (s == null) {
                    out = answer(1);
                    break;
                }
                out = answer(0);
                out.put("series", seriesView(s));
                JSONArray items = new JSONArray();
                for (StandinData.Episode e : s.episodes) {
                    items.add(playItem(e));
                }
                out.put("playItems", items);
                break;
            }
            case "/api/series/itemRefV2": {
                StandinData.Episode e = data.findEpisode(q.get("pid"));
                if (e == null || e.series.site != null) {
                    out = answer(1);
                    break;
                }
                out = answer(0);
                out.put("playItem", playItem(e));
                break;
            }
            case "/api/series/comments": {
                StandinData.Series s = data.findOwnSeries(q.get("sid"));
                List<JSONObject> all = s == null ? Collections.<JSONObject>emptyList() : comments(s);
                out = answer(s == null ? 1 : 0);
                out.put("comments", StandinData.toArray(StandinData.page(all,
                        intParam(q, "offset", 0), intParam(q, "count", 10))));
                break;
            }
            case "/api/series/stat": {
                stats.add(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
                out = answer(0);
                break;
            }
            case "/api/series/getShareUrl": {
                out = answer(0);
                String pid = q.get("pid");
                out.put("url", baseUrl + "/share/" + q.get("sid") + (pid == null ? "" : "/" + pid));
                break;
            }
            case "/api/search/configs": {
                out = answer(0);
                out.put("hotWords", StandinData.toArray(data.hotWords));
                out.put("blackWords", JSON.toJSONString(data.blackWords));
                break;
            }
            case "/api/search/s": {
                String k = q.get("k");
                boolean censored = false;
                for (String word : data.blackWords) {
                    censored |= k != null && k.contains(word);
                }
                out = answer(0);
                out.put("seriesList", seriesViews(censored
                        ? Collections.<StandinData.Series>emptyList()
                        : StandinData.matchByName(data.series, k)));
                out.put("censored", censored ? 1 : 0);
                break;
            }
            case "/api/device/reportmi": {
                String regId = q.get("regid");
                if (regId == null || regId.isEmpty()) {
                    out = answer(1);
                } else {
                    regIds.add(regId);
                    out = answer(0);
                }
                break;
            }
            case "/api/common/aver": {
                // An app that is already at the server's version gets no update: an empty answer.
                String version = q.get("version");
                if (version != null && version.matches("\\d+") && Integer.parseInt(version) >= versionCode) {
                    send(ex, 200, JSON_TYPE, "");
                    return;
                }
                out = answer(0);
                out.put("versionName", versionName);
                out.put("currentVersion", versionName);
                out.put("versionCode", versionCode);
                out.put("desc", data.config.getJSONObject("version").getString("desc"));
                out.put("downloadUrl", baseUrl + "/static/hanju_" + versionName + ".apk");
                break;
            }
            default:
                notFound(ex);
                return;
        }
        send(ex, 200, JSON_TYPE, JSON.toJSONString(out));
    }

    /** {rescode, ts}; ts is the server time moved up off multiples of 7 (SignPayload's signal). */
    private static JSONObject answer(int rescode) {
        JSONObject o = new JSONObject(true);
        o.put("rescode", rescode);
        long ts = System.currentTimeMillis();
        while (ts % 7 == 0) {
            ts++;
        }
        o.put("ts", ts);
        return o;
    }

    private JSONArray seriesViews(List<StandinData.Series> list) {
        JSONArray a = new JSONArray();
        for (StandinData.Series s : list) {
            a.add(seriesView(s));
        }
        return a;
    }

    /** SeriesView fields of an own series. */
    private JSONObject seriesView(StandinData.Series s) {
        JSONObject o = new JSONObject(true);
        o.put("sid", s.id);
        o.put("name", s.name);
        o.put("rank", s.rank);
        o.put("isFinished", s.finished);
        o.put("publishTime", s.publishTime);
        o.put("intro", s.intro);
        o.put("thumb", thumb(s));
        o.put("count", s.count);
        o.put("source", s.source);
        o.put("viewCount", s.viewCount);
        return o;
    }

    /** PlayItemView fields of an own episode; sources is an array with one youku source. */
    private JSONObject playItem(StandinData.Episode e) {
        JSONObject o = new JSONObject(true);
        o.put("sid", e.series.id);
        o.put("pid", e.key);
        o.put("thumb", baseUrl + "/img/p_" + e.key + ".png");
        o.put("serialName", e.series.name);
        o.put("count", e.series.count);
        o.put("serialNo", e.serialNo);
        o.put("publishTime", e.publishTime);
        JSONObject source = new JSONObject(true);
        source.put("src", "youku");
        source.put("vid", vid(e));
        source.put("page", pageUrl(e));
        source.put("type", 0);
        JSONArray levels = new JSONArray();
        for (int level = 1; level <= 3; level++) {
            JSONObject l = new JSONObject(true);
            l.put("level", level);
            l.put("playUrl", mediaUrl(e, level));
            l.put("fullUrl", mediaUrl(e, level));
            l.put("isM3U8", level != 1);
            l.put("isBaiduYun", false);
            l.put("extra", "");
            levels.add(l);
        }
        source.put("levels", levels);
        JSONArray sources = new JSONArray();
        sources.add(source);
        o.put("sources", sources);
        return o;
    }

    /** Level 1: the mp4; level 2: the playlist; level 3: the hd playlist. */
    private String mediaUrl(StandinData.Episode e, int level) {
        String dir = baseUrl + "/media/" + e.key;
        return level == 1 ? dir + "/video.mp4" : level == 2 ? dir + "/index.m3u8" : dir + "/hd/index.m3u8";
    }

    private String pageUrl(StandinData.Episode e) {
        return baseUrl + "/page/" + e.key + ".html";
    }

    private static String vid(StandinData.Episode e) {
        return "v" + e.key;
    }

    private String thumb(StandinData.Series s) {
        return baseUrl + "/img/s_" + s.id + ".png";
    }

    /** The series' comments, built from the word lists; a series has commentCount of them. */
    private List<JSONObject> comments(StandinData.Series s) {
        List<JSONObject> list = new ArrayList<>();
        int seed = Math.abs(s.id.hashCode());
        for (int j = 0; j < s.commentCount; j++) {
            int nick = (seed + j * 7) % data.nickNames.size();
            JSONObject c = new JSONObject(true);
            c.put("portrait", baseUrl + "/img/u_" + nick + ".png");
            c.put("nickName", data.nickNames.get(nick));
            c.put("content", data.contents.get((seed * 3 + j * 11) % data.contents.size()));
            list.add(c);
        }
        return list;
    }

    // ---------------------------------------------------------------- third-party stand-ins

    private void outside(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        JSONObject out = new JSONObject(true);
        switch (path) {
            case "/baidu/search": {
                JSONArray list = new JSONArray();
                for (StandinData.Series s : StandinData.matchByName(data.outsideOf("baidu"), q.get("wd"))) {
                    JSONObject w = new JSONObject(true);
                    w.put("works_id", s.id);
                    w.put("works_type", s.type);
                    w.put("title", s.name);
                    w.put("img", thumb(s));
                    w.put("rating", String.valueOf(s.rank / 10.0));
                    w.put("brief", s.intro);
                    w.put("episode_total", s.count);
                    w.put("episode_update", s.episodes.size());
                    w.put("is_finish", s.finished ? 1 : 0);
                    w.put("year", s.year);
                    w.put("play_count", s.viewCount);
                    list.add(w);
                }
                out.put("query", q.get("wd"));
                out.put("total", list.size());
                out.put("list", list);
                break;
            }
            case "/baidu/tips": {
                List<StandinData.Series> all = new ArrayList<>(data.series);
                all.addAll(data.outside);
                JSONArray s = new JSONArray();
                for (StandinData.Series m : StandinData.page(StandinData.matchByName(all, q.get("wd")), 0, 10)) {
                    JSONObject t = new JSONObject(true);
                    t.put("name", m.name);
                    t.put("id", m.id);
                    t.put("type", m.type);
                    s.add(t);
                }
                out.put("q", q.get("wd"));
                out.put("t", q.get("t"));
                out.put("s", s);
                break;
            }
            case "/baidu/detail": {
                StandinData.Series s = data.findSeries(q.get("works_id"));
                if (s == null || !"baidu".equals(s.site)) {
                    send(ex, 404, JSON_TYPE, "{\"error\":\"no such works\"}");
                    return;
                }
                JSONArray eps = new JSONArray();
                for (StandinData.Episode e : s.episodes) {
                    JSONObject o = new JSONObject(true);
                    o.put("episode", e.serialNo);
                    o.put("title", "第" + e.serialNo + "集");
                    o.put("site", "youku");
                    o.put("vid", vid(e));
                    o.put("url", pageUrl(e));
                    eps.add(o);
                }
                out.put("works_id", s.id);
                out.put("works_type", s.type);
                out.put("title", s.name);
                out.put("brief", s.intro);
                out.put("episodes", eps);
                break;
            }
            case "/youku/search": {
                JSONArray results = new JSONArray();
                for (StandinData.Series s : StandinData.matchByName(data.outsideOf("youku"), q.get("keyword"))) {
                    JSONObject show = new JSONObject(true);
                    show.put("showid", s.id);
                    show.put("showname", s.name);
                    show.put("show_thumburl", thumb(s));
                    show.put("score", String.valueOf(s.rank / 10.0));
                    show.put("episode_total", s.count);
                    show.put("episode_last", s.episodes.size());
                    show.put("completed", s.finished ? 1 : 0);
                    show.put("showdesc", s.intro);
                    show.put("released", s.year + "-01-01");
                    show.put("view_count", s.viewCount);
                    JSONArray videos = new JSONArray();
                    for (StandinData.Episode e : s.episodes) {
                        JSONObject v = new JSONObject(true);
                        v.put("videoid", vid(e));
                        v.put("seq", e.serialNo);
                        v.put("title", s.name + " " + e.serialNo);
                        v.put("link", pageUrl(e));
                        v.put("published", e.publishTime);
                        videos.add(v);
                    }
                    show.put("videos", videos);
                    results.add(show);
                }
                out.put("total", results.size());
                out.put("results", results);
                break;
            }
            case "/youku/detail": {
                StandinData.Series s = data.findSeries(q.get("showid"));
                if (s == null || !"youku".equals(s.site) || s.episodes.isEmpty()) {
                    send(ex, 404, JSON_TYPE, "{\"error\":{\"code\":-204,\"description\":\"no such show\"}}");
                    return;
                }
                JSONObject detail = new JSONObject(true);
                detail.put("showid", s.id);
                detail.put("videoid", vid(s.episodes.get(0)));
                detail.put("desc", s.intro);
                detail.put("video_title", s.name);
                out.put("detail", detail);
                break;
            }
            default:
                notFound(ex);
                return;
        }
        send(ex, 200, JSON_TYPE, JSON.toJSONString(out));
    }

    // ---------------------------------------------------------------- pages, scripts and files

    private void staticFile(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        switch (name) {
            // scripts go through sendBytes: the app's FileDownloader resumes them with Range
            case "search.js":
                sendBytes(ex, JS_TYPE, data.read("search.js").replace("__STANDIN_BASE__", baseUrl)
                        .getBytes(StandardCharsets.UTF_8));
                return;
            case "yk.js":
            case "qq.js":
            case "bd.js":
                sendBytes(ex, JS_TYPE, data.read(name).getBytes(StandardCharsets.UTF_8));
                return;
            case "source.html": {
                // the loader's page template: with ?pid= the episode's page, else an empty player
                StandinData.Episode e = data.findEpisode(q.get("pid"));
                send(ex, 200, HTML_TYPE, e != null ? episodePage(e)
                        : "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>player</title></head>"
                        + "<body><video id=\"player\" data-sources=\"[]\"></video></body></html>\n");
                return;
            }
            default:
                if (name.equals("hanju_" + versionName + ".apk")) {
                    sendBytes(ex, "application/vnd.android.package-archive", apk);
                } else {
                    notFound(ex);
                }
        }
    }

    /**
     * The stand-in episode page the page scripts read: the levels' media URLs as video sources,
     * as the player's data-sources JSON and as links.
     */
    private String episodePage(StandinData.Episode e) {
        String title = escape(e.series.name) + " 第" + e.serialNo + (e.serialNo > 10000 ? "期" : "集");
        JSONArray sources = new JSONArray();
        StringBuilder videoTags = new StringBuilder();
        StringBuilder links = new StringBuilder();
        String[] names = {"", "标清", "高清", "超清"};
        for (int level = 1; level <= 3; level++) {
            String url = mediaUrl(e, level);
            boolean m3u8 = level != 1;
            JSONObject s = new JSONObject(true);
            s.put("level", level);
            s.put("url", url);
            s.put("m3u8", m3u8);
            sources.add(s);
            videoTags.append("<source src=\"").append(url).append("\" type=\"")
                    .append(m3u8 ? "application/x-mpegURL" : "video/mp4")
                    .append("\" data-level=\"").append(level).append("\">\n");
            links.append("<li><a class=\"level\" data-level=\"").append(level).append("\" href=\"")
                    .append(url).append("\">").append(names[level]).append("</a></li>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body>\n<h1>" + title + "</h1>\n"
                + "<video id=\"player\" controls poster=\"" + baseUrl + "/img/p_" + e.key + ".png\" data-sources=\""
                + escape(sources.toJSONString()) + "\">\n" + videoTags + "</video>\n"
                + "<ul>\n" + links + "</ul>\n</body></html>\n";
    }

    /** /share/<sid>[/<pid>]: a tiny page naming the series (and episode) with a link to play. */
    private void sharePage(HttpExchange ex, String rest) throws IOException {
        String[] parts = rest.split("/", 2);
        StandinData.Series s = data.findSeries(parts[0]);
        StandinData.Episode e = parts.length > 1 ? data.findEpisode(parts[1]) : null;
        if (s == null && e == null) {
            notFound(ex);
            return;
        }
        if (s == null) {
            s = e.series;
        }
        if (e == null && !s.episodes.isEmpty()) {
            e = s.episodes.get(0);
        }
        String title = escape(s.name) + (parts.length > 1 && e != null ? " 第" + e.serialNo + "集" : "");
        send(ex, 200, HTML_TYPE, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body><h1>" + title + "</h1><p>" + escape(s.intro) + "</p>"
                + (e == null ? "" : "<a href=\"" + pageUrl(e) + "\">播放</a>") + "</body></html>\n");
    }

    /** With ?count=n a level's playlist names n segments 0.ts .. (n-1).ts, relative to it. */
    private void media(HttpExchange ex, String path) throws IOException {
        Matcher m = MEDIA.matcher(path);
        StandinData.Episode e = m.matches() ? data.findEpisode(m.group(1)) : null;
        if (e == null) {
            notFound(ex);
            return;
        }
        boolean hd = m.group(2) != null;
        String file = m.group(3);
        if (file.equals("video.mp4")) {
            if (hd) {
                notFound(ex);
            } else {
                sendBytes(ex, "video/mp4", MediaFactory.mp4(e.key));
            }
        } else if (file.equals("index.m3u8")) {
            String dir = baseUrl + "/media/" + e.key + (hd ? "/hd" : "");
            int count = intParam(query(ex.getRequestURI().getRawQuery()), "count", 0);
            sendBytes(ex, "application/vnd.apple.mpegurl", (count > 0 ? MediaFactory.m3u8("", count)
                    : MediaFactory.m3u8(dir + "/seg", MediaFactory.SEGMENTS)).getBytes(StandardCharsets.UTF_8));
        } else {
            int index = Integer.parseInt(m.group(4));
            if (file.startsWith("seg") && index >= MediaFactory.SEGMENTS) {
                notFound(ex);
            } else {
                sendBytes(ex, "video/mp2t", MediaFactory.segment(e.key, hd, index));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        writeBody(ex, code, bytes, 0, bytes.length);
    }

    /**
     * Sends a file's bytes, honouring a single "Range: bytes=a-b" request with 206, unless the
     * query names "norange": then, like a server without range support, it sends the whole file.
     */
    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean ranges = !query(ex.getRequestURI().getRawQuery()).containsKey("norange");
        if (ranges) {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        }
        String range = ranges ? ex.getRequestHeaders().getFirst("Range") : null;
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            writeBody(ex, 200, bytes, 0, bytes.length);
            return;
        }
        long start;
        long end;
        if (m.group(1).isEmpty()) {
            // suffix range: the last n bytes
            start = Math.max(0, bytes.length - Long.parseLong(m.group(2)));
            end = bytes.length - 1;
        } else {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(m.group(2)), bytes.length - 1);
        }
        if (start >= bytes.length || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        writeBody(ex, 206, bytes, (int) start, (int) (end - start + 1));
    }

    private static void writeBody(HttpExchange ex, int code, byte[] bytes, int off, int len) throws IOException {
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, len == 0 ? -1 : len);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes, off, len);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        try {
            return Integer.parseInt(q.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
