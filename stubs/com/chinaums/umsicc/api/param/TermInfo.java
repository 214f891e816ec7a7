// Stand-in for the card reader's SDK (the device's own library cannot be had): a plain holder.
package com.chinaums.umsicc.api.param;

/**
 * Terminal information; no command of the stand-in fills it.
 */
public class TermInfo {
}
