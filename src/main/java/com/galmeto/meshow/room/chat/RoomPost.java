package com.galmeto.meshow.room.chat;

/**
 * One line of the room notice (公告): its text, text colour, rich content and background colour,
 * each as the server sends it (colours as "#RRGGBB" / "#AARRGGBB" strings).
 */
public class RoomPost {

    private String content;
    private String color;
    private String richContent;
    private String backgroundColor;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
