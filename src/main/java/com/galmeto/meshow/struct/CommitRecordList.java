/*
 * Holds a record list of unspecified element type together with a tag code.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CommitRecordList {
    public List<?> recordList;
    public String TagCode;
}
