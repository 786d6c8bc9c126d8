/*
 * Sends log lines to android.util.Log under one shared tag, but only while the static enabled flag
 * is on, which it is not by default. All four level methods check the flag on every call.
 */
package com.torvato.sdk.s.core.util;

import android.util.Log;

import com.torvato.sdk.framework.utils.Logger;

public class SdkLog {
   /**
    * Public and mutable, so assigning it directly skips setEnabled and leaves the framework Logger
    * unchanged.
    */
   public static boolean enabled = false;
   /**
    * Also public; changing it affects every later call from all four methods.
    */
   public static String tag = "torvato_s";

   /**
    * Also switches the framework Logger, so both loggers stay in step.
    */
   public static void setEnabled(boolean enabled) {
      SdkLog.enabled = enabled;
      Logger.enabled = enabled;
   }

   public static void info(String log) {
      if (enabled) {
         Log.i(tag, log);
      }
   }

   public static void error(String log) {
      if (enabled) {
         Log.e(tag, log);
      }
   }

   public static void warn(String log) {
      if (enabled) {
         Log.w(tag, log);
      }
   }

   public static void debug(String log) {
      if (enabled) {
         Log.d(tag, log);
      }
   }
}
