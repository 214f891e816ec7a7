/*
 * Wraps a ReaderEmvL1 device so that each request gets its own callback object instead of one
 * shared event interface. Every public method does the same three steps: it stores a command code
 * in operation, stores the caller's callback in the field for that command's group, and forwards
 * its arguments to the reader. The reader reports back through the single EmvL1CmdListener
 * registered in the constructor. That listener sends each success event to the group field that
 * matches the event type. It sends errors to whichever group the last stored operation names.
 * Because operation holds only one value, a command's errors reach the right callback only while
 * no newer request has been issued.
 */
package com.chinaums.paymentapi.device;

import com.chinaums.paymentapi.device.callback.CardReadCallback;
import com.chinaums.paymentapi.device.callback.DisplayCallback;
import com.chinaums.paymentapi.device.callback.FailOfflineFlowRecordCallback;
import com.chinaums.paymentapi.device.callback.FlowRecordCallback;
import com.chinaums.paymentapi.device.callback.IcCardCallback;
import com.chinaums.paymentapi.device.callback.IndustryIdCallback;
import com.chinaums.paymentapi.device.callback.MacCallback;
import com.chinaums.paymentapi.device.callback.OfflineFlowRecordCallback;
import com.chinaums.paymentapi.device.callback.PinCallback;
import com.chinaums.paymentapi.device.callback.PrinterCallback;
import com.chinaums.paymentapi.device.callback.ScriptInfoCallback;
import com.chinaums.paymentapi.device.callback.SignInfoCallback;
import com.chinaums.paymentapi.device.callback.TerminalNoCallback;
import com.chinaums.paymentapi.device.callback.TerminalParamCallback;
import com.chinaums.paymentapi.device.callback.TermVerificationCallback;
import com.chinaums.paymentapi.device.callback.VoidInfoCallback;
import com.chinaums.paymentapi.device.callback.WorkKeyCallback;
import com.chinaums.paymentapi.userinterface.listener.OnOperateSettlementInfoListener;
import com.chinaums.umsicc.api.ReaderEmvL1;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermInfo;
import com.chinaums.umsicc.api.param.TermParam;
import com.chinaums.umsicc.api.param.print.MPosPrintLine;

import java.util.List;

public final class EmvL1Controller {

    // 当前操作，用于在 onError 中分发到对应的回调
    private static final int CMD_REQUEST_CARD = 1;
    /**
     * The values only need to be distinct, because onError uses them as case labels in one switch
     * and a repeated label will not compile. Adding a command needs three parts: a constant, a
     * method that stores it in operation before calling the reader, and a matching case in
     * onError. Without that case, the command's errors fall to the default branch and are dropped.
     */
    private static final int CMD_REQUEST_MAG_CARD_SWIPE = 2;
    private static final int CMD_REQUEST_PIN = 3;
    private static final int CMD_COMPUTE_MAC = 4;
    private static final int CMD_SET_TERM_PARAM = 6;
    private static final int CMD_GET_TERM_PARAM = 7;
    private static final int CMD_CLEAR_VOID_INFO = 8;
    private static final int CMD_GET_VOID_INFO = 9;
    private static final int CMD_SAVE_VOID_INFO = 10;
    private static final int CMD_GET_FLOW_RECORD_NUM = 11;
    private static final int CMD_SAVE_FLOW_RECORD = 12;
    private static final int CMD_GET_FLOW_RECORD = 13;
    private static final int CMD_GET_FLOW_RECORD_BY_INDEX = 14;
    private static final int CMD_CLEAR_FLOW_RECORD = 15;
    private static final int CMD_UPDATE_FLOW_RECORD = 16;
    private static final int CMD_UPDATE_SERIAL_NO = 18;
    private static final int CMD_UPDATE_BATCH_NO = 20;
    private static final int CMD_POWER_ON_IC_CARD = 22;
    private static final int CMD_LOAD_WORKKEY = 25;
    private static final int CMD_DISPLAY_TEXT = 41;
    private static final int CMD_GET_OFFLINE_FLOW_RECORD_NUM = 42;
    private static final int CMD_SAVE_OFFLINE_FLOW_RECORD = 43;
    private static final int CMD_GET_OFFLINE_FLOW_RECORD_BY_INDEX = 44;
    private static final int CMD_CLEAR_OFFLINE_FLOW_RECORD = 45;
    private static final int CMD_GET_OFFLINE_FLOW_RECORD = 46;
    private static final int CMD_SAVE_SETTLEMENT_INFO = 47;
    private static final int CMD_GET_SETTLEMENT_INFO = 48;
    private static final int CMD_CLEAR_SETTLEMENT_INFO = 49;
    private static final int CMD_SAVE_SCRIPT_INFO = 51;
    private static final int CMD_GET_SCRIPT_INFO = 52;
    private static final int CMD_CLEAR_SCRIPT_INFO = 53;
    private static final int CMD_GET_TERM_VERIFICATION_DATA = 57;
    private static final int CMD_SAVE_INDUSTRY_ID = 58;
    private static final int CMD_GET_INDUSTRY_ID = 59;
    private static final int CMD_CLEAR_INDUSTRY_ID = 60;
    private static final int CMD_GET_SIGN_INFO_NUM = 61;
    private static final int CMD_SAVE_SIGN_INFO = 62;
    private static final int CMD_GET_SIGN_INFO = 64;
    private static final int CMD_CLEAR_SIGN_INFO = 65;
    private static final int CMD_UPDATE_SIGN_INFO = 66;
    private static final int CMD_SAVE_FAIL_OFFLINE_FLOW_RECORD = 71;
    private static final int CMD_GET_FAIL_OFFLINE_FLOW_RECORD = 72;
    private static final int CMD_GET_ALL_FAIL_OFFLINE_FLOW_RECORD = 74;
    private static final int CMD_CLEAR_ALL_FAIL_OFFLINE_FLOW_RECORD = 75;
    private static final int CMD_GET_PRINTER_STATU = 77;
    private static final int CMD_PRINT_DATA = 79;

