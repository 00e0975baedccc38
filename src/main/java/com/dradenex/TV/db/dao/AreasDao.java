/*
 * Reads area rows from a CSV asset into an id-keyed SparseArray and a list kept in file order,
 * shared by a single instance. Each public lookup calls load first, which fills both the first
 * time and is skipped while the list holds rows. getArea reads the map. Lookups by parent or name
 * scan the list in file order.
 */
package com.dradenex.TV.db.dao;

import android.util.Log;
import android.util.SparseArray;

import com.dradenex.TV.bean.Area;
import com.dradenex.TV.db.SQLiteHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Countries, provinces, cities and districts (Area.AREA_TYPE_*), read once from assets/areas.csv
 * (id,parentId,type,name; China is 1, its provinces have parentId 1).
 */
public class AreasDao {
    private static final String FILE = "areas.csv";

    private static AreasDao instance;

    private final SparseArray<Area> mAreas = new SparseArray<>();
    private final List<Area> mList = new ArrayList<>();

    public static synchronized AreasDao getInstance() {
        if (instance == null) {
            instance = new AreasDao();
        }
        return instance;
    }

    private AreasDao() {
    }

    /**
     * Synchronized so two first callers cannot both parse. When no row was read (empty file, or a
     * failure before the first row), the next call tries again. A bad number stops reading
     * partway, and the rows read before it then count as loaded.
     */
    private synchronized void load() {
        if (!mList.isEmpty()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SQLiteHelper.getInstance().getContext().getAssets().open(FILE), StandardCharsets.UTF_8))) {
            in.readLine(); // header
            String line;
            while ((line = in.readLine()) != null) {
                // Limit 4 keeps commas inside the name, so "5,1,2,a,b" gives the name "a,b". A
                // line with fewer than four fields is skipped.
                String[] f = line.split(",", 4);
                if (f.length < 4) {
                    continue;
                }
                Area area = new Area();
                area.setId(Integer.parseInt(f[0].trim()));
                area.setParentId(Integer.parseInt(f[1].trim()));
                area.setType(Integer.parseInt(f[2].trim()));
                area.setName(f[3].trim());
                // A repeated id replaces the map entry, while both rows stay in the list.
                mAreas.put(area.getId(), area);
                mList.add(area);
            }
        } catch (IOException | NumberFormatException e) {
            Log.e("AreasDao", "area data not read", e);
        }
    }

    /** The area with that id, or null. */
    public Area getArea(int id) {
        load();
        return mAreas.get(id);
    }

    /** The areas directly under parentId, in file order (e.g. 1 gives China's provinces). */
    public List<Area> getAreasByParentId(int parentId) {
        load();
        List<Area> list = new ArrayList<>();
        for (Area area : mList) {
            if (area.getParentId() == parentId) {
                list.add(area);
            }
        }
        return list;
    }

    /** The area of that type whose name starts with name ("广州" finds 广州市), or null. */
    public Area searchByName(int type, String name) {
        load();
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Area area : mList) {
            // The prefix test works both ways. Query "广州" matches stored "广州市", and query "广州市天河"
            // matches stored "广州市" too. The first such area in file order wins.
            if (area.getType() == type && (area.getName().startsWith(name) || name.startsWith(area.getName()))) {
                return area;
            }
        }
        return null;
    }
}
