// Stand-in for the engine's chip checks: hardware H.264 encoders are known by the usual vendor prefixes; none is taken as high-profile capable.
package com.galmeto.engine.utils;

public class ChipUtils {
    private static final String[] HW_PREFIXES = {"OMX.qcom.", "OMX.Exynos.", "OMX.MTK.", "OMX.IMG.", "OMX.hisi.", "c2.qti.", "c2.exynos.", "c2.mtk."};

    public static boolean supportedH264HwCodecPrefix(String codecName) {
        for (String prefix : HW_PREFIXES) {
            if (codecName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportHighProfileEncoding(String codecName) {
        return false;
    }
}
