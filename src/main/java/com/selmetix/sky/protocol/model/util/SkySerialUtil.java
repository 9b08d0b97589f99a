/*
 * Reads and writes objects against a binary PacketStream by reflection, driven by SerialUnits
 * annotations on their fields. findUnits gathers the annotated fields of a class and its
 * superclasses that list a given serial code, sorts them by the position given for that code, and
 * can cache the list in a static map shared by all callers. serialClass walks that list and asks
 * readClassValue for each field; readClassValue picks a wire layout from the type and recurses
 * into nested objects and lists. serialWriteClass and writeFieldValue walk the same list to emit
 * matching layouts, and writeStreamData handles list elements. Reading and writing must use the
 * same serial code so fields appear in the same order; serialJSON fills an object from JSON
 * instead.
 */
package com.selmetix.sky.protocol.model.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkyResponseConverter;
import com.selmetix.sky.protocol.interf.SkySerialList;
import com.selmetix.sky.protocol.model.Char8Date;
import com.selmetix.sky.protocol.model.CommondString;
import com.selmetix.sky.protocol.model.DateTicks;
import com.selmetix.sky.protocol.model.HugeGB2312String;
import com.selmetix.sky.protocol.model.HugeGBKString;
import com.selmetix.sky.protocol.model.HugeString;
import com.selmetix.sky.protocol.model.HugeZipString;
import com.selmetix.sky.protocol.model.Skip;
import com.selmetix.sky.utils.NumberUtils;

