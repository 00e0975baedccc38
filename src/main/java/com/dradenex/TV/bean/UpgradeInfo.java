/*
 * Groups two independent lists. The first lists the upgrade levels, each with an id, a type, a
 * cost and a text. The second lists usage figures made of counts and sizes. Nothing in the outer
 * class links an entry of one list to an entry of the other, so callers must match them by their
 * own rule. Both lists stay null until they are set. Every bean is Serializable, so the whole set
 * can be passed on in one piece.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wallet upgrades: what each level costs and what the user has.
 */
public class UpgradeInfo implements Serializable {
    private List<UpgradeInfoBean> upgradeInfo;
    private List<DataInfoBean> dataInfo;

    public List<UpgradeInfoBean> getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(List<UpgradeInfoBean> upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public List<DataInfoBean> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<DataInfoBean> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public static class UpgradeInfoBean implements Serializable {
        private String id;
        /**
         * type is a plain int with no named values in this class, so the meaning of each number is
         * left to the code that reads it.
         */
        private int type;
        /**
         * cost is a double, so an amount such as 0.1 is held in binary floating point and may not
         * be exact when it is compared or summed.
         */
        private double cost;
        private String infoDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public String getInfoDesc() {
            return infoDesc;
        }

        public void setInfoDesc(String infoDesc) {
            this.infoDesc = infoDesc;
        }
    }

    public static class DataInfoBean implements Serializable {
        /**
         * The two counts are int and the two sizes are long, so a size above 2147483647 still
         * fits. No unit for any of the four values is fixed here.
         */
        private int turnCartoonSize;
        private int useCartoon;
        private long storageSize;
        private long useStorage;

        public int getTurnCartoonSize() {
            return turnCartoonSize;
        }

        public void setTurnCartoonSize(int turnCartoonSize) {
            this.turnCartoonSize = turnCartoonSize;
        }

        public int getUseCartoon() {
            return useCartoon;
        }

        public void setUseCartoon(int useCartoon) {
            this.useCartoon = useCartoon;
        }

        public long getStorageSize() {
            return storageSize;
        }

        public void setStorageSize(long storageSize) {
            this.storageSize = storageSize;
        }

        public long getUseStorage() {
            return useStorage;
        }

        public void setUseStorage(long useStorage) {
            this.useStorage = useStorage;
        }
    }
}
