/*
 * Sends report commands to the Sky processor and decodes the binary replies that come back for
 * them. sendLongReport builds a SkyPacket whose receive handler is a new SkyFund holding the
 * chosen command id. When the reply arrives, onSkyMessageReceive picks a response parser by that
 * id, lets it unpack the body through its unSerializeBody hook, and passes the rows to the
 * StatusListener as SkyCallbackData. Most ids go through CloudResponse, which reads a header, may
 * walk a run of ZIP entries, and builds rows from a table of type codes. handleCloudResponse turns
 * its permission and limit error codes into status callbacks instead of data, and the static
 * pendingCommands map is shared by every instance.
 */
package com.selmetix.sky.business;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.utils.AdvanceReader;

import app.debug.DebugFlags;
import app.sky.util.JsonUtils;
import app.sky2.ValueHolder;
import app.sky.callback.SkyErrorListener;
import app.sky.callback.SkyStatusListener;
import app.sky.callback.StatusListener;
import app.format.NumberFormatter;
import app.protocol.data.ConnectionStats;
import app.protocol.data.column.ColumnInfo;
import app.protocol.codec.ByteReader;
import app.protocol.codec.ConnectionState;
import app.protocol.codec.SkyCallbackData;
import app.protocol.codec.SkyPacket;
import app.protocol.codec.ZipEntryReader;
import app.net.packet.PacketStream;
import app.util2.DateFormatHelper;
import app.login.util.LogUtil;
import app.util2.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资金业务发包收包接口
 **/

public class SkyFund implements SkyErrorListener {

    /**
     * Receiver of decoded results. Status codes from onSkyError and handleCloudResponse reach it
     * only when it is also a SkyStatusListener.
     */
    public StatusListener callback;
    /**
     * Command id whose reply this instance decodes. onSkyMessageReceive branches on it: 3803,
     * 3813, 3100, 3504, 31001, 9230 and 4367 have their own handling, and any other id goes to
     * CloudResponse. The constructor always overwrites the default of 1.
     */
    public int messageType = 1;
    /**
     * Static map shared by all instances and keyed by serial number. In this class entries are
     * only removed, after a 4367 reply has been handled. Hashtable methods are synchronized, so
     * that removal needs no extra locking.
     */
    public static Map<Integer, String> pendingCommands = new Hashtable<Integer, String>();

    static {
        new Hashtable<>();
    }

    /**
     * commandId picks the reply parser later, so it has to match the command that was actually
     * sent.
     */
    public SkyFund(SkyStatusListener callback, int commandId) {
        this.callback = callback;
        this.messageType = commandId;
    }

    /**
     * Null or empty names return false without calling contains2. Otherwise the name is accepted
     * when StringUtils.contains2 reports a match for GBK, GB2312 or any of the listed UTF-8 and
     * UTF-16 spellings. CloudResponse uses the result to decide whether string cells are read with
     * a custom charset.
     */
    public static boolean isCharsetName(String charset) {
        if (!TextUtils.isEmpty(charset)) {
            if (StringUtils.contains2(charset, "GBK", false) ||
                    StringUtils.contains2(charset, "GB2312", false) ||
                    StringUtils.contains2(charset, "utf-8", false) ||
                    StringUtils.contains2(charset, "utf8", false) ||
                    StringUtils.contains2(charset, "utf16", false) ||
                    StringUtils.contains2(charset, "utf-16", false)) {
                return true;
            }
        }
        return false;
    }

    public static class BbqPermission {
    }

    /**
     * Example: "abc" becomes "abc sourceappname=[mobile,android] version=" followed by
     * DebugFlags.getVersionName().
     */
    public static String appendSourceInfo(String command) {
        return command + " sourceappname=[mobile,android] version=" + DebugFlags.getVersionName();
    }

