/*
 * Background loop behind a MailImportTask. Each pass asks MailApi for bills newer than
 * task.startTime and upserts any returned bills into the mail bill record table in one batch. When
 * storing succeeds it advances startTime to the list's last-modify time, then sleeps three
 * seconds. Ten failed fetches without a code-0 reply in between stop the task. So does stopCount
 * reaching its limit of 100, in which case the finish listener is told first.
 */
package com.alnevio.u51.emailimport;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.api.mail.MailApi;
import com.alnevio.u51.data.db.schema.MailBillRecordContract;
import com.alnevio.u51.data.model.mail.MailBill;
import com.alnevio.u51.data.model.mail.MailList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * 接口调用计时器
 *
 */
final class PollTask extends TimerTask
{
    final MailImportTask task;

    PollTask(MailImportTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // The timer runs this once, and all repetition happens in this loop; apart from the
        // returns, it ends only when stopCount exceeds 100.
        do
        {
            MailList mailList = null;
            try
            {
                // Any exception is swallowed and counted as a failed fetch by the null check
                // below.
                mailList = MailApi.getMailBills(
                        task.loginName, task.mailAccount, task.token, task.startTime);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // continue jumps straight to the loop condition, so a failed fetch is retried at once
            // without the three-second sleep; the tenth failure stops the task and exits.
            if (mailList == null)
            {
                task.failCount++;
                if (task.failCount >= 10)
                {
                    task.stop();
                    return;
                }
                continue;
            }

            // Only a code-0 list resets the failure count; other codes neither reset it nor count
            // as failures.
            if (mailList.getCode() == 0)
            {
                task.failCount = 0;
            }

            if (task.progressListener != null)
            {
                mailList.setToken(task.emailName);
                ImportFinishListener listener = task.progressListener;
            }
            
            boolean stored = true;
            // An empty or missing item list adds one to stopCount. At 100 the finish listener gets
            // this list with its token set to emailName, which is how EmailImportManager finds the
            // mail task to forget.
            if (mailList.getItems() == null || mailList.getItems().isEmpty())
            {
            	task.stopCount++;
                if (task.stopCount >= 100)
                {
                    if (task.finishListener != null)
                    {
                    	mailList.setToken(task.emailName);
                    	task.finishListener.onBillRemoved(mailList);
                    }
                    task.stop();
                    return;
                }
            }
            else if (mailList.getItems() != null)
            {	
                List<MailBill> items = mailList.getItems();
                Context context = task.appContext;
                String emailName = task.emailName;

                if (items != null && !items.isEmpty())
                {
                    ArrayList operations = new ArrayList();
                    ContentResolver cr = context.getContentResolver();
                    List productCache = new ArrayList();
                    if (items.size() > 0)
                    {
                        // For mail ids 5 and 9 the loop builds "mail_id in(5,9,"; deleteCharAt
                        // drops the trailing comma, and the closing parenthesis gives "mail_id
                        // in(5,9)". Items is non-empty here, so there is always a comma to drop.
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("mail_id in(");
                        for (MailBill item : items)
                        {
                            buffer.append(item.getMailId() + ",");
                        }
                        
                        buffer.deleteCharAt(buffer.length() - 1);
                        buffer.append(")");

                        // Ids already stored locally are read into productCache to choose between
                        // update and insert for each bill.
                        Cursor cursor = cr.query(
                                MailBillRecordContract.CONTENT_URI, new String[]
                                        {
                                            "mail_id"
                                        }, buffer.toString(), null,
                                null);
                        try
                        {
                            if (cursor != null && cursor.moveToFirst())
                            {
                                do
                                {
                                    productCache.add(Long
                                            .valueOf(cursor
                                                    .getLong(
                                                            cursor
                                                                    .getColumnIndex("mail_id"))));
                                } while (cursor.moveToNext());
                            }
                        }
                        finally
                        {
                            if (cursor != null)
                            {
                                cursor.close();
                            }
                        }

                        // Each bill becomes one set of values, tagged with this task's emailName.
                        for (MailBill item : items)
                        {
                            ContentValues values = new ContentValues();
                            values.put("mail_id",
                                    item.getMailId());
                            values.put("user_id",
                                    item.getUserId());
                            values.put(
                                    "mail_account_id",
                                    item.getMailAccountId());
                            values.put("mail_subject",
                                    item.getMailSubject());
                            values.put("state_msg",
                                    item.getStateMsg());
                            values.put(
                                    "analyse_time",
                                    item.getAnalyseTime());
                            values.put("create_time",
                                    item.getCreateTime());
                            values.put("send_time",
                                    item.getSendTime());
                            values.put(
                                    "email_name",
                                    emailName); 

                            // A linear scan over productCache: a bill whose id is found is updated
                            // by mail_id, otherwise it is inserted, so fetching an already stored
                            // bill again updates its row.
                            boolean hasExist = false;
                            long id = item.getMailId();
                            for (Iterator iterator = productCache.iterator(); iterator.hasNext();)
                            {
                                long temp = ((Long) iterator.next());
                                if (id == temp)
                                {
                                    hasExist = true;
                                    break;
                                }
                            }

                            ContentProviderOperation operate;
                            if (hasExist)
                            {
                                operate = ContentProviderOperation.newUpdate(
                                        MailBillRecordContract.CONTENT_URI).withValues(
                                        values).withSelection(
                                        "mail_id" + "="
                                                + id, null).build();
                            }
                            else
                            {
                                operate = ContentProviderOperation.newInsert(
                                        MailBillRecordContract.CONTENT_URI).withValues(
                                        values).build();
                            }
                            operations.add(operate);
                        }

                        // All inserts and updates go through one applyBatch call. If it throws,
                        // stored turns false and startTime stays unchanged, so the next pass asks
                        // for the same bills again.
                        try
                        {
                            cr.applyBatch("com.alnevio.u51", operations);
                        }
                        catch (RemoteException remoteexception)
                        {
                            stored = false;
                            remoteexception.printStackTrace();
                        }
                        catch (OperationApplicationException operationapplicationexception)
                        {
                            stored = false;
                            operationapplicationexception.printStackTrace();
                        }
                    }
                }
            }
            
            // stored is also true for an empty list, so startTime still moves to the reported
            // last-modify time.
            if (stored)
            {
                task.startTime = mailList.getLastModifyTime();
            }
            String startMessage = "start time " + task.startTime + ",mStopCount " + task.stopCount;

            try {
                // Three-second pause between polls; an interrupt only cuts the pause short and the
                // loop continues.
                Thread.sleep(3*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String pollMessage = "getMailBill mStopCount " + task.stopCount;
            // A single empty reply leaves stopCount at 1, which this check ignores. Once it is
            // above 1, every pass adds one more here on top of the empty-result increment, and it
            // is never reset. For example, the second empty reply lifts it from 2 to 3, after
            // which polling ends within at most 98 more passes. After an outside stop() sets it to
            // 95, this is what ends the loop within a few passes.
            if (task.stopCount > 1)
            {
                task.stopCount++;
                // Passing 100 ends polling the same way as the empty-result path; after an outside
                // stop() the finish listener is already null and is skipped.
                if (task.stopCount > 100)
                {
                    if (task.finishListener != null)
                    {
                        mailList.setToken(task.emailName);
                        task.finishListener.onBillRemoved(mailList);
                    }
                    task.stop();
                    return;
                }
            }
        }
        while (task.stopCount <= 100);
    }
}
