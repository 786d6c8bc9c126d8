package com.torvato.sdk.s.core.log;

/**
 * 自营SDK日志：即 s.core.util.SdkLog，另加 log(String)。
 */
public class SdkLog extends com.torvato.sdk.s.core.util.SdkLog {
   public static void log(String log) {
      info(log);
   }
}
