/*
 * Stand-in page script for "baiduyun" sources (served as <base>/static/bd.js, plain text). The
 * web loader injects it into a stand-in episode page (<base>/page/<pid>.html). It reads the page's
 * quality links (<a class="level" data-level=.. href=..>) and answers through the loader's
 * JavaScript interface:
 *   window.RalmezaBridge.onResult(jsonText)  with jsonText a JSON array of
 *       {"level": int 1..3, "url": String, "m3u8": boolean}
 *   window.RalmezaBridge.onError(message)    when the page holds no video address.
 */
(function () {
    var bridge = window.RalmezaBridge;
    if (!bridge) {
        return;
    }
    try {
        var links = document.querySelectorAll("a.level");
        var result = [];
        for (var i = 0; i < links.length; i++) {
            var url = links[i].getAttribute("href");
            result.push({
                level: parseInt(links[i].getAttribute("data-level"), 10) || 1,
                url: url,
                m3u8: url.indexOf(".m3u8") >= 0
            });
        }
        if (result.length > 0) {
            bridge.onResult(JSON.stringify(result));
        } else {
            bridge.onError("no_video_source");
        }
    } catch (e) {
        bridge.onError("script_error: " + e);
    }
})();
