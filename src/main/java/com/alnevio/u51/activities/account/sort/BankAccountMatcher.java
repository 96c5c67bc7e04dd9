/*
 * Finds the bank account configuration that matches a target token, either to move that account to
 * the front of a list or to report its verify state and add count. A non-empty bank name field is
 * read as a JSON array of objects, and each object's card_nums string is searched for the token
 * or, when the token holds commas, for each comma-separated part. An account with an empty bank
 * name is matched by exact equality of its bank token. Both methods stop at the first match in
 * list order, and both catch any exception and print its stack trace.
 */
package com.alnevio.u51.activities.account.sort;

import android.text.TextUtils;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.UserSetConfig;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankAccountMatcher {
    // Moves the first account matching the configured token to the head of the list.
    public static List moveMatchingToTop(List bankList, UserSetConfig targetMatch) {
        // A null config or a null list returns the list unchanged, and an empty list falls through
        // to the final return.
        if (targetMatch != null) {
            String targetToken = targetMatch.getToken();
            if (bankList != null) {
                try {
                    if (bankList.size() > 0) {
                        String cardNums = "";
                        // Starts at -1 and is incremented before each account is tested, so it
                        // holds the zero-based index of the account that ended the loop.
                        int matchIndex = -1;
                        Iterator it = bankList.iterator();
                        BankAccountConfig bankAccount;
                        loop2: while (true) {
                            if (!it.hasNext()) {
                                // Clearing the candidate when the iterator runs out tells the code
                                // after the loop that nothing matched.
                                bankAccount = null;
                                break;
                            }
                            bankAccount = (BankAccountConfig) it.next();
                            matchIndex++;
                            String bankName = bankAccount.getBankName();
                            int addCount = bankAccount.getAddCount();
                            if (!TextUtils.isEmpty(bankName)) {
                                // The bank name is parsed as JSON, and invalid JSON throws, is
                                // caught below and leaves the list as it was, because reordering
                                // happens only after the loop.
                                JSONArray jsonArray = new JSONArray(bankName);
                                if (jsonArray.length() > 0) {
                                    int size = jsonArray.length();
                                    for (int index = 0; index < size; index++) {
                                        JSONObject json = jsonArray.getJSONObject(index);
                                        if (json.has("card_nums")) {
                                            cardNums = json.getString("card_nums");
                                        }
                                        // With an add count of 2, a card_nums hit alone is not
                                        // enough and the bank token must also end with the target
                                        // token; for any other add count, a card_nums hit ends the
                                        // search.
                                        if (addCount == 2 && cardNums.contains(targetToken)) {
                                            if (bankAccount.getBankToken() != null && bankAccount.getBankToken().endsWith(targetToken)) {
                                                break loop2;
                                            }
                                        } else if (cardNums.contains(targetToken)) {
                                            break loop2;
                                        }
                                        // A comma-separated target such as "1234,5678" is split,
                                        // and each part is tried with the same rules, so a hit on
                                        // either part counts as a match.
                                        if (targetToken != null && targetToken.contains(",")) {
                                            String[] tokens = targetToken.split(",");
                                            if (tokens != null && tokens.length > 0) {
                                                for (String token : tokens) {
                                                    if (addCount == 2 && cardNums.contains(token)) {
                                                        if (bankAccount.getBankToken() != null && bankAccount.getBankToken().endsWith(token)) {
                                                            break loop2;
                                                        }
                                                    } else if (cardNums != null && cardNums.contains(token)) {
                                                        break loop2;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Accounts with a JSON bank name never reach the bank-token
                                // equality test below.
                                continue;
                            }
                            String subToken = bankAccount.getBankToken();
                            if (!TextUtils.isEmpty(subToken) && subToken.equals(targetToken)) {
                                break;
                            }
                        }
                        // Moves the match to the head in place by index, and a match already at
                        // index 0 needs no move; for example, matching C in [A, B, C] gives [C, A,
                        // B].
                        if (bankAccount != null && matchIndex != 0) {
                            bankList.remove(matchIndex);
                            bankList.add(0, bankAccount);
                        }
                        return bankList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bankList;
    }

    // Returns {verify state, add count} of the account matching the token, or {-1, -1}.
    public static int[] findMatchPosition(List bankList, String token) {
        // Stays {-1, -1} when the list is null or empty, when nothing matches, or when an
        // exception is caught.
        int[] result = {-1, -1};
        try {
            if (bankList != null && bankList.size() > 0) {
                String cardNums = "";
                for (BankAccountConfig bankAccount : (List<BankAccountConfig>) bankList) {
                    String bankName = bankAccount.getBankName();
                    if (!TextUtils.isEmpty(bankName)) {
                        JSONArray jsonArray = new JSONArray(bankName);
                        if (jsonArray.length() > 0) {
                            int size = jsonArray.length();
                            for (int index = 0; index < size; index++) {
                                JSONObject json = jsonArray.getJSONObject(index);
                                if (json.has("card_nums")) {
                                    cardNums = json.getString("card_nums");
                                }
                                // Unlike moveMatchingToTop, a card_nums hit is accepted here
                                // whatever the add count is, and the bank token is not checked.
                                if (cardNums.contains(token)) {
                                    result[0] = bankAccount.getVerifyState();
                                    result[1] = bankAccount.getAddCount();
                                    return result;
                                }
                                if (token != null && token.contains(",")) {
                                    String[] tokens = token.split(",");
                                    if (tokens != null && tokens.length > 0) {
                                        for (String token1 : tokens) {
                                            if (cardNums != null && cardNums.contains(token1)) {
                                                result[0] = bankAccount.getVerifyState();
                                                result[1] = bankAccount.getAddCount();
                                                return result;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a bank name, only a non-empty bank token exactly equal to the
                        // searched token counts as a match.
                        String subToken = bankAccount.getBankToken();
                        if (!TextUtils.isEmpty(subToken) && subToken.equals(token)) {
                            result[0] = bankAccount.getVerifyState();
                            result[1] = bankAccount.getAddCount();
                            return result;
                        }
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
