package app.shared.cashout.api.request;

/**
 * What the identity check sends (CertInputActivity fills it, CertInputViewModel posts it): name and
 * ID number, the certification type (bizCode), the return URI of the Alipay face check and the
 * three ID photo URLs (front, back, face).
 */
public class CertInitRequest {
    public String name;
    public String idNo;
    public String certType;
    public String returnUrl;
    public String frontUrl;
    public String backUrl;
    public String faceUrl;
}
