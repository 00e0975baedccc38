/*
 * Lets the user pick an area level by level from the area database and returns the chosen area
 * together with all of its ancestors. onCreate reads "area_deep" (default 3) and "area_parent_id"
 * (default Area.getDefaultCountyId()) and lists the children of that parent. Each tap either
 * descends into the tapped area's children or finishes with the result.
 */
package com.dradenex.TV.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Area;
import com.dradenex.TV.db.dao.AreasDao;
import com.dradenex.TV.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：从 area_parent_id 下的一级开始逐级选择，选到 area_deep 一级（或没有下级）时返回
 * country_name / province_name / city_name / district_name。
 */
public class SelectAreaActivity extends BaseActivity {
    private int mDeep;
    /**
     * Kept in the same order as the adapter's names, so a clicked row position indexes straight
     * into this list.
     */
    private final List<Area> mAreas = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        setWhiteTitleBar(getString(R.string.select_area));
        mDeep = getIntent().getIntExtra("area_deep", 3);
        ListView lv = findViewById(R.id.lv_area);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> select(mAreas.get(position)));
        showLevel(getIntent().getIntExtra("area_parent_id", Area.getDefaultCountyId()));
    }

    private void showLevel(int parentId) {
        mAreas.clear();
        mAreas.addAll(AreasDao.getInstance().getAreasByParentId(parentId));
        mAdapter.clear();
        for (Area area : mAreas) {
            mAdapter.add(area.getName());
        }
    }

    private void select(Area area) {
        // Descends only while the area's type is below the requested depth and it has children.
        // With depth 3, a type-3 city ends the selection even if it has districts.
        if (area.getType() < mDeep && !AreasDao.getInstance().getAreasByParentId(area.getId()).isEmpty()) {
            showLevel(area.getId());
            return;
        }
        Intent data = new Intent();
        // Walks from the picked area up through its parents and stops at a parent id of 0 or when
        // the parent lookup returns null. Picking a city therefore fills the city, province and
        // country extras. Types 1 to 3 map to country, province and city, and any other type is
        // stored as district.
        for (Area a = area; a != null; a = a.getParentId() == 0 ? null : AreasDao.getInstance().getArea(a.getParentId())) {
            switch (a.getType()) {
                case 1:
                    data.putExtra("country_name", a.getName());
                    data.putExtra("country_id", a.getId());
                    break;
                case 2:
                    data.putExtra("province_name", a.getName());
                    data.putExtra("province_id", a.getId());
                    break;
                case 3:
                    data.putExtra("city_name", a.getName());
                    data.putExtra("city_id", a.getId());
                    break;
                default:
                    data.putExtra("district_name", a.getName());
                    data.putExtra("district_id", a.getId());
                    break;
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
