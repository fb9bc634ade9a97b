/*
 * Holds the fields of one character. The constructor sets them once and the class offers getters
 * only, no setters. It is Serializable so that a serialized MingZi, which keeps a List of Zi, can
 * include its characters.
 */
package com.lb.naming.bean;

import java.io.Serializable;

/**
 * One dictionary character, a row of table zi. biHua is the 康熙 stroke count and shengDiao the
 * tone, an index into DictionaryUtil.sds.
 */
public class Zi implements Serializable {
    private String name;
    private String pinYin;
    private String wuXing;
    private int biHua;
    private int shengDiao;
    private String description;
    private String chengYuArr;
    private String jieGou;
    private String buShou;

    /**
     * Seven of the nine parameters are Strings, so arguments passed in the wrong order still
     * compile. Callers must follow the order name, pinYin, wuXing, biHua, shengDiao, description,
     * chengYuArr, jieGou, buShou.
     */
    public Zi(String name, String pinYin, String wuXing, int biHua, int shengDiao, String description,
              String chengYuArr, String jieGou, String buShou) {
        this.name = name;
        this.pinYin = pinYin;
        this.wuXing = wuXing;
        this.biHua = biHua;
        this.shengDiao = shengDiao;
        this.description = description;
        this.chengYuArr = chengYuArr;
        this.jieGou = jieGou;
        this.buShou = buShou;
    }

    public String getName() {
        return name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getWuXing() {
        return wuXing;
    }

    public int getBiHua() {
        return biHua;
    }

    public int getShengDiao() {
        return shengDiao;
    }

    public String getDescription() {
        return description;
    }

    public String getChengYuArr() {
        return chengYuArr;
    }

    public String getJieGou() {
        return jieGou;
    }

    public String getBuShou() {
        return buShou;
    }
}
