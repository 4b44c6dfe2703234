/*
 * Builds a list of start/finish pairs from the records returned by RecordDAO. A record with start
 * flag 1 becomes an item with only a start, with finish id and time set to 0. A record with flag 0
 * is treated as a finish and paired with the record right after it as its start. Records with any
 * other flag are skipped.
 */
package utils;

import android.content.Context;

import database.RecordDAO;

import java.util.ArrayList;
import java.util.List;

import model.RecordModel;

public class JintsuList {

    public static List<Item> get(Context context) {
        List<Item> listData = new ArrayList<>();

        RecordDAO dao = new RecordDAO(context);
        List<RecordModel> jintsuList = dao.list();

        try {
            for (int i = 0; i < jintsuList.size(); i++) {
                if (jintsuList.get(i).getStartFlag() == 1) {
                    RecordModel model = jintsuList.get(i);

                    Item item = new Item(model.get_id(), 0, model.getCalLong(), 0);
                    listData.add(item);
                } else if (jintsuList.get(i).getStartFlag() == 0) {
                    // For flags [0, 1, 1] on records A, B and C, this gives the item (start B,
                    // finish A) and then C alone. A flag-0 record in last place makes get throw,
                    // which ends the loop and keeps the items already built.
                    RecordModel startModel = jintsuList.get(i + 1);
                    RecordModel finishModel = jintsuList.get(i);

                    Item item = new Item(
                            startModel.get_id(),
                            finishModel.get_id(),
                            startModel.getCalLong(),
                            finishModel.getCalLong()
                    );
                    listData.add(item);

                    // 2件分を処理したので、次のレコードを飛ばす
                    i++;
                }
            }
        } catch (IndexOutOfBoundsException e) {}

        return listData;
    }

    public static class Item {
        public int startId;
        public int finishId;
        public long startTime;
        public long finishTime;

        public Item(int startId, int finishId, long startTime, long finishTime) {
            this.startId = startId;
            this.finishId = finishId;
            this.startTime = startTime;
            this.finishTime = finishTime;
        }
    }
}