    /**
     * Starts at 0, and no case in onError matches 0, so an error the reader reports before any
     * request is ignored. Every request method overwrites this field, so it only names the most
     * recent command. If two commands overlap, an error from the first is routed by the second
     * command's value.
     */
    private int operation;
    /**
     * Assigned only in the constructor, which calls setEmvL1CmdListener on it right away. A null
     * reader therefore fails with a NullPointerException during construction, not at the first
     * request.
     */
    private ReaderEmvL1 reader;
    /**
     * Shared by requestCard and requestMagCardSwipe, so whichever of the two ran last receives the
     * events. Besides card errors, this field also receives onIcCardIn and the magnetic track
     * data.
     */
    private CardReadCallback cardListener;
    /**
     * Each callback field is replaced only by the next request in its own group and is never
     * cleared. A late success event therefore still reaches the last listener registered for that
     * group, even when a command from another group is now current.
     */
    private PinCallback pinListener;
    private MacCallback macListener;
    private TerminalParamCallback terminalParamListener;
    private VoidInfoCallback voidInfoListener;
    private FlowRecordCallback flowRecordListener;
    private WorkKeyCallback workKeyListener;
    /**
     * Used by both updateSerialNo and updateBatchNo. Their success events differ, but both
     * commands' errors are forwarded to this one listener.
     */
    private TerminalNoCallback serialBatchListener;
    /**
     * Set only by powerOnIcCard. A card insertion reported during requestCard goes to
     * cardListener, not here.
     */
    private IcCardCallback icCardListener;
    private SignInfoCallback signInfoListener;
    private ScriptInfoCallback scriptListener;
    private IndustryIdCallback industryIdListener;
    private TermVerificationCallback termVerificationListener;
    private OfflineFlowRecordCallback offlineFlowListener;
    private DisplayCallback displayListener;
    private FailOfflineFlowRecordCallback failOfflineListener;
    private OnOperateSettlementInfoListener settlementListener;
    private PrinterCallback printerListener;

    /**
     * Field initializers run after super() and before the rest of this body, so emvCmdListener is
     * already built when it is handed to the reader. If it were assigned after the
     * setEmvL1CmdListener call, the reader would be given null.
     */
    public EmvL1Controller(final ReaderEmvL1 reader) {
        super();
        this.reader = reader;
        this.reader.setEmvL1CmdListener(emvCmdListener);
    }

    // ///////////////////////////////////////////////////////////// 刷卡 卡片信息
    // ////////////////////////////////////////////////////////////
    /**
     * 下发寻卡方法请求IC卡或刷卡
     *
     * @param cardType      卡类型
     *
     */
    public final void requestCard(final int timeoutInSec, final String promptMessage, final int pinPad,
                                  final int currency,
                                  final boolean manualEntry,
                                  final ReaderEmvL1.RequestCardType cardType, final CardReadCallback listener) {
        // operation and the listener are both set before the reader call. Any result or error the
        // reader raises, even during requestCard itself, is then routed to this listener. The
        // timeout, prompt, pinPad, currency, manualEntry and cardType values are passed through
        // unchanged, and only the reader interprets them.
        operation = CMD_REQUEST_CARD;
        cardListener = listener;
        reader.requestCard(timeoutInSec, promptMessage, pinPad, currency, manualEntry, cardType);
    }

    public final void requestMagCardSwipe(final int timeoutInSec, final String promptMessage, final int pinPad, final int currency,
                                          final boolean manualEntry, final CardReadCallback listener) {
        // Differs from requestCard only in the reader method and the operation value. The two
        // commands share cardListener, and both error cases forward to cardListener.onError in the
        // same way.
        operation = CMD_REQUEST_MAG_CARD_SWIPE;
        cardListener = listener;
        reader.requestMagCardSwipe(timeoutInSec, promptMessage, pinPad, currency, manualEntry);
    }

    // /////////////////////////////////////////////////////////// 刷卡 密码服务
    // /////////////////////////////////////////////////////////////

    /**
     * 输密码
     */
    public final void requestPin(final int timeoutInSec, final PinCallback listener) {
        // The entered PIN comes back as a String through onReturnPIN. A second requestPin before
        // that reply replaces pinListener, so only the newer callback receives the result.
        operation = CMD_REQUEST_PIN;
        pinListener = listener;
        reader.requestPIN(timeoutInSec);
    }

    /**
     * 计算mac
     */
    public final void computeMac(final int timeoutInSec, final byte[] data, final ReaderEmvL1.MacAlgType macRule,
                                 final MacCallback listener) {
        // The data array and the MAC algorithm choice go to the reader as given. The result comes
        // back as a byte array through onReturnMAC to whichever macListener is current when it
        // arrives.
        operation = CMD_COMPUTE_MAC;
        macListener = listener;
        reader.computeMAC(timeoutInSec, data, macRule);
    }

    // /////////////////////////////////////////////////////////////// 参数服务
    // ////////////////////////////////////////////////////////////////
    /**
     * 写入终端参数
     */
    public final void setTermParam(final int timeoutInSec, final TermParam termParam,
                                   final TerminalParamCallback listener) {
        // setTermParam and getTermParam share terminalParamListener. They differ only in their
        // success events: onSetTerminalParamSucc for a write, and onGetTerminalParam carrying a
        // TermParam for a read.
        operation = CMD_SET_TERM_PARAM;
        terminalParamListener = listener;
        reader.setTermParam(timeoutInSec, termParam);
    }

    /**
     * 读取终端参数
     */
    public final void getTermParam(final int timeoutInSec, final TerminalParamCallback listener) {
        operation = CMD_GET_TERM_PARAM;
        terminalParamListener = listener;
        reader.getTermParam(timeoutInSec);
    }

