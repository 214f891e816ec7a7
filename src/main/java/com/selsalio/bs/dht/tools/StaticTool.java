/*
 * Global flags shared by all screens as plain static fields; they return to true when the process
 * restarts.
 */
package com.selsalio.bs.dht.tools;

/**
 * 防止重复操作的标志, 操作结束或界面恢复时置为true
 */
public class StaticTool {
    public static boolean contactsFlag = true;
    public static boolean recordFlag = true;
    public static boolean callFlag = true;
}
