/*
 * Builds the form parameters for an encrypted request: each public overload flattens its input
 * into one plaintext string and passes it to the private builder. That builder adds the function
 * code, a new request id, a freshly generated symmetric key encrypted with the embedded key, and
 * the plaintext encrypted under that symmetric key, in that order. Any failure yields null instead
 * of a partial list, so callers must check for null.
 */
package com.dallanex.creditcard.android.util;

import com.dallanex.creditcard.android.IdUtil;
import com.dallanex.creditcard.android.KeyEncryptor;
import com.dallanex.creditcard.android.LogUtil;
import com.dallanex.creditcard.android.SymmetricCrypto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HttpDataReqUtil {
    /**
     * Private, so outside callers passing a String reach it through the Object overload.
     */
    private static ArrayList getReqPairs(String funCode, String parasStr) {
        ArrayList pairs = new ArrayList();
        BasicNameValuePair pair0 = new BasicNameValuePair("funCode", funCode);
        pairs.add(pair0);
        String rpid =IdUtil.newRequestId();
        BasicNameValuePair pair1 = new BasicNameValuePair("rpid",rpid);
        pairs.add(pair1);
        // A new key per call, so each request's data pairs with the key sent alongside it.
        String skeystr =SymmetricCrypto.generateKey();
        // the per-request session key is sent encrypted with the server's public key
        String encryPrivateKey =KeyEncryptor.encrypt(skeystr,
                "30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001");
        BasicNameValuePair pair2 = new BasicNameValuePair("secretKey", encryPrivateKey);
        pairs.add(pair2);
        String data = null;
        try {
 			// Plaintext is encoded as GBK, while the key string becomes bytes in the platform
 			// default charset.
 			data =SymmetricCrypto.encode(SymmetricCrypto.encrypt(parasStr.getBytes("GBK"), skeystr.getBytes()));
         } catch (Exception e) {
        	 LogUtil.error("HttpPairUtil", "请求参数加密明文错误:" + parasStr);
        	e.printStackTrace();
 			return null;
 		}
 		
         BasicNameValuePair pair3 = new BasicNameValuePair("secretData",data);
         pairs.add(pair3);

         return pairs;

     }

	/**
	 * Any argument that is not a Map or String[][] ends up here and is sent as its toString()
	 * text; arg1 must be non-null.
	 */
	public static ArrayList getReqPairs(String funCode, Object arg1) {
		return getReqPairs(funCode, arg1.toString());
	}
	
	/**
	 * Joins entries in the map's iteration order, e.g. {a=1, b=2} gives "a=1&b=2&" before the last
	 * ampersand is cut; a null map or a non-String key or value lands in the catch and returns
	 * null.
	 */
	public static ArrayList getReqPairs(String funCode, Map params) {
        StringBuilder sb = new StringBuilder();
        try {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()){
                Object obj = iterator.next();
                String key = (String)((Map.Entry)obj).getKey();
                String value = (String)((Map.Entry)obj).getValue();
                sb.append(key).append("=").append(value).append("&");
            }
        }
        catch(Exception e) {
        	LogUtil.error("HttpDataReqUtil", "请求参数组装明文错误:" + params);
            e.printStackTrace();
            return null;
        }
        return HttpDataReqUtil.getReqPairs(funCode, sb.substring(0, sb.length() - 1));
    }

	public static ArrayList getReqPairs(String funCode, String[][] params) {
		ArrayList result = null;
        StringBuilder sb = new StringBuilder();
        try {
            String[][] rows = params;
            int count = rows.length;
            int i = 0;
            for(; i < count; ++i) {
                String[] subArr = rows[i];
                // One row without exactly two items aborts the whole build with null.
                if(subArr.length != 2) {
                    return result;
                }

                String key = subArr[0];
                String value = subArr[1];
                sb.append(key).append("=").append(value).append("&");
            }
        }
        catch(Exception e) {
        	LogUtil.error("HttpDataReqUtil", "请求参数组装明文错误:");
            e.printStackTrace();
            return result;
        }
        // Math.max means an empty array gives an empty plaintext instead of cutting at -1.
        return  getReqPairs(funCode, sb.substring(0, Math.max(0, sb.length() - 1)));
    }
}
