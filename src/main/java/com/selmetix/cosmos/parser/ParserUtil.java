/*
 * Converts an ITableFrame into a QuoteResponse. parserCosmosRsp first copies the table properties
 * into the response groups under upper-cased names. It then walks the result set row by row,
 * building one QuoteItem per column through getFieldValue, getPrecise and setFormatValue, adding a
 * TRADINGDATE item for TIME or LTC_MINUTE columns, and collecting each row's items into one
 * Security. setFormatValue resolves a numeric code through FieldMapping and derives highValue and
 * text from lowValue, so it must run after those are filled.
 */
package com.selmetix.cosmos.parser;

import android.text.TextUtils;

import com.selmetix.cosmos.tbapi2.DataType;
import com.selmetix.cosmos.tbapi2.FieldInfo;
import com.selmetix.cosmos.tbapi2.ICosmosResultSet;
import com.selmetix.cosmos.tbapi2.ITableFrame;
import com.selmetix.cosmos.tbapi2.ITableProperties;

import market.fields.FieldMapping;
import app.model.ItemIndex;
import app.model.QuoteGroups;
import app.model.QuoteItem;
import app.model.QuoteResponse;
import app.model.Security;
import app.util2.StringParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public class ParserUtil {
    /**
     * Numeric and time attributes set lowValue and highValue from the attribute's string form,
     * strings set text, and every other type, including kchar, kshort and kFloat, becomes kUnknown
     * with empty text and zero flags.
     */
    private static QuoteItem buildPropField(ITableProperties.BaseAttr value){
        QuoteItem propsField = new QuoteItem();
        switch (value.dataType){
            case kInt:
            case kLong:
            case kDouble:
            case KPrice64:
            case kLTCTime:
                propsField.lowValue = Double.parseDouble(value.getAttrValue().toString());
                propsField.highValue = Double.parseDouble(value.getAttrValue().toString());
                propsField.dataType = value.dataType;
                propsField.flags = value.flag;
                break;
            case kString:
                propsField.text = value.getAttrValue().toString();
                propsField.dataType = value.dataType;
                propsField.flags = value.flag;
                break;
            default:
                propsField.text = "";
                propsField.dataType = DataType.kUnknown;
                propsField.flags = 0;
                break;
        }
        return propsField;
    }
    private static Object getFieldValue(QuoteItem quoteItem, ICosmosResultSet cosmosResultSet, int val) {
        // Stays the empty string for any type not listed below, or when a string read throws
        // IOException, whose stack trace is printed instead.
        Object ret = "";
        switch (quoteItem.dataType) {
            case kchar:
                ret = cosmosResultSet.getByte(val);
                break;
            case kshort:
                ret = cosmosResultSet.getShort(val);
                break;
            case kInt:
                ret = cosmosResultSet.getInt(val);
                break;
            case kLong:
                ret = cosmosResultSet.getLong(val);
                break;
            case kDouble:
                ret = cosmosResultSet.getDouble(val);
                break;
            case KPrice64:
                ret = cosmosResultSet.getPrice64(val);
                break;
            case kFloat:
                ret = cosmosResultSet.getFloat(val);
                break;
            case kString:
                try {
                    ret = cosmosResultSet.getString(val);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case kVString:
                try {
                    ret = cosmosResultSet.getVString(val);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case kDict:
                ret = cosmosResultSet.getDict(val);
                break;
            case kLTCTime:
                // Time cells are decoded from their sign-magnitude form rather than read raw.
                ret = parserLtcTime(cosmosResultSet, val);
                break;
        }
        return ret;
    }

    public static QuoteResponse parserCosmosRsp(ITableFrame frame) {
        int colCount = frame.getTableMeta().getFieldCount();
        QuoteResponse rsp = new QuoteResponse();
        HashMap<String, List<QuoteItem>> mMapProp = new HashMap<>();

        if (frame.getTableProperties() != null) {
            // Multi-day properties give a list with one item per attribute under each name;
            // otherwise each name gets a one-item list. Names are upper-cased, so two names
            // differing only in case overwrite each other and the later entry wins.
            if (frame.getTableProperties().getMultiDay()) {
                for (Map.Entry<String, ITableProperties.BaseAttr[]> entry : frame.getTableProperties().getTreeMaps().entrySet()) {
                    ITableProperties.BaseAttr[] baseAttr = entry.getValue();
                    List<QuoteItem> quoteFields = new ArrayList<>();
                    for (ITableProperties.BaseAttr attr : baseAttr) {
                        quoteFields.add(buildPropField(attr));
                    }
                    mMapProp.put(entry.getKey().toUpperCase(), quoteFields);
                }
            } else {
                for (Map.Entry<String, ITableProperties.BaseAttr> entry : frame.getTableProperties().getTreeMap().entrySet()) {
                    QuoteItem propsField = buildPropField(entry.getValue());
                    List<QuoteItem> quoteFields = new ArrayList<>();
                    quoteFields.add(propsField);
                    mMapProp.put(entry.getKey().toUpperCase(), quoteFields);
                }
            }
            QuoteGroups sharedGroups = rsp.groups;
            // Throws NullPointerException if the response has no groups object.
            Objects.requireNonNull(sharedGroups);

            for (Map.Entry<String, List<QuoteItem>> entry : mMapProp.entrySet()) {
                sharedGroups.itemsByKey.put(entry.getKey(), entry.getValue());
            }
        }
        // Column keys in order, filled from the first row only, because later rows find the list
        // already at colCount entries.
        ArrayList<String> mItemKeys = new ArrayList<>();
        while (frame.getCosmosResultSet().next()) {
            Security security = new Security();
            ArrayList<QuoteItem> timeFields = new ArrayList<>();
            for (int i = 0; i < colCount; i++) {
                QuoteItem quoteItem = new QuoteItem();
                // fieldNumber holds the current row position minus one, not a column number;
                // groupId holds the column.
                quoteItem.fieldNumber = frame.getCosmosResultSet().getCurRow()-1;
                quoteItem.groupId = i;
                quoteItem.status = frame.getCosmosResultSet().getFlag(i);
                FieldInfo info = frame.getTableMeta().getFieldInfo(i);
                if (null != info) {
                    quoteItem.valid = info.getFieldHasCellFlag();
                    quoteItem.flags = info.getFieldFlag();
                    quoteItem.dataType = info.getFieldType();
                    quoteItem.key = info.getFieldName().toUpperCase();
                    quoteItem.mode = getPrecise(quoteItem.valid,quoteItem.status, quoteItem.flags);

                    Object valueObj = getFieldValue(quoteItem, frame.getCosmosResultSet(), i);
                    // When both low status bits are set, the cell counts as having no data: values
                    // are zeroed and text is "-". setFormatValue then keeps that text because it
                    // is not empty.
                    if ((quoteItem.status & 0x03) == 3) {
                        quoteItem.lowValue = 0;
                        quoteItem.highValue = 0;
                        quoteItem.text = "-";
                    } else {
                        switch (quoteItem.dataType) {
                            case kchar:
                            case kshort:
                            case kInt:
                            case kLong:
                            case kDouble:
                            case KPrice64:
                            case kFloat:
                                // The value goes through its string form, so byte, short, float
                                // and Price64 results all end up as a double in lowValue.
                                quoteItem.lowValue = Double.parseDouble(String.valueOf(valueObj));
                                break;
                            case kLTCTime:
                                // The time is read in GMT. For LTC_MINUTE, lowValue is minutes
                                // since midnight, so 09:30:15 gives 570. Other keys pack it as
                                // HHMMSS, so the same time gives 93015.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                                calendar.setTimeInMillis(Long.parseLong(String.valueOf(valueObj)));
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                int min = calendar.get(Calendar.MINUTE);
                                int sec = calendar.get(Calendar.SECOND);
                                if ("LTC_MINUTE".equals(quoteItem.key)) {
                                    quoteItem.lowValue = min + hour * 60;
                                } else {
                                    quoteItem.lowValue = min * 100 + hour * 10000 + sec;
                                }

                                if ("TIME".equals(quoteItem.key) || "LTC_MINUTE".equals(quoteItem.key)) {
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;//月份从0开始,所以需要加一
                                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                                    QuoteItem tradingDate = new QuoteItem();
                                    tradingDate.fieldNumber = frame.getCosmosResultSet().getCurRow()-1;
                                    tradingDate.key = "TRADINGDATE";
                                    tradingDate.precision = 1;
                                    // Packs the date as yyyyMMdd digits into a double. These extra
                                    // items skip setFormatValue and keep precision 1.
                                    double vdate = day + month * 100 + year * 10000;
                                    tradingDate.lowValue = vdate;
                                    tradingDate.highValue = vdate;
                                    tradingDate.text = String.valueOf(vdate);
                                    timeFields.add(tradingDate);
                                }

                                break;
                            default:
                                quoteItem.text = valueObj.toString();
                                break;
                        }
                    }
                    setFormatValue(quoteItem);
                    if (mItemKeys.size() < colCount) {
                        mItemKeys.add(quoteItem.key);
                    }

                }
                // The row's Security takes its code from the WINDCODE column's text.
                if ("WINDCODE".equals(quoteItem.key)) {
                    security.code = quoteItem.text;
                }    
                rsp.itemIndex.addItem(quoteItem);
                security.addItem(quoteItem);
            }
            // Adds TRADINGDATE once after the column keys, so the key list ends at colCount plus
            // one entry.
            if (timeFields.size() > 0 && mItemKeys.size() < colCount+1) {
                mItemKeys.add("TRADINGDATE");
            }
            for (int i = 0;i < timeFields.size(); ++i) {
                // Derived date items take the group number just past the last real column.
                timeFields.get(i).groupId = colCount;
                rsp.itemIndex.addItem(timeFields.get(i));
                security.addItem(timeFields.get(i));
            }

            // Version and count come from the frame, so every row writes the same values.
            rsp.itemIndex.version =  frame.getQueryTime();
            rsp.itemIndex.count = frame.getTotalRecords();
            ItemIndex index = rsp.itemIndex;
            frame.getRowBegin();
            Objects.requireNonNull(index);
            Objects.requireNonNull(rsp.itemIndex);
            ItemIndex index1 = rsp.itemIndex;
            frame.getCosmosResultSet().getCurRow();
            Objects.requireNonNull(index1);
            rsp.itemIndex.keys = mItemKeys;
            // The item index and the securities both refer to this one key list, so a change
            // through either is seen by both.
            rsp.securities.codes = mItemKeys;
            rsp.securities.addSecurity(security);
        }
        return rsp;
    }

    public static long parserLtcTime(ICosmosResultSet CosmosResultSet, int colIndex) {
        // The low 47 bits hold the magnitude, bit 47 holds the sign.
        ICosmosResultSet cosmosResultSet = CosmosResultSet;
        if (cosmosResultSet == null) {
            return 0;
        }
        long lVal = cosmosResultSet.getLTCTime(colIndex);
        // Keeps the low 47 bits. The shifted constant tests bit 47, so 0x0000800000000005 yields
        // -5, and bits above 47 are ignored.
        long value = 0x00007FFFFFFFFFFFL & lVal;

        if ((lVal & 0x00008000L << 32) != 0)
            value = -value;
        return value;
    }

    /**
     * True only for the eighteen listed field numbers; any other value, negatives included, gives
     * false.
     */
    public static boolean isMoneyIndicator(int fieldNumber) {
        return fieldNumber == 463 || fieldNumber == 464 || fieldNumber == 465 || fieldNumber == 466 ||
                fieldNumber == 467 || fieldNumber == 468 || fieldNumber == 469 || fieldNumber == 470 ||
                fieldNumber == 379 || fieldNumber == 380 || fieldNumber == 381 || fieldNumber == 382 ||
                fieldNumber == 390 || fieldNumber == 428 || fieldNumber == 392 || fieldNumber == 395 ||
                fieldNumber == 398 || fieldNumber == 401;
    }

    public static void setFormatValue(QuoteItem quoteItem){
        if (quoteItem == null){
            return ;
        }
        if ("AVGPRICE".equals(quoteItem.key)) {
            // The rename happens before the lookup, so the mapping is searched under AVERAGEPRICE.
            quoteItem.key = "AVERAGEPRICE";
        }
        // Resolve the indicator code of the field name
        String key = quoteItem.key;
        int precision;
        if (TextUtils.isEmpty(key)) {
            // A null or empty key gets code -1 and none of the special cases below.
            precision = -1;
        } else {
            // Called before every lookup, so nameToCode is filled even on first use.
            FieldMapping.loadFieldNames();
            // The lookup key is upper-cased, so a lower-case item key still resolves.
            String code = FieldMapping.nameToCode.get(key.toUpperCase());
            if (code == null) {
                // A key without an alias gets code 99 if it is LTC_MINUTE; any other key is passed
                // to StringParser.parseInt itself.
                if ("LTC_MINUTE".equals(key)) {
                    precision = 99;
                } else {
                    if (!key.startsWith("_") && !"STOPSTATUS".equals(key)) {
                        "UNDEFINED".equals(key);
                    }
                    precision = StringParser.parseInt(key);
                }
            } else {
                precision = StringParser.parseInt(code);
            }
        }
        quoteItem.precision = precision;
        // highValue is derived from lowValue by the resolved code. For example, code 189 with
        // lowValue 1250 gives 12.5, and code 879 divides by 10000 instead.
        if(quoteItem.precision == 189){
            quoteItem.highValue = quoteItem.lowValue/100.0;
        }else if(quoteItem.precision == 879){
            quoteItem.highValue = quoteItem.lowValue/10000.0;
        }else if(quoteItem.precision == 79 && quoteItem.lowValue == 0.0){
            quoteItem.lowValue = 0.0; quoteItem.highValue = 0.0; quoteItem.text = "-";
        }else{
            quoteItem.highValue = quoteItem.lowValue;
        }
        // Text is filled from highValue only when still empty and the type is numeric or time, so
        // "-" and string texts are kept. For example, highValue 12.5 gives text "12.5".
        if (TextUtils.isEmpty(quoteItem.text) && (quoteItem.dataType == DataType.kchar
                || quoteItem.dataType == DataType.kshort || quoteItem.dataType == DataType.kInt
                || quoteItem.dataType == DataType.kLong || quoteItem.dataType == DataType.kDouble
                || quoteItem.dataType == DataType.KPrice64 || quoteItem.dataType == DataType.kFloat
                || quoteItem.dataType == DataType.kLTCTime)) {
            quoteItem.text = String.valueOf(quoteItem.highValue);
        }
    }

    /**
     * Returns -1 when the field has no cell or the status marks no data. Otherwise bits 4 to 7 of
     * status give the precision minus one. When those bits are zero, it falls back to the low
     * nibble of flag.
     */
    public static int getPrecise(boolean hasCell,int status, int flag) {
        int precise = -1;
        if(!hasCell){
            return precise;
        }
        if ((status & 0x03) == 0x03) { // 字段这一状态值没有数据
            return precise;
        }
        // For example, status 0x35 gives levelInfo 3 and precision 2. Status 0x01 with flag 0x23
        // gives levelInfo 0 and flag type 3, so precision is also 2.
        int levelInfo = ((status & 0xFF) >> 4);
        if (levelInfo == 0) {
            int type = flag & 0xF;
            // A flag nibble of zero leaves precision at -1.
            if (type - 1 >= 0)
                precise = type - 1;
        } else
            precise = levelInfo - 1;

        return precise;// 数据的精度
    }
}
