/*
 * Loads a series' detail, first from the local LitePal tables and then from a remote source.
 * loadDetail posts the stored series at once, then hands it to the Baidu or Youku loader or posts
 * a BusEvent_RequestDetail, which the main-thread handler turns into a signed detailV2 request. A
 * good body goes through DetailResponseListener to DetailParseThread, which replaces seriesDetail;
 * a failure goes to DetailErrorListener, which re-posts the same event. SvrSeriesDetail objects of
 * TYPE_DETAIL posted on the bus replace seriesDetail too.
 */
package com.brirenix.hanju.model.provider;

import com.android.volley.toolbox.StringRequest;
import com.brirenix.hanju.event.HanjuDetailSourceEvent;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.BaiduDetailFetcher;
import com.brirenix.hanju.model.net.YoukuDetailLoader;
import com.brirenix.hanju.model.net.request.SignedRequestV2;
import com.brirenix.hanju.tv_library.search.SearchSourceUtil;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.request.RequestManager;
import com.ralmeza.common.logger.MyLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HanjuDetailManager extends RequestManager {

    private static HanjuDetailManager instance = null;
    /**
     * Registering with the default EventBus is what routes posted request events and
     * SvrSeriesDetail objects into the onEventMainThread handlers.
     */
    public HanjuDetailManager() {
        EventBus.getDefault().register(this);
    }

    public static synchronized HanjuDetailManager getInstance() {
        if (instance == null) {
            instance = new HanjuDetailManager();
        }
        return instance;
    }

    /**
     * Shared by loadDetail, the event handler below and DetailParseThread, which overwrites it
     * from a background thread; each reader takes it once into a local.
     */
    volatile SvrSeriesDetail seriesDetail = new SvrSeriesDetail();
    public void loadDetail(final String sid, Object caller) {
        List<SeriesView> seriesViewList = DataSupport.where("sid = ?", sid).find(SeriesView.class);
        if (null != seriesViewList && seriesViewList.size() > 0) {
            SeriesView seriesView = seriesViewList.get(0);
            // The series is written into whichever detail object is current, and the first
            // HanjuDetailSourceEvent carries it with null play items, before any remote answer
            // arrives.
            SvrSeriesDetail detail = seriesDetail;
            detail.setSeries(seriesView);

            EventBus.getDefault().post(new HanjuDetailSourceEvent(detail.getSeries(), null));

            // The sid prefix picks the source: "baidu_search_42" goes to the Baidu fetcher,
            // "youku_search_42" to the Youku loader, and any other sid to the app's server.
            if (sid.startsWith("baidu_search_")) {
                BaiduDetailFetcher.requestBaiduDetail(seriesView, SvrSeriesDetail.TYPE_DETAIL);
            } else if (sid.startsWith("youku_search_")) {
                YoukuDetailLoader.loadYoukuDetail(seriesView, SvrSeriesDetail.TYPE_DETAIL);
            } else {
                EventBus.getDefault().post(new BusEvent_RequestDetail(sid, caller));
            }
        } else if (null != sid && !SearchSourceUtil.isSearchSource(sid)) {
            EventBus.getDefault().post(new BusEvent_RequestDetail(sid, caller));
        }
    }

    /**
     * Only TYPE_DETAIL details are accepted. Any exception while posting is swallowed.
     */
    public void onEventMainThread(SvrSeriesDetail ssd) {
        if (null != ssd && ssd.getType() == SvrSeriesDetail.TYPE_DETAIL) {
            try {
                seriesDetail = ssd;
                EventBus.getDefault().post(new HanjuDetailSourceEvent(ssd.getSeries(), ssd.getPlayItems()));
            } catch (Exception e) {}
        }
    }

    public void onEventMainThread(BusEvent_RequestDetail detailEvent) {
        // If the caller has been collected, the request is dropped. This also ends the retries
        // of DetailErrorListener early.
        if (detailEvent.owner.get() != null) {
            StringBuilder sb = new StringBuilder();
            // For a base URL B and sid 42 the request goes to B/api/series/detailV2?sid=42.
            sb.append(AppConfig.getInstance().getBaseUrl()).append("/api/series/detailV2");
            sb.append("?sid=").append(detailEvent.sid);
            String url = sb.toString();
            MyLog.log("HanjuDetailData", "request url = " + url);
            StringRequest request = new SignedRequestV2(url,
                    new DetailResponseListener(HanjuDetailManager.this),
                    new DetailErrorListener(HanjuDetailManager.this, detailEvent));
            // The reference is read again since it may have been cleared after the check; the
            // caller tag lets Volley cancel the request by that tag.
            Object caller = detailEvent.owner.get();
            if (caller != null) {
                request.setTag(caller);
            }
            addRequest(request);
        }
    }

    public SeriesView findSeries(String sid) {
        List<SeriesView> sVs = DataSupport.where("sid = ?", sid).find(SeriesView.class);
        if (null == sVs || sVs.size() <= 0) {
            return null;
        }

        return sVs.get(0);
    }

    public boolean isLongSeries(String sid) {
        List<PlayItemView> pis = DataSupport.where("sid = ?", sid).find(PlayItemView.class);
        if (null == pis || pis.size() == 0) {
            return false;
        }
        // A first returned play item numbered 10001 makes the series long; 10000 or less, or no
        // rows at all, does not.
        return pis.get(0).getSerialNo() > 10000;
    }

    public int getFirstSerialNo(String sid) {
        List<PlayItemView> pis = DataSupport.where("sid = ?", sid).find(PlayItemView.class);
        if (null == pis || pis.size() <= 0) {
            return 1;
        }

        return pis.get(0).getSerialNo();
    }

    public List<PlayItemView> findPlayItems(String sid) {
        List<PlayItemView> pis = DataSupport.where("sid = ?", sid).find(PlayItemView.class);
        return pis;
    }

    public PlayItemView findFirstPlayItem(String sid) {
        List<PlayItemView> pis = DataSupport
                .where("sid = ?", sid).limit(1).find(PlayItemView.class);
        if (null == pis || pis.size() <= 0) {
            return null;
        }

        return pis.get(0);
    }

    static class BusEvent_RequestDetail {
        /**
         * Retries starts at 0 and is compared before it is incremented, so failures at 0, 1 and 2
         * each resend and the fourth failure ends the request: three resends in all.
         */
        static final int MAX_RETRIES = 3;
        /**
         * Held weakly so a pending or retried request does not keep its caller alive.
         */
        WeakReference<Object> owner;
        /** How many times DetailErrorListener has resent this request. */
        int retries;
        public String sid;
        BusEvent_RequestDetail(String sid, Object caller) {
            this.owner = new WeakReference<>(caller);
            this.sid = sid;
        }
    }
}
