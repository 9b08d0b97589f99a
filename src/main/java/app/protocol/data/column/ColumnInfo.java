/*
 * Column names paired with a two-dimensional array of string row values.
 */
package app.protocol.data.column;

public class ColumnInfo {

    public String[] columnNames;  // 列名
    public String[][] rowValues;    // 行数据
}
