/*
 * Shows a letter-indexed list of areas, taken from the app's city map, which the user can narrow
 * with a search box. onCreate fills areas, builds the adapter from filterAreas, and wires up the
 * side bar, the search box and the clear button. onClick clears query and then refilters.
 * filterAreas reads areas, withNearby and query and returns a flat list in which header entries
 * with id -1 come before each group. The groups are an optional nearby group from the user's
 * province, then one group per code initial, then a closing fixed-label header and one final
 * entry.
 */
package com.jaldatec.housingfund.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.Strings;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.CityComparator;
import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AreaListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every City value from AppState.cityMap, filled once in onCreate; filterAreas builds new
     * lists from it and only reads it.
     */
    private List areas;
    /**
     * True only when the launching intent has a boolean extra "region" set to true; it makes
     * filterAreas put the nearby group first.
     */
    private boolean withNearby;
    ListView listView;
    AreaListAdapter adapter;
    EditText searchBox;
    private TextView titleView;
    ViewGroup areaLayout;
    ViewGroup searchLayout;
    private SideBar sideBar;
    /**
     * Current search text; null, or text that is blank after trimming, means no filtering.
     */
    String query;

    @Override
    public final boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The clear button switches back from the search bar to the header, drops focus and hides
        // the soft keyboard.
        if (v.getId() == ResourceIds.clearSearchButton) {
            searchBox.clearFocus();
            areaLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // The list is rebuilt only when a non-empty query was in effect, so clearing with
            // nothing typed leaves the adapter untouched.
            if (query != null && !query.equals("")) {
                query = null;
                adapter.items = filterAreas();
                adapter.notifyDataSetChanged();
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.areaListLayout);
        initBackButton();
        setTitle(Strings.selectAreaTitle);

        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key both give false.
        withNearby = extras != null && extras.containsKey("region") && extras.getBoolean("region");
        areas = new ArrayList();
        City city;
        for (Map.Entry entry : AppState.cityMap.entrySet()) {
            city = (City) entry.getValue();
            areas.add(city);
        }

        listView = (ListView) findViewById(ResourceIds.areaListView);
        // areas and withNearby must be set before this call; query is still null here, so the full
        // grouped list is shown.
        adapter = new AreaListAdapter(this, this, filterAreas());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        areaLayout = (ViewGroup) findViewById(ResourceIds.areaHeader);
        areaLayout.setVisibility(View.VISIBLE);
        searchLayout = (ViewGroup) findViewById(ResourceIds.searchBar);
        searchLayout.setVisibility(View.GONE);
        sideBar = (SideBar) findViewById(ResourceIds.sideBar);
        titleView = (TextView) findViewById(ResourceIds.letterHint);
        sideBar.setHintView(titleView);
        sideBar.setOnLetterChangedListener(new LetterIndexListener(this));
        searchBox = (EditText) findViewById(ResourceIds.searchInput);
        searchBox.setOnFocusChangeListener(new SearchFocusListener(this));
        ImageButton clearButton = (ImageButton) findViewById(ResourceIds.clearSearchButton);
        clearButton.setOnClickListener(this);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        areaLayout.setOnClickListener(new SearchOpenClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports leaving this page by the enum ordinal; onResume reports entering it the same
        // way.
        GatewayApi.hitEvent(UiEvent.Leave_SelectArea_Page.ordinal());
    }

    @Override
    public void onResume() {
        super.onResume();
        GatewayApi.hitEvent(UiEvent.Enter_SelectArea_Page.ordinal());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the adapter's rows by matching areas against the trimmed, lower-cased query, then
     * grouping the matches. The result is never empty: the closing header and City.getInstance()
     * are always appended.
     */
    public final List filterAreas() {
        String q = null;
        List result;
        if (query == null) {
            result = areas;
        } else {
            q = query.trim().toLowerCase();
            result = q.length() == 0 ? areas : new ArrayList();
        }
        // result differs from areas only when q is non-empty after trimming, so q.charAt(0) below
        // cannot fail.
        if (result != areas) {
            char c = q.charAt(0);
            // a letter query matches the region, the code or the initials of the region's words
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                int n = areas.size();
                City area;
                String name;
                for (int i = 0; i < n; ++i) {
                    area = (City) areas.get(i);
                    name = area.getRegion();
                    // Only regions whose first character equals the query's first character are
                    // tested at all.
                    if (name.charAt(0) == c) {
                        if (name.startsWith(q) || area.getCode().startsWith(q)) {
                            result.add(area);
                        } else {
                            // Collects the first character of the region and of each word after a
                            // space. For example, region "new york" gives "ny", which the query
                            // "ny" matches.
                            StringBuffer sb = new StringBuffer();
                            int len = name.length();
                            boolean isLetter = true;
                            for (int j = 0; j < len; ++j) {
                                char ch = name.charAt(j);
                                if (isLetter) {
                                    sb.append(ch);
                                    isLetter = false;
                                }
                                if (ch == ' ') {
                                    isLetter = true;
                                }
                            }
                            if (sb.toString().startsWith(q)) {
                                result.add(area);
                            }
                        }
                    }
                }
            } else {
                // A query that does not start with a letter, such as a digit, matches by prefix of
                // getName instead.
                int n = areas.size();
                City area;
                for (int i = 0; i < n; ++i) {
                    area = (City) areas.get(i);
                    if (area.getName().startsWith(q)) {
                        result.add(area);
                    }
                }
            }
        }
        List tmps = new ArrayList();
        List mixed = new ArrayList();
        // The nearby group keeps the province's order and includes each province city whose id
        // appears among the matches.
        if (withNearby) {
            tmps.clear();
            ArrayList<City> areas = (ArrayList<City>) WebManager.getInstance().getUser().getCity().getCitiesInProvince();
            for (City a : areas) {
                for (Object s : result) {
                    if (a.getId() == ((City) s).getId()) {
                        tmps.add(a);
                        break;
                    }
                }
            }
            // The nearby header is added only when at least one province city matched.
            if (!tmps.isEmpty()) {
                City ar = new City();
                ar.setId(-1);
                ar.setCode("周边地区");
                mixed.add(ar);
                mixed.addAll(tmps);
            }
        }
        List sortedAreas;
        int n;
        // Groups by the first character of each code, from 'a' to 'z'. A code starting with any
        // other character lands in no letter group. The header's code is the upper-case letter,
        // for example 'c' - 32 gives "C".
        for (char header = 'a'; header <= 'z'; ++header) {
            n = result.size();
            tmps.clear();
            for (int i = 0; i < n; ++i) {
                City area = (City) result.get(i);
                if (area.getCode().charAt(0) == header) {
                    tmps.add(area);
                }
            }
            if (tmps.size() > 0) {
                City ar = new City();
                ar.setId(-1);
                ar.setCode("" + (char) (header - 32));
                mixed.add(ar);
                sortedAreas = tmps;
                // Each group is sorted by a CityComparator built with that group's header entry.
                Collections.sort(sortedAreas, new CityComparator(ar));
                // addAll copies the references into mixed, so the tmps.clear() at the next letter
                // does not empty a group that was already added.
                mixed.addAll(sortedAreas);
            }
        }

        // The closing header and final entry are added even when nothing matched.
        City ar = new City();
        ar.setId(-1);
        ar.setCode("您查询的地区未出现在列表中");
        mixed.add(ar);
        ar = City.getInstance();
        mixed.add(ar);
        return mixed;
    }
}
