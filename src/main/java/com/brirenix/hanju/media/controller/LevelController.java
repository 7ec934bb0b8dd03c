/*
 * Quality picker panel with three text views ordered from type 3 down to type 1: index 0 is type
 * 3, index 1 is type 2 and index 2 is type 1. setCurrentType, setTypeSelected and onClick each
 * convert between index and type with this mapping. A tap highlights the view, hides the panel,
 * then reports the chosen type to the callback.
 */
package com.brirenix.hanju.media.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.tv_library.media.controller.TypeController;

/**
 * 标清，高清，蓝光面板
 */
public class LevelController extends TypeController implements View.OnClickListener {

    private int currentType = 3;
    private TextView[] typeViews = new TextView[3];
    private int[] typeViewIds = {R.id.video_type_tv1, R.id.video_type_tv2, R.id.video_type_tv3};

    public LevelController(Context context) {
        super(context);
    }

    public LevelController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_type_controller;
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < typeViews.length; i++) {
            typeViews[i] = (TextView) findViewById(typeViewIds[i]);
            // The tag holds the index, which onClick converts back to a type.
            typeViews[i].setTag(i);
            typeViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void setCurrentType(int type) {
        // The index stays 0 for type 3 and for any unlisted type. For example, type 1 highlights
        // the third view, and type 0 highlights the first.
        int index = 0;
        for (TextView view : typeViews) {// 全部重置颜色
            view.setTextColor(getResources().getColor(R.color.white));
        }
        currentType = type;
        switch (currentType) {
            case 1: index = 2; break;
            case 2: index = 1; break;
        }
        typeViews[index].setTextColor(getResources().getColor(R.color.selected_theme_color));
    }

    @Override
    public void setTypeSelected(int type, boolean enabled) {
        if (typeViews != null) {
            int index = 0;
            // Type 3 and any unlisted type both resolve to index 0. A disabled type's view is set
            // to GONE, so the remaining rows close up.
            switch (type) {
                case 1:
                    index = 2;
                    break;
                case 2:
                    index = 1;
                    break;
                case 3:
                    index = 0;
                    break;
            }
            typeViews[index].setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            int index = (Integer) v.getTag();
            // Only the tapped view is recolored here. The others keep their colors until
            // setCurrentType resets all three.
            tv.setTextColor(getResources().getColor(R.color.selected_theme_color));
            // The panel is hidden before the callback runs.
            hide();
            if (callback != null) {
                switch (index) {
                    case 0:
                        callback.onLevelSelected(3);
                        break;
                    case 1:
                        callback.onLevelSelected(2);
                        break;
                    case 2:
                        callback.onLevelSelected(1);
                        break;
                }
            }
        }
    }
}
