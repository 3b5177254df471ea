/*
 * Holds one merchant order's request data and its result as public String fields: merchant
 * identity, order number, time and amount, card number, description, timeout, callback URL,
 * signature, certificate, extras, and a result code and text. Nothing here parses or checks the
 * values. Instances are filled either field by field after the no-argument constructor or through
 * the 17-argument constructor. equals and hashCode walk the same 18 fields in the same order, so
 * equal objects always hash alike and instances can serve as map keys as long as no field changes
 * while stored.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class SubmitOrder implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class; changing it makes old streams fail to deserialize.
     */
    private static final long serialVersionUID = 3860457806454063103L;

    /**
     * Leaves every field null, for callers that assign the public fields directly.
     */
    public SubmitOrder() {
    }

    /**
     * Copies each argument into the field of the same name, in declaration order; OrderId has no
     * matching parameter.
     */
    public SubmitOrder(String application, String version, String merchantName, String merchantId, String merchantOrderId, String merchantOrderTime, String merchantOrderAmt, String pan, String merchantOrderDesc, String transTimeout, String backEndUrl, String sign, String merchantPublicCert, String msgExt, String misc, String respCode, String respDesc) {
        this.application = application;
        this.version = version;
        this.merchantName = merchantName;
        this.merchantId = merchantId;
        this.merchantOrderId = merchantOrderId;
        this.merchantOrderTime = merchantOrderTime;
        this.merchantOrderAmt = merchantOrderAmt;
        this.pan = pan;
        this.merchantOrderDesc = merchantOrderDesc;
        this.transTimeout = transTimeout;
        this.backEndUrl = backEndUrl;
        this.sign = sign;
        this.merchantPublicCert = merchantPublicCert;
        this.msgExt = msgExt;
        this.misc = misc;
        this.respCode = respCode;
        this.respDesc = respDesc;
        OrderId = OrderId;
    }

    /**
     * Amounts and times are kept as text, so any number or date format is up to the code that
     * fills and reads them.
     */
    public String application;
    /**版本号 */
    public String version;
    public String merchantName;
    public String merchantId;
    /**商户订单号 */
    public String merchantOrderId;
    public String merchantOrderTime;
    /**商户订单金额 */
    public String merchantOrderAmt;
    /**卡号 */
    public String pan;
    /**商户订单描述 */
    public String merchantOrderDesc;
    /**超时时间 */
    public String transTimeout;
    /**后台通知地址 */
    public String backEndUrl;
    /**签名 */
    public String sign;
    /**商户公钥证书 */
    public String merchantPublicCert;
    /**消息拓展 */
    public String msgExt;
    public String misc;
    /**处理结果代码 */
    public String respCode;
    /**结果描述 */
    public String respDesc;
    /**订单号 */
    public String OrderId;

    /**
     * Fields are compared null-safely: two nulls match, a null and a non-null do not, and
     * otherwise String.equals decides.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a
        // SubmitOrder, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        SubmitOrder that = (SubmitOrder) o;

        if (application != null ? !application.equals(that.application) : that.application != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (merchantName != null ? !merchantName.equals(that.merchantName) : that.merchantName != null)
            return false;
        if (merchantId != null ? !merchantId.equals(that.merchantId) : that.merchantId != null)
            return false;
        if (merchantOrderId != null ? !merchantOrderId.equals(that.merchantOrderId) : that.merchantOrderId != null)
            return false;
        if (merchantOrderTime != null ? !merchantOrderTime.equals(that.merchantOrderTime) : that.merchantOrderTime != null)
            return false;
        if (merchantOrderAmt != null ? !merchantOrderAmt.equals(that.merchantOrderAmt) : that.merchantOrderAmt != null)
            return false;
        if (pan != null ? !pan.equals(that.pan) : that.pan != null) return false;
        if (merchantOrderDesc != null ? !merchantOrderDesc.equals(that.merchantOrderDesc) : that.merchantOrderDesc != null)
            return false;
        if (transTimeout != null ? !transTimeout.equals(that.transTimeout) : that.transTimeout != null)
            return false;
        if (backEndUrl != null ? !backEndUrl.equals(that.backEndUrl) : that.backEndUrl != null)
            return false;
        if (sign != null ? !sign.equals(that.sign) : that.sign != null) return false;
        if (merchantPublicCert != null ? !merchantPublicCert.equals(that.merchantPublicCert) : that.merchantPublicCert != null)
            return false;
        if (msgExt != null ? !msgExt.equals(that.msgExt) : that.msgExt != null) return false;
        if (misc != null ? !misc.equals(that.misc) : that.misc != null) return false;
        if (respCode != null ? !respCode.equals(that.respCode) : that.respCode != null)
            return false;
        if (respDesc != null ? !respDesc.equals(that.respDesc) : that.respDesc != null)
            return false;
        return OrderId != null ? OrderId.equals(that.OrderId) : that.OrderId == null;
    }

    /**
     * Folds the same fields that equals compares with the multiplier 31, each null adding 0; int
     * arithmetic wraps on overflow, which still gives a usable hash.
     */
    @Override
    public int hashCode() {
        int result = application != null ? application.hashCode() : 0;
        // For example, application "a" (hash 97) and a null version give 97 * 31 + 0 = 3007 after
        // this step.
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (merchantName != null ? merchantName.hashCode() : 0);
        result = 31 * result + (merchantId != null ? merchantId.hashCode() : 0);
        result = 31 * result + (merchantOrderId != null ? merchantOrderId.hashCode() : 0);
        result = 31 * result + (merchantOrderTime != null ? merchantOrderTime.hashCode() : 0);
        result = 31 * result + (merchantOrderAmt != null ? merchantOrderAmt.hashCode() : 0);
        result = 31 * result + (pan != null ? pan.hashCode() : 0);
        result = 31 * result + (merchantOrderDesc != null ? merchantOrderDesc.hashCode() : 0);
        result = 31 * result + (transTimeout != null ? transTimeout.hashCode() : 0);
        result = 31 * result + (backEndUrl != null ? backEndUrl.hashCode() : 0);
        result = 31 * result + (sign != null ? sign.hashCode() : 0);
        result = 31 * result + (merchantPublicCert != null ? merchantPublicCert.hashCode() : 0);
        result = 31 * result + (msgExt != null ? msgExt.hashCode() : 0);
        result = 31 * result + (misc != null ? misc.hashCode() : 0);
        result = 31 * result + (respCode != null ? respCode.hashCode() : 0);
        result = 31 * result + (respDesc != null ? respDesc.hashCode() : 0);
        result = 31 * result + (OrderId != null ? OrderId.hashCode() : 0);
        return result;
    }
}
