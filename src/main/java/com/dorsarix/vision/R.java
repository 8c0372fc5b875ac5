package com.dorsarix.vision;

public final class R {
  private R() {}
}
