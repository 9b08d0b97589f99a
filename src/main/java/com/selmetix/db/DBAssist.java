/*
 * Reflection helpers that map a bean class onto a table row. Fields of the class and its
 * superclasses are gathered and put in locale collation order by name, and that one order drives
 * reading values out (getAttrValue) and writing a row back into a new instance (setAttrValue). A
 * row array passed to setAttrValue must therefore follow the order sortProperty(Class) returns.
 * Lists are also packed to bytes as an int count followed by each element, and unpacked from that
 * same layout. Each method is static synchronized, which also guards the shared fieldList filled
 * during sortProperty's recursion.
 */
package com.selmetix.db;

import android.text.TextUtils;

import com.selmetix.db.adapter.CustomObjectInputStream;

import app.util2.StringParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DBAssist {

    /**
     * Scratch list shared by the recursive sortProperty(Class) calls; it is created on first use
     * and set back to null when the walk ends, so each top-level call starts empty.
     */
    private static ArrayList<Field> fieldList;

    /**
     * 按字母顺序排列字段
     */
    public synchronized static Field[] sortProperty(Class clazz)
    {
        Field[] field;
        if(clazz != null){
            field = clazz.getDeclaredFields();
        }else{
            field = new Field[0];
        }

        // Object's declared fields are never collected, and Object also ends the walk in the
        // branch below.
        if(clazz != null && "java.lang.Object".equals(clazz.getName()))
            field = new Field[0];

        if(fieldList == null)
            fieldList = new ArrayList<>();

        // Subclass fields are added before superclass fields. A class that declares no fields
        // adds none and the walk goes on to its superclass; it ends at Object or null.
        if(clazz != null && !"java.lang.Object".equals(clazz.getName())){    /**有字段，添加字段*/
            for(int i = 0; i < field.length; i++){
                fieldList.add(field[i]);
            }
            // Recursion runs under the same class lock, which a synchronized method may take
            // again.
            return sortProperty(clazz.getSuperclass());  /**循环调用，获取父类字段*/
        }else{
            Field[] fs = new Field[fieldList.size()];
            for(int i = 0; i < fieldList.size(); i++){
                fs[i] = fieldList.get(i);
            }
            // Reset before sorting so the next top-level call builds a fresh list;
            // sortProperty(null) takes this branch at once and returns an empty array.
            fieldList = null;
            return sortProperty(fs);
        }

    }

    /**
     * 按字段名排序字段数组
     */
    public synchronized static Field[] sortProperty(Field[] fields)
    {
        String[] names = new String[fields.length];
        for(int i = 0; i < fields.length; i++){
            names[i] = fields[i].getName();
        }
        // Collator uses the default locale, so the order follows the device's collation rules; for
        // example {"Zone", "apple"} sorts to apple, Zone, while plain String order would put Zone
        // first.
        Arrays.sort(names, Collator.getInstance());

        Field[] sorted = new Field[fields.length];
        for(int i = 0; i < fields.length; i++){
            // The inner loop has no break, so if two input fields share a name (a subclass and a
            // superclass both declaring "id"), both sorted slots hold the later one in the input.
            for(int j = 0; j < fields.length; j++){
                if(names[i].equals(fields[j].getName()))
                    sorted[i] = fields[j];
            }
        }
        return sorted;
    }

    /**
     * 获取表字段类型
     */
    public synchronized static String checkType(Class clazz)
    {
        // Unlisted types, boolean and char among them, fall through to TEXT.
        if(String.class == clazz){
            return "TEXT";
        }

        if(int.class == clazz || Integer.class == clazz){
            return "INTEGER";
        }

        if(long.class == clazz || Long.class == clazz){
            return "BIGINT";
        }

        if(float.class == clazz || Float.class == clazz){
            return "FLOAT";
        }

        if(short.class == clazz || Short.class == clazz){
            return "INT";
        }

        if(double.class == clazz || Double.class == clazz){
            return "DOUBLE";
        }

        if(byte[].class == clazz){
            return "BLOB";
        }
        return "TEXT";

    }

    /**
     * 按字段顺序取出值(转字串)
     */
    public synchronized static Object getAttrValue(Field f,
                                                   Object entity){

        // Values come back as strings except byte[], which is returned as the field's own array; a
        // type matching no branch yields null. A null String becomes "" while a null Integer or
        // Long stays null; an int 42 gives "42".
        Object rs = null;
        // Needed so private fields can be read.
        f.setAccessible(true);
        try{
            if(f.getType().getName().equals(String.class.getName())){
                rs = (f.get(entity)==null ? "" : f.get(entity).toString());

            }else if(f.getType().getName().equals(Integer.class.getName()) || f.getType().getName().equals("int")){
                rs = (f.get(entity) == null ? null : "" + f.get(entity));

            }else if(f.getType().getName().equals(Boolean.class.getName()) || f.getType().getName().equals("boolean")){
                rs = ("" + f.getBoolean(entity));

            }else if(f.getType().getName().equals(Long.class.getName()) || f.getType().getName().equals("long")){
                rs = (f.get(entity) == null ? null : "" + f.get(entity));

            }else if(f.getType().getName().equals(Float.class.getName())|| f.getType().getName().equals("float")){
                rs = ("" + f.getFloat(entity));

            }else if(f.getType().getName().equals(Short.class.getName())|| f.getType().getName().equals("short")){
                rs = ("" + f.getShort(entity));

            }else if(f.getType().getName().equals(Double.class.getName())|| f.getType().getName().equals("double")){
                rs = ("" + f.getDouble(entity));

            }else if(f.getType().getName().equals(Byte.class.getName())|| f.getType().getName().equals("byte")){
                rs = ("" + f.getByte(entity));

            }else if(f.getType().getName().equals(Character.class.getName())|| f.getType().getName().equals("char")){
                rs = ("" + f.getChar(entity));

            }else if(f.getType().getName().equals(byte[].class.getName())){
                rs = (f.get(entity)==null ? null : (byte[])f.get(entity));
            }

            return rs;

        }catch (IllegalArgumentException e) {
            // On either exception the value built so far, usually null, is returned.
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * 按字段顺序设置字段值(由字串转值)
     */
    public synchronized static Object setAttrValue(Object[] rs,
                                                   Class tableBean) {
        // The i-th value goes to the i-th field of sortProperty(tableBean), so rs must use that
        // order and be no longer than the field list.
        if(rs == null)
            return null;

        Object obj = null;

        try {

            // Requires a no-argument constructor the caller may access.
            obj = tableBean.newInstance();
            Field[] attr = sortProperty(tableBean);

            for(int i = 0; i < rs.length; i++){
                attr[i].setAccessible(true);
                // A null value is stored as is, leaving a reference field null.
                if(rs[i] == null){
                    attr[i].set(obj, rs[i]);

                }else{
                    if(attr[i].getType().getName().equals(String.class.getName())){
                        attr[i].set(obj, rs[i]);

                    }else if(attr[i].getType().getName().equals(Integer.class.getName()) || attr[i].getType().getName().equals("int")){
                        // Numbers are parsed from the text form, so both "42" and an Integer 42
                        // become 42; 0 is passed to StringParser as the fallback.
                        attr[i].set(obj, StringParser.parseIntOrDefault(rs[i].toString(), 0));

                    }else if(attr[i].getType().getName().equals(Boolean.class.getName()) || attr[i].getType().getName().equals("boolean")){
                        boolean b = false;
                        // Empty text gives false; otherwise parseBoolean is true only for "true"
                        // in any case, so "1" gives false.
                        if(!TextUtils.isEmpty(rs[i].toString())){
                            try{
                                b = Boolean.parseBoolean(rs[i].toString());
                            }catch(Exception ex){}
                        }
                        attr[i].setBoolean(obj, b);

                    }else if(attr[i].getType().getName().equals(Long.class.getName()) || attr[i].getType().getName().equals("long")){
                        attr[i].set(obj, StringParser.parseLongOrDefault(rs[i].toString(), 0));

                    }else if(attr[i].getType().getName().equals(Float.class.getName()) || attr[i].getType().getName().equals("float")){
                        attr[i].setFloat(obj, StringParser.parseFloat(rs[i].toString(), 0));

                    }else if(attr[i].getType().getName().equals(Short.class.getName()) || attr[i].getType().getName().equals("short")){
                        attr[i].setShort(obj, StringParser.parseShort(rs[i].toString(), (short)0));

                    }else if(attr[i].getType().getName().equals(Double.class.getName()) || attr[i].getType().getName().equals("double")){
                        attr[i].setDouble(obj, StringParser.parseDouble(rs[i].toString(),0));

                    }else if(attr[i].getType().getName().equals(Byte.class.getName()) || attr[i].getType().getName().equals("byte")){
                        attr[i].setByte(obj, StringParser.parseByte(rs[i].toString(), (byte)0));

                    }else if(attr[i].getType().getName().equals(Character.class.getName()) || attr[i].getType().getName().equals("char")){
                        // Only the first character is kept: "xy" becomes 'x'.
                        attr[i].setChar(obj, rs[i].toString().charAt(0));

                    }else if(attr[i].getType().getName().equals(byte[].class.getName())){
                        // The value must already be a byte array.
                        attr[i].set(obj, (byte[])rs[i]);
                    }
                }
            }

        } catch (IllegalArgumentException e) {
            // Any exception leaves the object partly filled, or null if construction failed, and
            // that is returned.
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InstantiationException e) {
            e.printStackTrace();

        }
        return obj;
    }

    /**
     * 序列化对象
     */
    public synchronized static byte[] serialize(List obj){

        if(obj == null)
            return null;

        try{
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);

            // The count goes first so unSerialize knows how many readObject calls to make.
            out.writeInt(obj.size());
            Iterator iterator = obj.iterator();
            while(iterator.hasNext()){
                out.writeObject(iterator.next());
            }
            // Pushes the object stream's buffered data into bout; without it toByteArray could
            // miss the tail.
            out.flush();

            return bout.toByteArray();

        }catch (IOException e) {
            // An element that is not Serializable throws NotSerializableException, an IOException,
            // so the whole call returns null.
            e.printStackTrace();

        }
        return null;

    }

    /**
     * 反序列化对象
     */
    public synchronized static List unSerialize(byte[] entity){
        try{
            ByteArrayInputStream bin = new ByteArrayInputStream(entity);
            ObjectInputStream in = new CustomObjectInputStream(bin);

            // Reads the layout written by serialize: the int count, then that many objects.
            int size = in.readInt();
            ArrayList list = new ArrayList();
            for(int i = 0; i < size; i++){
                Object obj = in.readObject();
                // Null elements are dropped, so a list [a, null, b] comes back as [a, b].
                if(obj != null)
                    list.add(obj);
            }

            return list;

        } catch (StreamCorruptedException e) {
            // StreamCorruptedException is an IOException, so it must be caught before the broader
            // clause, which prints nothing; other read failures such as truncated data end in null
            // silently.
            e.printStackTrace();

        } catch (IOException e) {

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        return null;

    }

}
