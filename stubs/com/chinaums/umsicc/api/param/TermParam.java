// Stand-in for the card reader's SDK (the device's own library cannot be had): a plain holder.
package com.chinaums.umsicc.api.param;

/**
 * The reader keeps and gives back the instance it is handed, so no fields are needed here.
 */
public class TermParam {
}
