/*
 * Returns whether a bridge method name is one of seven supported names, ignoring case; for
 * example, "login" and "LOGIN" both return true.
 */
package com.lanlevio.game;

public class SupportMethod {
   public static boolean isSupportMethod(String syncMethodName) {
       return syncMethodName.equalsIgnoreCase("InitDSBridge") ||
               syncMethodName.equalsIgnoreCase("Login") ||
               syncMethodName.equalsIgnoreCase("Pay") ||
               syncMethodName.equalsIgnoreCase("SaveData") ||
               syncMethodName.equalsIgnoreCase("Toast") ||
               syncMethodName.equalsIgnoreCase("SwitchAccount") ||
               syncMethodName.equalsIgnoreCase("Logout");
    }
}
