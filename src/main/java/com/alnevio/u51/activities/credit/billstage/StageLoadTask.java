/*
 * Builds, in the background, a list of CreditStatement objects from stored credit accounts and
 * hands it to a LoadCallback on the UI thread, with onLoadStart before and onLoadFinished after,
 * so setListener must be called before executing. One parameter, a profile id, loads all that
 * user's accounts; a second parameter, an account id, loads just that one. Each account whose note
 * holds a non-empty JSON array of stage groups becomes a statement, enriched from the first loan
 * record in AppDataHolder whose start time matches the account's created time, and the results are
 * sorted before delivery.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Context;

import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserBillDao;
import com.alnevio.u51.data.model.credit.BillStageGroup;
import com.alnevio.u51.data.model.credit.CreditAccount;
import com.alnevio.u51.data.model.credit.CreditStatement;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分期负债列表加载
 */
public final class StageLoadTask extends BackgroundTask {

    /**
     * 加载回调
     */
    private LoadCallback listener;

    /**
     * 上下文
     */
    private Context context;

    public StageLoadTask(Context context) {
        this.context = context;
    }

    private List loadBills(String... params) {
        List billAccountList;
        List<CreditStatement> stageBills;

        List userBillList;

        String profileId;
        String billACId;
        // Without a context nothing is read and the listener receives null.
        if (context == null) {
            stageBills = null;
        } else {
            profileId = params[0];
            if (params.length == 1) { // 负债列表
                billAccountList = UserBillDao.getUserBillsByUser(context, profileId);
            } else { // 单笔查询
                // The id must be a decimal number string; otherwise Long.valueOf throws
                // NumberFormatException.
                billACId = params[1];
                billAccountList = new ArrayList(1);
                Object billAccount = UserBillDao.getUserBill(context, Long.valueOf(billACId).longValue());
                if (billAccount != null) {
                    billAccountList.add(billAccount);
                }
            }
            // No accounts, or an unknown single id, yield null rather than an empty list.
            if (billAccountList == null || billAccountList.isEmpty()) {
                return null;
            }
            
            stageBills = new ArrayList<CreditStatement>();
            userBillList = AppDataHolder.getInstance().getBillList();
            Iterator iterator = billAccountList.iterator();
        	while (iterator.hasNext()) {
        		CreditAccount creditAccount = (CreditAccount) iterator.next();
        		String accountNote = creditAccount.getAccountNote();
        		// Accounts with a blank note carry no stage data and are skipped.
        		if (!MessageUtils.isBlank(accountNote)) {
        			CreditStatement statement = new CreditStatement();
        			// 账单ID
        			statement.setStatementId(creditAccount.getAccountId());
        			statement.setPeriodCount(creditAccount.getAccountType());
        			statement.setDueTime(creditAccount.getCreditLimit());
        			statement.setCloseTime(creditAccount.getCreatedTime());
        			statement.setTitle(creditAccount.getAccountName());
        			
        			// init userBill
        			if (userBillList != null) {
        				Iterator<LoanRecord> billIterator = userBillList.iterator();
        				// Only the first matching loan record is used, since break stops the scan;
        				// with no match the card number, status text and note stay unset.
        				while (billIterator.hasNext()) {
        					LoanRecord loanRecord = billIterator.next();
							if (loanRecord.getStartTime() == creditAccount.getCreatedTime()) {
								// 卡号
								statement.setCardNo(loanRecord.getCode());
								if (loanRecord.getDetail() != null) {
									statement.setStatusText(loanRecord.getDetail().getIssuer());
								}
								statement.setNote(loanRecord.getNumber());
								break;
							}
						}
        			}
        			// parse json text; 无分期数据的账单跳过
        			try {
						// Invalid JSON, a non-object element, or a missing Description, CardNo or
						// BillStageList key throws JSONException, which drops the whole account,
						// not just one group.
						JSONArray array = new JSONArray(accountNote);
						if (array.length() > 0) {
							List billStageGroupList = new ArrayList();
							for (int i = 0; i < array.length(); i++) {
								JSONObject billStageGroupJSON = array.getJSONObject(i);
								String name = billStageGroupJSON.getString("Description");
								String cardno = billStageGroupJSON.getString("CardNo");
								
								BillStageGroup group = new BillStageGroup();
								group.setName(name);
								group.setCode(cardno);

								JSONArray billstageArray = billStageGroupJSON.getJSONArray("BillStageList");
								// An empty BillStageList still adds the group, just without
								// stages.
								if (billstageArray != null && billstageArray.length() > 0) {
									List stageItemList = new ArrayList();
									// Each stage element needs Year, Month, Amount and Sn; a
									// missing one throws and drops the account as above.
									for (int j = 0; j < billstageArray.length(); j++) {
										JSONObject billStageItemJSON = billstageArray.getJSONObject(j);
										int year = billStageItemJSON.getInt("Year");
										int month = billStageItemJSON.getInt("Month");
										double amount = billStageItemJSON.getDouble("Amount");
										int sn = billStageItemJSON.getInt("Sn");
										
										StageItem stageItem = new StageItem();
										stageItem.setPeriod(year);
										stageItem.setYear(month);
										stageItem.setAmount(amount);
										stageItem.setSequence(sn);
										
										stageItemList.add(stageItem);
									}
									group.setStages(stageItemList);
								}
								billStageGroupList.add(group);
							}
							if (!billStageGroupList.isEmpty()) {
								statement.setStages(billStageGroupList);
							} else {
								continue;
							}
						} else {
							// An empty array, "[]", leaves the account out.
							continue;
						}
					} catch (JSONException e) {
						e.printStackTrace();
    					continue;
					}
        			
        			// Only accounts whose note parsed into at least one group reach this add.
        			stageBills.add(statement);
        		}
        	}
            // 排序
            Collections.sort(stageBills, new BillStageCountComparator());
            
        }
        return stageBills;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params must be a String array with at least one element; otherwise the cast or
        // params[0] fails.
        List result = loadBills((String[]) params);
        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    /**
     * 设置回调
     * 
     * @param listener
     */
    public final void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result from loadBills is passed through to the listener unchanged.
        List loadResult = (List) result;
        super.onPostExecute(loadResult);
        if (listener != null) {
            listener.onLoadFinished(loadResult);
        }
    }
}
