// Stand-in for the URTC SDK: one line of watermark text and where it sits.
package com.galmeto.urtcsdkapi;

public class TextWatermark {
    private String message;
    private float x;
    private float y;
    private boolean left = true;
    private boolean top = true;

    public String getMessage() { return message; }
    public float getX() { return x; }
    public float getY() { return y; }
    public boolean isLeft() { return left; }
    public boolean isTop() { return top; }
}
