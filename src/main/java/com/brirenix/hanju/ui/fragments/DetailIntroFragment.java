/*
 * Displays a series' introduction in a single TextView. The text arrives as HTML in a
 * HanjuDetailSourceEvent on the EventBus, and the fragment is registered on the bus from onCreate
 * until onDestroy.
 */
package com.brirenix.hanju.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.event.HanjuDetailSourceEvent;

import de.greenrobot.event.EventBus;

public class DetailIntroFragment extends Fragment {

    private TextView introView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_intro_fragment, container, false);
        introView = (TextView) view.findViewById(R.id.detail_tv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * introView is set in onCreateView, so the view must exist before an event carrying a series
     * arrives. Events whose series is null are ignored and leave the text unchanged.
     */
    public void onEventMainThread(HanjuDetailSourceEvent event) {
        if(event.series != null) {
            introView.setText(Html.fromHtml(event.series.getIntro()));
        }
    }


}
