// Stand-in for the card reader's SDK (the device's own library cannot be had): the one listener
// through which the reader answers every command.
package com.chinaums.umsicc.api.listener;

import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermInfo;
import com.chinaums.umsicc.api.param.TermParam;

import java.util.List;

/**
 * Receives the result of every reader command; a failed command answers onError instead.
 */
public interface EmvL1CmdListener {

    /** State the printer reports. */
    enum PrinterStatus { NORMAL, OUT_OF_PAPER }

    void onPrintSucc();

    void onSetPrintFormatSucc();

    void onGetPrinterStatu(PrinterStatus status);

    void onResetPrinterSucc();

    void onGetAllFailOfflineFlowRecord(List<FlowRecord> list);

    void onClearAllFailOfflineFlowRecordSucc();

    void onGetFailOfflineFlowRecord(FlowRecord result);

    void onGetFailOfflineFlowRecordNum(int count);

    void onSaveFailOfflineFlowRecordSucc();

    void onUpdateSignInfoSucc();

    void onClearSignInfoSucc();

    void onGetSignInfo(SignInfo signInfo);

    void onGetSignInfoNum(int count);

    void onSaveSignInfoSucc();

    void onClearIndustryIdSucc();

    void onGetIndustryId(String industryId);

    void onSaveIndustryIdSucc();

    void onGetTermVerificationData(byte[] termVerificationData);

    void onClearPublicKeyCertSucc();

    void onGetPublicKeyCert(byte[] result);

    void onSavePublicKeyCertSucc();

    void onClearScriptInfoSucc();

    void onGetScriptInfo(String scriptInfo);

    void onSaveScriptInfoSucc();

    void onClearSettlementInfoSucc();

    void onGetSettlementInfo(SettlementInfo result);

    void onSaveSettlementInfoSucc();

    void onDisplayTextSucc();

    void onUpdateBatchNoSucc();

    void onReadBatchNo(String batchNo);

    void onUpateSerialNoSucc();

    void onReadSerialNo(String serialNo);

    void onClearVoidInfoSucc();

    void onGetVoidInfo(String result);

    void onSaveVoidInfoSucc();

    void onClearFlowRecordSucc();

    void onGetFlowRecord(FlowRecord result);

    void onSaveFlowRecordSucc();

    void onUpdateFlowRecordSucc();

    void onGetFlowRecordNum(int count);

    void onGetOfflineFlowRecordNum(int count);

    void onSaveOfflineFlowRecordSucc();

    void onGetOfflineFlowRecord(FlowRecord result);

    void onClearOfflineFlowRecordSucc();

    void onGetReaderIcCardSlotStatu(Boolean isIn);

    void onResetTerminalSucc();

    void onGetTerminalInfo(TermInfo termInfo);

    void onIcCardIn();

    void onPowerDownIcCardSucc();

    void onPowerOnIcCardSucc(String atr);

    void onReturnApduResult(String result);

    void onSetTerminalParamSucc();

    void onGetTerminalParam(TermParam termParam);

    void onError(int error_code, String errorMsg);

    void onReturnMAC(byte[] mac);

    void onReturnMagCardData(String track1, String track2, String track3);

    void onReturnPIN(String pin);

    void onLoadWorkKeySucc();
}
