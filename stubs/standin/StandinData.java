/*
 * Stand-in (not part of the app): the data of the stand-in server ApiServer, which stands in for
 * the app's server and for the third-party sites the app reads. Everything comes from the JSON
 * files of the data folder: the app's own series (series.json), the outside shows that the
 * stand-in third-party searches know (outside.json), comment words (comments.json), search words
 * (search.json), config and server version (config.json) and the scripts the server hands out.
 * Episode lists are derived from each series' count (or weekly issues for variety shows).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class StandinData {

    static final long DAY = 24L * 60 * 60 * 1000;
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    /** One series: one of the app's own (site null) or an outside show (site baidu / youku). */
    static final class Series {
        String id;
        String site;
        String type;
        String name;
        int rank;
        boolean finished;
        long publishTime;
        String intro;
        String viewCount;
        String source;
        /** Release year of an outside show. */
        int year;
        int commentCount;
        /** Episode count, or the dated serial number of the last issue for variety shows. */
        int count;
        final List<Episode> episodes = new ArrayList<>();
    }

    /** One episode; key is the app's pid for own series and the video id for outside shows. */
    static final class Episode {
        String key;
        Series series;
        int serialNo;
        long publishTime;
    }

    final File dir;
    final List<Series> series = new ArrayList<>();
    final List<Series> outside = new ArrayList<>();
    private final Map<String, Series> seriesById = new HashMap<>();
    private final Map<String, Episode> episodesByKey = new HashMap<>();
    final JSONObject config;
    final List<String> hotWords;
    final List<String> blackWords;
    final List<String> nickNames;
    final List<String> contents;

    StandinData(File dir) throws IOException {
        this.dir = dir;
        for (Object o : JSON.parseArray(read("series.json"))) {
            JSONObject j = (JSONObject) o;
            Series s = newSeries(j, j.getString("sid"));
            s.publishTime = parseDate(j.getString("publishTime"));
            s.commentCount = j.getIntValue("comments");
            s.source = j.getString("source");
            int issues = j.getIntValue("issues");
            if (issues > 0) {
                // weekly variety issues numbered by date (yyyyMMdd), so count is the last date
                s.type = "tvshow";
                for (int i = 0; i < issues; i++) {
                    long time = s.publishTime + i * 7 * DAY;
                    addEpisode(s, dateNumber(time), s.id + "_" + dateNumber(time), time);
                }
                s.count = s.episodes.get(s.episodes.size() - 1).serialNo;
            } else {
                // two episodes a week, on two following days
                s.type = "tvplay";
                s.count = j.getIntValue("count");
                for (int n = 1; n <= s.count; n++) {
                    long time = s.publishTime + ((n - 1) / 2) * 7 * DAY + ((n - 1) % 2) * DAY;
                    addEpisode(s, n, s.id + "_" + n, time);
                }
            }
            series.add(s);
        }
        for (Object o : JSON.parseArray(read("outside.json"))) {
            JSONObject j = (JSONObject) o;
            Series s = newSeries(j, j.getString("id"));
            s.site = j.getString("site");
            s.type = j.getString("type");
            s.source = s.site;
            s.year = j.getIntValue("year");
            Calendar c = Calendar.getInstance(ZONE);
            c.clear();
            c.set(s.year, Calendar.JANUARY, 1);
            s.publishTime = c.getTimeInMillis();
            s.count = j.getIntValue("count");
            for (int n = 1; n <= s.count; n++) {
                addEpisode(s, n, s.id + "_" + n, s.publishTime + (n - 1) * 7 * DAY);
            }
            outside.add(s);
        }
        config = JSON.parseObject(read("config.json"));
        JSONObject search = JSON.parseObject(read("search.json"));
        hotWords = search.getJSONArray("hotWords").toJavaList(String.class);
        blackWords = search.getJSONArray("blackWords").toJavaList(String.class);
        JSONObject comments = JSON.parseObject(read("comments.json"));
        nickNames = comments.getJSONArray("nickNames").toJavaList(String.class);
        contents = comments.getJSONArray("contents").toJavaList(String.class);
    }

    private Series newSeries(JSONObject j, String id) {
        Series s = new Series();
        s.id = id;
        s.name = j.getString("name");
        s.rank = j.getIntValue("rank");
        s.finished = j.getBooleanValue("isFinished");
        s.intro = j.getString("intro");
        s.viewCount = j.getString("viewCount");
        seriesById.put(id, s);
        return s;
    }

    private void addEpisode(Series s, int serialNo, String key, long time) {
        Episode e = new Episode();
        e.key = key;
        e.series = s;
        e.serialNo = serialNo;
        e.publishTime = time;
        s.episodes.add(e);
        episodesByKey.put(key, e);
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    Series findSeries(String id) {
        return id == null ? null : seriesById.get(id);
    }

    /** Own series only (not the outside shows). */
    Series findOwnSeries(String sid) {
        Series s = findSeries(sid);
        return s != null && s.site == null ? s : null;
    }

    Episode findEpisode(String key) {
        return key == null ? null : episodesByKey.get(key);
    }

    /** Series of the list whose name contains the word (ignoring case); none for a blank word. */
    static List<Series> matchByName(List<Series> list, String word) {
        if (word == null || word.trim().isEmpty()) {
            return Collections.emptyList();
        }
        String w = word.trim().toLowerCase();
        List<Series> found = new ArrayList<>();
        for (Series s : list) {
            if (s.name.toLowerCase().contains(w)) {
                found.add(s);
            }
        }
        return found;
    }

    /** Outside shows of one site (baidu / youku). */
    List<Series> outsideOf(String site) {
        List<Series> found = new ArrayList<>();
        for (Series s : outside) {
            if (site.equals(s.site)) {
                found.add(s);
            }
        }
        return found;
    }

    /** The page of a list from offset, at most count entries (empty when out of range). */
    static <T> List<T> page(List<T> list, int offset, int count) {
        if (offset < 0 || count <= 0 || offset >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(offset, Math.min(list.size(), offset + count));
    }

    static JSONArray toArray(List<?> list) {
        JSONArray a = new JSONArray();
        a.addAll(list);
        return a;
    }

    private static long parseDate(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(ZONE);
        try {
            return f.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + date, e);
        }
    }

    private static int dateNumber(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(ZONE);
        return Integer.parseInt(f.format(time));
    }
}