    // ///////////////////////////////////////////////////////////////// 脱机撤销
    public final void clearVoidInfo(final int timeoutInSec, final VoidInfoCallback listener) {
        // The clear, get and save void-info commands share voidInfoListener. Only operation tells
        // them apart, and only onError reads it.
        operation = CMD_CLEAR_VOID_INFO;
        voidInfoListener = listener;
        reader.clearVoidInfo(timeoutInSec);
    }

    public final void getVoidInfo(final int timeoutInSec, final VoidInfoCallback listener) {
        operation = CMD_GET_VOID_INFO;
        voidInfoListener = listener;
        // The stored void info comes back as a String through onGetVoidInfo.
        reader.getVoidInfo(timeoutInSec);
    }

    public final void saveVoidInfo(final int timeoutInSec, final String cardInfo, final VoidInfoCallback listener) {
        operation = CMD_SAVE_VOID_INFO;
        voidInfoListener = listener;
        // cardInfo is handed to the reader as an opaque String; this class neither checks nor
        // changes it.
        reader.saveVoidInfo(timeoutInSec, cardInfo);
    }

    // ///////////////////////////////////////////////////////////////// 流水服务
    public final void getFlowRecordNum(final int timeoutInSec, final FlowRecordCallback listener) {
        operation = CMD_GET_FLOW_RECORD_NUM;
        flowRecordListener = listener;
        // The record count arrives as an int through onGetFlowRecordNum, to the same
        // flowRecordListener that the save, get, clear and update commands use.
        reader.getFlowRecordNum(timeoutInSec);
    }

    public final void saveFlowRecord(final int timeoutInSec, final FlowRecord flowRecord, final FlowRecordCallback listener) {
        operation = CMD_SAVE_FLOW_RECORD;
        flowRecordListener = listener;
        reader.saveFlowRecordData(timeoutInSec, flowRecord);
    }

    public final void getFlowRecord(final int timeoutInSec, final String serialNo, final FlowRecordCallback listener) {
        // Lookup by serial number. Example: getFlowRecord(30, "000123", cb) sets operation to 13,
        // so a reader error is routed to cb.onError through the CMD_GET_FLOW_RECORD case. A found
        // record arrives through onGetFlowRecord.
        operation = CMD_GET_FLOW_RECORD;
        flowRecordListener = listener;
        reader.getFlowRecord(timeoutInSec, serialNo);
    }

    public final void getFlowRecord(final int timeoutInSec, final int index, final FlowRecordCallback listener) {
        // The int overload looks up by index and reports through the same onGetFlowRecord event as
        // the serial-number overload. The two differ only in the operation value, which matters
        // only for error routing.
        operation = CMD_GET_FLOW_RECORD_BY_INDEX;
        flowRecordListener = listener;
        reader.getFlowRecord(timeoutInSec, index);
    }

    public final void clearFlowRecord(final int timeoutInSec, final FlowRecordCallback listener) {
        operation = CMD_CLEAR_FLOW_RECORD;
        flowRecordListener = listener;
        reader.clearFlowRecord(timeoutInSec);
    }

    public final void updateFlowRecord(final int timeoutInSec, final FlowRecord flowRecord,
                                       final FlowRecordCallback listener) {
        operation = CMD_UPDATE_FLOW_RECORD;
        flowRecordListener = listener;
        // The reader method name is used as the reader spells it. Success comes back as
        // onUpdateFlowRecordSucc.
        reader.updateFLowRecord(timeoutInSec, flowRecord);
    }

    // //////////////////////////////////////////////////////////////// 流水号
    // ///////////////////////////////////////////////////////////////////
    public final void updateSerialNo(final int timeoutInSec, final String serialNo, final TerminalNoCallback listener) {
        operation = CMD_UPDATE_SERIAL_NO;
        serialBatchListener = listener;
        // The serial number is passed to the reader as a String. Success is reported through
        // onUpateSerialNoSucc, and the callback keeps that name.
        reader.updateSerialNo(timeoutInSec, serialNo);
    }

