/*
 * Stores per-user objects in a FileObjectCache under fixed string keys, with one getter and setter
 * pair per key. Setters write straight through. Getters read the key and cast it to the expected
 * type, returning null for a missing entry or for any exception while reading or casting, and
 * print the stack trace when an exception occurs. clearAll deletes all ten keys used here.
 */
package com.alnevio.u51.core;

import android.content.Context;

import com.alnevio.u51.data.model.chart.GeoPosition;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.data.model.stats.ListResult;
import com.alnevio.u51.util.FileObjectCache;

import java.util.List;
import java.util.Map;

public final class UserDataCache {

    private Context context;

    /**
     * Created in the constructor from the same context and used for every read, write and delete.
     */
    private FileObjectCache dataStore;

    public UserDataCache(Context context) {
        this.context = context;
        this.dataStore = new FileObjectCache(this.context);
    }

    /**
     * A stored object that is not a List throws ClassCastException inside the try, so it comes
     * back as null just like a missing entry.
     */
    public final List getBankList() {
        List list;
        try {
            Object obj = dataStore.readCache("user_bank_list");
            list = obj != null ? (List) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Exceptions from writeCache are not caught here and reach the caller.
     */
    public final void setBankList(List list) {
        dataStore.writeCache("user_bank_list", list);
    }

    public final void setBudget(Map value) {
        dataStore.writeCache("Budget", value);
    }

    /**
     * Same read pattern as getBankList: a missing, unreadable or non-Map entry returns null.
     */
    public final Map getBudget() {
        Map map;
        try {
            Object obj = dataStore.readCache("Budget");
            map = obj != null ? (Map) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public final void setHistoryBill(Map value) {
        dataStore.writeCache("HistoryBill", value);
    }

    public final Map getHistoryBill() {
        Map map;
        try {
            Object obj = dataStore.readCache("HistoryBill");
            map = obj != null ? (Map) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public final void setTags(List value) {
        dataStore.writeCache("Tag", value);
    }

    public final List getTags() {
        List list;
        try {
            Object obj = dataStore.readCache("Tag");
            list = obj != null ? (List) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public final void setChartTags(List value) {
        dataStore.writeCache("ChartTag", value);
    }

    public final List getChartTags() {
        List list;
        try {
            Object obj = dataStore.readCache("ChartTag");
            list = obj != null ? (List) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public final void setChartCategories(List value) {
        dataStore.writeCache("ChartCategory", value);
    }

    public final List getChartCategories() {
        List list;
        try {
            Object obj = dataStore.readCache("ChartCategory");
            list = obj != null ? (List) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * The key is spelled "advcie", and getAdvice and clearAll use the same spelling, so all three
     * must change together for existing entries to stay readable.
     */
    public final void setAdvice(ListResult value) {
        dataStore.writeCache("advcie", value);
    }

    public final ListResult getAdvice() {
        ListResult listresult;
        try {
            Object obj = dataStore.readCache("advcie");
            listresult = obj != null ? (ListResult) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            listresult = null;
        }
        return listresult;
    }

    public final void setPreConsumeInfo(GeoPosition value) {
        dataStore.writeCache("pre_consume_info", value);
    }

    public final GeoPosition getPreConsumeInfo() {
        GeoPosition geoposition;
        try {
            Object obj = dataStore.readCache("pre_consume_info");
            geoposition = obj != null ? (GeoPosition) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            geoposition = null;
        }
        return geoposition;
    }
    
    
    public final void setGjjAmount(ScoreInfo scoreinfo) {
        dataStore.writeCache("gjj_amount", scoreinfo);
    }
    
    /**
     * Returns null when nothing is stored; AppDataHolder counts a score as data only when its
     * level is above zero.
     */
    public final ScoreInfo getGjjAmount() {
    	ScoreInfo gjjAmount;
        try {
            Object obj = dataStore.readCache("gjj_amount");
            gjjAmount = obj != null ? (ScoreInfo) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            gjjAmount = null;
        }
        return gjjAmount;
    }
    
    public final void setFullFinance(FinanceInfo financeinfo) {
        dataStore.writeCache("full_finance", financeinfo);
    }
    
    public final FinanceInfo getFullFinance() {
    	FinanceInfo fullFinance;
        try {
            Object obj = dataStore.readCache("full_finance");
            fullFinance = obj != null ? (FinanceInfo) obj : null;
        } catch (Exception e) {
            e.printStackTrace();
            fullFinance = null;
        }
        return fullFinance;
    }
    
    /**
     * Deletes every key this class writes, ten in all; any new key needs a matching delete here
     * for a full reset.
     */
    public final void clearAll() {
        dataStore.deleteCache("Budget");
        dataStore.deleteCache("Tag");
        dataStore.deleteCache("ChartCategory");
        dataStore.deleteCache("HistoryBill");
        dataStore.deleteCache("ChartTag");
        dataStore.deleteCache("advcie");
        dataStore.deleteCache("user_bank_list");
        dataStore.deleteCache("pre_consume_info");
        dataStore.deleteCache("gjj_amount");
        dataStore.deleteCache("full_finance");
    }
}
