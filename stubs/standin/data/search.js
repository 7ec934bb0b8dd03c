/*
 * Stand-in search script (served as <base>/static/search.js; the server puts its own base URL in
 * place of the marker below). The app runs these functions with Rhino through
 * ServerUrls.formatUrl: the URL functions name the server's stand-in pages for the outside
 * video search, Youku search, search tips and details; the warp functions turn those pages'
 * answers into the JSON text the app's parsers read. Plain ES5, no browser objects.
 */
var BASE = "__STANDIN_BASE__";

/** Baidu-like video search; the app replaces ${keyword} with the URL-encoded word. */
function getBaiduUrl() {
    return BASE + "/baidu/search?wd=${keyword}";
}

/** Baidu search answer -> JSON array of SeriesView. */
function warpBaiduSearchResult(response) {
    var data = JSON.parse(String(response));
    var list = data.list || [];
    var out = [];
    for (var i = 0; i < list.length; i++) {
        var w = list[i];
        out.push({
            sid: "baidu_search_" + w.works_id,
            name: w.title,
            rank: Math.round(parseFloat(w.rating) * 10),
            isFinished: w.is_finish == 1,
            publishTime: Date.UTC(w.year, 0, 1),
            intro: w.brief,
            thumb: w.img,
            count: w.episode_update,
            source: "baidu",
            viewCount: w.play_count,
            extData: JSON.stringify({works_id: w.works_id, works_type: w.works_type})
        });
    }
    return JSON.stringify(out);
}

/** Youku-like search; the app replaces ${keyword} with the URL-encoded word. */
function getYoukuUrl() {
    return BASE + "/youku/search?keyword=${keyword}";
}

/** Youku search answer -> JSON array of {seriesView, playItemViewList}. */
function warpYoukuSearchResult(response) {
    var data = JSON.parse(String(response));
    var shows = data.results || [];
    var out = [];
    for (var i = 0; i < shows.length; i++) {
        var s = shows[i];
        var sid = "youku_search_" + s.showid;
        var items = [];
        var videos = s.videos || [];
        for (var j = 0; j < videos.length; j++) {
            var v = videos[j];
            items.push({
                sid: sid,
                pid: sid + "_" + v.seq,
                thumb: s.show_thumburl,
                serialName: s.showname,
                count: s.episode_last,
                serialNo: v.seq,
                publishTime: v.published,
                sources: [{src: "youku", vid: v.videoid, page: v.link, type: 0}]
            });
        }
        out.push({
            seriesView: {
                sid: sid,
                name: s.showname,
                rank: Math.round(parseFloat(s.score) * 10),
                isFinished: s.completed == 1,
                publishTime: Date.UTC(parseInt(s.released.substring(0, 4), 10), 0, 1),
                intro: s.showdesc,
                thumb: s.show_thumburl,
                count: s.episode_last,
                source: "youku",
                viewCount: s.view_count
            },
            playItemViewList: items
        });
    }
    return JSON.stringify(out);
}

/** Search tips; encWord is already URL-encoded by the app. */
function getBaiduSearchTipUrl(encWord, nowMs) {
    return BASE + "/baidu/tips?wd=" + encWord + "&t=" + nowMs;
}

/** Tips answer -> JSON array of {tipName, videoId, type}. */
function warpSearchTip(response) {
    var data = JSON.parse(String(response));
    var s = data.s || [];
    var out = [];
    for (var i = 0; i < s.length; i++) {
        out.push({tipName: s[i].name, videoId: s[i].id, type: s[i].type});
    }
    return JSON.stringify(out);
}

/** Detail page of a Baidu search result; extData is what warpBaiduSearchResult stored. */
function getBaiduDetailUrl(extData) {
    var ext = JSON.parse(String(extData));
    return BASE + "/baidu/detail?works_id=" + encodeURIComponent(ext.works_id)
            + "&works_type=" + encodeURIComponent(ext.works_type);
}

/** Baidu detail answer -> SvrSeriesDetail JSON (the app sets the series itself). */
function warpBaiduDetail(sid, response, extData) {
    var data = JSON.parse(String(response));
    var eps = data.episodes || [];
    var items = [];
    for (var i = 0; i < eps.length; i++) {
        var e = eps[i];
        items.push({
            sid: String(sid),
            pid: sid + "_" + e.episode,
            serialNo: e.episode,
            sources: [{src: e.site, vid: e.vid, page: e.url, type: 0}]
        });
    }
    return JSON.stringify({rescode: 0, playItems: items});
}

/** Youku show detail; the app parses this page's answer directly. */
function getYoukuDetailUrl(showId) {
    return BASE + "/youku/detail?showid=" + encodeURIComponent(String(showId));
}
