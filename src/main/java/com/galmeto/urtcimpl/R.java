package com.galmeto.urtcimpl;

public final class R {

    private R() {
    }
}
