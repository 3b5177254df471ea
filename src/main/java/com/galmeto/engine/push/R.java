package com.galmeto.engine.push;

public final class R {
  private R() {};
}
