package com.galmeto.engine.previewer;

public final class R {

    private R() {
    }
}
