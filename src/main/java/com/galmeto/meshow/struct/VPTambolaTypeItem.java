/*
 * Holds one game type option: its id, icon, type code and a parsed flag.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class VPTambolaTypeItem {
    public int id;
    public String icon;
    public int type;
    public boolean parsed;
}
