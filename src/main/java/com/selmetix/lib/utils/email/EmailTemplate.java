/*
 * Plain data holder for an email's recipient, body and title; fastjson maps emailBody to the JSON
 * key body.
 */
package com.selmetix.lib.utils.email;

import com.alibaba.fastjson.annotation.JSONField;
import com.selmetix.init.iface.IData;

public class EmailTemplate implements IData {
    @JSONField(name = "sendTo")
    public String sendTo;

    @JSONField(name = "body")
    public String emailBody;

    @JSONField(name = "title")
    public String title;
}