    /**
     * 发送长报告命令，包体不小于 32767 字节时使用 3005 命令
     */
    public static int sendLongReport(String command, String DataToUpload, boolean blocking, ValueHolder Description, SkyStatusListener callback) {
        // Starts at -1, so any Throwable raised while the packet is built or sent makes the method
        // return -1. Otherwise the processor's sendMessage result is returned unchanged.
        int ret = -1;

        try {
            SkyPacket packet = new SkyPacket();
            packet.appClass = 1301;
            packet.skylog = null;

            // Body layout: the command with source info as a short string, the upload data as a
            // short string, then one byte that is 1 when blocking and 0 otherwise.
            PacketStream send_body = new PacketStream();
            try {
                command = SkyFund.appendSourceInfo(command);
                send_body.writeShortString(command);
                send_body.writeShortString(DataToUpload);
                if (blocking) {
                    send_body.writer.write(1);
                } else {
                    send_body.writer.write(0);
                }
            } catch (IOException e) {
                // A write failure is only printed. The packet is still sent with whatever bytes
                // reached the stream.
                e.printStackTrace();
            }
            packet.body = send_body.toByteArray();
            // If body size more than 32k packet has fragments.
            packet.bodysize = packet.body.length;
            // Short.MAX_VALUE is 32767. A 32766-byte body therefore goes out as 3001, and a
            // 32767-byte or 40000-byte body as 3005. Neither id has its own branch in
            // onSkyMessageReceive, so both replies decode through the default CloudResponse path.
            if (packet.bodysize < Short.MAX_VALUE) {
                packet.commandId = 3001;
            } else {
                packet.commandId = 3005;
            }

            // Wraps the caller's listener so that success and failure are logged before being
            // forwarded. With a null descriptor, the log lines carry only the command.
            CallbackLogger receiver = new CallbackLogger(callback, null, command, "sendLongReportCommand");
            // The reply handler is a fresh SkyFund bound to the same command id, so the response
            // parser always matches the command chosen above.
            packet.receive = new SkyFund(receiver, packet.commandId);

            send_body.close();

            LogUtil.logDebug("SkyFund", "command:" + command + " " + "Appclass:" + packet.appClass + " " + "skylog:");
            ret = SkyProcessor.Holder.INSTANCE.sendMessage(packet, false, 0, -909);
        } catch (Throwable e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    @Override
    public void onSkyError(int msgType, int serial_num) {
        // The instanceof check keeps plain StatusListener callbacks from receiving status codes.
        // An exception thrown by the listener is printed and not rethrown.
        if (callback != null && (callback instanceof SkyStatusListener)) {
            try {
                ((SkyStatusListener) callback).onSkyStatusCode(msgType, serial_num);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on messageType, the command id fixed at construction, not on anything carried in
     * the message. Each branch decodes with its own SkyMessage subclass and delivers one
     * SkyCallbackData with the header's serial number. Any Throwable, including one thrown by the
     * callback, ends in onSkyError with 1073741826 and the same serial number.
     */
    @Override
    public void onSkyMessageReceive(SkyMessage message) {
        try {
            // A serial number of -1 first produces a bare event with serialNum -1. Processing then
            // continues, so such a message can reach the callback twice.
            if (message.getSkyHeader().getSerialNum() == -1) {
                SkyCallbackData everythingIsOK12 = new SkyCallbackData();
                everythingIsOK12.serialNum = -1;
                callback.onSkyEvent(everythingIsOK12);
            }

            if (messageType == 3803) {
                // 3803 replies hold one two-column table. The result list, containing that single
                // StringTable, becomes the records.
                EdbResponseSmallEndian response = new EdbResponseSmallEndian();
                response.unSerialize(message.getSerializedData(), message.getLength());

                SkyCallbackData eventData = new SkyCallbackData();
                eventData.serialNum = message.getSkyHeader().getSerialNum();
                eventData.records = response.getResult();
                callback.onSkyEvent(eventData);
                return;
            } else if (messageType == 3813) { // 3813的新返回数据格式
                // EdbResponse puts the status string first in records, followed by one ColumnInfo
                // per report table.
                EdbResponse response = new EdbResponse();
                response.unSerialize(message.getSerializedData(), message.getLength());

                SkyCallbackData eventData = new SkyCallbackData();
                eventData.serialNum = message.getSkyHeader().getSerialNum();
                eventData.records = response.getResult();
                callback.onSkyEvent(eventData);
                return;
            } else if (messageType == 3100) {
                // Records here are a flat list of strings, two per row, as B1Response produces
                // them.
                B1Response response = new B1Response();
                response.unSerialize(message.getSerializedData(), message.getLength());

                SkyCallbackData eventData = new SkyCallbackData();
                eventData.serialNum = message.getSkyHeader().getSerialNum();
                eventData.records = response.getResult();
                callback.onSkyEvent(eventData);
                return;


            } else if (messageType == 3504) // 控股公司
            {
                // This parser's getResult returns null, so the unzipped byte array itself is added
                // as the single record.
                HoldCompanyResponse response = new HoldCompanyResponse();
                response.unSerialize(message.getSerializedData(), message.getLength());

                SkyCallbackData eventData = new SkyCallbackData();
                eventData.serialNum = message.getSkyHeader().getSerialNum();
                eventData.records.add(response.getContentStream());
                callback.onSkyEvent(eventData);
                return;

            } else if (messageType == 31001){
                // Two stages. BQResponse unzips the body and pulls out the column text and an
                // inner stream. A CloudResponse then parses that inner stream with
                // unSelfSerializeBody. If no inner stream was found, the CloudResponse stays empty
                // and the event is still sent.
                BQResponse response = new BQResponse();
                response.unSerialize(message.getSerializedData(), message.getLength());


                CloudResponse response1 = new CloudResponse();
                response1.setCustomCharsetName(null);
                if (response.getContentStream() != null) {
                    response1.unSelfSerializeBody(response.getContentStream(), 0, response.getContentStream().length);
                }
                SkyCallbackData eventData = new SkyCallbackData();
                eventData.serialNum = message.getSkyHeader().getSerialNum();
                // totalCount here is the row count from BuildFromStream (getRecCount). It is not
                // the retry count that handleCloudResponse reports through getTotalCount.
                eventData.totalCount = response1.getRecCount();
                eventData.records = response1.getResult();
                eventData.columns = response.getColum();
                callback.onSkyEvent(eventData);
                return;

            } else if (messageType == 9230) {
                // Records hold the data string only when the reply's command type is
                // GET_COMPANY_IDS, and are empty otherwise. This branch has no return, but nothing
                // follows the if-chain.
                CompanyInfoResponse response = new CompanyInfoResponse();
                response.unSerialize(message.getSerializedData(), message.getLength());

                SkyCallbackData eventData = new SkyCallbackData();
                eventData.serialNum = message.getSkyHeader().getSerialNum();
                eventData.records = response.getResult();

                callback.onSkyEvent(eventData);

            } else {
                if (messageType == 4367) {
                    int clusteridx = message.getSkyHeader().getSerialNum();
                    // PowerCloudResponse reads a guid and request-time prefix before the standard
                    // cloud body.
                    CloudResponse response = new PowerCloudResponse();
                    // 不指定CharsetName，由后台指定编码类型
                    response.setCustomCharsetName(null);
                    handleCloudResponse(response, message);
                    // Removal happens only after the callback has run. If handleCloudResponse
                    // throws, the catch below reports the error and the entry stays in the map.
                    pendingCommands.remove(message.getSkyHeader().getSerialNum());
                } else {
                    // 默认的CloudResponse接收
                    int serialNum = message.getSkyHeader().getSerialNum();
                    CloudResponse response = new CloudResponse();
                    // 不指定CharsetName，由后台指定编码类型
                    response.setCustomCharsetName(null);
                    handleCloudResponse(response, message);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onSkyError(1073741826, message.getSkyHeader().getSerialNum());
        }
    }

    /**
     * Decodes the body first, then checks the error code that CloudResponse.unSerializeBody parses
     * from an error reply. 403100 is only logged, while 40220, 403200 and 403300 also show the
     * limit toast. For these four codes, the code goes to a SkyStatusListener callback and no data
     * event is sent. Any other code, including 0 when no error was parsed, delivers the records,
     * total count and column-name map.
     */
    public final void handleCloudResponse(CloudResponse response, SkyMessage message) {
        response.unSerialize(message.getSerializedData(), message.getLength());
        int resultCode = response.getErrorCode();
        Logger.INSTANCE.log("SkyFund", "handleCloud resultCode=" + resultCode + " " + "Appclass:" + message.getAppClass() + " " + "commandId:" + message.getCommand());
        if (resultCode == 403100 || resultCode == 40220 || resultCode == 403200 || resultCode == 403300) {
            if (resultCode == 403100) {
                Logger.INSTANCE.log("fuse", "handleCloud:模块无权限" + " " + "Appclass:" + message.getAppClass() + " " + "commandId:" + message.getCommand());
            } else {
                //提示模块请求次数超限
                JsonUtils.showToast("模块请求次数超限，请联系客户经理", 0);
                Logger.INSTANCE.log("fuse", "handleCloud:模块请求次数超限" + " " + "Appclass:" + message.getAppClass() + " " + "commandId:" + message.getCommand());
            }
            if (callback != null && (callback instanceof SkyStatusListener)) {
                try {
                    ((SkyStatusListener) callback).onSkyStatusCode(resultCode, message.getSkyHeader().getSerialNum());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        // nameMap is filled only by layouts 3 and 4. Other layouts leave it empty.
        SkyCallbackData eventData = new SkyCallbackData();
        eventData.serialNum = message.getSkyHeader().getSerialNum();
        eventData.records = response.getResult();
        eventData.totalCount = response.getTotalCount();
        eventData.nameMap = response.nameList;
        callback.onSkyEvent(eventData);
    }

    /**
     * B1 响应
     */

    public class B1Response extends SkyMessage {
        /**
         * Column type codes read from the inner header, stored as Byte objects, rowlen of them per
         * parse.
         */
        public ArrayList typeList = new ArrayList();
        /**
         * Flat list of cell strings in row order. With rowlen 2, row i sits at indexes 2i and
         * 2i+1.
         */
        public ArrayList result = new ArrayList();
        /**
         * Fixed column count. The inner header carries no column count, so exactly this many type
         * bytes are read.
         */
        public int rowlen = 2;

        private B1Response() {
        }

        public ArrayList getResult() {
            return result;
        }

        /**
         * The outer body is an int length followed by that many zipped bytes. They are written to
         * tmp/zip.tmp under JsonUtils.getRootPath(), replacing that file's previous contents, and
         * unzipped from the file. Every exception is printed and true is still returned. result
         * then holds only what was read before the failure.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);
            PacketStream send_body = new PacketStream(buffer, offset, length, false);
            try {
                int len = send_body.readInt();
                send_body.checkAvailable(len);
                byte[] data = new byte[len];
                send_body.readBytes(data);
                String filePath = JsonUtils.getRootPath() + "/tmp/";
                File dirFile = new File(filePath);
                File tempFile = new File(filePath + "/zip.tmp");
                // The results of mkdirs and createNewFile are not checked. FileOutputStream
                // creates or truncates the file itself when the directory exists.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(tempFile);
                fos.write(data);
                fos.close();
                data = JsonUtils.unzipFile(tempFile);
                send_body.close();

                send_body = new PacketStream(data, 0, data.length, false);
                // A first byte other than 1 leaves result empty.
                byte isConcatenated = send_body.readByte();
                if (isConcatenated == 1) {
                    // Skips one byte and one swapped int, then reads the swapped length of the
                    // inner block and copies that block out.
                    send_body.readByte();
                    send_body.readIntSwapped();
                    len = send_body.readIntSwapped();
                    send_body.checkAvailable(len);
                    data = new byte[len];
                    send_body.readBytes(data);
                    send_body.close();
                    send_body = new PacketStream(data, 0, len, false);
                    // Inner header: a short, four single bytes and two swapped ints are skipped,
                    // then hnum gives the row count.
                    send_body.readShort();
                    send_body.readByte();
                    send_body.readByte();
                    send_body.readByte();
                    send_body.readByte();
                    send_body.readIntSwapped();
                    send_body.readIntSwapped();
                    int hnum = send_body.readIntSwapped();
                    for (int i = 0; i < rowlen; i++) {
                        typeList.add(send_body.readByte());
                    }

                    // Rows are read only if the byte after the type codes is 15; otherwise result
                    // stays empty. Example: hnum 3 with types 5 and 1 reads three int/string
                    // pairs, giving six strings in result.
                    byte eor = send_body.readByte();
                    if (eor == 15) {
                        for (int j = 0; j < hnum; j++) {
                            for (int k = 0; k < typeList.size(); k++) {
                                int type = ((Byte) (typeList.get(k))).byteValue();

                                String value = readDataByType(send_body, type);
                                result.add(value);
                            }
                        }
                    }
                    send_body.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PacketStreamException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Reads one cell for the given type code and returns it as text. An unknown code reads
         * nothing and returns "", and a read failure is printed and also returns "".
         */
        private String readDataByType(PacketStream ps, int type) {
            String val = "";
            switch (type) {
                case 5: // integer
                    try {
                        val = "" + ps.readIntSwapped();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                case 8: // float
                    try {
                        val = "" + ps.readFloat();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: // short
                    try {
                        val = "" + ps.readShortValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4: // dayindex
                    try {
                        val = "" + ps.readShort();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // byte
                    try {
                        val = "" + ps.readByte();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: // string
                    try {

                        if (SkyFund.isCharsetName(null)) {
                            String resultString;
                            int l = ps.readIntSwapped();
                            String cn = null;
                            if (l < 0) {
                                l = (0xFFFF & l);
                            }
                            byte[] bs = new byte[l];
                            if ((ps.reader == null) || (ps.reader.available() < l)) {
                                throw new PacketStreamException(l);
                            }
                            ps.reader.read(bs);
                            resultString = new String(bs, cn);
                            val = resultString;
                        } else {
                            // The string is a swapped int length followed by that many bytes,
                            // decoded by readGbkString.
                            val = ps.readGbkString(ps.readIntSwapped());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return val;
        }
    }

    public class CompanyInfoResponse extends SkyMessage {
        private ArrayList<String> resultList = new ArrayList<String>();

        private CompanyInfoResponse() {
        }

        /**
         * Body: a short length and UTF-8 command type, then a short length and UTF-8 data string.
         * Only GET_COMPANY_IDS stores the data. Parse errors are printed and true is still
         * returned.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);
            PacketStream dps = new PacketStream(buffer, offset, length, false);

            try {
                int len = dps.readShortValue();
                String commandType = dps.readUtf8String(len);

                int dataLen = dps.readShortValue();
                String data = dps.readUtf8String(dataLen);

                if (commandType.equals("GET_COMPANY_IDS")) {
                    resultList.add(data);
                }

                dps.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }


        public ArrayList<String> getResult() {
            return this.resultList;
        }
    }

    public static class StringTable {
        /**
         * Rows by columns. EdbResponseSmallEndian fills it with two columns per row.
         */
        public String[][] cells;
    }

    public static class EdbResponse extends SkyMessage {
        /**
         * Column type codes of the current table. They are cleared at the start of each table
         * because every table declares its own columns.
         */
        private ArrayList<Integer> dataType = new ArrayList<Integer>();
        private ArrayList result = new ArrayList();
        /**
         * Set to false when the status string is "1". Parsing then stops and result stays empty.
         */
        public boolean hasPermission = true;
        public boolean hasOverLimit = false; // 是否超限制

        public ArrayList getResult() {
            return result;
        }

        /**
         * Layout: a skipped int, a short-length UTF-8 status, an int table count, then for each
         * table a report id, an int column count, a type byte and name per column, an int row
         * count and the cells. The status string becomes the first entry of result, and each table
         * becomes a ColumnInfo after it. Any exception returns false and keeps the tables already
         * added.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);
            PacketStream ps = new PacketStream(buffer, offset, length, false);

            try {
                int reserved = ps.readInt();
                int strLen = ps.readShortValue();
                // 检查是否返回权限错误
                String statusCode = ps.readUtf8String(strLen);
                // Statuses "1" and "2" return true with no tables. The flags hasPermission and
                // hasOverLimit, not the return value, tell these cases apart from data.
                if ("1".equals(statusCode)) {
                    hasPermission = false;
                    return true;
                } else if ("2".equals(statusCode)) {
                    hasOverLimit = true;
                    return true;
                }
                result.add(statusCode);

                int type_num = ps.readInt();
                for (int i = 0; i < type_num; i++) {
                    dataType.clear();
                    //编码ReportId
                    strLen = ps.readShortValue();
                    // The report id is read only to move past it; it is not stored in the
                    // ColumnInfo.
                    String ReportId = ps.readUtf8String(strLen);

                    ColumnInfo resultItem = new ColumnInfo();
                    int columnNum = ps.readInt();
                    ps.checkAvailable(columnNum);
                    resultItem.columnNames = new String[columnNum];
                    for (int j = 0; j < columnNum; j++) {
                        int dataTypeIndex = ps.readByte();
                        dataType.add(dataTypeIndex);

                        strLen = ps.readShortValue();
                        resultItem.columnNames[j] = ps.readUtf8String(strLen);
                    }
                    int rowNum = ps.readInt();
                    ps.checkAvailable(rowNum * columnNum);
                    resultItem.rowValues = new String[rowNum][columnNum];
                    for (int r = 0; r < rowNum; r++) {
                        for (int c = 0; c < columnNum; c++) {
                            // 0:string, 1:short, 2:integer, 3:long,
                            // 4:float (for columns #0, it is actually datetime)
                            int dataTypeIndex = dataType.get(c).intValue();
                            // Type codes: 0 is a short-length UTF-8 string, 1 a short, 2 an int, 3
                            // a long and 4 a double. Any other code reads nothing and leaves the
                            // cell null.
                            if (dataTypeIndex == 0) {
                                strLen = ps.readShortValue();
                                String val = ps.readUtf8String(strLen);
                                resultItem.rowValues[r][c] = val;
                            } else if (dataTypeIndex == 1) {
                                short val = ps.readShortValue();
                                resultItem.rowValues[r][c] = "" + val;
                            } else if (dataTypeIndex == 2) {
                                int val = ps.readInt();
                                resultItem.rowValues[r][c] = "" + val;
                            } else if (dataTypeIndex == 3) {
                                long val = ps.readLong();
                                resultItem.rowValues[r][c] = "" + val;
                            } else if (dataTypeIndex == 4) {
                                double val = ps.readDouble();
                                // A double in column 0 is truncated by the int cast, so 12345.9
                                // becomes "12345". In other columns, 12345.9 stays "12345.9".
                                if (c == 0) {
                                    resultItem.rowValues[r][c] = "" + (int) val;
                                } else {
                                    resultItem.rowValues[r][c] = "" + val;
                                }
                            }
                        }

                    }
                    result.add(resultItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
            return true;
        }

    }

    public static class EdbResponseSmallEndian extends SkyMessage {
        /**
         * The decoded table. It is also stored as the only element of result.
         */
        public StringTable item;
        private ArrayList result = new ArrayList();

        public ArrayList getResult() {
            return result;
        }

        /**
         * Skips, in order: two swapped ints, a string, a swapped int, a byte, a string, a byte and
         * a string. Each string is read with readGb2312String after its swapped int length. Then
         * the row count is read, and each row holds two doubles from readDoubleLE. The first is
         * formatted by NumberFormatter.formatDecimal with 0 as its second argument; the second
         * becomes plain Java text such as "1.5". Failure returns false and adds nothing to result.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);

            PacketStream send_body = new PacketStream(buffer, offset,
                    length, false);
            try {
                item = new StringTable();
                send_body.readIntSwapped();
                send_body.readIntSwapped();
                send_body.readGb2312String(send_body.readIntSwapped());

                send_body.readIntSwapped();
                send_body.readByte();
                send_body.readGb2312String(send_body.readIntSwapped());

                send_body.readByte();
                send_body.readGb2312String(send_body.readIntSwapped());

                int rowNum = send_body.readIntSwapped();

                // A negative row count makes this allocation throw NegativeArraySizeException,
                // which the catch turns into false.
                item.cells = new String[rowNum][2];
                for (int i = 0; i < rowNum; i++) {
                    item.cells[i][0] = NumberFormatter.formatDecimal(send_body.readDoubleLE(), 0);
                    item.cells[i][1] = "" + send_body.readDoubleLE();
                }
                result.add(item);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                if (send_body != null) {
                    send_body.close();
                }
            }
            return true;
        }

    }

    /**
     * 控股公司
     */
    public class HoldCompanyResponse extends SkyMessage {
        private String colum;
        /**
         * Unzipped payload. It stays null if reading or unzipping fails.
         */
        private byte[] cloudStream;

        private HoldCompanyResponse() {
        }

        public String getColum() {
            return colum;
        }

        public byte[] getContentStream() {
            return cloudStream;
        }

        public ArrayList getResult() {
            return null;
        }

        /**
         * Body is an int length and that many bytes, passed through JsonUtils.unzip. Errors are
         * printed and true is still returned.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);
            PacketStream send_body = new PacketStream(buffer, offset, length, false);
            try {
                int len = send_body.readInt();
                send_body.checkAvailable(len);
                byte[] result = new byte[len];
                send_body.readBytes(result);
                send_body.close();
                result = JsonUtils.unzip(result);
                cloudStream = result;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PacketStreamException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * BQ 响应
     */

    public class BQResponse extends SkyMessage {
        /**
         * Column text from the inner header. It is null when the flag byte is not 1.
         */
        private String colum;
        /**
         * Inner data stream handed to CloudResponse.unSelfSerializeBody. It is null unless the
         * flag byte is 1 and parsing reaches the block.
         */
        private byte[] cloudStream;

        private BQResponse() {
        }

        public String getColum() {
            return colum;
        }

        public byte[] getContentStream() {
            return cloudStream;
        }

        public ArrayList getResult() {
            return null;
        }

        /**
         * After unzipping comes a flag byte. When it is 1, the following fields are: a byte, a
         * swapped int, two bytes, a swapped-length UTF-8 column string and a swapped-length byte
         * block. The named locals for the skipped fields are read only to advance the stream.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);
            PacketStream send_body = new PacketStream(buffer, offset, length, false);
            try {
                int len = send_body.readInt();
                send_body.checkAvailable(len);
                byte[] result = new byte[len];
                send_body.readBytes(result);
                send_body.close();
                result = JsonUtils.unzip(result);

                send_body = new PacketStream(result, 0, result.length, false);
                byte isConcatenated = send_body.readByte();
                if (isConcatenated == 1) {
                    byte version = send_body.readByte();
                    int inclen = send_body.readIntSwapped();
                    byte isVersion = send_body.readByte();
                    byte flagA = send_body.readByte();
                    int length1 = send_body.readIntSwapped();
                    colum = send_body.readUtf8String(length1);

                    int streamLen = send_body.readIntSwapped();
                    send_body.checkAvailable(streamLen);
                    cloudStream = new byte[streamLen];
                    send_body.readBytes(cloudStream);
                    send_body.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PacketStreamException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * 默认的云平台响应
     */
    public static class CloudResponse extends SkyMessage {
        /**
         * sentBytes holds the layout number and receivedBytes the row count, both set by
         * BuildFromStream. retryCount is the total count from layout 2, and compressed is the flag
         * read by layouts 2 and 4.
         */
        public ConnectionStats header = new ConnectionStats();

        /**
         * Filled by ReadHeader. code must be 1 or 2. reconnecting with closed false means data
         * follows, and connected means that data is a run of ZIP entries, attempts bytes long.
         */
        public ConnectionState commandHeader = new ConnectionState();

        /**
         * Column type codes of the current layout, stored as Integer values. ReadValues reads one
         * cell per entry.
         */
        public ArrayList typeList = new ArrayList();

        /**
         * Rows, each an ArrayList of strings. A direct parse replaces this list; a ZIP-entry parse
         * appends to it.
         */
        public ArrayList result = new ArrayList();

        public int getTotalCount() {
            return this.header.retryCount;
        }

        public int getRecCount() {
            return this.header.receivedBytes;
        }

        /**
         * Maps a column name to its index, filled by layouts 3 and 4. A repeated name keeps the
         * later index.
         */
        public HashMap<String, Integer> nameList = new HashMap<String, Integer>();

        /**
         * Column count. Layouts 1 and 2 count the type bytes after the first one; layouts 3 and 4
         * read it from the stream.
         */
        public int rowLength = 0;

        /**
         * Upper bound of 2 MiB (2097152 bytes) on strings read by ReadString.
         */
        private int MAX_STR_ALLOWED = 2 * 1024 * 1024;

        /**
         * When isCharsetName accepts this name, type-1 strings use JsonUtils.readCharsetString
         * with it. A null name falls back to JsonUtils.readString.
         */
        @Nullable
        private String customCharsetName;

        public void setCustomCharsetName(@Nullable String charsetName) {
            customCharsetName = charsetName;
        }

        /**
         * Set only by unSerializeBody's error path. It stays 0 when data was returned or the error
         * text could not be parsed.
         */
        private int errorCode;

        public int getErrorCode() {
            return this.errorCode;
        }

        public ArrayList getResult() {
            return result;
        }

        /*序列化预留输入流*/
        public void unSericalizePrefix(PacketStream stream) {

        }

        public boolean unSelfSerializeBody(byte[] buffer, int offset, int length) {
            // Parses a body with no length prefix and no prefix hook, unlike unSerializeBody. The
            // DataInputStream reads the whole buffer from index 0; offset and length only bound
            // serilizePrefixStream, so callers pass 0 and the full length. The error branch reads
            // the message but does not set errorCode.
            if (buffer == null || buffer.length < 1) {
                return false;
            }
            DataInputStream dataStream = null;
            PacketStream serilizePrefixStream = new PacketStream(buffer, offset, length, false);
            try {
                dataStream = new DataInputStream(new ByteArrayInputStream(buffer));
                AdvanceReader reader = new AdvanceReader(dataStream);

                // The 10-byte minimum is checked before the header is read. A shorter stream ends
                // in the catch and the method returns false.
                if (reader.available() < 10) {
                    throw new Exception("Stream length less than HeaderSize!");
                }
                ReadHeader(reader);

                // 返回格式为 CS1.0 或 CS1.1(数据流压缩)
                if (commandHeader.code > 2 || commandHeader.code == 0) {
                    throw new Exception("Invalid header version! ");
                }
                if (commandHeader.reconnecting && !commandHeader.closed) {
                    if (commandHeader.connected) {
                        // attempts gives the byte length of the ZIP region. reader is set to null
                        // so that the finally below closes only the readers opened for each entry.
                        byte[] bytes = reader.readBytes(commandHeader.attempts);
                        reader = null;

                        int current = 0;
                        try {
                            // 0x04034b50 为 ZIP 本地文件头标记
                            while (ByteReader.readUnsignedInt(bytes, current) == 0x04034b50L) {
                                // Each pass parses one local ZIP entry, and current moves by that
                                // entry's dataOffset plus compressedSize. The loop stops at the
                                // first position that does not hold the signature. Any exception
                                // leaves the loop through the catch below, keeping the rows
                                // already appended.
                                ZipEntryReader entryReader = null;
                                try {
                                    entryReader = new ZipEntryReader(Arrays.copyOfRange(bytes, current, bytes.length));
                                    current += entryReader.dataOffset + entryReader.compressedSize;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                ByteArrayInputStream in = new ByteArrayInputStream(entryReader.readEntry());
                                reader = new AdvanceReader(new DataInputStream(in));

                                ArrayList rows = BuildFromStream(reader);
                                // BuildFromStream returns result itself when an entry has no rows.
                                // Skipping that case keeps the list from being appended to itself.
                                if (rows != result) {
                                    result.addAll(rows);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (reader != null) {
                                reader.close();
                            }
                        }

                    } else // 解析数据
                    {
                        // Uncompressed data replaces result with the newly built list.
                        result = BuildFromStream(reader);
                    }

                } else // 解析错误代码
                {
                    // The error text is read and discarded; only the false return reports the
                    // failure.
                    ReadString(reader);
                    return false;
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    throw new EOFException();
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                return false;
            } finally {
                if (serilizePrefixStream != null) {
                    serilizePrefixStream.close();
                }
                try {
                    if (dataStream != null) {
                        dataStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same steps as unSelfSerializeBody, preceded by the unSericalizePrefix hook and an int
         * length prefix; a length above 2 MiB returns false. On an error reply, the first seven
         * characters of the text give errorCode: "403100 no access" yields "403100 ", trimmed to
         * "403100", which parses to 403100. Text of seven characters or fewer leaves errorCode
         * unchanged.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);
            PacketStream send_body = new PacketStream(buffer, offset,
                    length, false);
            DataInputStream dataStream = null;

            try {
                // Subclasses consume their leading bytes here, before the length prefix is read.
                // The base hook reads nothing.
                unSericalizePrefix(send_body); //自序列化预留输入流

                int len = send_body.readInt();
                if (len > 2 * 1024 * 1024) {
                    return false;
                }
                // A negative length passes the cap above. The array allocation then throws, and
                // the method returns false.
                byte[] data = new byte[len];
                send_body.readBytes(data);

                dataStream = new DataInputStream(new ByteArrayInputStream(
                        data));
                AdvanceReader reader = new AdvanceReader(dataStream);

                if (reader.available() < 10) {
                    throw new Exception("Stream length less than HeaderSize!");
                }
                ReadHeader(reader);

                // 返回格式为 CS1.0 或 CS1.1(数据流压缩)
                if (commandHeader.code > 2 || commandHeader.code == 0) {
                    throw new Exception("Invalid header version! ");
                }
                if (commandHeader.reconnecting && !commandHeader.closed) {
                    if (commandHeader.connected) {
                        byte[] bytes = reader.readBytes(commandHeader.attempts);
                        reader = null;

                        int current = 0;
                        try {
                            // 0x04034b50 为 ZIP 本地文件头标记
                            while (ByteReader.readUnsignedInt(bytes, current) == 0x04034b50L) {
                                ZipEntryReader entryReader = null;
                                try {
                                    entryReader = new ZipEntryReader(Arrays.copyOfRange(bytes, current, bytes.length));
                                    current += entryReader.dataOffset + entryReader.compressedSize;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                ByteArrayInputStream in = new ByteArrayInputStream(entryReader.readEntry());
                                reader = new AdvanceReader(new DataInputStream(in));

                                ArrayList rows = BuildFromStream(reader);
                                if (rows != result) {
                                    result.addAll(rows);
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (reader != null) {
                                reader.close();
                            }
                        }
                    } else // 解析数据
                    {
                        result = BuildFromStream(reader);
                    }

                } else // 解析错误代码
                {
                    String errorCodedesc = ReadString(reader);
                    String message = null;
                    if (!TextUtils.isEmpty(errorCodedesc) && errorCodedesc.length() > 7) {
                        message = errorCodedesc.substring(0, 7).trim().replace(".", "");
                        this.errorCode = StringUtils.parseIntOrZero(message);
                    }
                    return false;
                }
                result.size();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    throw new EOFException();
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                return false;
            } finally {
                if (send_body != null) {
                    send_body.close();
                }
                try {
                    if (dataStream != null) {
                        dataStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 读取记录包头部信息
         */
        private void ReadHeader(AdvanceReader reader) {
            // Reads a CShortInt version code, skips one byte, then reads the connected,
            // reconnecting and closed flags and the attempts int. Exceptions are swallowed, so
            // fields keep their earlier values and the version check that follows decides whether
            // parsing continues.
            try {
                this.commandHeader.code = reader.readCShortInt();
                reader.readByte();
                this.commandHeader.connected = reader.readBoolean();
                this.commandHeader.reconnecting = reader.readBoolean();
                this.commandHeader.closed = reader.readBoolean();
                this.commandHeader.attempts = reader.readCInt();
            } catch (Exception ex) {
            }
        }

        /**
         * sentBytes selects layout 1 to 4 and receivedBytes is the row count. Any other layout, or
         * zero rows, returns the current result unchanged and reads nothing more.
         */
        private ArrayList BuildFromStream(AdvanceReader reader)
                throws Exception {
            this.header.sentBytes = reader.readCInt();
            this.header.receivedBytes = reader.readCInt();
            if (this.header.sentBytes == 1 && this.header.receivedBytes != 0) {
                return BuildFromStreamV1(reader);
            } else if (this.header.sentBytes == 2
                    && this.header.receivedBytes != 0) {
                return BuildFromStreamV2(reader);
            } else if (this.header.sentBytes == 3
                    && this.header.receivedBytes != 0) {
                return BuildFromStreamV3(reader);
            } else if (this.header.sentBytes == 4 && this.header.receivedBytes != 0) {
                return this.BuildFromStreamV4(reader);
            } else {
                return result;
            }
        }

        /**
         * Layout 1 lists type bytes up to and including the terminator 15. Example: bytes 1, 5, 15
         * give typeList [1, 5, 15] and rowLength 2, and ReadValues ends each row at the 15. An
         * empty remainder returns result with no rows.
         */
        private ArrayList BuildFromStreamV1(AdvanceReader reader)
                throws Exception {
            typeList.clear();
            rowLength = 0;

            if (reader.available() == 0)
                return result;

            int type = reader.readByte(); // 第一个值为一个开始符
            typeList.add(type);

            while (type != 15 && reader.available() > 0) {
                rowLength += 1;
                type = reader.readByte();
                typeList.add(type);
            }
            return ReadValues(reader);
        }

        /**
         * Layout 2 prefix: the total count, a compressed flag and four skipped ints. When the flag
         * is set, two blocks, each led by an int length, are skipped as well. The type bytes after
         * that follow layout 1's terminator rule.
         */
        private ArrayList BuildFromStreamV2(AdvanceReader reader)
                throws Exception {
            this.header.retryCount = reader.readCInt();
            this.header.compressed = reader.readBoolean();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();

            if (this.header.compressed) {
                int buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);

                buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);
            }

            typeList.clear();
            rowLength = 0;

            int type = reader.readByte(); // 第一个值为一个开始符
            typeList.add(type);

            while (type != 15 && reader.available() > 0) {
                rowLength += 1;
                type = reader.readByte();
                typeList.add(type);
            }
            return ReadValues(reader);

        }

        /**
         * Layout 3 gives the column count, then a name and a type byte per column; each name maps
         * to its column's index. A count of zero or less returns result with no rows.
         */
        private ArrayList BuildFromStreamV3(AdvanceReader reader)
                throws Exception {
            typeList.clear();
            this.rowLength = reader.readCInt();
            if (this.rowLength > 0) {

                for (int i = 0; i < this.rowLength; i++) {
                    String name = JsonUtils.readString(reader, null);

                    nameList.put(name, typeList.size());

                    int type = reader.readByte();
                    typeList.add(type);
                }
                int cell_start = reader.readByte(); // 第一个值为一个开始符
                return ReadValues(reader);
            } else {
                return result;
            }
        }

        /**
         * Layout 4 combines layout 2's prefix with layout 3's named columns. Its first int is
         * skipped rather than stored as the total count, so getTotalCount keeps its earlier value.
         */
        private ArrayList BuildFromStreamV4(AdvanceReader reader)
                throws Exception {
            typeList.clear();
            reader.readCInt();
            this.header.compressed = reader.readBoolean();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();
            if (this.header.compressed) {
                int buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);

                buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);
            }
            this.rowLength = reader.readCInt();
            if (this.rowLength > 0) {
                for (int i = 0; i < this.rowLength; i++) {
                    String name = JsonUtils.readString(reader, null);
                    nameList.put(name, typeList.size());

                    int type = reader.readByte();
                    typeList.add(type);
                }
                int cell_start = reader.readByte(); // 第一个值为一个开始符
                return ReadValues(reader);
            } else {
                return result;
            }
        }

        /**
         * 读取一个字符串
         */
        private String ReadString(AdvanceReader reader) {
            // The length must be between 0 and MAX_STR_ALLOWED. Outside that range, or on a read
            // failure, null is returned. The bytes are decoded with the platform default charset.
            try {
                int length = -1;
                length = reader.readCInt();
                if (length < 0 || length > MAX_STR_ALLOWED)
                    throw new Exception("Invalid string format!");

                if (length == 0)
                    return "";

                byte[] bytes = reader.readBytes(length);
                return new String(bytes);
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Builds receivedBytes rows, each with one cell per type code. Type 20 gives two cells, a
         * double then a byte; types 4 and 10 are converted by formatDayIndex. Example: types [5,
         * 20] give rows such as ["7", "1.5", "2"]. On an exception, only the rows completed so far
         * are returned.
         */
        private ArrayList ReadValues(AdvanceReader reader) throws Exception {
            ArrayList rows = new ArrayList();
            try {
                for (int i = 0; i < this.header.receivedBytes; i++) {
                    ArrayList rowItem = new ArrayList();
                    for (int j = 0; j < typeList.size(); j++) {
                        int type = StringUtils.parseIntOrZero(typeList.get(j).toString());

                        if (type == 20) {
                            // 类型 20 由一个 double 值和一个 byte 值组成
                            rowItem.add(readDataByType(reader, 9));
                            rowItem.add(readDataByType(reader, 2));
                        } else {
                            String columnValue = readDataByType(reader, type);

                            if (type == 4 || type == 10) {
                                // An empty cell from a failed read parses to the default 0, so it
                                // is formatted as day index 0.
                                columnValue = DateFormatHelper.getInstance().formatDayIndex(StringUtils.parseIntOrDefault(columnValue, 0));
                            }

                            // Type 15 reads nothing, so the terminator ends the row without adding
                            // a cell.
                            if (type == 15)
                                // 在编码为1时出现15时的处理
                                break;
                            rowItem.add(columnValue);
                        }
                    }
                    rows.add(rowItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rows;
        }

        /**
         * Returns one cell as text; unlisted codes read nothing and return "". Integer, long,
         * float and double cells equal to their type's MAX_VALUE return null. Any exception is
         * printed and the empty value is returned.
         */
        private String readDataByType(AdvanceReader reader, int type) {
            String value = "";
            try {
                switch (type) {
                    case 1: // string
                        value = SkyFund.isCharsetName(customCharsetName) ? JsonUtils.readCharsetString(reader, customCharsetName) : JsonUtils.readString(reader, "");
                        break;
                    case 2: // byte
                        value = "" + reader.readByte();
                        break;
                    case 0: // bool
                        boolean bool = reader.readBoolean();
                        return bool ? "True" : "False";
                    case 3: // short
                        value = "" + reader.readCShortInt();
                        break;
                    case 4: // dayindex
                        value = "" + reader.readushort();
                        break;
                    case 5: // integer
                        int valueInt = reader.readCInt();
                        if (Integer.MAX_VALUE == valueInt) {
                            return null;
                        } else {
                            value = "" + valueInt;
                        }
                        break;
                    case 7: // long
                        long valueLong = reader.readCLong();
                        if (valueLong == Long.MAX_VALUE) {
                            return null;
                        } else {
                            value = "" + valueLong;
                        }
                        break;
                    case 8: // float
                        float floatValue = reader.readCFloat();
                        if (Float.MAX_VALUE == floatValue) {
                            return null;
                        } else {
                            // 特殊处理
                            if (floatValue > 9999999) {
                                // Above 9999999 the value gets two decimals, which keeps it out of
                                // exponent form: 12345678.0 prints as "12345678.00" rather than
                                // "1.2345678E7". Smaller values use plain Java text.
                                value = String.format("%.2f", floatValue);
                            } else {
                                value = "" + floatValue;
                            }
                        }
                        break;
                    case 9: // double
                        double valueDouble = reader.readCDouble();
                        if (valueDouble == Double.MAX_VALUE) {
                            return null;
                        } else {
                            if (valueDouble > 9999999) {
                                value = String.format("%.2f", valueDouble);
                            } else {
                                value = "" + valueDouble;
                            }
                        }
                        break;
                    case 10: // date
                        value = "" + reader.readushort();
                        break;
                    case 11: // bigstring
                        value = JsonUtils.readString(reader, "");
                        break;

                    case 12: // XML short
                        value = JsonUtils.readString(reader, "");
                        break;
                    case 13: // shortstring
                        value = JsonUtils.readString(reader, "");
                        break;
                    case 14:
                        // In debug builds this exception is caught by the catch below, so the cell
                        // comes back as "".
                        if (DebugFlags.isDebug())
                            throw new IllegalStateException("cloud解析异常，请根据具体类型解析");
                        value = JsonUtils.readString(reader, "");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
    }

    /**
     * 4367 协议的云平台响应，数据前带有 guid 与首次请求时间
     */
    public static class PowerCloudResponse extends SkyFund.CloudResponse {

        /**
         * Read from the prefix by unSericalizePrefix.
         */
        public String guid;
        public long firstRequestTime; //首次请求时间

        /**
         * Consumes the prefix before the base class reads its length int: a skipped byte, a
         * short-length UTF-8 guid and two longs, of which only the second is kept. Errors are
         * printed, and parsing continues from wherever the stream stopped.
         */
        @Override
        public void unSericalizePrefix(PacketStream stream) {

            if (stream == null) return;
            //预留输入流进行序列化
            try {
                stream.readByte();
                int guidLen = stream.readShortValue();
                guid = stream.readUtf8String(guidLen);
                long requestTime = stream.readLong();
                firstRequestTime = stream.readLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 回调Log
     */
    public static class CallbackLogger implements SkyStatusListener {
        /**
         * Must be non-null, since both callbacks forward to it without a check.
         */
        public SkyStatusListener delegate;
        public ValueHolder descriptor;

        public CallbackLogger(SkyStatusListener delegate, ValueHolder descriptor, String command, String funcName) {
            // Logging happens once, at construction, and includes the descriptor's value when one
            // is given.
            this.delegate = delegate;
            this.descriptor = descriptor;
            if(descriptor!=null) {
                Logger.INSTANCE.log("SkyFund", "func: " + funcName + " description: " + descriptor.value + " command: " + command);
            }else{
                Logger.INSTANCE.log("SkyFund", "func: " + funcName + " command " + command);
            }
        }

        @Override
        public void onSkyStatusCode(int code, int serialNum) {
            // The log always names sendLongReportCommand, whatever funcName was given at
            // construction.
            if(this.descriptor != null) {
                String str = "func: " + "sendLongReportCommand" + " description: " + this.descriptor.value + " failed: OnSkyError, code: " + code + "serialNum: " + serialNum;
                Logger.INSTANCE.log("SkyFund", str);
            }else {
                String str = "func: sendLongReportCommand failed: OnSkyError, code: " + code + "serialNum: " + serialNum;
                Logger.INSTANCE.log("SkyFund", str);
            }
            this.delegate.onSkyStatusCode(code, serialNum);
        }

        @Override
        public void onSkyEvent(SkyCallbackData data) {
            if(this.descriptor != null) {
                String str = "func: " + "sendLongReportCommand" + " description: " + this.descriptor.value + " success serialNum: " + data.serialNum;
                Logger.INSTANCE.log("SkyFund", str);
            }else {
                String str = "func: " + "sendLongReportCommand" + " success serialNum: " + data.serialNum;
                Logger.INSTANCE.log("SkyFund", str);
            }
            this.delegate.onSkyEvent(data);
        }
    }

    /**
     * A CloudResponse variant whose body may begin with a permission JSON block. Its cell reader
     * returns "--" instead of null for MAX_VALUE cells and does not handle codes 12 to 14 or 20.
     * It has no prefix hook and sets no error code.
     */
    public static class DebtCloudResponse extends SkyMessage {
        public ConnectionStats header = new ConnectionStats();

        public ConnectionState commandHeader = new ConnectionState();

        public ArrayList typeList = new ArrayList();

        public ArrayList result = new ArrayList();

        public int getTotalCount() {
            return this.header.retryCount;
        }

        public int getRecCount() {
            return this.header.receivedBytes;
        }

        public ArrayList getResult() {
            return result;
        }

        public void setResult(ArrayList result) {
            this.result = result;
        }

        public HashMap<String, Integer> nameList = new HashMap<String, Integer>();
        public int rowLength = 0;

        @Nullable
        private String customCharsetName;

        public void setCustomCharsetName(@Nullable String charsetName) {
            customCharsetName = charsetName;
        }

        /**
         * Body: an int length and a flag byte. When the flag is 1, a GB2312 permission string
         * follows, led by its swapped int length, and then the data. The length also counts the
         * flag and permission block, so both are subtracted: 500 with flag 1 and a 96-byte string
         * leaves 500 - 1 - 96 - 4 = 399 data bytes.
         */
        @Override
        public boolean unSerializeBody(byte[] buffer, int offset, int length) {
            super.unSerializeBody(buffer, offset, length);
            PacketStream send_body = new PacketStream(buffer, offset,
                    length, false);
            DataInputStream dataStream = null;

            try {
                int len = send_body.readInt();
                byte isPersistentBulList = send_body.readByte();
                len = len - 1;
                if (isPersistentBulList == 1) {
                    int persisIntBulListLen = send_body.readIntSwapped();
                    String persisBqBulListlStr = send_body.readGb2312String(persisIntBulListLen);
                    handleBBQPermission(persisBqBulListlStr);
                    len = len - persisIntBulListLen - 4;
                }
                if (len > 2 * 1024 * 1024) {
                    return false;
                }
                byte[] data = new byte[len];
                send_body.readBytes(data);

                dataStream = new DataInputStream(new ByteArrayInputStream(
                        data));
                AdvanceReader reader = new AdvanceReader(dataStream);

                if (reader.available() < 10) {
                    throw new Exception("Stream length less than HeaderSize!");
                }
                ReadHeader(reader);

                // 返回格式为 CS1.0 或 CS1.1(数据流压缩)
                if (commandHeader.code > 2 || commandHeader.code == 0) {
                    throw new Exception("Invalid header version! ");
                }
                if (commandHeader.reconnecting && !commandHeader.closed) {
                    if (commandHeader.connected) {
                        byte[] bytes = reader.readBytes(commandHeader.attempts);
                        reader = null;

                        int current = 0;
                        try {
                            // 0x04034b50 为 ZIP 本地文件头标记
                            while (ByteReader.readUnsignedInt(bytes, current) == 0x04034b50L) {
                                ZipEntryReader entryReader = null;
                                try {
                                    entryReader = new ZipEntryReader(Arrays.copyOfRange(bytes, current, bytes.length));
                                    current += entryReader.dataOffset + entryReader.compressedSize;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                ByteArrayInputStream in = new ByteArrayInputStream(entryReader.readEntry());
                                reader = new AdvanceReader(new DataInputStream(in));

                                ArrayList rows = BuildFromStream(reader);
                                if (rows != result) {
                                    result.addAll(rows);
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (reader != null) {
                                reader.close();
                            }
                        }
                    } else // 解析数据
                    {
                        result = BuildFromStream(reader);
                    }

                } else // 解析错误代码
                {
                    // The error text is read and discarded; no error code is kept.
                    ReadString(reader);
                    return false;
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    throw new EOFException();
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                return false;
            } finally {
                if (send_body != null) {
                    send_body.close();
                }
                try {
                    if (dataStream != null) {
                        dataStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private int MAX_STR_ALLOWED = 2 * 1024 * 1024;
        public BbqPermission bbqPermission;

        /**
         * Single quotes are turned into double quotes so the text parses as JSON. Any failure is
         * printed; bbqPermission stays as created once the JSON itself has parsed.
         */
        private void handleBBQPermission(String persisBqBulListlStr) {
            try {
                JSONObject data = new JSONObject(persisBqBulListlStr.replace("'", "\""));
                this.bbqPermission = new BbqPermission();
                data.optInt("subscribeId");
                data.optString("subscribeCondition");
                JSONObject blackLists = data.optJSONObject("blackLists");
                HashMap<String, ArrayList<String>> pid_blackLists = new HashMap<>();
                Iterator<String> it = blackLists.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONArray pid_blackArray = blackLists.getJSONArray(key);
                    ArrayList<String> _pid_blackLists = new ArrayList<>();
                    for (int i = 0; i < pid_blackArray.length(); i++) {
                        String loginId = "" + pid_blackArray.get(i);
                        _pid_blackLists.add(loginId);
                    }
                    pid_blackLists.put(key, _pid_blackLists);
                }
                JSONObject whiteLists = data.optJSONObject("whiteLists");
                HashMap<String, ArrayList<String>> pid_whitLists = new HashMap<>();
                Iterator<String> iterator = whiteLists.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONArray pid_whiteList = whiteLists.getJSONArray(key);
                    ArrayList<String> _pid_whiteList = new ArrayList<>();
                    for (int i = 0; i < pid_whiteList.length(); i++) {
                        String loginId = "" + pid_whiteList.get(i);
                        _pid_whiteList.add(loginId);
                    }
                    pid_whitLists.put(key, _pid_whiteList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public BbqPermission getBbqPermission() {
            return bbqPermission;
        }

        /**
         * 读取记录包头部信息
         */
        private void ReadHeader(AdvanceReader reader) {
            // Same header layout as CloudResponse.ReadHeader, with failures swallowed in the same
            // way.
            try {
                this.commandHeader.code = reader.readCShortInt();
                reader.readByte();
                this.commandHeader.connected = reader.readBoolean();
                this.commandHeader.reconnecting = reader.readBoolean();
                this.commandHeader.closed = reader.readBoolean();
                this.commandHeader.attempts = reader.readCInt();
            } catch (Exception ex) {
            }
        }

        /**
         * Same dispatch as CloudResponse: sentBytes picks layout 1 to 4 and receivedBytes is the
         * row count.
         */
        private ArrayList BuildFromStream(AdvanceReader reader)
                throws Exception {
            this.header.sentBytes = reader.readCInt();
            this.header.receivedBytes = reader.readCInt();
            if (this.header.sentBytes == 1 && this.header.receivedBytes != 0) {
                return BuildFromStreamV1(reader);
            } else if (this.header.sentBytes == 2
                    && this.header.receivedBytes != 0) {
                return BuildFromStreamV2(reader);
            } else if (this.header.sentBytes == 3
                    && this.header.receivedBytes != 0) {
                return BuildFromStreamV3(reader);
            } else if (this.header.sentBytes == 4 && this.header.receivedBytes != 0) {
                return this.BuildFromStreamV4(reader);
            } else {
                return result;
            }
        }

        /**
         * Type bytes up to the terminator 15, as in CloudResponse layout 1.
         */
        private ArrayList BuildFromStreamV1(AdvanceReader reader)
                throws Exception {
            typeList.clear();
            rowLength = 0;

            if (reader.available() == 0)
                return result;

            int type = reader.readByte(); // 第一个值为一个开始符
            typeList.add(type);

            while (type != 15 && reader.available() > 0) {
                rowLength += 1;
                type = reader.readByte();
                typeList.add(type);
            }
            return ReadValues(reader);
        }

        private ArrayList BuildFromStreamV2(AdvanceReader reader)
                throws Exception {
            this.header.retryCount = reader.readCInt();
            this.header.compressed = reader.readBoolean();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();

            if (this.header.compressed) {
                int buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);

                buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);
            }

            typeList.clear();
            rowLength = 0;

            int type = reader.readByte(); // 第一个值为一个开始符
            typeList.add(type);

            while (type != 15 && reader.available() > 0) {
                rowLength += 1;
                type = reader.readByte();
                typeList.add(type);
            }
            return ReadValues(reader);

        }

        private ArrayList BuildFromStreamV3(AdvanceReader reader)
                throws Exception {
            typeList.clear();
            this.rowLength = reader.readCInt();
            if (this.rowLength > 0) {

                for (int i = 0; i < this.rowLength; i++) {
                    String name = JsonUtils.readString(reader, null);

                    nameList.put(name, typeList.size());

                    int type = reader.readByte();
                    typeList.add(type);
                }
                int cell_start = reader.readByte(); // 第一个值为一个开始符
                return ReadValues(reader);
            } else {
                return result;
            }
        }

        private ArrayList BuildFromStreamV4(AdvanceReader reader)
                throws Exception {
            typeList.clear();
            reader.readCInt();
            this.header.compressed = reader.readBoolean();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();
            reader.readCInt();
            if (this.header.compressed) {
                int buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);

                buffer = reader.readCInt();
                if (buffer > 0)
                    reader.readBytes(buffer);
            }
            this.rowLength = reader.readCInt();
            if (this.rowLength > 0) {
                for (int i = 0; i < this.rowLength; i++) {
                    String name = JsonUtils.readString(reader, null);
                    nameList.put(name, typeList.size());

                    int type = reader.readByte();
                    typeList.add(type);
                }
                int cell_start = reader.readByte(); // 第一个值为一个开始符
                return ReadValues(reader);
            } else {
                return result;
            }
        }

        /**
         * 读取一个字符串
         */
        private String ReadString(AdvanceReader reader) {
            try {
                int length = -1;
                length = reader.readCInt();
                if (length < 0 || length > MAX_STR_ALLOWED)
                    throw new Exception("Invalid string format!");

                if (length == 0)
                    return "";

                byte[] bytes = reader.readBytes(length);
                return new String(bytes);
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Type 20 has no special case here; it falls to the default, reads nothing and gives an
         * empty cell. Types 4 and 10 become formatted day indexes, and 15 ends the row.
         */
        private ArrayList ReadValues(AdvanceReader reader) throws Exception {
            ArrayList rows = new ArrayList();
            try {
                for (int i = 0; i < this.header.receivedBytes; i++) {
                    ArrayList rowItem = new ArrayList();
                    for (int j = 0; j < typeList.size(); j++) {
                        String columnValue = readDataByType(reader, StringUtils.parseIntOrZero(typeList.get(j).toString()));

                        if (StringUtils.parseIntOrZero(typeList.get(j).toString()) == 4 || StringUtils.parseIntOrZero(typeList.get(j).toString()) == 10) {
                            columnValue = DateFormatHelper.getInstance().formatDayIndex(StringUtils.parseIntOrDefault(columnValue, 0));
                        }

                        if (StringUtils.parseIntOrZero(typeList.get(j).toString()) == 15)
                            // 在编码为1时出现15时的处理
                            break;
                        rowItem.add(columnValue);
                    }
                    rows.add(rowItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rows;
        }



        //读取指定数值
        private String readDataByType(AdvanceReader reader, int type) {
            // MAX_VALUE cells return "--" here. Codes 12, 13, 14 and 20 are not listed, so they
            // read nothing and return "".
            String value = "";
            try {
                switch (type) {
                    case 1: // string
                        value = SkyFund.isCharsetName(customCharsetName) ? JsonUtils.readCharsetString(reader, customCharsetName) : JsonUtils.readString(reader, "");
                        break;
                    case 2: // byte
                        value = "" + reader.readByte();
                        break;
                    case 0: // bool
                        boolean bool = reader.readBoolean();
                        return bool ? "True" : "False";
                    case 3: // short
                        value = "" + reader.readCShortInt();
                        break;
                    case 4: // dayindex
                        value = "" + reader.readushort();
                        break;
                    case 5: // integer
                        int valueInt = reader.readCInt();
                        if (Integer.MAX_VALUE == valueInt) {
                            return "--";
                        } else {
                            value = "" + valueInt;
                        }
                        break;
                    case 7: // long
                        long valueLong = reader.readCLong();
                        if (valueLong == Long.MAX_VALUE) {
                            return "--";
                        } else {
                            value = "" + valueLong;
                        }
                        break;
                    case 8: // float
                        float floatValue = reader.readCFloat();
                        if (Float.MAX_VALUE == floatValue) {
                            return "--";
                        } else {
                            // 特殊处理
                            if (floatValue > 9999999) {
                                value = String.format("%.2f", floatValue);
                            } else {
                                value = "" + floatValue;
                            }
                        }
                        break;
                    case 9: // double
                        double valueDouble = reader.readCDouble();
                        if (valueDouble == Double.MAX_VALUE) {
                            return "--";
                        } else {
                            if (valueDouble > 9999999) {
                                value = String.format("%.2f", valueDouble);
                            } else {
                                value = "" + valueDouble;
                            }
                        }
                        break;
                    case 10: // date
                        value = "" + reader.readushort();
                        break;
                    case 11: // bigstring
                        value = JsonUtils.readString(reader, "");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
    }
}
