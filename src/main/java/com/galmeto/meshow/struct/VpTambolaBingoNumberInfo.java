/*
 * Wraps the list of bingo numbers as a single payload object.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VpTambolaBingoNumberInfo{
    public List<Integer> bingoNumList;
}
