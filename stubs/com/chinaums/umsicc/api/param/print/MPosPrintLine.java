// Stand-in for the card reader's SDK (the device's own library cannot be had): a plain holder.
package com.chinaums.umsicc.api.param.print;

/**
 * One line handed to ReaderEmvL1.printData; the stand-in keeps the lines it prints.
 */
public class MPosPrintLine {
}
