/*
 * Computes pregnancy progress from the user's stored date: days elapsed, whole weeks with leftover
 * days, and days remaining out of 280. The constructor copies the chosen date type and date from
 * UserPref into static fields, using today when no date is stored, and takes the current time.
 * Later calls work from that snapshot. Because the fields are static, constructing a new instance
 * replaces the values for every existing instance.
 */
package utils;

import android.content.Context;

import core.AppConsts;

import java.util.Date;

/**
 * 妊娠週数計算クラス
 *
 */

public class NinshinYoteibiCalc {
    //    ヘルパー
    private UserPref pref;
    //    コンテキスト
    private Context context;
    //    選択されたタイプ([0]=月経日,[1]=予定日)
    private static int type;
    //    ユーザーが登録した日付
    private static Date regDate;
    //    現在の日付
    private static Date nowDate;

    //    コンストラクタ
    public NinshinYoteibiCalc(Context context) {
        this.context = context;

        // SharedPreferencesのヘルパー
        pref = new UserPref(this.context);

        // ユーザーが登録した情報を取得
        type = pref.getYoteibiType();

        if (type == AppConsts.YOTEIBI_TYPE_GEKKEI) {
            regDate = pref.getGekkei();
            if(regDate == null){
                regDate = new Date();
            }
        } else {
            regDate = pref.getSyussan();
            if(regDate == null){
                regDate = new Date();
            }
        }

        nowDate = new Date();
    }

    public int getPregnancyDays() {

        int difDays;

        long nowTime = nowDate.getTime();
        long regTime = regDate.getTime();

        if (type == AppConsts.YOTEIBI_TYPE_GEKKEI) {
            difDays = (int) ((nowTime - regTime) / (1000 * 60 * 60 * 24));
        } else {
            // With a due date, days elapsed are 280 minus the whole days left. A due date 10 days
            // and 6 hours ahead gives 270, and the check below lowers that to 269.
            difDays = (int) (280 - (regTime - nowTime) / (1000 * 60 * 60 * 24));
        }


        if (((regTime - nowTime) % (1000 * 60 * 60 * 24)) > 0 && difDays >= 0) {
            difDays = difDays - 1;
        }

        return difDays;
    }

    public int differenceWeeks() {

        // Zero or negative days give 0. For 45 days this returns 6 weeks, and differenceWeeksAmari
        // returns the leftover 3 days.
        if (getPregnancyDays() > 0) {
            int difDays = getPregnancyDays();
            difDays = difDays/7;

            return difDays;
        } else {
            return 0;
        }
    }

    public int differenceWeeksAmari() {
        if (getPregnancyDays() > 0) {
            int difDays = getPregnancyDays();
            int difDaysAmari = difDays % 7;
            return difDaysAmari;
        } else {
            return 0;
        }
    }

    public int getRemainedDays() {
        int remainedDays = 280 - getPregnancyDays();

        return remainedDays;
    }

}
