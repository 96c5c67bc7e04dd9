/*
 * Hands out one shared SimpleDateFormat per pattern and formats or parses through it. getFormat
 * fills the cache under LOCK, while the format and parse helpers are synchronized on the class, so
 * calls made through these helpers never use a cached instance at the same time; SimpleDateFormat
 * keeps mutable state between calls.
 */
package com.alnevio.u51.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class DateFormatUtils {
   public static synchronized String formatMillis(SimpleDateFormat format, long millis) {
      return format.format(Long.valueOf(millis));
   }

   public static synchronized String formatDate(SimpleDateFormat format, Date date) {
      return format.format(date);
   }

   public static SimpleDateFormat getFormat(String pattern) {
      SimpleDateFormat format = (SimpleDateFormat)formatCache.get(pattern);
      if(format == null) {
         Object lock = LOCK;
         synchronized(lock) {
            // Checked again under the lock so that two callers asking for a new pattern at once
            // end up sharing one instance.
            if((format = (SimpleDateFormat)formatCache.get(pattern)) == null) {
               formatCache.put(pattern, format = new SimpleDateFormat(pattern));
            }
         }
      }

      return format;
   }

   public static synchronized Date parseDate(SimpleDateFormat format, String text) throws ParseException {
      return format.parse(text);
   }

   private static final Object LOCK = new Object();
   private static Map formatCache = new HashMap();
}
