/*
 * Hosts one search fragment and lets it consume the back press first; the activity closes as usual
 * only when the fragment reports that no tip list was hidden.
 */
package com.brirenix.hanju.ui.activity;

import android.os.Bundle;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.BaseHJFragmentActivity;
import com.brirenix.hanju.ui.fragments.SearchVideoFragment;

/**
 * Hosts the search screen: hot words, history and tips.
 */
public class SearchActivity extends BaseHJFragmentActivity {

    private SearchVideoFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Kept in a field because onBackPressed asks it before the default back handling.
        searchFragment = new SearchVideoFragment();
        getFragmentManager().beginTransaction().add(R.id.search_content, searchFragment).commit();
    }

    /**
     * Back first closes the tip list, if it shows.
     */
    @Override
    public void onBackPressed() {
        if (!searchFragment.hideTipsIfVisible()) {
            super.onBackPressed();
        }
    }
}
