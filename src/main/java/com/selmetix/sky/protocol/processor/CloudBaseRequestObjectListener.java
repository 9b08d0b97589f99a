/*
 * Decodes a byte-list response into rows of string values and hands them to a list callback.
 * render copies the bytes into an AdvanceReader and reads a fixed header into commandHeader. It
 * then either reports an error string, parses the body directly, or walks a block of zip entries
 * and parses each payload. Parsing reads a version and record count into header, collects column
 * type codes into typeList, then reads recCount rows and turns each value into a string by its
 * type. header, typeList, rowLength and result are instance state rewritten by each parse, and
 * result is what CloudUtil.cloudSerial receives.
 */
package com.selmetix.sky.protocol.processor;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.impl.BaseRequestListListener;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.impl.BaseWMMSkyListData;
import com.selmetix.sky.protocol.model.Error;
import com.selmetix.sky.protocol.model.Token;
import com.selmetix.sky.protocol.model.WUDSReportHeader;
import com.selmetix.sky.protocol.model.util.CloudUtil;
import com.selmetix.sky.utils.AdvanceReader;
import com.selmetix.sky.utils.NumberUtils;

import app.sky.util.JsonUtils;
import app.protocol.codec.ConnectionState;
import app.protocol.codec.ZipEntryReader;
import app.protocol.codec.ByteReader;
import app.util2.DateFormatHelper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class CloudBaseRequestObjectListener extends
        BaseRequestObjectListener<BaseWMMSkyListData<Byte>> {

    public WUDSReportHeader header;
    public ConnectionState commandHeader;
    /**
     * Column type codes of the block being parsed. The BuildFromStream variants rebuild it, and
     * ReadValues uses it to drive each row.
     */
    public ArrayList typeList;
    /**
     * Rows delivered to the callback. BuildFromStream returns this same list when there is nothing
     * to read, and render relies on that identity to avoid adding the list to itself.
     */
    public ArrayList result;
    public int rowLength;
    /**
     * Upper bound on a ReadString length: 1024 * 2 * 1024 = 2,097,152 bytes.
     */
    private int MAX_STR_ALLOWED = 1024 * 2 * 1024;
    /**
     * 回调接口
     **/
    public BaseRequestListListener mResults;
    /**
     * 结构标示符
     **/
    public int cloudSerialCode;

    public CloudBaseRequestObjectListener(BaseRequestListListener results, int cloudSerialCode) {
        this.header = new WUDSReportHeader();
        this.commandHeader = new ConnectionState();
        this.typeList = new ArrayList();
        this.result = new ArrayList();
        rowLength = 0;
        this.mResults = results;
        this.cloudSerialCode = cloudSerialCode;
    }

    /**
     * Dispatches on the version read from the stream. A version other than 1, 2 or 3, or a record
     * count of zero, returns result without reading further. For example, version 2 with recCount
     * 0 returns result unchanged.
     */
    private ArrayList BuildFromStream(AdvanceReader streamReader) throws Exception {
        ArrayList wret = null;

        //the difference between V1 and V2 is writing reportinfo and privilegeinfos
        //in V2 version
        header.version = streamReader.readCInt();
        header.recCount = streamReader.readCInt();

        if (header.version == 1 && header.recCount != 0) {
            wret = BuildFromStreamV1(streamReader);
        } else if (header.version == 2 && header.recCount != 0) {
            wret = BuildFromStreamV2(streamReader);
        } else if (header.version == 3 && header.recCount != 0) {
            wret = BuildFromStreamV3(streamReader);
        } else {
            wret = result;
        }

        return wret;
    }

    /**
     * Type bytes are read until code 0xF (15) or the end of input, and the 15 itself is kept as
     * the last type. For the bytes 1, 5, 15, typeList becomes [1, 5, 15] and rowLength ends at 2,
     * because it counts only the bytes after the first.
     */
    private ArrayList BuildFromStreamV1(AdvanceReader dr) throws Exception {
        int n;
        int byType;
        typeList.clear();
        rowLength = 0;
        // An empty stream returns result before any type byte is read.
        if (dr.available() == 0) {
            return result;
        }
        byType = dr.readByte();
        n = byType;
        typeList.add(new Integer(n));
        while (n != 0XF && dr.available() > 0) {
            rowLength++;
            byType = dr.readByte();
            n = byType;
            typeList.add(new Integer(n));
        }
        return ReadValues(dr);
    }

    private ArrayList BuildFromStreamV2(AdvanceReader dr) throws Exception {
        // Uses the same type-list layout as V1, preceded by a total count, a privilege flag and
        // four reserved ints.
        this.header.totalCount = dr.readCInt();

        //Read PrivilegeInfo
        this.header.hasPrivilegeInfos = dr.readBoolean();

        //read reserve information
        header.reserve1 = dr.readCInt();
        header.reserve2 = dr.readCInt();
        header.reserve3 = dr.readCInt();
        header.reserve4 = dr.readCInt();

        int len = 0;
        // Two length-prefixed privilege blocks are read and discarded. A length greater than the
        // remaining bytes throws, which ends this parse.
        if (header.hasPrivilegeInfos) {
            len = dr.readCInt();
            if (len > dr.available()) {
                throw (new Exception("Invalid privilege info length!"));
            }
            if (len > 0) {
                dr.readBytes(len);
            }

            len = dr.readCInt();
            if (len > dr.available()) {
                throw (new Exception("Invalid privilege info length!"));
            }
            if (len > 0) {
                dr.readBytes(len);
            }
        }

        int n;
        int byType;
        typeList.clear();
        rowLength = 0;
        byType = dr.readByte();
        n = byType;
        typeList.add(new Integer(n));
        while (n != 0XF && dr.available() > 0) {

            rowLength++;
            byType = dr.readByte();
            n = byType;
            typeList.add(new Integer(n));
        }

        return ReadValues(dr);
    }

    /**
     * Reads an explicit column count, then for each column a name string that is discarded and a
     * type byte. This list holds no 15 terminator, so ReadValues reads every column.
     */
    private ArrayList BuildFromStreamV3(AdvanceReader dr) throws Exception {

        typeList.clear();
        rowLength = dr.readCInt();
        int totalLength = rowLength;
        if (rowLength > 0) {
            for (int i = 0; i < totalLength; i++) {

                // Ignore field name
                JsonUtils.readString(dr, null);
                int byType = dr.readByte();
                typeList.add(byType);
            }
            // One byte following the column list is consumed and not stored.
            dr.readByte();
            return ReadValues(dr);
        } else {
            return result;
        }
    }

    /**
     * Fills commandHeader in a fixed order: a short code, a reserved byte, three booleans and an
     * int. A read failure is swallowed, and the fields not yet reached keep their previous values.
     */
    private void ReadHeader(AdvanceReader dr) {
        try {

            commandHeader.code = dr.readCShortInt();

            // reserved byte
            dr.readByte();

            commandHeader.connected = dr.readBoolean();

            commandHeader.reconnecting = dr.readBoolean();

            commandHeader.closed = dr.readBoolean();

            commandHeader.attempts = dr.readCInt();

        } catch (Exception e) {
        }
    }

    /**
     * Returns length-prefixed bytes decoded with the platform default charset. A length of zero
     * gives an empty string. A negative length, one above MAX_STR_ALLOWED, or any read error gives
     * null.
     */
    private String ReadString(AdvanceReader dr) {
        String ret;
        int len = 0;
        try {
            len = dr.readCInt();
            if (len < 0 || len > MAX_STR_ALLOWED) {
                throw (new Exception("Invalid string format!"));
            }

            if (len == 0) {
                ret = "";
            } else {
                byte[] bs = dr.readBytes(len);
                ret = new String(bs);
            }
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }

    /**
     * Builds header.recCount rows, each a list with one value per type code. An exception stops
     * all reading and returns only the rows completed so far, because a partial row is added only
     * after its inner loop ends.
     */
    private ArrayList ReadValues(AdvanceReader dr) throws Exception {

        int i = 0;
        ArrayList ret = new ArrayList();
        ArrayList r = null;
        String s = null;
        try {
            for (i = 0; i < header.recCount; i++) {
                r = new ArrayList();

                for (int j = 0; j < typeList.size(); j++) {

                    // Type 15 has no case in readDataByType, so no bytes are read for it.
                    s = readDataByType(dr, NumberUtils.valueOfInt(typeList.get(j).toString()));

                    // Types 4 and 10 are read as unsigned shorts and converted here from a day
                    // index into a formatted date.
                    if ((NumberUtils.valueOfInt(typeList.get(j).toString()) == 4) ||
                            (NumberUtils.valueOfInt(typeList.get(j).toString()) == 10)) {
                        s = DateFormatHelper.getInstance().formatDayIndex(NumberUtils.valueOfInt(s));
                    }

                    // The terminator ends the row before it is added. A V1 list [1, 5, 15]
                    // therefore gives rows of two values.
                    if (NumberUtils.valueOfInt(typeList.get(j).toString()) == 15) {
                        break;
                    }

                    r.add(s);
                }

                ret.add(r);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reads one value of the given type code and returns it as text. Codes with no case, such as
     * 3, 6 or 15, read nothing and return an empty string. A read failure prints the trace and
     * returns ret, which is still the empty string in every case.
     */
    private String readDataByType(AdvanceReader dr, int type) {
        String ret = "";
        switch (type) {
            case 0:// bool
                try {
                    // Appending to the empty string turns the boolean into "true" or "false".
                    ret += dr.readBoolean();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 1:// string
                try {
                    ret = JsonUtils.readString(dr, "");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 2:// byte
                try {
                    ret += dr.readByte();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 4:// date
                try {
                    ret += dr.readushort();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 5:// 32int
                try {
                    ret += dr.readCInt();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 7:// 64int
                try {
                    ret += dr.readCLong();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 8:// float
                try {
                    ret += dr.readCFloat();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 9:// double
                try {
                    double a = dr.readCDouble();
                    // Double.MAX_VALUE is returned as null instead of text, so a row can contain
                    // null entries.
                    if (a == Double.MAX_VALUE) {
                        ret = null;
                        break;
                    }
                    ret += a;
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }

            // Read the same way as type 4, and formatted the same way in ReadValues.
            case 10://record date time
                try {
                    ret += dr.readushort();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            case 11:// small string
                try {
                    ret = JsonUtils.readString(dr, "");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }

        }
        return ret;
    }

    @Override
    public void onError(Error error, Token<?> token, BaseHandle skyNetUtil, Object id) {
        // Errors from the request layer pass straight through to the list callback.
        mResults.onError(error, token, skyNetUtil, id);
    }

    @Override
    public void render(BaseWMMSkyListData<Byte> data) {

        // The boxed byte list is unboxed into an array so it can be read through a
        // DataInputStream.
        ArrayList<Byte> temp = data.getList();
        byte[] byTemp = new byte[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            byTemp[i] = temp.get(i);
        }


        try {

            DataInputStream srFlow = new DataInputStream(new ByteArrayInputStream(byTemp));
            AdvanceReader srReader = new AdvanceReader(srFlow);
            int len = srReader.available();
            // Input shorter than 10 bytes ends rendering through the outer catch, and the callback
            // is not called.
            if (len < 10) {
                throw (new Exception("Stream length less than HeaderSize!"));
            }

            ReadHeader(srReader);
            // Code 0 and any code above 2 are rejected. For example, code 3 throws and is caught
            // below without notifying mResults.
            if (commandHeader.code > 2 || commandHeader.code == 0) {
                throw (new Exception("Invalid header version! "));
            }

            // When reconnecting is false or closed is true, the rest of the stream is an error
            // message. It is passed as the id argument of onError, together with Error.DataError,
            // and may be null if ReadString fails.
            if (!commandHeader.reconnecting || commandHeader.closed) {
                String err = ReadString(srReader);
                mResults.onError(Error.DataError, null, null, err);
                return;
            }


            // When connected is false the body is parsed in place. Otherwise it is a block of zip
            // entries whose byte length is taken from attempts.
            if (!commandHeader.connected){
                try {
                    // A parse failure returns before the callback, so no rows are delivered.
                    result = BuildFromStream(srReader);

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }else{

                // The declared zip block length must not be negative and must fit in the bytes
                // that remain.
                if (commandHeader.attempts < 0 || commandHeader.attempts > srReader.available()) {
                    throw (new Exception("Invalid zip block length!"));
                }
                byte[] zipBlock = srReader.readBytes(commandHeader.attempts);

                ZipEntryReader entryReader = null;
                AdvanceReader srFlowIn = null;;
                int start = 0;
                try {
                    // zip local file header signature
                    while ((ByteReader.readUnsignedInt(zipBlock, start) == 0x04034b50)) {
                        try {
                            entryReader = new ZipEntryReader(Arrays.copyOfRange(zipBlock, start, zipBlock.length));
                            start += entryReader.dataOffset + entryReader.compressedSize;
                        }catch (Exception cex){
                            cex.printStackTrace();
                            // If the entry header cannot be parsed, entryReader becomes null and
                            // start does not advance. The readEntry call below then throws, and
                            // the loop breaks.
                            entryReader = null;
                        }
                        try {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(entryReader.readEntry());
                            srFlowIn = new AdvanceReader(new DataInputStream(inputStream));
                            // Each entry is parsed with the shared header and typeList, so every
                            // entry overwrites the version and record count of the one before.
                            ArrayList rows = BuildFromStream(srFlowIn);
                            // An entry with nothing to read returns result itself, which is
                            // skipped here. Rows are appended to the existing result without
                            // clearing it first, so rows already in it stay in front.
                            if (rows != result) {
                                result.addAll(rows);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }finally {
                    // srFlowIn holds the reader of the most recent entry opened, and that reader
                    // is closed here.
                    if (srFlowIn != null) {
                        srFlowIn.close();
                    }

                }
            }


            try {
                // This also runs when the zip loop broke early, so the callback receives the rows
                // gathered up to that point.
                CloudUtil.cloudSerial(mResults, result, cloudSerialCode);
            } catch (Exception e) {
                e.printStackTrace();

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
