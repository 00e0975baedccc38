/*
 * Holds the two-level category tree as nested serializable values: a list of first-level entries,
 * each with a name and its own list of second-level entries, which carry only a name. For example,
 * getCategoryOneArray().get(0).getCategoryTwoArray() gives the sub entries of the first category.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The community categories: first level and their second level.
 */
public class SortBean implements Serializable {
    /**
     * Null until set, so readers walking the tree should check each level for null as well as for
     * empty.
     */
    private List<CategoryOneArrayBean> categoryOneArray;

    public List<CategoryOneArrayBean> getCategoryOneArray() {
        return categoryOneArray;
    }

    public void setCategoryOneArray(List<CategoryOneArrayBean> categoryOneArray) {
        this.categoryOneArray = categoryOneArray;
    }

    public static class CategoryOneArrayBean implements Serializable {
        private String name;
        private List<CategoryTwoArrayBean> categoryTwoArray;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CategoryTwoArrayBean> getCategoryTwoArray() {
            return categoryTwoArray;
        }

        public void setCategoryTwoArray(List<CategoryTwoArrayBean> categoryTwoArray) {
            this.categoryTwoArray = categoryTwoArray;
        }

        public static class CategoryTwoArrayBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
