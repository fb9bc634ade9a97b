package com.lb.naming.util;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Arrays;
import java.util.List;

/**
 * Turns a solar birth date and hour into the lunar date and the eight characters. The calendar
 * work itself (lunar months, solar terms, pillars, 纳音, hidden stems, ten gods) is done by the
 * cn.6tail lunar library; this class only picks the values the screens show.
 */
public class LunarManager {

    /**
     * hour runs from 0 to 23 and is clamped to that range. The year pillar changes at 立春 and the
     * month pillars at the solar terms, as the library reckons them. From 23 o'clock the hour
     * pillar is 子时 while the day pillar stays on the given day.
     * Example: 1992, 8, 27, 7 gives 壬申 戊申 乙亥 庚辰 and 壬申年 七月 廿九 辰时.
     */
    public LunarCalendar solar2lunar(int y, int m, int d, int hour) {
        int h = Math.max(0, Math.min(23, hour));
        Lunar lunar = Solar.fromYmdHms(y, m, d, h, 0, 0).getLunar();
        return new LunarCalendar(y, m, d, hour, lunar);
    }

    /**
     * One birth moment. getWuxingC counts the elements over the eight characters in the order
     * 木 火 土 金 水. getXiYong is simply the element the eight characters hold fewest of; on a
     * tie the first in the order 金 木 水 火 土 wins. getZodiac follows the year pillar, so it
     * changes at 立春 like the eight characters, while getlYear names the lunar year, which
     * changes at the lunar new year.
     */
    public static class LunarCalendar {
        private static final String WUXING_ORDER = "木火土金水";
        private static final String[] XIYONG_ORDER = {"金", "木", "水", "火", "土"};
        private static final String ZODIACS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
        private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

        private final int year;
        private final int month;
        private final int day;
        private final int time;
        private final String lYear;
        private final String lMonth;
        private final String lDay;
        private final String lTime;
        private final String[] eights;
        private final String[] shishens;
        private final String[] cangans;
        private final String[] nayin;
        private final int[] wuxingC;
        private final String zodiac;
        private final String xiYong;

        LunarCalendar(int year, int month, int day, int time, Lunar lunar) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.time = time;
            EightChar ec = lunar.getEightChar();

            lYear = lunar.getYearInGanZhi() + "年";
            lMonth = lunar.getMonthInChinese() + "月";
            lDay = lunar.getDayInChinese();
            lTime = lunar.getTimeZhi() + "时";

            eights = new String[]{ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime()};
            // The day stem is the chart's own self, which the library names 日主.
            shishens = new String[]{ec.getYearShiShenGan(), ec.getMonthShiShenGan(),
                    ec.getDayShiShenGan(), ec.getTimeShiShenGan()};
            cangans = new String[]{join(ec.getYearHideGan()), join(ec.getMonthHideGan()),
                    join(ec.getDayHideGan()), join(ec.getTimeHideGan())};
            nayin = new String[]{ec.getYearNaYin(), ec.getMonthNaYin(), ec.getDayNaYin(),
                    ec.getTimeNaYin()};

            // Each pillar's 五行 is two characters, the stem's element then the branch's.
            wuxingC = new int[5];
            String all = ec.getYearWuXing() + ec.getMonthWuXing() + ec.getDayWuXing() + ec.getTimeWuXing();
            for (int i = 0; i < all.length(); i++) {
                int k = WUXING_ORDER.indexOf(all.charAt(i));
                if (k >= 0) {
                    wuxingC[k]++;
                }
            }

            String least = XIYONG_ORDER[0];
            int min = Integer.MAX_VALUE;
            for (String wx : XIYONG_ORDER) {
                int c = wuxingC[WUXING_ORDER.indexOf(wx)];
                if (c < min) {
                    min = c;
                    least = wx;
                }
            }
            xiYong = least;

            int b = BRANCHES.indexOf(ec.getYearZhi());
            zodiac = b >= 0 ? String.valueOf(ZODIACS.charAt(b)) : lunar.getYearShengXiaoExact();
        }

        private static String join(List<String> parts) {
            StringBuilder sb = new StringBuilder();
            if (parts != null) {
                for (String s : parts) {
                    sb.append(s);
                }
            }
            return sb.toString();
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getTime() {
            return time;
        }

        /** For example 壬申年. */
        public String getlYear() {
            return lYear;
        }

        /** For example 七月, 闰四月, 冬月 or 腊月. */
        public String getlMonth() {
            return lMonth;
        }

        /** For example 初一 or 廿九. */
        public String getlDay() {
            return lDay;
        }

        /** For example 辰时. */
        public String getlTime() {
            return lTime;
        }

        /** The year, month, day and hour pillars, for example 壬申. */
        public String[] getEights() {
            return eights.clone();
        }

        /** The ten god of each pillar's stem; the day pillar's entry is 日主. */
        public String[] getShishens() {
            return shishens.clone();
        }

        /** The hidden stems of each pillar's branch, joined, for example 庚壬戊. */
        public String[] getCangans() {
            return cangans.clone();
        }

        /** The 纳音 of each pillar, for example 剑锋金. */
        public String[] getNayin() {
            return nayin.clone();
        }

        /** Counts of 木 火 土 金 水, in that order, over the eight characters; they sum to 8. */
        public int[] getWuxingC() {
            return wuxingC.clone();
        }

        public String getZodiac() {
            return zodiac;
        }

        public String getXiYong() {
            return xiYong;
        }

        @Override
        public String toString() {
            return "LunarCalendar{" + year + "年" + month + "月" + day + "日" + time + "点"
                    + ", 农历=" + lYear + lMonth + lDay + lTime
                    + ", 八字=" + Arrays.toString(eights)
                    + ", 十神=" + Arrays.toString(shishens)
                    + ", 藏干=" + Arrays.toString(cangans)
                    + ", 纳音=" + Arrays.toString(nayin)
                    + ", 五行(木火土金水)=" + Arrays.toString(wuxingC)
                    + ", 生肖=" + zodiac
                    + ", 喜用=" + xiYong + "}";
        }
    }
}