    // ////////////////////////////////////////////////////////////////////
    // 批次号/////////////////////////////////////////////////////////////////
    public final void updateBatchNo(final int timeoutInSec, final String batchNo, final TerminalNoCallback listener) {
        operation = CMD_UPDATE_BATCH_NO;
        serialBatchListener = listener;
        // Shares serialBatchListener with updateSerialNo, so calling this method replaces the
        // callback of a serial-number update that has not yet answered.
        reader.updateBatchNo(timeoutInSec, batchNo);
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // IC卡/////////////////////////////////////////////////////////////////////////////////
    public final void powerOnIcCard(final IcCardCallback listener) {
        // Takes no timeout, unlike most commands here. The reader reports success with an ATR
        // string, but the listener does not pass that string on to the callback.
        operation = CMD_POWER_ON_IC_CARD;
        icCardListener = listener;
        reader.powerOnIcCard();
    }

    // ///////////////////////////////////////////////////////////////// 安全域
    // /////////////////////////////////////////////////////////////////
    public final void loadWorkKey(final int timeoutInSec, final int keynumber, final String encryptionKey,
                                  final String checkCode,
                                  final ReaderEmvL1.KeyType keyType,
                                  final WorkKeyCallback listener) {
        operation = CMD_LOAD_WORKKEY;
        workKeyListener = listener;
        // The key number, encrypted key, check code and key type are passed through unchanged.
        // Success returns through onLoadWorkKeySucc, and failure goes through the CMD_LOAD_WORKKEY
        // case of onError.
        reader.loadWorkKey(timeoutInSec, keynumber, encryptionKey, checkCode, keyType);
    }

    // /////////////////////////////////////////////////////////// 界面显示屏服务
    // //////////////////////////////////////////////////////////////
    public final void displayText(final int timeoutInSec, final int zoneType, final String text, final boolean beep,
                                  final int clearScreen, final DisplayCallback listener) {
        operation = CMD_DISPLAY_TEXT;
        displayListener = listener;
        // zoneType, beep and clearScreen are interpreted only by the reader. Completion is
        // reported through onDisplayTextSucc.
        reader.displayText(timeoutInSec, zoneType, text, beep, clearScreen);
    }

    /**************************************
     * 脱机批上送
     **************************************/
    public final void getOfflineFlowRecordNum(final int timeoutInSec, final OfflineFlowRecordCallback listener) {
        operation = CMD_GET_OFFLINE_FLOW_RECORD_NUM;
        offlineFlowListener = listener;
        // The offline batch-upload records use the same pattern as the regular flow records, but
        // with separate reader methods and a separate listener field. Commands in one set
        // therefore never replace the other set's callback.
        reader.getOfflineFlowRecordNum(timeoutInSec);
    }

    public final void saveOfflineFlowRecord(final int timeoutInSec, final FlowRecord flowRecord,
                                            final OfflineFlowRecordCallback listener) {
        operation = CMD_SAVE_OFFLINE_FLOW_RECORD;
        offlineFlowListener = listener;
        reader.saveOfflineFlowRecordData(timeoutInSec, flowRecord);
    }

    public final void getOfflineFlowRecord(final int timeoutInSec, final String serialNo,
                                           final OfflineFlowRecordCallback listener) {
        operation = CMD_GET_OFFLINE_FLOW_RECORD;
        offlineFlowListener = listener;
        // Lookup by serial number. The int overload below shares the onGetOfflineFlowRecord event
        // with it, and the two differ only in their operation value.
        reader.getOfflineFlowRecord(timeoutInSec, serialNo);
    }

    public final void getOfflineFlowRecord(final int timeoutInSec, final int index,
                                           final OfflineFlowRecordCallback listener) {
        operation = CMD_GET_OFFLINE_FLOW_RECORD_BY_INDEX;
        offlineFlowListener = listener;
        reader.getOfflineFlowRecord(timeoutInSec, index);
    }

    public final void clearOfflineFlowRecord(final int timeoutInSec, final OfflineFlowRecordCallback listener) {
        operation = CMD_CLEAR_OFFLINE_FLOW_RECORD;
        offlineFlowListener = listener;
        reader.clearOfflineFlowRecord(timeoutInSec);
    }

    /**************************************
     * 脱机结算
     **************************************/
    public final void saveSettlementInfo(final int timeoutInSec, final SettlementInfo info,
                                         final OnOperateSettlementInfoListener listener) {
        // The callback type here comes from the user-interface listener package rather than the
        // device callback package. The controller treats it the same way: store it, then forward
        // success events and errors to it.
        operation = CMD_SAVE_SETTLEMENT_INFO;
        settlementListener = listener;
        reader.saveSettlementInfo(timeoutInSec, info);
    }

    public final void getSettlementInfo(final int timeoutInSec,
                                        final OnOperateSettlementInfoListener listener) {
        operation = CMD_GET_SETTLEMENT_INFO;
        settlementListener = listener;
        // The stored SettlementInfo comes back through onGetSettlementInfo to the current
        // settlementListener.
        reader.getSettlementInfo(timeoutInSec);
    }

    public final void clearSettlementInfo(final int timeoutInSec,
                                          final OnOperateSettlementInfoListener listener) {
        operation = CMD_CLEAR_SETTLEMENT_INFO;
        settlementListener = listener;
        reader.clearSettlementInfo(timeoutInSec);
    }

    /**************************************
     * 脚本信息
     **************************************/
    public final void saveScriptInfo(final int timeoutInSec, final String cardInfo,
                                     final ScriptInfoCallback listener) {
        operation = CMD_SAVE_SCRIPT_INFO;
        scriptListener = listener;
        // The value is passed to the reader as a String. Reading it back delivers a String through
        // onGetScriptInfo.
        reader.saveScriptInfo(timeoutInSec, cardInfo);
    }

    public final void getScriptInfo(final int timeoutInSec,
                                    final ScriptInfoCallback listener) {
        operation = CMD_GET_SCRIPT_INFO;
        scriptListener = listener;
        reader.getScriptInfo(timeoutInSec);
    }

    public final void clearScriptInfo(final int timeoutInSec,
                                      final ScriptInfoCallback listener) {
        operation = CMD_CLEAR_SCRIPT_INFO;
        scriptListener = listener;
        reader.clearScriptInfo(timeoutInSec);
    }

    /**************************************
     * 获取终端验证数据
     **************************************/
    public final void getTermVerificationData(final int timeoutInSec,
                                              final TermVerificationCallback listener) {
        operation = CMD_GET_TERM_VERIFICATION_DATA;
        termVerificationListener = listener;
        // The terminal verification data comes back as a raw byte array through
        // onGetTermVerificationData. This class does not look inside it.
        reader.getTermVerificationData(timeoutInSec);
    }

    /**************************************
     * 行业标识
     **************************************/
    public final void saveIndustryId(final int timeoutInSec, final String industryId,
                                     final IndustryIdCallback listener) {
        operation = CMD_SAVE_INDUSTRY_ID;
        industryIdListener = listener;
        // The industry identifier is passed as a String. The save, get and clear commands all
        // share industryIdListener.
        reader.saveIndustryId(timeoutInSec, industryId);
    }

    public final void getIndustryId(final int timeoutInSec, final IndustryIdCallback listener) {
        operation = CMD_GET_INDUSTRY_ID;
        industryIdListener = listener;
        reader.getIndustryId(timeoutInSec);
    }

    public final void clearIndustryId(final int timeoutInSec, final IndustryIdCallback listener) {
        operation = CMD_CLEAR_INDUSTRY_ID;
        industryIdListener = listener;
        reader.clearIndustryId(timeoutInSec);
    }

    /**************************************
     * 签名交易表单
     **************************************/
    public final void getSignInfoNum(final int timeoutInSec, final SignInfoCallback listener) {
        // Here the listener is stored before operation, the reverse of the other methods. The
        // order does not matter, because both assignments finish before the reader call.
        signInfoListener = listener;
        operation = CMD_GET_SIGN_INFO_NUM;
        reader.getSignInfoNum(timeoutInSec);
    }

    public final void saveSignInfo(final int timeoutInSec, final SignInfo signInfo,
                                   final SignInfoCallback listener) {
        operation = CMD_SAVE_SIGN_INFO;
        signInfoListener = listener;
        reader.saveSignInfoData(timeoutInSec, signInfo);
    }

    public final void getSignInfo(final int timeoutInSec, final int index,
                                  final SignInfoCallback listener) {
        operation = CMD_GET_SIGN_INFO;
        signInfoListener = listener;
        // Looks up one sign-info entry by index. The SignInfo arrives through onGetSignInfo.
        reader.getSignInfo(timeoutInSec, index);
    }

    public final void clearSignInfo(final int timeoutInSec, final SignInfoCallback listener) {
        operation = CMD_CLEAR_SIGN_INFO;
        signInfoListener = listener;
        reader.clearSignInfo(timeoutInSec);
    }

    public final void updateSignInfo(final int timeoutInSec, final SignInfo signInfo,
                                     final SignInfoCallback listener) {
        operation = CMD_UPDATE_SIGN_INFO;
        signInfoListener = listener;
        // The update and save commands both take a SignInfo, but they report success through
        // different events: onUpdateSignInfoSucc and onSaveSignInfoSucc.
        reader.updateSignInfo(timeoutInSec, signInfo);
    }

    /**************************************
     * 终端异常记录批上送
     **************************************/
    public final void saveFailOfflineFlowRecord(final int timeoutInSec, final FlowRecord flowRecord,
                                                final FailOfflineFlowRecordCallback listener) {
        operation = CMD_SAVE_FAIL_OFFLINE_FLOW_RECORD;
        failOfflineListener = listener;
        // The failed-offline records form a third record store with its own reader methods and
        // listener. Each FlowRecord is passed through unchanged.
        reader.saveFailOfflineFlowRecordData(timeoutInSec, flowRecord);
    }

    public final void getFailOfflineFlowRecord(final int timeoutInSec, final String serialNo,
                                               final FailOfflineFlowRecordCallback listener) {
        operation = CMD_GET_FAIL_OFFLINE_FLOW_RECORD;
        failOfflineListener = listener;
        reader.getFailOfflineFlowRecord(timeoutInSec, serialNo);
    }

    public final void getAllFailOfflineFlowRecord(final int timeoutInSec,
                                                  final FailOfflineFlowRecordCallback listener) {
        operation = CMD_GET_ALL_FAIL_OFFLINE_FLOW_RECORD;
        failOfflineListener = listener;
        // The whole set of failed-offline records arrives at once as a List through
        // onGetAllFailOfflineFlowRecord.
        reader.getAllFailOfflineFlowRecord(timeoutInSec);
    }

    public final void clearAllFailOfflineFlowRecord(final int timeoutInSec, final FailOfflineFlowRecordCallback listener) {
        operation = CMD_CLEAR_ALL_FAIL_OFFLINE_FLOW_RECORD;
        failOfflineListener = listener;
        reader.clearAllFailOfflineFlowRecord(timeoutInSec);
    }

    /**************************************
     * 打印
     **************************************/
    public final void getPrinterStatus(final PrinterCallback listener) {
        operation = CMD_GET_PRINTER_STATU;
        printerListener = listener;
        // Takes no timeout. The status comes back as a PrinterStatus through onGetPrinterStatu.
        reader.getPrinterStatu();
    }

    public final void printData(final int timeoutInSec, final List<MPosPrintLine> data,
                                final PrinterCallback listener) {
        operation = CMD_PRINT_DATA;
        printerListener = listener;
        // The print lines go to the reader as one List. Completion is reported through
        // onPrintSucc, and errors go to the same printerListener that the status query uses.
        reader.printData(timeoutInSec, data);
    }

    /**
     * Turns the reader's one flat event interface into per-group callbacks. Success events choose
     * their target by event type alone and ignore operation. Only onError consults operation,
     * because that event does not name the command that failed. Every forward is guarded by a null
     * check, so a command started with a null callback has its events dropped.
     */
    private EmvL1CmdListener emvCmdListener = new EmvL1CmdListener() {

        @Override
        public void onPrintSucc() {
            if (printerListener != null) {
                // Goes to the current printerListener, whether printData or getPrinterStatus set
                // it.
                printerListener.onPrintSucc();
            }
        }

        @Override
        public void onSetPrintFormatSucc() {
            if (printerListener != null) {

            }
        }

        @Override
        public void onGetPrinterStatu(PrinterStatus status) {
            if (printerListener != null) {
                // The status object is forwarded unchanged.
                printerListener.onGetPrinterStatu(status);
            }
        }

        @Override
        public void onResetPrinterSucc() {
            if (printerListener != null) {

            }
        }

        @Override
        public void onGetAllFailOfflineFlowRecord(List<FlowRecord> list) {
            if (failOfflineListener != null) {
                // The list from the reader is handed to the callback in a single call.
                failOfflineListener.onGetAllFailOfflineFlowRecord(list);
            }
        }

        @Override
        public void onClearAllFailOfflineFlowRecordSucc() {
            if (failOfflineListener != null) {
                failOfflineListener.onClearAllFailOfflineFlowRecordSucc();
            }
        }

        @Override
        public void onGetFailOfflineFlowRecord(FlowRecord result) {
            if (failOfflineListener != null) {
                failOfflineListener.onGetFailOfflineFlowRecord(result);
            }
        }

        @Override
        public void onGetFailOfflineFlowRecordNum(int count) {
            if (failOfflineListener != null) {

            }
        }

        @Override
        public void onSaveFailOfflineFlowRecordSucc() {
            if (failOfflineListener != null) {
                failOfflineListener.onSaveFailOfflineFlowRecordSucc();
            }
        }

        @Override
        public void onUpdateSignInfoSucc() {
            if (signInfoListener != null) {
                signInfoListener.onUpdateSignInfoSucc();
            }
        }

        @Override
        public void onClearSignInfoSucc() {
            if (signInfoListener != null) {
                signInfoListener.onClearSignInfoSucc();
            }
        }

        @Override
        public void onGetSignInfo(SignInfo signInfo) {
            if (signInfoListener != null) {
                // Serves getSignInfo. The SignInfo is forwarded as the reader supplied it.
                signInfoListener.onGetSignInfo(signInfo);
            }
        }

        @Override
        public void onGetSignInfoNum(int count) {
            if (signInfoListener != null) {
                // Carries the count asked for by getSignInfoNum.
                signInfoListener.onGetSignInfoNum(count);
            }
        }

        @Override
        public void onSaveSignInfoSucc() {
            if (signInfoListener != null) {
                signInfoListener.onSaveSignInfoSucc();
            }
        }

        @Override
        public void onClearIndustryIdSucc() {
            if (industryIdListener != null) {
                industryIdListener.onClearIndustryIdSucc();
            }
        }

        @Override
        public void onGetIndustryId(String industryId) {
            if (industryIdListener != null) {
                industryIdListener.onGetIndustryId(industryId);
            }
        }

        @Override
        public void onSaveIndustryIdSucc() {
            if (industryIdListener != null) {
                industryIdListener.onSaveIndustryIdSucc();
            }
        }

        @Override
        public void onGetTermVerificationData(byte[] termVerificationData) {
            if (termVerificationListener != null) {
                // Forwards the verification bytes exactly as the reader supplied them.
                termVerificationListener.onGetTermVerificationData(termVerificationData);
            }
        }

        @Override
        public void onClearPublicKeyCertSucc() {

        }

        @Override
        public void onGetPublicKeyCert(byte[] result) {

        }

        @Override
        public void onSavePublicKeyCertSucc() {

        }

        @Override
        public void onClearScriptInfoSucc() {
            if (scriptListener != null) {
                scriptListener.onClearScriptInfoSucc();
            }
        }

        @Override
        public void onGetScriptInfo(String scriptInfo) {
            if (scriptListener != null) {
                scriptListener.onGetScriptInfo(scriptInfo);
            }
        }

        @Override
        public void onSaveScriptInfoSucc() {
            if (scriptListener != null) {
                scriptListener.onSaveScriptInfoSucc();
            }
        }

        @Override
        public void onClearSettlementInfoSucc() {
            if (settlementListener != null) {
                settlementListener.onClearSettlementInfoSucc();
            }
        }

        @Override
        public void onGetSettlementInfo(SettlementInfo result) {
            if (settlementListener != null) {
                // The SettlementInfo read by getSettlementInfo is forwarded as received.
                settlementListener.onGetSettlementInfo(result);
            }
        }

        @Override
        public void onSaveSettlementInfoSucc() {
            if (settlementListener != null) {
                settlementListener.onSaveSettlementInfoSucc();
            }

        }

        @Override
        public void onDisplayTextSucc() {
            if (displayListener != null) {
                displayListener.onDisplayTextSucc();
            }
        }

        @Override
        public void onUpdateBatchNoSucc() {
            if (serialBatchListener != null) {
                serialBatchListener.onUpdateBatchNoSucc();
            }
        }

        @Override
        public void onReadBatchNo(String batchNo) {
            if (serialBatchListener != null) {

            }
        }

        @Override
        public void onUpateSerialNoSucc() {
            if (serialBatchListener != null) {
                serialBatchListener.onUpateSerialNoSucc();
            }
        }

        @Override
        public void onReadSerialNo(String serialNo) {
            if (serialBatchListener != null) {

            }
        }

        @Override
        public void onClearVoidInfoSucc() {
            if (voidInfoListener != null) {
                voidInfoListener.onClearVoidInfoSucc();
            }
        }

        @Override
        public void onGetVoidInfo(String result) {
            if (voidInfoListener != null) {
                // The void-info String from getVoidInfo is forwarded unchanged.
                voidInfoListener.onGetVoidInfo(result);
            }
        }

        @Override
        public void onSaveVoidInfoSucc() {
            if (voidInfoListener != null) {
                voidInfoListener.onSaveVoidInfoSucc();
            }
        }

        ////////////////////////////流水

        @Override
        public void onClearFlowRecordSucc() {
            if (flowRecordListener != null) {
                flowRecordListener.onClearFlowRecordSucc();
            }
        }

        @Override
        public void onGetFlowRecord(FlowRecord result) {
            if (flowRecordListener != null) {
                // Serves both getFlowRecord overloads. The callback cannot tell from this event
                // whether the lookup was by serial number or by index.
                flowRecordListener.onGetFlowRecord(result);
            }
        }

        @Override
        public void onSaveFlowRecordSucc() {
            if (flowRecordListener != null) {
                flowRecordListener.onSaveFlowRecordSucc();
            }
        }

        @Override
        public void onUpdateFlowRecordSucc() {
            if (flowRecordListener != null) {
                flowRecordListener.onUpdateFlowRecordSucc();
            }
        }

        @Override
        public void onGetFlowRecordNum(int count) {
            if (flowRecordListener != null) {
                // Carries the count requested by getFlowRecordNum.
                flowRecordListener.onGetFlowRecordNum(count);
            }
        }

        /**************************************
         * 脱机批上送
         *
         * *********************************/

        @Override
        public void onGetOfflineFlowRecordNum(int count) {
            if (offlineFlowListener != null) {
                offlineFlowListener.onGetOfflineFlowRecordNum(count);
            }
        }

        @Override
        public void onSaveOfflineFlowRecordSucc() {
            if (offlineFlowListener != null) {
                offlineFlowListener.onSaveOfflineFlowRecordSucc();
            }
        }

        @Override
        public void onGetOfflineFlowRecord(FlowRecord result) {
            if (offlineFlowListener != null) {
                // Serves both getOfflineFlowRecord overloads, the same way onGetFlowRecord serves
                // the regular records.
                offlineFlowListener.onGetOfflineFlowRecord(result);
            }
        }

        @Override
        public void onClearOfflineFlowRecordSucc() {
            if (offlineFlowListener != null) {
                offlineFlowListener.onClearOfflineFlowRecordSucc();
            }
        }

        @Override
        public void onGetReaderIcCardSlotStatu(Boolean isIn) {
            if (icCardListener != null) {

            }
        }

        /////////////////////////////IC卡
        @Override
        public void onResetTerminalSucc() {

        }

        @Override
        public void onGetTerminalInfo(TermInfo termInfo) {

        }

        @Override
        public void onIcCardIn() {
            // A card insertion is reported to the card-reading callback from requestCard or
            // requestMagCardSwipe, not to icCardListener.
            if (cardListener != null) {
                cardListener.onIcCardIn();
            }
        }

        @Override
        public void onPowerDownIcCardSucc() {
            if (icCardListener != null) {

            }
        }

        @Override
        public void onPowerOnIcCardSucc(String atr) {
            if (icCardListener != null) {
                // The atr argument is dropped, so the callback learns only that power-on
                // succeeded.
                icCardListener.onPowerOnIcCardSucc();
            }
        }

        @Override
        public void onReturnApduResult(String result) {
            if (icCardListener != null) {

            }
        }

        @Override
        public void onSetTerminalParamSucc() {
            if (terminalParamListener != null) {
                terminalParamListener.onSetTerminalParamSucc();
            }
        }

        @Override
        public void onGetTerminalParam(TermParam termParam) {
            if (terminalParamListener != null) {
                // Delivers the TermParam read by getTermParam.
                terminalParamListener.onGetTerminalParam(termParam);
            }
        }

        @Override
        public void onError(int error_code, String errorMsg) {
            // Example: after saveFlowRecord, operation is 12, so a reader error takes the
            // CMD_SAVE_FLOW_RECORD case and reaches flowRecordListener.onError. If getVoidInfo
            // runs before that error arrives, operation becomes 9, and the same error reaches
            // voidInfoListener instead.
            switch (operation) {
                /******* 卡片信息 *******/
                case CMD_REQUEST_CARD:
                    // The requestCard and requestMagCardSwipe cases both forward to cardListener,
                    // so the card callback gets the same code and message for either command.
                    if (cardListener != null) {
                        cardListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_REQUEST_MAG_CARD_SWIPE:
                    if (cardListener != null) {
                        cardListener.onError(error_code, errorMsg);
                    }
                    break;
                /******* 密码服务 ********/
                case CMD_REQUEST_PIN:
                    // PIN and MAC errors go to separate listeners, because each command stores its
                    // own callback field.
                    if (pinListener != null) {
                        pinListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_COMPUTE_MAC:
                    if (macListener != null) {
                        macListener.onError(error_code, errorMsg);
                    }
                    break;
                /******* 安全域 *********/
                case CMD_LOAD_WORKKEY:
                    if (workKeyListener != null) {
                        workKeyListener.onError(error_code, errorMsg);
                    }
                    break;
                /********* 参数 *********/
                case CMD_SET_TERM_PARAM:
                    // The set and get terminal-parameter failures both reach
                    // terminalParamListener. Only the operation value, not the callback, tells
                    // them apart.
                    if (terminalParamListener != null) {
                        terminalParamListener.onError(error_code, errorMsg);
                    }

                    break;
                case CMD_GET_TERM_PARAM:
                    if (terminalParamListener != null) {
                        terminalParamListener.onError(error_code, errorMsg);
                    }
                    break;
                /******* 脱机撤销 ********/
                case CMD_CLEAR_VOID_INFO:
                    if (voidInfoListener != null) {
                        voidInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_VOID_INFO:
                    if (voidInfoListener != null) {
                        voidInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_SAVE_VOID_INFO:
                    if (voidInfoListener != null) {
                        voidInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                /********* 流水 **********/
                case CMD_GET_FLOW_RECORD_NUM:
                    // Each of the regular flow-record commands lands on flowRecordListener. The
                    // lookups by serial number and by index have separate cases but are forwarded
                    // identically.
                    if (flowRecordListener != null) {
                        flowRecordListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_SAVE_FLOW_RECORD:
                    if (flowRecordListener != null) {
                        flowRecordListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_FLOW_RECORD:
                    if (flowRecordListener != null) {
                        flowRecordListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_FLOW_RECORD_BY_INDEX:
                    if (flowRecordListener != null) {
                        flowRecordListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_CLEAR_FLOW_RECORD:
                    if (flowRecordListener != null) {
                        flowRecordListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_UPDATE_FLOW_RECORD:
                    if (flowRecordListener != null) {
                        flowRecordListener.onError(error_code, errorMsg);
                    }
                    break;
                /**************** 流水号 / 批次号 *****/
                case 17:
                    if (serialBatchListener != null) {
                        serialBatchListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_UPDATE_SERIAL_NO:
                    // Serial-number and batch-number update failures share serialBatchListener, so
                    // the callback receives the error code and message but not which of the two
                    // updates failed.
                    if (serialBatchListener != null) {
                        serialBatchListener.onError(error_code, errorMsg);
                    }
                    break;
                case 19:
                    if (serialBatchListener != null) {
                        serialBatchListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_UPDATE_BATCH_NO:
                    if (serialBatchListener != null) {
                        serialBatchListener.onError(error_code, errorMsg);
                    }
                    break;
                /*************** IC卡 **********/
                case CMD_POWER_ON_IC_CARD:
                    // Routes a failure of powerOnIcCard to the callback that powerOnIcCard stored.
                    if (icCardListener != null) {
                        icCardListener.onError(error_code, errorMsg);
                    }
                    break;
                case 21:
                    if (icCardListener != null) {
                        icCardListener.onError(error_code, errorMsg);
                    }
                    break;
                case 23:
                    if (icCardListener != null) {
                        icCardListener.onError(error_code, errorMsg);
                    }
                    break;
                case 24:
                    if (icCardListener != null) {
                        icCardListener.onError(error_code, errorMsg);
                    }
                    break;
                /*********** 界面显示屏 **********/
                case CMD_DISPLAY_TEXT:
                    if (displayListener != null) {
                        displayListener.onError(error_code, errorMsg);
                    }
                    break;
                /***********脱机批上送************/
                case CMD_GET_OFFLINE_FLOW_RECORD_NUM:
                    // Offline flow-record errors stay within offlineFlowListener and never reach
                    // flowRecordListener, even for the matching lookups.
                    if (offlineFlowListener != null) {
                        offlineFlowListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_SAVE_OFFLINE_FLOW_RECORD:
                    if (offlineFlowListener != null) {
                        offlineFlowListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_OFFLINE_FLOW_RECORD_BY_INDEX:
                    if (offlineFlowListener != null) {
                        offlineFlowListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_OFFLINE_FLOW_RECORD:
                    if (offlineFlowListener != null) {
                        offlineFlowListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_CLEAR_OFFLINE_FLOW_RECORD:
                    if (offlineFlowListener != null) {
                        offlineFlowListener.onError(error_code, errorMsg);
                    }
                    break;
                /***********脱机结算**************/
                case CMD_SAVE_SETTLEMENT_INFO:
                    // Failures of the settlement save, get and clear commands are all forwarded to
                    // settlementListener.
                    if (settlementListener != null) {
                        settlementListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_SETTLEMENT_INFO:
                    if (settlementListener != null) {
                        settlementListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_CLEAR_SETTLEMENT_INFO:
                    if (settlementListener != null) {
                        settlementListener.onError(error_code, errorMsg);
                    }
                    break;
                /***********脚本信息**************/
                case CMD_SAVE_SCRIPT_INFO:
                    if (scriptListener != null) {
                        scriptListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_SCRIPT_INFO:
                    if (scriptListener != null) {
                        scriptListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_CLEAR_SCRIPT_INFO:
                    if (scriptListener != null) {
                        scriptListener.onError(error_code, errorMsg);
                    }
                    break;
                /**********获取终端验证数据**********/
                case CMD_GET_TERM_VERIFICATION_DATA:
                    // The terminal verification data command has a single case and a single
                    // listener.
                    if (termVerificationListener != null) {
                        termVerificationListener.onError(error_code, errorMsg);
                    }
                    break;
                /**********行业标识  ***************/
                case CMD_SAVE_INDUSTRY_ID:
                    if (industryIdListener != null) {
                        industryIdListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_INDUSTRY_ID:
                    if (industryIdListener != null) {
                        industryIdListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_CLEAR_INDUSTRY_ID:
                    if (industryIdListener != null) {
                        industryIdListener.onError(error_code, errorMsg);
                    }
                    break;
                /********** 签名交易表单 ************/
                case CMD_GET_SIGN_INFO_NUM:
                    // Every sign-info command forwards its error to signInfoListener.
                    if (signInfoListener != null) {
                        signInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_SAVE_SIGN_INFO:
                    if (signInfoListener != null) {
                        signInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                case 63:
                    if (signInfoListener != null) {
                        signInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_SIGN_INFO:
                    if (signInfoListener != null) {
                        signInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_CLEAR_SIGN_INFO:
                    if (signInfoListener != null) {
                        signInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_UPDATE_SIGN_INFO:
                    if (signInfoListener != null) {
                        signInfoListener.onError(error_code, errorMsg);
                    }
                    break;
                /***********终端异常记录批上送************/
                case 70:
                    if (failOfflineListener != null) {
                        failOfflineListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_SAVE_FAIL_OFFLINE_FLOW_RECORD:
                    // The failed-offline save, get, get-all and clear commands all report errors
                    // to failOfflineListener.
                    if (failOfflineListener != null) {
                        failOfflineListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_FAIL_OFFLINE_FLOW_RECORD:
                    if (failOfflineListener != null) {
                        failOfflineListener.onError(error_code, errorMsg);
                    }
                    break;
                case 73:
                    if (failOfflineListener != null) {
                        failOfflineListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_GET_ALL_FAIL_OFFLINE_FLOW_RECORD:
                    if (failOfflineListener != null) {
                        failOfflineListener.onError(error_code, errorMsg);
                    }
                    break;
                case CMD_CLEAR_ALL_FAIL_OFFLINE_FLOW_RECORD:
                    if (failOfflineListener != null) {
                        failOfflineListener.onError(error_code, errorMsg);
                    }
                    break;
                /********打印**************/
                case 76:
                case CMD_GET_PRINTER_STATU:
                case 78:
                case CMD_PRINT_DATA:
                    // Both printer commands fall through to this one forward, because
                    // getPrinterStatus and printData share printerListener.
                    if (printerListener != null) {
                        printerListener.onError(error_code, errorMsg);
                    }
                    break;
                // Any operation value without a case ends here, including the initial 0 before any
                // request. The error is then discarded without calling any callback.
                default:
                    break;
            }
        }

        @Override
        public void onReturnMAC(byte[] mac) {
            // The MAC bytes go to the current macListener, set by the latest computeMac.
            if (macListener != null) {
                macListener.onReturnMAC(mac);
            }
        }

        @Override
        public void onReturnMagCardData(String track1, String track2, String track3) {
            // The three track strings are forwarded in the order track1, track2, track3, as the
            // reader supplied them.
            if (cardListener != null) {
                cardListener.onReturnMagCardData(track1, track2, track3);
            }
        }

        @Override
        public void onReturnPIN(String pin) {
            // The PIN String from requestPin is forwarded unchanged.
            if (pinListener != null) {
                pinListener.onReturnPIN(pin);
            }
        }

        @Override
        public void onLoadWorkKeySucc() {
            // Signals that the latest loadWorkKey succeeded; no key data is returned with this
            // event.
            if (workKeyListener != null) {
                workKeyListener.onLoadWorkKeySucc();
            }
        }
    };
}
