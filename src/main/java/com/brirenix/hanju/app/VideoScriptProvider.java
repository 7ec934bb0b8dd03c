/*
 * Registered in MyApplication.onCreate as VideoSourceLoader's supplier of three per-site scripts
 * and one source template. The template is read from ServerConfig, not ServerUrls, so the two
 * kinds of value come from different server settings.
 */
package com.brirenix.hanju.app;

import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.webview.VideoSourceLoader;

/**
 * Adapter for VideoSourceLoader. Each script getter returns a script from ServerUrls, read afresh
 * on every call.
 */
class VideoScriptProvider implements VideoSourceLoader.VideoSourceLoaderIf{
    final MyApplication app;

    VideoScriptProvider(MyApplication app) {
        this.app = app;
    }

    @Override
    public String getYkScript() {
        return ServerUrls.getYkScript();
    }

    @Override
    public String getBdyScript() {
        return ServerUrls.getBdScript();
    }

    @Override
    public String getQQScript() {
        return ServerUrls.getQqScript();
    }

    @Override
    public String getSourceTemplate() {
        return ServerConfig.getSourceTemplate();
    }
}
