/*
 * Holds one server endpoint as three serialized fields: the address, the port kept as text, and an
 * integer ISP code, ordered by SerialUnit indices 0 to 2. isFromProtocal reports true for every
 * instance.
 */
package com.selmetix.sky.protocol.netaddress;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * The Class SkyServerInfo.
 */
public class SkyServerInfo implements SkySerialList, SelfDefineStruct {

    /** The server address. */
    @SerialUnits(@SerialUnit(0))
    public String ServerAddress;
    /** The server port. */
    @SerialUnits(@SerialUnit(1))
    public String ServerPort;
    /** The isp. */
    @SerialUnits(@SerialUnit(2))
    public int ISP;

    @Override
    public boolean isFromProtocal() {

        return true;
    }


}
