/*
 * Stand-in page script for "qq" sources (served as <base>/static/qq.js, plain text). The web
 * loader injects it into a stand-in episode page (<base>/page/<pid>.html). It reads the JSON held
 * in the data-sources attribute of the page's #player element and answers through the loader's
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
        var player = document.getElementById("player");
        var text = player ? player.getAttribute("data-sources") : null;
        var list = text ? JSON.parse(text) : [];
        var result = [];
        for (var i = 0; i < list.length; i++) {
            result.push({level: list[i].level, url: list[i].url, m3u8: !!list[i].m3u8});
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