import app.net.packet.PacketStream;
import app.login.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SkySerialUtil {

    /**
     * Keyed by class name and serial code, so each serial code of a class has its own cached list.
     */
    private static final Map<String, List<OrderUnit>> CLASS_LIST_MAP = new ConcurrentHashMap<String, List<OrderUnit>>();

    /**
     * One annotated field chosen for a serial code, together with the settings from its
     * SerialUnits annotation that the read path needs.
     */
    public static class OrderUnit implements Comparable<OrderUnit> {

        public Field field;

        /**
         * Position of the field within the chosen serial code, taken from the matching SerialUnit
         * entry; it is the only sort key.
         */
        public int value;

        /**
         * Passed unchanged to the custom converter as its original-class argument.
         */
        public Class<?> originalClazz;

        /**
         * Converter type; readClassValue uses it only when isConverter accepts it.
         */
        public Class<? extends SkyResponseConverter> parseClazz;
        /**
         * When above zero, this replaces the element count read for an ArrayList field; the count
         * prefix is still consumed from the stream.
         */
        public int testListSize = -1;

        public OrderUnit(Field field, int value, SerialUnits units) {
            this.field = field;
            this.value = value;
            this.originalClazz = units.original();
            this.parseClazz = units.parseClazz();
            this.testListSize = units.testListSize();
        }

        public Field getField() {
            return field;
        }

        @Override
        public int compareTo(OrderUnit o) {
            // Sorts in ascending order of position, so a field with position 1 is read or written
            // before a field with position 3.
            return value - o.value;
        }
    }

    /**
     * Builds a new converter instance on every call through its no-arg constructor, then hands the
     * whole decoding of this field to it. The converter reads from the stream itself.
     */
    private static Object convert(@NonNull Object result, OrderUnit orderUnit, Class<?> cls, Field field, PacketStream stream) throws Exception {
        if (orderUnit == null || cls == null) {
            return null;
        }
        SkyResponseConverter converter = orderUnit.parseClazz .newInstance();
        return converter.convert(stream, result, orderUnit.originalClazz, field, cls);
    }

    /**
     * Returns the position from the first SerialUnit entry whose serialCode matches, or -1 when
     * the field lists no entry for that code. For entries {code 0 → 2, code 5 → 7} and number 5,
     * the result is 7.
     */
    private static int findFieldBySerialCode(SerialUnits units, int number) {
        for (SerialUnit unit : units.value()) {
            if (unit.serialCode() == number) {
                return unit.value();
            }
        }
        return -1;
    }

    /**
     * Returns String.class whatever type it is given, so newInstance always looks up a
     * single-String constructor.
     */
    private static Class<?> findPrimitiveClass(Class<?> boxedType) {
        return String.class;
    }

    /**
     * 按序列码收集带 SerialUnits 注解的字段并排序
     *
     * @param object
     * @param serialCode
     * @param isCache 是否按类名缓存结果
     * @return
     */
    public static List<OrderUnit> findUnits(Object object, int serialCode, boolean isCache) {
        // A null object gets a fresh empty list, which is never cached.
        if (object == null) {
            return new ArrayList<OrderUnit>();
        }
        Class<?> _cls = object.getClass();
        String className = _cls.getName();
        String cacheKey = className + "#" + serialCode;
        // A cached list is returned as the same instance every time, so a caller that changes it
        // changes the result of later calls with the same class and code.
        List<OrderUnit> orderUnits = CLASS_LIST_MAP.get(cacheKey);
        if (orderUnits != null) {
            return orderUnits;
        }
        ArrayList<Field> listd = new ArrayList<Field>();

        // Walks from the runtime class up through its superclasses and stops before Object.
        // Subclass fields are collected before inherited ones.
        do {
            Field fields[] = _cls.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(SerialUnits.class)) {
                    field.setAccessible(true);
                    listd.add(field);
                }
            }
            _cls = _cls.getSuperclass();
        } while (!Objects.equals(_cls, Object.class));


        // A class with no annotated fields returns before the cache step, so it is rescanned on
        // every call.
        if (listd.size() == 0) {
            return new ArrayList<OrderUnit>();
        }
        @SuppressWarnings("unchecked")
        List<OrderUnit> arrayList = new ArrayList<OrderUnit>(listd.size());
        for (Field field : listd) {
            SerialUnits units = field
                    .getAnnotation(SerialUnits.class);
            if (units == null) {
                break;
            }
            // Fields that list no entry for this serial code are left out, so each code can select
            // its own subset of fields.
            int caValue = findFieldBySerialCode(units, serialCode);
            if (caValue < 0) {
                continue;
            }
            OrderUnit unit = new OrderUnit(field, caValue, units);
            arrayList.add(unit);
        }
        // The sort is stable, so two fields with the same position keep the collection order, with
        // subclass fields before superclass fields.
        Collections.sort(arrayList);
        if (isCache) {
            CLASS_LIST_MAP.put(cacheKey, arrayList);
        }
        return arrayList;
    }

    public static List<OrderUnit> getFieldList(SkySerialList object) {
        // Always uses serial code 0; the object decides through toCacheClazz whether the list is
        // cached.
        return findUnits(object, 0, object.toCacheClazz());
    }


    /**
     * Returns the first type argument of the direct generic superclass. For a class declared as
     * Foo extends Base<Bar>, the result is Bar. A superclass without type arguments, or a first
     * argument that is itself parameterized, makes the cast throw ClassCastException.
     */
    public static Class<?> getGenericClassByClass(Class<?> base) {
        LogUtil.logDebug("SkySerialUtil", "mCls.getGenericSuperclass() impl ParameterizedType == " +
                (base.getGenericSuperclass() instanceof ParameterizedType));
        return (Class<?>) ((ParameterizedType) base.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    //获取泛型子类的类型
    public static Class<?> getGenericClassByObj(Object base) {
        return getGenericClassByClass(base.getClass());
    }


    /**
     * A converter is used only when parseClazz is neither SkyResponseConverter itself nor a
     * supertype of it. Setting the interface itself therefore means no converter. Because field
     * must be non-null, list elements, which are read with no field, never go through a converter.
     */
    private static boolean isConverter(OrderUnit orderUnit, Class<?> cls, Field field) {
        if (orderUnit == null || cls == null || field == null) {
            return false;
        }
        if (orderUnit.parseClazz != null && !orderUnit.parseClazz.isAssignableFrom(SkyResponseConverter.class)) {
            return true;
        }
        return false;
    }

    public static Object newInstance(Class<?> cls) throws Exception {
        // Primitive types and the seven wrapper types take the branch below. The other types need
        // an accessible no-arg constructor for Class.newInstance.
        if (cls.isPrimitive()
                || cls.isAssignableFrom(Byte.class)
                || cls.isAssignableFrom(Short.class)
                || cls.isAssignableFrom(Integer.class)
                || cls.isAssignableFrom(Long.class)
                || cls.isAssignableFrom(Float.class)
                || cls.isAssignableFrom(Double.class)
                || cls.isAssignableFrom(Boolean.class)) {
            // Wrappers are built from the text "0" through their String constructor, so Integer
            // gives 0 and Boolean gives false. Such a placeholder only selects the read branch
            // through its runtime class, as the list loop does.
            Constructor<?> constructor = cls.getConstructor(findPrimitiveClass(cls));
            return constructor.newInstance("0");
        }
        return cls.newInstance();
    }

    public static Object readClassValue(@NonNull Object result, @Nullable OrderUnit orderUnit,
                                        @NonNull Class<?> cls, @Nullable Field field,
                                        @NonNull PacketStream readAdapter, @Nullable Class<?> listCls, int serviceId) throws Exception {
        // A field with a custom converter skips every built-in layout below.
        if (isConverter(orderUnit, cls, field)) {
            return convert(result, orderUnit, cls, field, readAdapter);
        }
        // The checks below use cls.isAssignableFrom(X), which matches when cls is X or a supertype
        // of X. Their order therefore decides which layout a broad declared type receives.
        if (cls.isAssignableFrom(Skip.class)) { //跳过字段
            if (field != null) {
                // Reads the Skip object already stored in the field and skips its count of bytes.
                // The same object is returned, so the field keeps its value after field.set. A
                // null Skip skips nothing and stays null.
                Skip skip = (Skip) field.get(result);
                if (skip != null) {
                    int skipValue = skip.getSkip();
                    readAdapter.reader.skip(skipValue);
                }
                return skip;
            }
            // Without a field, as for list elements, nothing is consumed.
            return new Skip(0);
        } else if (cls.isAssignableFrom(String.class)) {
            // A short length prefix, then that many bytes decoded as UTF-8.
            int strLen = readAdapter.readShortValue(); //string长度
            return readAdapter.readUtf8String(strLen);
        } else if (cls.isAssignableFrom(HugeString.class)) {
            // The Huge string types share one layout, an int length prefix followed by the bytes,
            // and differ only in how the bytes are decoded.
            int strLen = readAdapter.readInt(); //string长度
            return new HugeString(readAdapter.readUtf8String(strLen));
        } else if (cls.isAssignableFrom(HugeGBKString.class)) {
            int strLen = readAdapter.readInt(); //string长度
            return new HugeGBKString(readAdapter.readGbkString(strLen));
        } else if (cls.isAssignableFrom(HugeGB2312String.class)) {
            int strLen = readAdapter.readInt(); //string长度
            return new HugeGB2312String(readAdapter.readGb2312String(strLen));
        } else if (cls.isAssignableFrom(HugeZipString.class)) {
            int strLen = readAdapter.readInt(); //string长度
            return new HugeZipString(readAdapter.readEncodedString(strLen));
        } else if (cls.isAssignableFrom(DateTicks.class)) {
            long value = readAdapter.readLong();
            return new DateTicks(value);
        } else if (cls.isAssignableFrom(int.class) || cls.isAssignableFrom(Integer.class)) {
            return readAdapter.readInt();
        } else if (cls.isAssignableFrom(short.class) || cls.isAssignableFrom(Short.class)) {
            return readAdapter.readShortValue();
        } else if (cls.isAssignableFrom(long.class) || cls.isAssignableFrom(Long.class)) {
            return readAdapter.readLong();
        } else if (cls.isAssignableFrom(float.class) || cls.isAssignableFrom(Float.class)) { //读取4字节,按float解析
            byte[] buffer = new byte[4];
            // Reads the 4 raw bytes straight from the underlying reader. It throws
            // PacketStreamException(4) instead of reading a short buffer when fewer than 4 bytes
            // are available.
            if (readAdapter.reader != null && readAdapter.reader.available() >= 4) {
                readAdapter.reader.read(buffer);
            } else {
                throw new PacketStreamException(4);
            }
            // DataInputStream decodes the bytes as a big-endian IEEE 754 float.
            ByteArrayInputStream input = new ByteArrayInputStream(buffer);
            DataInputStream in = new DataInputStream(input);
            float result2 = in.readFloat();
            in.close();
            return result2;
        } else if (cls.isAssignableFrom(double.class) || cls.isAssignableFrom(Double.class)) {
            return readAdapter.readDouble();
        } else if (cls.isAssignableFrom(byte.class) || cls.isAssignableFrom(Byte.class)) {
            return readAdapter.readByte();
        } else if (cls.isAssignableFrom(boolean.class) || cls.isAssignableFrom(Boolean.class)) {
            // Only the byte value 1 gives true; 0, 2 or 0xFF all give false.
            return readAdapter.readByte() == 1;
        } else if (cls.isAssignableFrom(ArrayList.class)) {//list
            ArrayList arrays = new ArrayList();
            // The element type comes from the field's generic argument when it resolves to
            // something other than Object. Otherwise it comes from listCls, which is the only
            // source when the field is null.
            Class<?> fieldCls = field != null ? GenericUtil.getFieldGenericType(field) : null;
            Class<?> linefieldClass = listCls;
            if (fieldCls != null && !fieldCls.equals(Object.class)) {
                linefieldClass = fieldCls;
            }
            // Byte lists carry an int count, other lists a short count, which matches
            // writeFieldValue.
            int size = linefieldClass.equals(Byte.class) ? readAdapter.readInt() : readAdapter.readShortValue();
            if (orderUnit != null && orderUnit.testListSize > 0) {
                size = orderUnit.testListSize;
            }
            for (int i = 0; i < size; i++) {
                // Each element starts as a placeholder of the element class and is then parsed
                // through serialClass. For Integer elements, the placeholder Integer 0 sends
                // serialClass to the int branch, which reads 4 bytes.
                Object kid = newInstance(linefieldClass);
                //如果泛型子类是协议实现类,丢弃空结果
                if (kid instanceof SkySerialList && ((SkySerialList) kid).isFromProtocal()) {
                    Object serialObj = serialClass(kid, readAdapter, null, serviceId);
                    if (serialObj != null) {
                        arrays.add(serialObj);
                    }
                } else {
                    arrays.add(serialClass(kid, readAdapter, null, serviceId));
                }
            }
            return arrays;
        } else if (cls.isAssignableFrom(double[].class)) {
            short size = readAdapter.readShortValue();
            // Checks for size × 8 bytes before allocating; for example, 10 doubles need 80 bytes
            // in the stream.
            readAdapter.checkAvailable(size * 8);
            double[] ds = new double[size];
            for (int i = 0; i < size; i++) {
                ds[i] = readAdapter.readDouble();
            }
            return ds;
        } else if (cls.isAssignableFrom(short[].class)) {
            short size = readAdapter.readShortValue();
            readAdapter.checkAvailable(size * 2);
            short[] ds = new short[size];
            for (int i = 0; i < size; i++) {
                ds[i] = readAdapter.readShortValue();
            }
            return ds;
        } else if (cls.isAssignableFrom(byte[].class)) { //byte[]
            // byte[] uses an int count, unlike the other arrays, which use a short count, and it
            // is filled in one bulk read.
            int size = readAdapter.readInt();
            readAdapter.checkAvailable(size);
            byte[] ds = new byte[size];
            readAdapter.readBytes(ds);
            return ds;
        } else if (cls.isAssignableFrom(long[].class)) {
            short size = readAdapter.readShortValue();
            readAdapter.checkAvailable(size * 8);
            long[] ds = new long[size];
            for (int i = 0; i < size; i++) {
                ds[i] = readAdapter.readLong();
            }
            return ds;
        } else if (cls.isAssignableFrom(int[].class)) {
            short size = readAdapter.readShortValue();
            int[] ds = new int[size];
            for (int i = 0; i < size; i++) {
                ds[i] = readAdapter.readInt();
            }
            return ds;
        }
        // Any other type is instantiated and parsed as a nested object, with listCls passed
        // through to its fields.
        return serialClass(SkySerialUtil.newInstance(cls), readAdapter, listCls, serviceId);
    }

    private static Object readFieldValue(@NonNull Object result, OrderUnit orderUnit, Field field, PacketStream readAdapter, Class<?> listCls, int serviceId) throws Exception {
        Class<?> cls = field.getType();
        // A field whose declared type is Object, as with an erased generic field, is read as
        // listCls when one is given.
        if (cls.equals(Object.class) && listCls != null) {
            cls = listCls;
        }
        return readClassValue(result, orderUnit, cls, field, readAdapter, listCls, serviceId);
    }

    public static Object serialClass(@NonNull Object result, @NonNull PacketStream readAdapter, @Nullable Class<?> listCls, int serviceId) throws Exception {
        // Top-level entry point for reading; the parent field is null here.
        return serialClass(result, readAdapter, listCls, null, serviceId);
    }

    public static Object serialJSON(String json, Class<?> cls) throws Exception {
        // A null or empty string or a null class gives null without creating an instance.
        if (json == null || json.length() == 0 || cls == null) {
            return null;
        }
        Object result = SkySerialUtil.newInstance(cls);
        JSONObject object = new JSONObject(json);
        // Only fields declared on cls itself are filled; inherited fields are left as the
        // constructor set them.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            // isNull is true both for a missing key and for an explicit JSON null, so such fields
            // keep their defaults.
            if (object.isNull(field.getName())) continue;
            Object value = object.get(field.getName());
            // Non-string values for String fields are stored as their text, so 42 becomes "42".
            // Any other value is stored as parsed, and a type mismatch makes field.set throw
            // IllegalArgumentException.
            if (field.getType().isAssignableFrom(String.class) && !(value instanceof String)) {
                field.set(result, value.toString());
            } else {
                field.set(result, value);
            }
        }
        return result;
    }

    public static void serialWriteClass(SkySerialList obj, PacketStream writeAdapter, int serviceId) throws Exception {
        // Uses serviceId as the serial code, the same way serialClass selects fields, so fields
        // are written in the order the reader expects.
        List<OrderUnit> units = findUnits(obj, serviceId, obj.toCacheClazz());
        for (OrderUnit orderUnit : units) {
            Field field = orderUnit.field;
            writeFieldValue(field.get(obj), field, writeAdapter, serviceId);
        }

        writeAdapter.toByteArray();
    }

    private static void writeFieldValue(Object data, Field field, PacketStream writer, int serviceId) throws Exception {
        // The branch is chosen from the declared field type, not from the runtime value. A type
        // matching no branch writes no bytes.
        Class<?> cls = field.getType();
        if (cls.isAssignableFrom(String.class)) {
            writer.writeShortString((String) data);
        } else if (cls.isAssignableFrom(String[].class)) {
            if (data == null) {
                // Null arrays and lists are written as a zero count, so the reader sees an empty
                // array or list.
                writer.writeUnsignedShort(0);
            } else {
                String[] ints = (String[]) data;
                writer.writeShort((short) ints.length);
                for (String str : ints) {
                    writer.writeShortString(str);
                }
            }
        } else if (cls.isAssignableFrom(int[].class)) {
            if (data == null) {
                writer.writeUnsignedShort(0);
            } else {
                int[] ints = (int[]) data;
                writer.writeShort((short) ints.length);
                for (int i : ints) {
                    writer.writeInt(i);
                }
            }
        } else if (cls.isAssignableFrom(int.class) || cls.isAssignableFrom(Integer.class)) {
            // Primitive and wrapper fields are unboxed, so a null value here throws
            // NullPointerException.
            writer.writeInt((Integer) data);
        } else if (cls.isAssignableFrom(CommondString.class)) { //CommondString
            String str = ((CommondString) data).getValue();
            writer.writeUtf8(str);
        } else if (cls.isAssignableFrom(Char8Date.class)) {
            Char8Date date = (Char8Date) data;
            writer.writeDate(date);
        } else if (cls.isAssignableFrom(short.class) || cls.isAssignableFrom(Short.class)) {
            writer.writeShort(((Short) data).shortValue());
        } else if (cls.isAssignableFrom(short[].class)) {
            if (data == null) {
                writer.writeShort((short) 0);
            } else {
                short[] shorts = (short[]) data;
                writer.writeShort((short) shorts.length);
                for (short num : shorts) {
                    writer.writeShort(num);
                }
            }
        } else if (cls.isAssignableFrom(long.class) || cls.isAssignableFrom(Long.class)) {
            writer.writeLong(((Long) data).longValue());
        } else if (cls.isAssignableFrom(long[].class)) {
            if (data == null) {
                writer.writeShort((short) 0);
            } else {
                long[] longs = (long[]) data;
                writer.writeShort((short) longs.length);
                for (long num : longs) {
                    writer.writeLong(num);
                }
            }
        } else if (cls.isAssignableFrom(double.class) || cls.isAssignableFrom(Double.class)) {
            double val = (Double) data;
            try {
                // The double goes out as the bytes from NumberUtils.doubleToBytes; a write failure
                // is printed and rethrown.
                writer.writer.write(NumberUtils.doubleToBytes(val, true));
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } else if (cls.isAssignableFrom(byte.class) || cls.isAssignableFrom(Byte.class)) {
            byte val = ((Byte) data).byteValue();
            writer.writer.write(val);
        } else if (cls.isAssignableFrom(byte[].class)) {
            byte[] val = (byte[]) data;
            if (val == null) {
                writer.writeInt(0);
            } else {
                writer.writeInt(val.length);
                for (byte _b : val) {
                    writer.writer.write(_b);
                }
            }
        } else if (cls.isAssignableFrom(ArrayList.class)) {
            if (data == null) {
                writer.writeShort((short) 0);
            } else {
                List list = (List) data;
                // Byte lists get an int count to match the reader's int count for Byte elements;
                // all other lists get a short count.
                if (Byte.class.equals(GenericUtil.getFieldGenericType(field))) {
                    writer.writeInt(list.size());
                } else {
                    writer.writeShort((short) list.size());
                }
                writeStreamData(writer, list, serviceId);
            }
        } else if (cls.isAssignableFrom(boolean.class) || cls.isAssignableFrom(Boolean.class)) {
            boolean val = ((Boolean) data).booleanValue();
            writer.writer.write(val ? 1 : 0);
        } else if (cls.isAssignableFrom(DateTicks.class)) {
            writer.writeLong(((DateTicks) data).getTicks());
        } else if (cls.isAssignableFrom(HugeString.class)) { //HugeString
            writer.writeIntString(((HugeString) data).getValue());
        } else if (SkySerialList.class.isAssignableFrom(cls)) {
            // SelfDefineStruct values are written with no presence byte, and nothing at all is
            // written when they are null. Other nested protocol objects get a byte 0 when null, or
            // 1 and then their fields, which matches the flag check in serialClass.
            if (SelfDefineStruct.class.isAssignableFrom(cls)) {
                if (data != null) {
                    serialWriteClass((SkySerialList) data, writer, serviceId);
                }
            } else {
                if (data == null) {
                    writer.writer.write(0);
                } else {
                    writer.writer.write(1);
                    serialWriteClass((SkySerialList) data, writer, serviceId);
                }
            }
        }
    }

    /**
     * 写入数组
     */
    public static void writeStreamData(PacketStream writer, List<?> arrays, int serviceId)
            throws Exception {
        // Layout is chosen from each element's runtime type. A null list writes nothing, and a
        // null element or one of an unmatched type also adds no bytes.
        if (arrays == null) {
            return;
        }
        for (Object data : arrays) {
            if (data instanceof String) {
                writer.writeShortString((String) data);
            } else if (data instanceof CommondString) {
                writer.writeUtf8(((CommondString) data).getValue());
            } else if (data instanceof Char8Date) {
                writer.writeDate((Char8Date) data);
            } else if (data instanceof HugeString) {
                writer.writeIntString(((HugeString) data).getValue());
            } else if (data instanceof Byte) {
                byte val = ((Byte) data).byteValue();
                writer.writer.write(val);
            } else if (data instanceof byte[]) { //byte[]
                byte[] val = (byte[]) data;
                writer.writeInt(val.length);
                writer.writeBytes(val);
            } else if (data instanceof Integer) {
                writer.writeInt((Integer) data);
            } else if (data instanceof int[]) {
                int[] ints = (int[]) data;
                writer.writeShort((short) ints.length);
                for (int num : ints) {
                    writer.writeInt(num);
                }
            } else if (data instanceof Short) {
                writer.writeShort(((Short) data).shortValue());
            } else if (data instanceof Long) {
                writer.writeLong(((Long) data).longValue());
            } else if (data instanceof String[]) {
                String[] ints = (String[]) data;
                writer.writeShort((short) ints.length);
                for (String num : ints) {
                    writer.writeShortString(num);
                }
            } else if (data instanceof SkySerialList && ((SkySerialList) data).isFromProtocal()) {
                SkySerialList kid = (SkySerialList) data;
                //非自定义结构体先写入标志字节
                if (!(data instanceof SelfDefineStruct)) {
                    // The presence byte here is -1 rather than 1. The reader treats any non-zero
                    // flag as present, so both values read the same way.
                    writer.writer.write(-1);
                }
                serialWriteClass(kid, writer, serviceId);
            } else if (data instanceof List) {
                List list = (List) data;
                // Nested lists carry their own short count and are written recursively.
                writer.writeShort((short) list.size());
                writeStreamData(writer, list, serviceId);
            } else if (data instanceof Boolean) {
                if (((Boolean) data).booleanValue()) {
                    writer.writer.write(1);
                } else {
                    writer.writer.write(0);
                }
            } else if (data instanceof DateTicks) {
                writer.writeLong(((DateTicks) data).getTicks());
            }
        }
    }

    /**
     * 解析类
     */
    public static Object serialClass(@NonNull Object result, @NonNull PacketStream readAdapter, @Nullable Class<?> listCls, @Nullable Field parentField, int serviceId)
            throws Exception {
        // A SelfDefineStruct reads no presence byte. Any other SkySerialList first reads one flag
        // byte, and 0 makes the method return null without consuming anything more. The || ensures
        // the flag is read only for non-SelfDefineStruct objects.
        if (result instanceof SkySerialList) {
            //非自定义结构体先读取标志字节,为0表示空
            if ((result instanceof SelfDefineStruct || readAdapter.readByte() != 0x00)) {
                List<OrderUnit> fields = findUnits(result, serviceId, ((SkySerialList) result).toCacheClazz());
                // Fields are read in the sorted order and set on result as they arrive, so the
                // given instance is filled in place and returned.
                for (OrderUnit orderUnit : fields) {
                    Field field = orderUnit.field;
                    Object value = readFieldValue(result, orderUnit, field, readAdapter, listCls, serviceId);
                    field.set(result, value);
                }
                return result;
            }
            return null;
        }
        // A plain value is parsed by its runtime class, with parentField standing in as its field.
        return readClassValue(result, null, result.getClass(), parentField, readAdapter, listCls, serviceId);
    }
}
