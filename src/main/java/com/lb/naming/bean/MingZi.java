package com.lb.naming.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One given name, a row of table mingzi. five holds the jin, mu, shui, huo and tu columns. The
 * characters, the score and the five grids are set later by DictionaryUtil.countOne.
 */
public class MingZi implements Serializable {
    private int id;
    private String name;
    private int sex;
    private int count;
    private int[] five;
    private List<Zi> zis;
    private int sorce;
    /**
     * 天格, 人格, 地格, 总格, 外格.
     */
    private int[] wg = new int[5];

    public MingZi(int id, String name, int sex, int count, int[] five) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.count = count;
        this.five = five;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getSorce() {
        return sorce;
    }

    public void setSorce(int sorce) {
        this.sorce = sorce;
    }

    public List<Zi> getZis() {
        return zis;
    }

    public void setZis(List<Zi> zis) {
        this.zis = zis;
    }

    public int[] getWg() {
        return wg;
    }

    public void setWg(int[] wg) {
        this.wg = wg;
    }
}
