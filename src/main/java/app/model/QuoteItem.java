/*
 * QuoteItem is a mutable value holder for one quote field, with its identifiers, precision, range,
 * display text, data type and status flags.
 */
package app.model;

import com.selmetix.cosmos.tbapi2.DataType;

public class QuoteItem {
    /**
     * fieldNumber and groupId default to -1, so an item left unset is indexed by ItemIndex under
     * "-1--1".
     */
    public int fieldNumber = -1;
    public int groupId = -1;
    public String key =( "" );
    public int precision = -1;
    public double lowValue = 0.0D;
    public double highValue = 0.0D;
    public String text =( "" );
    public DataType dataType;
    public int status;
    public int flags;
    public boolean valid;
    public int mode;
    public int offset;

    /**
     * Starts with DataType.kUnknown, invalid, mode 2 and offset -1.
     */
    public QuoteItem()
    {
        this.dataType = DataType.kUnknown;
        this.status = 0;
        this.flags = 0;
        this.valid = false;
        this.mode = 2;
        this.offset = -1;
    }
}
